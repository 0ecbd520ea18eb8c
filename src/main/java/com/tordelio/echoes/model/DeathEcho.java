/*
 * Holds one recorded death (who died, where, the cause text, whether it was PvP, and the frames
 * captured before it) and replays those frames to a viewer as a glowing armor-stand ghost.
 * playReplay claims the isPlaying flag so only one replay runs at a time. It spawns and dresses
 * the stand on the region thread that owns the first frame's location. A repeating task on the
 * stand's own scheduler then steps through the frames every two ticks and spawns particles in each
 * frame's region until the frames run out or the stand is gone; both the finish path and the
 * retired callback clear the flag.
 */
package com.tordelio.echoes.model;

import com.tordelio.echoes.tracker.EchoTracker;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathEcho {
    private final UUID id;
    private final UUID victimUuid;
    private final String victimName;
    private final Location deathLocation;
    private final String deathCause;
    private final boolean isPvp;
    private final List<EchoTracker.Frame> frames;
    private final long createdAt;

    /**
     * Atomic because viewers on different region threads may start it at once and scheduler tasks
     * clear it. It stops the same echo from running two replays at once.
     */
    private final AtomicBoolean isPlaying = new AtomicBoolean(false);

    /**
     * The death location is cloned, so later changes to the caller's Location don't move the
     * stored one; the frames list is kept as given.
     */
    public DeathEcho(UUID id, UUID victimUuid, String victimName, Location deathLocation, String deathCause, boolean isPvp, List<EchoTracker.Frame> frames, long createdAt) {
        this.id = id;
        this.victimUuid = victimUuid;
        this.victimName = victimName;
        this.deathLocation = deathLocation.clone();
        this.deathCause = deathCause;
        this.isPvp = isPvp;
        this.frames = frames;
        this.createdAt = createdAt;
    }

    public void playReplay(JavaPlugin plugin, Player viewer) {
        // Empty frames return before the flag is claimed. Once compareAndSet succeeds, every early
        // exit must reset the flag, as the null-world branch does, or this echo could never replay
        // again.
        if (frames.isEmpty() || !isPlaying.compareAndSet(false, true)) return;

        Location startLoc = frames.get(0).loc();
        if (startLoc.getWorld() == null) {
            isPlaying.set(false);
            return;
        }

        // Spawning and equipping the stand must happen on the thread that owns startLoc's region,
        // so all setup is scheduled there instead of running on the caller's thread.
        Bukkit.getRegionScheduler().execute(plugin, startLoc, () -> {
            ArmorStand ghost = (ArmorStand) startLoc.getWorld().spawnEntity(startLoc, EntityType.ARMOR_STAND);
            ghost.setInvisible(true);
            ghost.setGravity(false);
            ghost.setBasePlate(false);
            ghost.setArms(true);
            ghost.setGlowing(true);
            // The stand is invisible, but the helmet and armor set below still render, so they
            // form the visible ghost.
            ghost.setMarker(true);

            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            if (skull.getItemMeta() instanceof SkullMeta sm) {
                sm.setOwningPlayer(Bukkit.getOfflinePlayer(victimUuid));
                skull.setItemMeta(sm);
            }
            ghost.getEquipment().setHelmet(skull);

            // Any ghost-style other than FULL_ARMOR (case-insensitive) leaves only the head; a
            // missing key counts as FULL_ARMOR. useRed needs both a PvP death and color-code-pvp,
            // which defaults to true.
            String style = plugin.getConfig().getString("ghost-style", "FULL_ARMOR");
            final boolean useRed = isPvp && plugin.getConfig().getBoolean("color-code-pvp", true);
            if ("FULL_ARMOR".equalsIgnoreCase(style)) {
                Color tint = useRed ? Color.fromRGB(180, 30, 30) : Color.fromRGB(60, 200, 220);
                ghost.getEquipment().setChestplate(dyedArmor(Material.LEATHER_CHESTPLATE, tint));
                ghost.getEquipment().setLeggings(dyedArmor(Material.LEATHER_LEGGINGS, tint));
                ghost.getEquipment().setBoots(dyedArmor(Material.LEATHER_BOOTS, tint));
            }

            final Particle.DustOptions crimsonDust = new Particle.DustOptions(Color.fromRGB(220, 20, 60), 1.3f);

            // Sound and action bar go only to the viewer, and the sound plays at deathLocation
            // rather than where the ghost starts.
            viewer.playSound(deathLocation, Sound.ENTITY_ALLAY_AMBIENT_WITHOUT_ITEM, 1.0f, 0.7f);
            viewer.sendActionBar(Component.text(victimName + " — " + deathCause, useRed ? NamedTextColor.RED : NamedTextColor.AQUA));

            // The counter is read and advanced on each run, so with n frames the runs show frames
            // 0 to n-1 and run n+1 ends the replay.
            final AtomicInteger index = new AtomicInteger(0);
            // First run after 1 tick, then every 2 ticks, so 50 frames take about 100 ticks. If
            // the stand is removed before the task runs, the retired callback clears the flag so
            // the echo is not left stuck as playing.
            ghost.getScheduler().runAtFixedRate(plugin, task -> {
                int i = index.getAndIncrement();
                // Ends either when the frames are exhausted or when something else has removed the
                // stand.
                if (i >= frames.size() || !ghost.isValid()) {
                    Location endLoc = ghost.getLocation();
                    if (endLoc.getWorld() != null) {
                        // The final soul burst is scheduled on the region owning endLoc; add
                        // raises that fetched location by one block.
                        Bukkit.getRegionScheduler().execute(plugin, endLoc, () -> endLoc.getWorld().spawnParticle(Particle.SOUL, endLoc.add(0, 1, 0), 15, 0.2, 0.4, 0.2, 0.02));
                    }
                    ghost.remove();
                    isPlaying.set(false);
                    task.cancel();
                    return;
                }

                EchoTracker.Frame frame = frames.get(i);
                // Each frame's location may lie in another region, so the move is async and its
                // result is not awaited.
                ghost.teleportAsync(frame.loc());
                ghost.setSneaking(frame.sneaking());
                ghost.getEquipment().setItemInMainHand(frame.mainHand());

                // Cloned because add changes a Location in place and would otherwise shift the
                // stored frame.
                Location particleLoc = frame.loc().clone().add(0, 1.0, 0);
                if (particleLoc.getWorld() != null) {
                    Bukkit.getRegionScheduler().execute(plugin, particleLoc, () -> {
                        if (useRed) {
                            particleLoc.getWorld().spawnParticle(Particle.DUST, particleLoc, 3, 0.15, 0.3, 0.15, crimsonDust);
                        } else {
                            particleLoc.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, particleLoc, 2, 0.15, 0.3, 0.15, 0.01);
                        }
                    });
                }
            }, () -> isPlaying.set(false), 1L, 2L);
        });
    }

    /**
     * Dyes only when the meta is leather armor meta; any other material is returned undyed.
     */
    private ItemStack dyedArmor(Material mat, Color color) {
        ItemStack item = new ItemStack(mat);
        if (item.getItemMeta() instanceof LeatherArmorMeta lm) {
            lm.setColor(color);
            item.setItemMeta(lm);
        }
        return item;
    }

    public UUID getId() { return id; }
    public UUID getVictimUuid() { return victimUuid; }
    public String getVictimName() { return victimName; }
    /**
     * Returns the stored Location itself, so a caller that mutates it changes this echo.
     */
    public Location getDeathLocation() { return deathLocation; }
    public String getDeathCause() { return deathCause; }
    public boolean isPvp() { return isPvp; }
    public List<EchoTracker.Frame> getFrames() { return frames; }
    public long getCreatedAt() { return createdAt; }
}
