/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings as a tree of sections, read and written by dotted paths such as "Players.Bob.tp".
 * A key that is not set is looked up in the defaults.
 */
public abstract class FileConfiguration {
    private Map<String, Object> values = new LinkedHashMap<String, Object>();
    private FileConfiguration defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    protected void setValues(Map<String, Object> values) {
        this.values = values;
    }

    /** The values to write: with copyDefaults on, the defaults under what the file sets. */
    protected Map<String, Object> getValues() {
        if (!options.copyDefaults() || defaults == null) {
            return values;
        }
        Map<String, Object> merged = new LinkedHashMap<String, Object>();
        merge(merged, defaults.getValues());
        merge(merged, values);
        return merged;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            if (!(entry.getValue() instanceof Map)) {
                into.put(entry.getKey(), entry.getValue());
                continue;
            }
            // A section is copied into a map of its own, so the defaults are never changed.
            if (!(into.get(entry.getKey()) instanceof Map)) {
                into.put(entry.getKey(), new LinkedHashMap<String, Object>());
            }
            merge((Map<String, Object>) into.get(entry.getKey()), (Map<String, Object>) entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object node = values;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        if (node == null && defaults != null) {
            return defaults.get(path);
        }
        return node;
    }

    /** Any value as text, a list included; null when the path holds nothing. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** A new list each call, empty when the path holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null) {
                    list.add(item.toString());
                }
            }
        }
        return list;
    }

    /** Sets a value, making the sections on the way; null removes the key. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                section.put(keys[i], next);
            }
            section = (Map<String, Object>) next;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value instanceof List ? new ArrayList<Object>((List<?>) value) : value);
        }
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }
}
