// Stand-in for the Paper server API: the item types the plug-in names.
package org.bukkit;

public enum Material {
    AIR, PLAYER_HEAD, GRAY_STAINED_GLASS_PANE, ARROW, BOOK, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS
}
