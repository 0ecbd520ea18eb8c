// Stand-in for the Paper server API: static access to the running server.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    public static void setServer(Server running) { server = running; }
    public static GlobalRegionScheduler getGlobalRegionScheduler() { return new GlobalRegionScheduler(); }
    public static RegionScheduler getRegionScheduler() { return new RegionScheduler(); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static OfflinePlayer getOfflinePlayer(UUID uuid) { return new OfflinePlayer(uuid); }

    /** The holder is unused here; the title is what the view shows. */
    public static Inventory createInventory(Object holder, int size, Component title) {
        return new Inventory(size, title);
    }
}
