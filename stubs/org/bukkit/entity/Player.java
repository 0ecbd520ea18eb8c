// Stand-in for the Paper server API: an online player; what reaches them is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
    private final boolean op;
    private Player killer;
    private InventoryView openView;

    /** An operator has every permission. */
    public Player(String name, Location location, boolean op) {
        super(name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), location);
        this.op = op;
    }

    public EntityEquipment getInventory() { return getEquipment(); }
    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    /**
     * Null when nothing is open, whereas Bukkit always returns a view, by default the player's own
     * inventory.
     */
    public InventoryView getOpenInventory() { return openView; }

    @Override
    public boolean hasPermission(String permission) { return op; }

    @Override
    public void sendMessage(String message) { show("gets message:", message); }

    @Override
    public void sendActionBar(Component message) {
        show("gets action bar:", PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("hears " + sound + " at", location);
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(inventory);
        show("opened", PlainTextComponentSerializer.plainText().serialize(inventory.title()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) show("slot " + slot + ":", item);
        }
        return openView;
    }

    public void closeInventory() {
        openView = null;
        show("closed the inventory", "");
    }
}
