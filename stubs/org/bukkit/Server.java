// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();
}
