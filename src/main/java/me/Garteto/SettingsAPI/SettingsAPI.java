/*
 * Plugin that, on each player join, adds listeners to the player's network pipeline for client
 * settings packets, resource pack status replies and outgoing resource pack sends, and stores
 * their values in a shared map keyed by player name. Each listener reads the packet reflectively,
 * updates or creates that player's Settings record, fires per-setting events and a summary
 * SettingChangeEvent, and puts the record back in the map. Every listener returns false, so
 * packets continue through the pipeline unchanged. The listeners run on the network thread, which
 * is why the events are asynchronous.
 */
package me.Garteto.SettingsAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.Garteto.SettingsAPI.Events.ChangedSetting;
import me.Garteto.SettingsAPI.Events.ChatColorToggledEvent;
import me.Garteto.SettingsAPI.Events.ChatVisibilityChangedEvent;
import me.Garteto.SettingsAPI.Events.LanguageChangeEvent;
import me.Garteto.SettingsAPI.Events.OneSettingChangedEvent;
import me.Garteto.SettingsAPI.Events.RenderDistanceChangeEvent;
import me.Garteto.SettingsAPI.Events.ResourcePackStatusEvent;
import me.Garteto.SettingsAPI.Events.ResourcePackUrlChangeEvent;
import me.Garteto.SettingsAPI.Events.SettingChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SettingsAPI extends JavaPlugin implements Listener{

	/**
	 * Keyed by player name. Entries are never removed here, so a player who rejoins is compared
	 * against their last stored settings. Concurrent, as each player's network thread stores while
	 * other threads read.
	 */
	private static ConcurrentHashMap<String, Settings> settings = new ConcurrentHashMap<>();

	/**
	 * Registers this plugin as its own listener so that onLogin runs for each join.
	 */
	public void onEnable(){
		System.out.println("[SettingsAPI] Loading...");
		Bukkit.getPluginManager().registerEvents(this,this);
	}
	
	/**
	 * Returns null until some listener has stored a record under that name.
	 */
	public static Settings getSettings(Player p) {
		return settings.get(p.getName());
	}
	
	private static void callEvent(Event ev) {Bukkit.getPluginManager().callEvent(ev);}
	
	/**
	 * A new injector is built for each join, and nothing here removes its handlers. All three adds
	 * share one try block, so a failure prints the error and skips the handlers that remain.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onLogin(PlayerJoinEvent event){
		try {
			PacketInjector injector = new PacketInjector(event.getPlayer());
			// The default anchor puts this handler after the decoder, so it sees decoded packet
			// objects.
			injector.addHandler(Reflection.getNMSClass("PacketPlayInSettings"),new PacketInjector.PacketListener() {
				
				@Override
				public boolean handle(Object packet, Player player) {
					final Class<?> packetClass = packet.getClass();
					try {
						// A missing accessor or a failed cast throws, is printed below, and leaves
						// the stored record unchanged for this packet.
						final String language = (String) packetClass.getMethod("a").invoke(packet);
						final int renderDistance = (Integer) packetClass.getMethod("e").invoke(packet);
						final String chatSetting = packetClass.getMethod("c").invoke(packet).toString();
						final boolean chatColors = (Boolean) packetClass.getMethod("d").invoke(packet);
						// Stays null for any other chat mode name, and that null is then compared
						// and stored like any other value.
						ChatVisibility chatVisibility = null;
						if(chatSetting.equalsIgnoreCase("FULL")) {
							chatVisibility = ChatVisibility.ALL;
						}else if(chatSetting.equalsIgnoreCase("HIDDEN")) {
							chatVisibility = ChatVisibility.HIDDEN;
						}else if(chatSetting.equalsIgnoreCase("SYSTEM")) {
							chatVisibility = ChatVisibility.COMMANDS;
						}
						Settings existing = getSettings(player);
						List<ChangedSetting> changed = new ArrayList<ChangedSetting>();
						// A null language or a zero distance counts as no prior report, so only
						// OTHER fires. For example, a stored distance of 8 and a packet carrying
						// 12 fire RenderDistanceChangeEvent and add RENDER_DISTANCE.
						if(existing != null && existing.getLanguage() != null && existing.getRenderDistance() != 0) {
							// Reference comparison is enough for enum constants, including null.
							if(existing.getChatVisibility() != chatVisibility) {callEvent(new ChatVisibilityChangedEvent(player));changed.add(ChangedSetting.CHAT_VISIBILITY);}
							// The guard above ensures the language is non-null here, so equals
							// cannot throw. Per-setting events fire before the summary event.
							if(!existing.getLanguage().equals(language)) {callEvent(new LanguageChangeEvent(player));changed.add(ChangedSetting.LOCALE);}
							if(existing.chatColorsEnabled() != chatColors) {callEvent(new ChatColorToggledEvent(player));changed.add(ChangedSetting.CHAT_COLORS);}
							if(existing.getRenderDistance() != renderDistance) {callEvent(new RenderDistanceChangeEvent(player));changed.add(ChangedSetting.RENDER_DISTANCE);}
						}else {
							// For a first report, the base event class is fired, tagged OTHER.
							callEvent(new OneSettingChangedEvent(player,ChangedSetting.OTHER));
							changed.add(ChangedSetting.OTHER);
						}
						// An existing record is updated in place and keeps its resource pack
						// status and URL.
						if(existing == null) {
							existing = new Settings(language,chatColors,chatVisibility,renderDistance,null,null);
						}else {
							existing.setChatColors(chatColors);
							existing.setChatVisibility(chatVisibility);
							existing.setLang(language);
							existing.setRenderDistance(renderDistance);
						}
						// An identical repeated packet leaves the list empty, so no summary event
						// fires.
						if(changed.size() > 0) {
							callEvent(new SettingChangeEvent(player,changed));
						}
						// The put is still needed after an in-place update, because it also stores
						// newly created records.
						settings.put(player.getName(), existing);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning false keeps the packet in the pipeline so the server still
					// processes it.
					return false;
				}
			});
			
			injector.addHandler(Reflection.getNMSClass("PacketPlayInResourcePackStatus"), new PacketInjector.PacketListener() {
				
				@Override
				public boolean handle(Object packet, Player player) {
					try {
						// Field b is made accessible and its enum name is matched to
						// ResourcePackStatus. An unmatched name throws, which is printed and skips
						// both the store and the events.
						Field statusField = packet.getClass().getDeclaredField("b");
						statusField.setAccessible(true);
						ResourcePackStatus status = ResourcePackStatus.valueOf(statusField.get(packet).toString());
						Settings existing = getSettings(player);
						if(existing == null) {
							// A record created here has chat colors set to true, a null language
							// and zero distance, so the next settings packet counts as a first
							// report.
							existing = new Settings(null,true,null,0,status,null);
						}else {
							existing.setStatus(status);
						}
						settings.put(player.getName(), existing);
						callEvent(new ResourcePackStatusEvent(player));
						callEvent(new SettingChangeEvent(player, Arrays.asList(ChangedSetting.RESOURCEPACK_STATUS)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});
			
			// Anchored after the encoder, this outbound handler sees each resource pack send
			// before it is encoded.
			injector.addHandler("encoder",Reflection.getNMSClass("PacketPlayOutResourcePackSend"),new PacketInjector.PacketListener() {
				
				@Override
				public boolean handle(Object packet, Player player) {
					try {
						Settings existing = getSettings(player);
						// A missing field or a failed cast is printed, and the send still goes
						// ahead.
						Field urlField = packet.getClass().getDeclaredField("a");
						urlField.setAccessible(true);
						final String url = (String) urlField.get(packet);
						if(existing == null) {
							existing = new Settings(null,true,null,0,null,url);
						}else {
							existing.setRecourcePackURL(url);
						}
						settings.put(player.getName(), existing);
						callEvent(new ResourcePackUrlChangeEvent(player));
						callEvent(new SettingChangeEvent(player, Arrays.asList(ChangedSetting.RESOURCEPACK_URL)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning false lets the write continue, so the client still receives the
					// pack offer.
					return false;
				}
			});
		} catch (Exception ex) {ex.printStackTrace();}
	}
}
