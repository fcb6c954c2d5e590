/*
 * Chat modes stored per player; the settings listener maps the packet's chat mode names onto them.
 */
package me.Garteto.SettingsAPI;

public enum ChatVisibility{
	COMMANDS,
	ALL,
	HIDDEN;
}
