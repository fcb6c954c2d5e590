// Example: starts the plug-in by hand. It does the server's part with the stand-in in stubs/,
// and listens as another plug-in would. Not in the jar; the README shows how to run it.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.netty.channel.embedded.EmbeddedChannel;
import me.Garteto.SettingsAPI.PacketInjector;
import me.Garteto.SettingsAPI.SettingsAPI;
import me.Garteto.SettingsAPI.Events.OneSettingChangedEvent;
import me.Garteto.SettingsAPI.Events.SettingChangeEvent;
import net.minecraft.server.v1_8_R3.PacketPlayInResourcePackStatus;
import net.minecraft.server.v1_8_R3.PacketPlayInSettings;
import net.minecraft.server.v1_8_R3.PacketPlayOutResourcePackSend;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Example implements Listener {

	/**
	 * Keyed by the name given to join. A second join with the same name replaces the entry, so
	 * later commands reach only the newest player object.
	 */
	private static final Map<String, CraftPlayer> players = new HashMap<>();

	/** As a server loading the jar: a new server, then the class named by plugin.yml's main:, enabled. */
	public static JavaPlugin load() throws Exception {
		// This must run first, because Bukkit.getPluginManager below, in main and in the plug-in's
		// onEnable all read the server set here. Each call makes a new server with an empty plugin
		// manager, so listeners from an earlier load are left behind.
		Bukkit.setServer(new CraftServer());
		String main = null;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Example.class.getResourceAsStream("/plugin.yml"), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				// Only lines starting at the first column match. substring(5) drops the five
				// characters "main:" and trim removes the spaces, so "main: a.b.C" gives "a.b.C".
				// If a later line also starts with "main:", it wins. With no such line, main stays
				// null and Class.forName below throws.
				if (line.startsWith("main:")) main = line.substring(5).trim();
			}
		}
		// The named class needs a public no-argument constructor.
		JavaPlugin plugin = (JavaPlugin) Class.forName(main).getConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	@EventHandler
	public void onSetting(OneSettingChangedEvent e) {
		// getSimpleName prints the event's actual subclass, such as LanguageChangeEvent, because
		// the manager delivers every event whose class is assignable to the parameter type.
		System.out.println(e.getClass().getSimpleName() + " " + e.getPlayer().getName() + " " + e.getSetting());
	}

	@EventHandler
	public void onSettings(SettingChangeEvent e) {
		System.out.println("SettingChangeEvent " + e.getPlayer().getName() + " " + e.getChangedSetting());
	}

	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = load();
		// Registration must follow load, since load installs the server whose manager is used
		// here.
		Bukkit.getPluginManager().registerEvents(new Example(), plugin);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			// A blank or all-space line trims to "", so the split gives [""] and the line is
			// skipped.
			if (w[0].isEmpty()) continue;
			try {
				// A failure is printed and the loop goes on. This covers a missing word
				// (ArrayIndexOutOfBoundsException), a bad number or an unknown enum name.
				run(w);
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
	}

	private static void run(String[] w) throws Exception {
		// The command is checked before w[1] is read, so an unknown one-word command prints a
		// message instead of an index error.
		if (!Arrays.asList("join", "settings", "status", "pack", "show").contains(w[0])) {
			System.out.println("unknown command: " + w[0]);
			return;
		}
		if (w[0].equals("join")) {
			CraftPlayer player = new CraftPlayer(w[1]);
			players.put(w[1], player);
			Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
			return;
		}
		// Every command except join needs a player created by an earlier join.
		CraftPlayer player = players.get(w[1]);
		if (player == null) {
			System.out.println("unknown player: " + w[1]);
			return;
		}
		// The cast holds because the player's connection channel here is an EmbeddedChannel.
		EmbeddedChannel channel = (EmbeddedChannel) PacketInjector.getChannel(player);
		if (w[0].equals("settings")) {
			// The words are language, render distance, chat visibility (FULL, SYSTEM or HIDDEN)
			// and chat colors, as in "settings alex en_US 8 FULL true". parseBoolean gives false
			// for any word except "true" in any case.
			channel.writeInbound(new PacketPlayInSettings(w[2], Integer.parseInt(w[3]),
					PacketPlayInSettings.EnumChatVisibility.valueOf(w[4]), Boolean.parseBoolean(w[5])));
		} else if (w[0].equals("status")) {
			// The status word is one of SUCCESSFULLY_LOADED, DECLINED, FAILED_DOWNLOAD or
			// ACCEPTED.
			channel.writeInbound(new PacketPlayInResourcePackStatus(PacketPlayInResourcePackStatus.EnumResourcePackStatus.valueOf(w[2])));
		} else if (w[0].equals("pack")) {
			// Written outbound, as if the server sent it, so it passes through the outbound
			// handlers.
			channel.writeOutbound(new PacketPlayOutResourcePackSend(w[2]));
		} else {
			// This prints null until the player has sent a packet that the plug-in stores.
			System.out.println(SettingsAPI.getSettings(player));
		}
	}
}
