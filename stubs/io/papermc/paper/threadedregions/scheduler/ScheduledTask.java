// Stand-in for the Paper server API: a task the server's tick loop runs.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;

public class ScheduledTask {
    private final Consumer<ScheduledTask> task;
    private final Entity owner;
    private final Runnable retired;
    private final long period;
    private long wait;
    private boolean cancelled;

    /** A period of 0 runs once; an owner's removal stops the task and runs retired (if any) once. */
    ScheduledTask(Consumer<ScheduledTask> task, Entity owner, Runnable retired, long delay, long period) {
        this.task = task;
        this.owner = owner;
        this.retired = retired;
        this.period = period;
        this.wait = Math.max(1, delay);
        Bukkit.getServer().schedule(this);
    }

    /**
     * Void here; Paper's cancel returns a CancelledState.
     */
    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }

    /** Called once each tick by the server. */
    public void tick() {
        if (cancelled || --wait > 0) return;
        if (owner != null && !owner.isValid()) {
            cancelled = true;
            if (retired != null) retired.run();
            return;
        }
        task.accept(this);
        if (period > 0) {
            wait = period;
        } else {
            cancelled = true;
        }
    }
}
