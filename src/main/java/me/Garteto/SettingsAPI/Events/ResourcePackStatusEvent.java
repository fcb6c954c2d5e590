/*
 * Per-setting event fired for every resource pack status packet, changed or not.
 */
package me.Garteto.SettingsAPI.Events;

import org.bukkit.entity.Player;

public class ResourcePackStatusEvent extends OneSettingChangedEvent {
	public ResourcePackStatusEvent(Player p) {
		super(p, ChangedSetting.RESOURCEPACK_STATUS);
	}
}
