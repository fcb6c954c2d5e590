// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;

public class CraftServer implements Server {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {return pluginManager;}
}
