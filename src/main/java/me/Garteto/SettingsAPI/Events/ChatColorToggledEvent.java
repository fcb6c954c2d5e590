/*
 * Per-setting event fired when a settings packet flips the chat colors flag.
 */
package me.Garteto.SettingsAPI.Events;

import org.bukkit.entity.Player;

public class ChatColorToggledEvent extends OneSettingChangedEvent {
	public ChatColorToggledEvent(Player p) {
		super(p, ChangedSetting.CHAT_COLORS);
	}
}
