// The jobs of the plug-in, run as a server runs them: loaded through plugin.yml by Example with the
// server stand-in, a player joined by PlayerJoinEvent, packets written into the player's channel.
// The settings map is static and keyed by name, so each test has its own player names.

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.netty.channel.ChannelHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import me.Garteto.SettingsAPI.ChatVisibility;
import me.Garteto.SettingsAPI.PacketInjector;
import me.Garteto.SettingsAPI.ResourcePackStatus;
import me.Garteto.SettingsAPI.Settings;
import me.Garteto.SettingsAPI.SettingsAPI;
import me.Garteto.SettingsAPI.Events.OneSettingChangedEvent;
import me.Garteto.SettingsAPI.Events.SettingChangeEvent;
import net.minecraft.server.v1_8_R3.PacketPlayInResourcePackStatus;
import net.minecraft.server.v1_8_R3.PacketPlayInResourcePackStatus.EnumResourcePackStatus;
import net.minecraft.server.v1_8_R3.PacketPlayInSettings;
import net.minecraft.server.v1_8_R3.PacketPlayInSettings.EnumChatVisibility;
import net.minecraft.server.v1_8_R3.PacketPlayOutResourcePackSend;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The test object is the listener. JUnit makes a new instance for each test, so seen starts empty
 * every time.
 */
public class SettingsAPITest implements Listener {

	/**
	 * Each event as its class, what it names, and the language stored when it fired, marked "sync"
	 * unless it is asynchronous as the network thread that fires it needs.
	 */
	private final List<String> seen = new ArrayList<>();

