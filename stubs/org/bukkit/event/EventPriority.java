// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package org.bukkit.event;

/** Handlers run in this order, lowest first. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR;
}
