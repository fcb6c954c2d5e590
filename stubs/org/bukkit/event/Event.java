// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package org.bukkit.event;

public abstract class Event {
	private final boolean async;

	public Event() {this(false);}
	public Event(boolean isAsync) {async = isAsync;}
	public final boolean isAsynchronous() {return async;}
	public abstract HandlerList getHandlers();
}
