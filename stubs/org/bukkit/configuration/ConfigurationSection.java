// Stand-in for the Paper server API: a tree of values under dotted paths, in insertion order.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ConfigurationSection() {}

    /** Nested maps become sections; keys are read as strings. */
    public ConfigurationSection(Map<?, ?> map) {
        map.forEach((key, value) -> values.put(String.valueOf(key), value instanceof Map<?, ?> child ? new ConfigurationSection(child) : value));
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection child ? child.get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            // A null value stays as a key here; Bukkit removes the key.
            values.put(path, value);
            return;
        }
        Object child = values.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            child = new ConfigurationSection();
            values.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    /**
     * deep is ignored; Bukkit with true also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }
    /**
     * The live map, where Bukkit returns a copy.
     */
    public Map<String, Object> getValues(boolean deep) { return values; }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public Location getLocation(String path) {
        Object value = get(path);
        // Any section becomes a Location here; Bukkit needs a stored Location object.
        if (value instanceof ConfigurationSection section) return Location.deserialize(section.values);
        return value instanceof Location location ? location : null;
    }

    public ItemStack getItemStack(String path, ItemStack def) {
        Object value = get(path);
        if (value instanceof ConfigurationSection section) return ItemStack.deserialize(section.values);
        return value instanceof ItemStack item ? item : def;
    }
}
