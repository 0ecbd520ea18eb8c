// Stand-in for the Paper server API: an inventory open to a player.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public record InventoryView(Inventory getTopInventory) {
    public Component title() { return getTopInventory.title(); }
}
