package me.Garteto.SettingsAPI.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Base for per-setting events. Subclasses declare no HandlerList and use this one. Asynchronous:
 * fired on the player's network thread.
 */
public class OneSettingChangedEvent extends Event{

	private ChangedSetting setting;
	private Player p;
	private static HandlerList handler = new HandlerList();
	
	public OneSettingChangedEvent(Player p,ChangedSetting setting) {
		super(true);
		this.setting = setting;
		this.p=p;
	}
	public ChangedSetting getSetting() {return setting;}
	public Player getPlayer() {return p;}
	
	public HandlerList getHandlers() {return handler;}
	public static HandlerList getHandlerList() {return handler;}
}
