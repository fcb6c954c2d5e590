/*
 * Per-setting event fired when a settings packet carries a different language string.
 */
package me.Garteto.SettingsAPI.Events;

import org.bukkit.entity.Player;

public class LanguageChangeEvent extends OneSettingChangedEvent {
	public LanguageChangeEvent(Player p) {
		super(p, ChangedSetting.LOCALE);
	}
}
