/*
 * Keeps the shared list of death echoes. It creates one echo per player death from the tracker's
 * frames, replays an echo when a player interacts within 4 blocks of one, and clears tracker data
 * when players quit. tickAmbientParticles, run on a schedule by the plugin, removes echoes older
 * than the configured expiry, then hands particle drawing for each remaining echo to the region
 * scheduler for its location. The list is a CopyOnWriteArrayList, so events, the GUI and the
 * particle tick can iterate it while others add or remove.
 */
package com.tordelio.echoes.listeners;

import com.tordelio.echoes.model.DeathEcho;
import com.tordelio.echoes.tracker.EchoTracker;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;

public class EchoListener implements Listener {

    private final JavaPlugin plugin;
    private final EchoTracker tracker;
    /**
     * Each add or removal copies the backing array, and an iterator sees the array as it was when
     * iteration began, so concurrent changes never break a loop.
     */
    private final List<DeathEcho> activeEchoes = new CopyOnWriteArrayList<>();

    public EchoListener(JavaPlugin plugin, EchoTracker tracker) {
        this.plugin = plugin;
        this.tracker = tracker;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        // The victim's frames are taken from the tracker at the moment of death and stored inside
        // the new echo.
        List<EchoTracker.Frame> frames = tracker.consumeSnapshot(victim.getUniqueId());

        // Counts as PvP only when the victim has a killing player.
        boolean pvp = victim.getKiller() != null;
        // Falls back to "<name> died" when the event has no death message.
        String cause = event.deathMessage() != null
                ? PlainTextComponentSerializer.plainText().serialize(event.deathMessage())
                : victim.getName() + " died";

        DeathEcho echo = new DeathEcho(
                UUID.randomUUID(),
                victim.getUniqueId(),
                victim.getName(),
                victim.getLocation(),
                cause,
                pvp,
                frames,
                System.currentTimeMillis()
        );

        activeEchoes.add(echo);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Interact events can fire once per hand, so only the main hand is handled and a replay
        // starts once per click.
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        for (DeathEcho echo : activeEchoes) {
            if (echo.getDeathLocation().getWorld().equals(player.getWorld())
                    && echo.getDeathLocation().distanceSquared(player.getLocation()) <= 16.0) {
                echo.playReplay(plugin, player);
                // Only the first echo in list order within range is replayed.
                break;
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        tracker.clear(event.getPlayer().getUniqueId());
    }

    /**
     * Schedules particle rendering strictly on the regional thread bound to each death location.
     */
    public void tickAmbientParticles() {
        // Config values are read on every tick, so a reload takes effect at once. The default of
        // 60 minutes gives 3,600,000 ms.
        long expiryTimeMs = plugin.getConfig().getLong("expiry-minutes", 60L) * 60L * 1000L;
        long now = System.currentTimeMillis();
        boolean colorCodePvp = plugin.getConfig().getBoolean("color-code-pvp", true);

        // Precompute particle dust colors
        Particle.DustOptions aquaDust = new Particle.DustOptions(Color.fromRGB(0, 230, 255), 1.8f);
        Particle.DustOptions redDust = new Particle.DustOptions(Color.fromRGB(235, 15, 50), 2.0f);

        // Expired echoes are removed before drawing, so the GUI and interactions also stop seeing
        // them.
        activeEchoes.removeIf(echo -> (now - echo.getCreatedAt()) > expiryTimeMs);

        for (DeathEcho echo : activeEchoes) {
            Location loc = echo.getDeathLocation();
            // Skips echoes whose world is not available.
            if (loc.getWorld() == null) continue;

            // Route visual task to the respective chunk thread to satisfy folia locks
            Bukkit.getRegionScheduler().execute(plugin, loc, () -> {
                // Shifting block coordinates right by 4 gives chunk coordinates, for example x =
                // -17 gives chunk -2.
                if (!loc.getWorld().isChunkLoaded(loc.getBlockX() >> 4, loc.getBlockZ() >> 4)) {
                    return; // skip rendering if the chunk is currently unloaded
                }

                // Clones the location so the stored death location is not shifted by add.
                Location orbLoc = loc.clone().add(0, 1.1, 0);
                // PvP echoes use red only while color-code-pvp is true; otherwise they get the
                // same aqua effect as other deaths.
                if (echo.isPvp() && colorCodePvp) {
                    loc.getWorld().spawnParticle(Particle.DUST, orbLoc, 18, 0.3, 0.45, 0.3, redDust);
                    loc.getWorld().spawnParticle(Particle.CRIMSON_SPORE, orbLoc, 6, 0.25, 0.35, 0.25, 0.01);
                } else {
                    loc.getWorld().spawnParticle(Particle.DUST, orbLoc, 14, 0.3, 0.45, 0.3, aquaDust);
                    loc.getWorld().spawnParticle(Particle.SCULK_SOUL, orbLoc, 8, 0.25, 0.35, 0.25, 0.02);
                    loc.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, orbLoc, 6, 0.2, 0.3, 0.2, 0.01);
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy. Echoes adds saved echoes to it at startup and saves it at
     * shutdown, and any change a caller makes is seen everywhere.
     */
    public List<DeathEcho> getActiveEchoes() {
        return activeEchoes;
    }
}
