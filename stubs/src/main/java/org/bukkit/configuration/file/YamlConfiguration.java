// Stand-in for the game server's plug-in API (not the real server): a configuration in YAML,
// parsed and written by snakeyaml.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public void loadFromString(String contents) {
		values.clear();
		Object root = new Yaml().load(contents);
		if (root instanceof Map) {
			values.putAll(withTextKeys((Map<?, ?>) root));
		}
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}

	/** YAML keys such as 1 are read as numbers; paths name them as text. */
	private static Map<String, Object> withTextKeys(Map<?, ?> map) {
		Map<String, Object> copy = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			copy.put(String.valueOf(entry.getKey()), value instanceof Map ? withTextKeys((Map<?, ?>) value) : value);
		}
		return copy;
	}
}
