package com.tordelio.echoes;

import com.tordelio.echoes.commands.EchoGuiCommand;
import com.tordelio.echoes.listeners.EchoListener;
import com.tordelio.echoes.storage.EchoStorage;
import com.tordelio.echoes.tracker.EchoTracker;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: builds the tracker, listener and storage, loads saved echoes, registers the
 * GUI and starts the repeating tasks.
 */
public final class Echoes extends JavaPlugin {

    private EchoListener listener;
    private EchoStorage storage;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // 1. Setup core engines
        EchoTracker tracker = new EchoTracker(this);
        this.listener = new EchoListener(this, tracker);
        this.storage = new EchoStorage(this);

        // 2. Load saved echoes from last server session into the listener
        listener.getActiveEchoes().addAll(storage.loadEchoes());

        // 3. Register GUI commands/listeners
        EchoGuiCommand guiCommand = new EchoGuiCommand(this, listener);
        getServer().getPluginManager().registerEvents(listener, this);
        getServer().getPluginManager().registerEvents(guiCommand, this);

        if (getCommand("echoes") != null) {
            getCommand("echoes").setExecutor(guiCommand);
        }

        // 4. Schedule global tick trackers; per-player work runs on each player's own scheduler
        // Records path coordinates every 2 ticks
        Bukkit.getGlobalRegionScheduler().runAtFixedRate(this, task -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Recording is handed to each player's own scheduler so it runs on the thread that
                // owns that player; the global task only fans out.
                player.getScheduler().run(this, scheduledTask -> tracker.recordTick(player), null);
            }
        }, 1L, 2L);

        // Triggers ambient particle auras at echo locations
        Bukkit.getGlobalRegionScheduler().runAtFixedRate(this, task -> {
            listener.tickAmbientParticles();
        }, 1L, 5L);

        getLogger().info("Echoes enabled! Loaded " + listener.getActiveEchoes().size() + " saved echoes.");
    }

    @Override
    public void onDisable() {
        // Save active echoes before the server shuts down
        if (storage != null && listener != null) {
            // The fields are set only inside onEnable, so either can still be null if enabling
            // stopped early.
            storage.saveEchoes(listener.getActiveEchoes());
        }
    }
}
