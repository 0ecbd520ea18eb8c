// Stand-in for the Paper server API: a click on a slot of the player's open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Player whoClicked;
    private final InventoryView view;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, int slot) {
        this.whoClicked = whoClicked;
        this.view = whoClicked.getOpenInventory();
        this.slot = slot;
    }

    public Entity getWhoClicked() { return whoClicked; }
    public InventoryView getView() { return view; }
    /**
     * Always reads the top inventory, whereas Bukkit's event can also refer to the player's own
     * inventory.
     */
    public ItemStack getCurrentItem() { return view.getTopInventory().getItem(slot); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
