// Stand-in for the game server's plug-in API (not the real server): values under dotted paths,
// with keys in the order they were read.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> values;

	protected ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof Map) {
				for (String key : section(entry.getValue()).getKeys(true)) {
					keys.add(entry.getKey() + "." + key);
				}
			}
		}
		return keys;
	}

	/** The section at path, or null where there is none. */
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? section(value) : null;
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	/** Any number, truncated; 0 when unset or not a number. */
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** Any number; 0 when unset or not a number. */
	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	/** false when unset or not a boolean. */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		for (Object value : list(path)) {
			list.add(String.valueOf(value));
		}
		return list;
	}

	/** The numbers, and the text that reads as one, in the list at path. */
	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<>();
		for (Object value : list(path)) {
			if (value instanceof Number) {
				list.add(((Number) value).intValue());
			} else {
				try {
					list.add(Integer.valueOf(String.valueOf(value).trim()));
				} catch (NumberFormatException notANumber) {
					// left out, as it is no number
				}
			}
		}
		return list;
	}

	private List<?> list(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : new ArrayList<>();
	}

	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static ConfigurationSection section(Object map) {
		return new ConfigurationSection((Map<String, Object>) map);
	}
}
