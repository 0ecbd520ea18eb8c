// Stand-in for the Paper server API: runs tasks on the region that owns a location.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class RegionScheduler {
    /** Runs on the next tick. */
    public void execute(JavaPlugin plugin, Location location, Runnable run) {
        new ScheduledTask(task -> run.run(), null, null, 1, 0);
    }
}
