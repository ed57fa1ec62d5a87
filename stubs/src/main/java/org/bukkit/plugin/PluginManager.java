// Stand-in for the game server's plug-in API (not the real server): loads and enables plug-ins,
// and hands events to their listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Server server;
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Makes the main class that the plugin.yml of loader names, with the data folder
	 * pluginsFolder/NAME.
	 */
	public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
		YamlConfiguration description = new YamlConfiguration();
		InputStream in = loader.getResourceAsStream("plugin.yml");
		if (in == null) {
			throw new IllegalArgumentException("No plugin.yml");
		}
		try (Scanner text = new Scanner(in, "UTF-8")) {
			description.loadFromString(text.useDelimiter("\\A").hasNext() ? text.next() : "");
		}
		String name = description.getString("name");
		JavaPlugin plugin = Class.forName(description.getString("main"), true, loader)
				.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.initialize(server, name, new File(pluginsFolder, name));
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	/** Stops the plug-in and forgets its listeners. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	/** Registers each @EventHandler method of the listener, private ones too. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Handler(plugin, listener, method, annotation));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
	}

	/**
	 * Calls every handler that takes this event, lowest priority first, skipping those that ignore
	 * it once it is cancelled.
	 */
	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event) && !(handler.annotation.ignoreCancelled()
					&& event instanceof Cancellable && ((Cancellable) event).isCancelled())) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to "
							+ handler.plugin.getName(), e instanceof InvocationTargetException ? e.getCause() : e);
				}
			}
		}
	}

	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler annotation;

		Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler annotation) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.annotation = annotation;
		}
	}
}
