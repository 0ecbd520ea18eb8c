// Stand-in for the Paper server API: a player head's owner.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    /**
     * Returns nothing, whereas Bukkit's returns a boolean.
     */
    public void setOwningPlayer(OfflinePlayer player) { owner = player; }
}
