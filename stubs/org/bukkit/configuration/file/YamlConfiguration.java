// Stand-in for the Bukkit server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

// Reads and writes the value tree as YAML through SnakeYAML.
public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        LoaderOptions loaderOptions = new LoaderOptions();
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(2);
        return new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions), dumperOptions,
                loaderOptions);
    }

    @Override
    protected void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        if (data == null) {
            root = new LinkedHashMap<>();
        } else if (data instanceof Map) {
            root = toStringKeys((Map<?, ?>) data);
        } else {
            throw new InvalidConfigurationException("Top level of the YAML document is not a mapping");
        }
    }

    @Override
    protected String saveToString() {
        return root.isEmpty() ? "" : yaml().dump(root);
    }

    private static Map<String, Object> toStringKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = toStringKeys((Map<?, ?>) value);
            }
            result.put(String.valueOf(entry.getKey()), value);
        }
        return result;
    }
}
