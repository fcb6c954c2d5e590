/*
 * Tags naming which setting an event reports; OTHER marks a player's first full settings report.
 */
package me.Garteto.SettingsAPI.Events;

public enum ChangedSetting{
	RESOURCEPACK_STATUS,
	RESOURCEPACK_URL,
	CHAT_COLORS,
	CHAT_VISIBILITY,
	RENDER_DISTANCE,
	LOCALE,
	OTHER;
}
