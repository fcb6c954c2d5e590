/*
 * Per-setting event fired for every outgoing resource pack send, even a repeated URL.
 */
package me.Garteto.SettingsAPI.Events;

import org.bukkit.entity.Player;

public class ResourcePackUrlChangeEvent extends OneSettingChangedEvent {
	public ResourcePackUrlChangeEvent(Player p) {
		super(p, ChangedSetting.RESOURCEPACK_URL);
	}
}
