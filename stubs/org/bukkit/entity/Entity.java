// Stand-in for the Paper server API: an entity that prints its moves and changes.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.EntityEquipment;

public abstract class Entity {
    private final String name;
    private final UUID uuid;
    private final EntityEquipment equipment = new EntityEquipment(this);
    private final EntityScheduler scheduler = new EntityScheduler(this);
    private Location location;
    private boolean sneaking;
    private boolean valid = true;

    protected Entity(String name, UUID uuid, Location location) {
        this.name = name;
        this.uuid = uuid;
        this.location = location.clone();
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public EntityEquipment getEquipment() { return equipment; }
    public EntityScheduler getScheduler() { return scheduler; }
    public boolean isValid() { return valid; }
    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneak) {
        if (sneak != sneaking) show("sneaking", sneak);
        sneaking = sneak;
    }

    /**
     * Moves at once and returns nothing, whereas Paper's teleportAsync returns a
     * CompletableFuture<Boolean> that completes after the teleport.
     */
    public void teleportAsync(Location to) {
        location = to.clone();
        show("teleported to", to);
    }

    public void remove() {
        valid = false;
        show("removed", "");
    }

    protected void show(String what, Object value) {
        Bukkit.getServer().print((name + " " + what + " " + value).strip());
    }
}
