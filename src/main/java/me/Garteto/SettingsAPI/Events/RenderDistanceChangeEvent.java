/*
 * Per-setting event fired when a settings packet carries a different render distance.
 */
package me.Garteto.SettingsAPI.Events;

import org.bukkit.entity.Player;

public class RenderDistanceChangeEvent extends OneSettingChangedEvent {
	public RenderDistanceChangeEvent(Player p) {
		super(p, ChangedSetting.RENDER_DISTANCE);
	}

}
