package me.Garteto.SettingsAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reaches the game server's classes, which the plug-in does not compile against.
 */
public class Reflection {

	/**
	 * The server version is the last part of the server class's package, as in
	 * org.bukkit.craftbukkit.v1_8_R3.
	 */
	public static Class<?> getNMSClass(String name) {
		String pkg = Bukkit.getServer().getClass().getPackage().getName();
		String version = pkg.substring(pkg.lastIndexOf('.') + 1);
		try {
			return Class.forName("net.minecraft.server." + version + "." + name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("No server class " + name + " for " + version, e);
		}
	}

	/**
	 * The public field playerConnection of the player's server entity, null while it has none.
	 */
	public static Object getPlayerConnection(Player player) throws Exception {
		Object handle = player.getClass().getMethod("getHandle").invoke(player);
		return handle.getClass().getField("playerConnection").get(handle);
	}
}
