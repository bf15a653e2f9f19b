/* Stand-in for the game server's plug-in API, written for blFriends: only what its code calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration kept as YAML; SnakeYAML reads and writes the text. */
public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration; one that cannot be read is logged. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = stream) {
            config.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }

    public void loadFromString(String text) {
        Object root = new Yaml().load(text);
        if (root != null && !(root instanceof Map)) {
            // In this stub a top level that is not a map throws IllegalArgumentException, unlike
            // Bukkit, which throws the checked InvalidConfigurationException.
            throw new IllegalArgumentException("The top level is not a map of keys");
        }
        setValues(root == null ? new LinkedHashMap<String, Object>() : section((Map<?, ?>) root));
    }

    /** Keys become text, so that a player named 123 is found under "123". */
    private static Map<String, Object> section(Map<?, ?> map) {
        Map<String, Object> section = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            section.put(String.valueOf(entry.getKey()), value instanceof Map ? section((Map<?, ?>) value) : value);
        }
        return section;
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = getValues();
        if (values.isEmpty()) {
            return "";
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }
}
