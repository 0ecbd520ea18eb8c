// Stand-in for the Paper server API: runs tasks that follow an entity.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class EntityScheduler {
    private final Entity owner;

    public EntityScheduler(Entity owner) { this.owner = owner; }

    /**
     * Never null here; Paper returns null once the entity is removed.
     */
    public ScheduledTask run(JavaPlugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        return new ScheduledTask(task, owner, retired, 1, 0);
    }

    public ScheduledTask runAtFixedRate(JavaPlugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delay, long period) {
        return new ScheduledTask(task, owner, retired, delay, period);
    }
}