	@BeforeEach
	void load() throws Exception {
		// Each test gets a fresh server and plugin manager, so this instance is the only test
		// listener. The stored settings are not reset by this.
		JavaPlugin plugin = Example.load();
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	private void record(Event e, String event, Player player) {
		Settings s = SettingsAPI.getSettings(player);
		// This reads the stored settings at the moment the event fires, which is how the tests
		// tell whether storing happens before or after an event. "(none)" means nothing is stored
		// yet, and "(null)" means something is stored but its language is null. No expected list
		// contains "sync", so every event checked must be asynchronous.
		seen.add(event + (s == null ? " (none)" : " (" + s.getLanguage() + ")") + (e.isAsynchronous() ? "" : " sync"));
	}

	@EventHandler
	public void onSetting(OneSettingChangedEvent e) {record(e, e.getClass().getSimpleName() + " " + e.getSetting(), e.getPlayer());}

	@EventHandler
	public void onSettings(SettingChangeEvent e) {record(e, "SettingChangeEvent " + e.getChangedSetting(), e.getPlayer());}

	/**
	 * This only fires PlayerJoinEvent, which is how the plug-in attaches its handlers to the
	 * player's channel.
	 */
	private static CraftPlayer join(String name) {
		CraftPlayer player = new CraftPlayer(name);
		Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
		return player;
	}

	private static EmbeddedChannel channel(Player player) throws Exception {
		return (EmbeddedChannel) PacketInjector.getChannel(player);
	}

	@Test
	void loadsThroughPluginYmlAndListensForJoins() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured to check what onEnable prints. The finally block restores System.out
		// even if load throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Example.load();
		} finally {
			System.setOut(out);
		}
		assertEquals("[SettingsAPI] Loading...", printed.toString().trim());
		// The join goes to the server created by this second load, whose manager holds the
		// plug-in's listener.
		assertTrue(channel(join("load1")).pipeline().names().contains("sample_settings_2"));
	}

	@Test
	void joinAddsHandlersAfterTheCodecsAndOtherPacketsPass() throws Exception {
		EmbeddedChannel channel = channel(join("hook1"));
		// Two handlers sit between decoder and encoder, with _3 before _2, and _4 comes after
		// encoder. Only the first five names are compared.
		assertEquals(Arrays.asList("decoder", "sample_settings_3", "sample_settings_2", "encoder", "sample_settings_4"),
				channel.pipeline().names().subList(0, 5));
		channel.writeInbound("other");
		channel.writeOutbound("sent");
		assertEquals("other", channel.readInbound());
		assertEquals("sent", channel.readOutbound());
		// Packets of other types pass both ways unchanged and fire no events.
		assertTrue(seen.isEmpty());
	}

	@Test
	void firstSettingsReportIsStoredAfterItsEvents() throws Exception {
		CraftPlayer player = join("first1");
		PacketPlayInSettings packet = new PacketPlayInSettings("en_US", 8, EnumChatVisibility.FULL, true);
		channel(player).writeInbound(packet);
		// A first report fires one generic event with OTHER and then the summary. Both see
		// "(none)", so the settings are stored only after the events.
		assertEquals(Arrays.asList("OneSettingChangedEvent OTHER (none)", "SettingChangeEvent [OTHER] (none)"), seen);
		// FULL from the packet is stored as ALL.
		assertEquals(ChatVisibility.ALL, SettingsAPI.getSettings(player).getChatVisibility());
		// The plug-in passes the same packet object on instead of replacing it.
		assertSame(packet, channel(player).readInbound());
	}

	@Test
	void changedSettingsFireBeforeTheStoreAndAnIdenticalPacketFiresNothing() throws Exception {
		CraftPlayer player = join("change1");
		EmbeddedChannel channel = channel(player);
		channel.writeInbound(new PacketPlayInSettings("en_US", 8, EnumChatVisibility.FULL, true));
		seen.clear();
		channel.writeInbound(new PacketPlayInSettings("de_DE", 12, EnumChatVisibility.SYSTEM, false));
		// When all four fields differ, each field's event fires in this order and sees the old
		// en_US. The summary sees de_DE, so the store falls between them.
		assertEquals(Arrays.asList("ChatVisibilityChangedEvent CHAT_VISIBILITY (en_US)", "LanguageChangeEvent LOCALE (en_US)",
				"ChatColorToggledEvent CHAT_COLORS (en_US)", "RenderDistanceChangeEvent RENDER_DISTANCE (en_US)",
				"SettingChangeEvent [CHAT_VISIBILITY, LOCALE, CHAT_COLORS, RENDER_DISTANCE] (de_DE)"), seen);
		// SYSTEM is stored as COMMANDS.
		assertEquals(ChatVisibility.COMMANDS, SettingsAPI.getSettings(player).getChatVisibility());
		seen.clear();
		channel.writeInbound(new PacketPlayInSettings("de_DE", 12, EnumChatVisibility.SYSTEM, false));
		// The identical packet fires nothing. This one changes only render distance, from 12 to 2,
		// so only that event and a one-item summary follow.
		channel.writeInbound(new PacketPlayInSettings("de_DE", 2, EnumChatVisibility.SYSTEM, false));
		assertEquals(Arrays.asList("RenderDistanceChangeEvent RENDER_DISTANCE (de_DE)", "SettingChangeEvent [RENDER_DISTANCE] (de_DE)"), seen);
		assertEquals(2, SettingsAPI.getSettings(player).getRenderDistance());
	}

	@Test
	void statusBeforeSettingsMakesAPlaceholderAndTheSettingsCountAsFirst() throws Exception {
		CraftPlayer player = join("status1");
		EmbeddedChannel channel = channel(player);
		channel.writeInbound(new PacketPlayInResourcePackStatus(EnumResourcePackStatus.ACCEPTED));
		// A status with nothing stored creates a settings entry whose language is null, which the
		// events see as "(null)".
		assertEquals(Arrays.asList("ResourcePackStatusEvent RESOURCEPACK_STATUS (null)", "SettingChangeEvent [RESOURCEPACK_STATUS] (null)"), seen);
		assertEquals(ResourcePackStatus.ACCEPTED, SettingsAPI.getSettings(player).getResourcePackStatus());
		seen.clear();
		channel.writeInbound(new PacketPlayInSettings("fr_FR", 10, EnumChatVisibility.HIDDEN, false));
		// Even with that entry present, the first settings packet counts as first (OTHER), and the
		// status stored earlier is kept.
		assertEquals(Arrays.asList("OneSettingChangedEvent OTHER (null)", "SettingChangeEvent [OTHER] (fr_FR)"), seen);
		Settings stored = SettingsAPI.getSettings(player);
		assertEquals(ChatVisibility.HIDDEN, stored.getChatVisibility());
		assertEquals(ResourcePackStatus.ACCEPTED, stored.getResourcePackStatus());
	}

	@Test
	void sentResourcePackIsStoredAndStillGoesOut() throws Exception {
		CraftPlayer player = join("pack1");
		PacketPlayOutResourcePackSend packet = new PacketPlayOutResourcePackSend("http://localhost/pack.zip");
		channel(player).writeOutbound(packet);
		// An outbound pack URL is recorded the same way as the inbound settings.
		assertEquals(Arrays.asList("ResourcePackUrlChangeEvent RESOURCEPACK_URL (null)", "SettingChangeEvent [RESOURCEPACK_URL] (null)"), seen);
		assertEquals("http://localhost/pack.zip", SettingsAPI.getSettings(player).getRecourcePackURL());
		assertSame(packet, channel(player).readOutbound());
	}

	@Test
	void getSettingsIsNullBeforeAnyPacketThenTheSnapshot() throws Exception {
		CraftPlayer player = join("read1");
		assertNull(SettingsAPI.getSettings(player));
		channel(player).writeInbound(new PacketPlayInSettings("en_GB", 6, EnumChatVisibility.SYSTEM, true));
		// SYSTEM again shows as COMMANDS, and the unset status and URL print as null.
		assertEquals("Settings [lang=en_GB, chatColors=true, chatVisibility=COMMANDS, renderDistance=6, status=null, recourcePackURL=null]",
				SettingsAPI.getSettings(player).toString());
	}

	@Test
	void injectorListenersDropPacketsUntilRemovedBesideThePlugins() throws Exception {
		CraftPlayer player = join("inject1");
		EmbeddedChannel channel = channel(player);
		List<Object> heard = new ArrayList<>();
		PacketInjector injector = new PacketInjector(player);
		// Both callbacks here return true, since List.add does. While this handler is attached,
		// the matching String packet is consumed, and readInbound gives null.
		ChannelHandler handler = injector.addHandler(String.class, (packet, p) -> heard.add(packet));
		channel.writeInbound("dropped");
		assertNull(channel.readInbound());
		injector.removeHandler(handler);
		// Removing the same handler twice does not throw.
		injector.removeHandler(handler);
		channel.writeInbound("passed");
		assertEquals(Arrays.asList("dropped"), heard);
		assertEquals("passed", channel.readInbound());
		// This is the overload that takes a pipeline name. It drops outbound Strings the same way.
		injector.addHandler("encoder", String.class, (packet, p) -> true);
		channel.writeOutbound("dropped");
		assertNull(channel.readOutbound());
	}

	@Test
	void playerWithoutConnectionHasNoChannel() {
		CraftPlayer player = new CraftPlayer("nocon1");
		// The player is built without a join. First only the network manager is cleared, then the
		// whole connection, and each failure names the step that found nothing.
		player.getHandle().playerConnection.networkManager = null;
		assertTrue(assertThrows(Exception.class, () -> PacketInjector.getChannel(player)).getMessage().startsWith("Error while getting Channel of nocon1: "));
		player.getHandle().playerConnection = null;
		assertTrue(assertThrows(Exception.class, () -> PacketInjector.getChannel(player)).getMessage().startsWith("Error while getting Networkmanager of nocon1: "));
	}
}
