// Stand-in for the game server's plug-in API (not the real server): the services that plug-ins
// offer each other, one provider a service.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, Object> providers = new HashMap<>();

	public <T> void register(Class<T> service, T provider) {
		providers.put(service, provider);
	}

	/** The provider of the service, or null where none is registered. */
	public <T> T load(Class<T> service) {
		return service.cast(providers.get(service));
	}
}
