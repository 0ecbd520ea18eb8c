// Stand-in for the Paper server API: the sounds the plug-in names.
package org.bukkit;

public enum Sound {
    ENTITY_ALLAY_AMBIENT_WITHOUT_ITEM
}
