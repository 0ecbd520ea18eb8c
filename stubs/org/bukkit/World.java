// Stand-in for the Paper server API: a world that prints the particles and entities it shows.
package org.bukkit;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Entity spawnEntity(Location location, EntityType type) {
        // Any type spawns an ArmorStand here; Bukkit spawns the type asked for.
        ArmorStand stand = new ArmorStand(location);
        Bukkit.getServer().print(stand.getName() + " spawned at " + location);
        return stand;
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data) {
        // Only prints; offsets are ignored, unlike Bukkit.
        Bukkit.getServer().print("particle " + particle + " x" + count + " at " + location
                + (data instanceof Particle.DustOptions dust ? " color " + dust.color() : ""));
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, (Object) null);
    }

    /** A chunk stays loaded while an online player in this world stands within 10 chunks of it. */
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            Location at = player.getLocation();
            if (at.getWorld() == this && Math.abs((at.getBlockX() >> 4) - chunkX) <= 10 && Math.abs((at.getBlockZ() >> 4) - chunkZ) <= 10) {
                return true;
            }
        }
        return false;
    }
}
