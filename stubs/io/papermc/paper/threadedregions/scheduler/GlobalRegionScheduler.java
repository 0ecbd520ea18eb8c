// Stand-in for the Paper server API: runs tasks on the global region.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

public class GlobalRegionScheduler {
    public ScheduledTask runAtFixedRate(JavaPlugin plugin, Consumer<ScheduledTask> task, long delay, long period) {
        return new ScheduledTask(task, null, null, delay, period);
    }
}
