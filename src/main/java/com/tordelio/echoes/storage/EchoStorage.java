/*
 * Writes the full list of echoes to echoes.yml in the plugin data folder and reads them back. Each
 * echo sits under echoes.<id>, with its frames as numbered subsections holding location, main-hand
 * item and sneak flag; Location and ItemStack are stored through Bukkit's configuration
 * serialization. saveEchoes builds a fresh configuration and overwrites the file, so any echo not
 * in the passed list is gone from disk after a save.
 */
package com.tordelio.echoes.storage;

import com.tordelio.echoes.model.DeathEcho;
import com.tordelio.echoes.tracker.EchoTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class EchoStorage {

    private final JavaPlugin plugin;
    private final File file;

    public EchoStorage(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "echoes.yml");
    }

    /**
     * An IOException is logged and not rethrown, so callers cannot tell that the save failed.
     */
    public void saveEchoes(List<DeathEcho> echoes) {
        YamlConfiguration config = new YamlConfiguration();
        for (DeathEcho echo : echoes) {
            String path = "echoes." + echo.getId();
            config.set(path + ".victim-uuid", echo.getVictimUuid().toString());
            config.set(path + ".victim-name", echo.getVictimName());
            config.set(path + ".location", echo.getDeathLocation());
            config.set(path + ".cause", echo.getDeathCause());
            config.set(path + ".is-pvp", echo.isPvp());
            config.set(path + ".created-at", echo.getCreatedAt());

            List<EchoTracker.Frame> frames = echo.getFrames();
            for (int i = 0; i < frames.size(); i++) {
                EchoTracker.Frame f = frames.get(i);
                // Frame indices become keys in write order, and loading walks the keys in the
                // order they appear, so the replay order survives a round trip.
                String fPath = path + ".frames." + i;
                config.set(fPath + ".loc", f.loc());
                config.set(fPath + ".hand", f.mainHand());
                config.set(fPath + ".sneak", f.sneaking());
            }
        }
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save echoes.yml: " + e.getMessage());
        }
    }

    public List<DeathEcho> loadEchoes() {
        List<DeathEcho> loaded = new ArrayList<>();
        // A missing file or a missing echoes section both yield an empty list.
        if (!file.exists()) return loaded;

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = config.getConfigurationSection("echoes");
        if (section == null) return loaded;

        for (String key : section.getKeys(false)) {
            ConfigurationSection eSec = section.getConfigurationSection(key);
            if (eSec == null) continue;

            // A key that is not a UUID, or a missing victim-uuid (null passed to fromString),
            // throws here; nothing in this method catches it, so loading stops with that
            // exception.
            UUID id = UUID.fromString(key);
            UUID victimUuid = UUID.fromString(eSec.getString("victim-uuid"));
            String victimName = eSec.getString("victim-name", "Unknown");
            Location loc = eSec.getLocation("location");
            String cause = eSec.getString("cause", "Died");
            boolean isPvp = eSec.getBoolean("is-pvp", false);
            // A missing created-at falls back to the load time.
            long createdAt = eSec.getLong("created-at", System.currentTimeMillis());

            List<EchoTracker.Frame> frames = new ArrayList<>();
            ConfigurationSection fSec = eSec.getConfigurationSection("frames");
            if (fSec != null) {
                for (String fKey : fSec.getKeys(false)) {
                    Location fLoc = fSec.getLocation(fKey + ".loc");
                    ItemStack hand = fSec.getItemStack(fKey + ".hand", new ItemStack(Material.AIR));
                    boolean sneak = fSec.getBoolean(fKey + ".sneak", false);
                    // Frames whose location can't be read are skipped; the rest keep their order.
                    if (fLoc != null) {
                        frames.add(new EchoTracker.Frame(fLoc, hand, sneak));
                    }
                }
            }
            // An echo is dropped if its location is missing or has no world. An echo with no
            // frames is still kept, and playReplay returns at once for it.
            if (loc != null && loc.getWorld() != null) {
                loaded.add(new DeathEcho(id, victimUuid, victimName, loc, cause, isPvp, frames, createdAt));
            }
        }
        return loaded;
    }
}
