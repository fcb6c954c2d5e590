// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Calls each registered @EventHandler method whose parameter accepts the event, lowest priority
 * first. A handler that throws is reported and the others still run.
 */
public class PluginManager {
	private static class Handler {
		final Listener listener;
		final Method method;
		final int priority;

		Handler(Listener listener, Method method, int priority) {
			this.listener = listener;
			this.method = method;
			this.priority = priority;
		}
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getDeclaredMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				handlers.add(new Handler(listener, m, h.priority().ordinal()));
			}
		}
		handlers.sort(Comparator.comparingInt(h -> h.priority));
	}

	public void callEvent(Event event) {
		for (Handler h : handlers) {
			if (!h.method.getParameterTypes()[0].isAssignableFrom(event.getClass())) continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}
}
