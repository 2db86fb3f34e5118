// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Calls each registered @EventHandler method whose parameter type matches a fired event. */
public class PluginManager {

	private final Server server;
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> handlers = new ArrayList<Method>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods count; Bukkit also registers the class's own non-public handlers.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				listeners.add(listener);
				handlers.add(method);
			}
		}
	}

	/** An exception in a handler is printed and the other handlers still run, as on a server. */
	public <T extends Event> T callEvent(T event) {
		for (int i = 0; i < handlers.size(); i++) {
			Method method = handlers.get(i);
			if (!method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.invoke(listeners.get(i), event);
			} catch (InvocationTargetException e) {
				server.print("[error] Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + e.getCause());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return event;
	}
}
