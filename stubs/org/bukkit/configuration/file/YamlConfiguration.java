// Stand-in for the Paper server API: a configuration read from and written to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
    public YamlConfiguration() {}

    private YamlConfiguration(Map<?, ?> map) { super(map); }

    /** A missing or empty file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new FileReader(file)) {
            // Text that is not valid YAML throws from here, whereas Bukkit logs the error and
            // returns an empty configuration.
            Map<?, ?> map = new Yaml().load(reader);
            return map == null ? new YamlConfiguration() : new YamlConfiguration(map);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(plain(this), writer);
        }
    }

    /** Locations and items are written as maps of their fields. */
    private static Object plain(Object value) {
        // Bukkit also writes a == type key so these load back as objects; here they load back as
        // plain maps.
        if (value instanceof Location location) return location.serialize();
        if (value instanceof ItemStack item) return item.serialize();
        if (!(value instanceof ConfigurationSection section)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        section.getValues(false).forEach((key, child) -> map.put(key, plain(child)));
        return map;
    }
}
