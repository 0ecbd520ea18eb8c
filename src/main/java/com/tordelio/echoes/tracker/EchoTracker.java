/*
 * Keeps a rolling buffer of recent frames per player (position, main-hand item and sneak state) so
 * the moments before a death can be handed to an echo. recordTick appends one frame per call and
 * trims the oldest. consumeSnapshot removes the buffer and returns a copy, while clear drops it
 * without one. Buffers live in a concurrent map of concurrent deques.
 */
package com.tordelio.echoes.tracker;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class EchoTracker {

    public record Frame(Location loc, ItemStack mainHand, boolean sneaking) {}

    private final JavaPlugin plugin;
    private final Map<UUID, Deque<Frame>> playerBuffers = new ConcurrentHashMap<>();

    public EchoTracker(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void recordTick(Player player) {
        int seconds = plugin.getConfig().getInt("replay-duration-seconds", 5);
        // Capacity is ten frames per configured second, never below 10: the default 5 gives 50,
        // and 0 or a negative value gives 10.
        int maxFrames = Math.max(10, seconds * 10);

        Deque<Frame> buffer = playerBuffers.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentLinkedDeque<>());
        // A loop rather than a single poll, so a lowered setting also shrinks a buffer that is
        // already full.
        while (buffer.size() >= maxFrames) {
            buffer.pollFirst();
        }
        // The location and item are cloned so later changes to the player don't alter the recorded
        // frame.
        buffer.addLast(new Frame(player.getLocation().clone(), player.getInventory().getItemInMainHand().clone(), player.isSneaking()));
    }

    public List<Frame> consumeSnapshot(UUID uuid) {
        // Removing the buffer means the next recordTick starts a fresh one; an unknown UUID gives
        // an empty immutable list.
        Deque<Frame> buffer = playerBuffers.remove(uuid);
        return buffer == null ? List.of() : new ArrayList<>(buffer);
    }

    public void clear(UUID uuid) {
        playerBuffers.remove(uuid);
    }
}
