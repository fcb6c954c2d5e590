/*
 * Per-setting event fired when a settings packet carries a different chat visibility.
 */
package me.Garteto.SettingsAPI.Events;

import org.bukkit.entity.Player;

public class ChatVisibilityChangedEvent extends OneSettingChangedEvent {
	public ChatVisibilityChangedEvent(Player p) {
		super(p, ChangedSetting.CHAT_VISIBILITY);
	}

}
