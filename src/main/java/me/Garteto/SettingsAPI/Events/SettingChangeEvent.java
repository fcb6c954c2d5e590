package me.Garteto.SettingsAPI.Events;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Summary event. The list holds every setting one packet changed, or OTHER for a first settings
 * report. Asynchronous: fired on the player's network thread.
 */
public class SettingChangeEvent extends Event{

	private static HandlerList handlers = new HandlerList();
	private Player p;
	private List<ChangedSetting> changed;
	
	public SettingChangeEvent(Player p,List<ChangedSetting> setting) {
		super(true);
		this.p=p;
		this.changed=setting;
	}
	public List<ChangedSetting> getChangedSetting() {return changed;}
	public Player getPlayer() {return p;}
	
	public HandlerList getHandlers() {return handlers;}
	public static HandlerList getHandlerList() {return handlers;}
}
