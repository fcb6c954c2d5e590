// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {return server;}
	public static void setServer(Server s) {server = s;}
	public static PluginManager getPluginManager() {return server.getPluginManager();}
}
