/*
 * Pack states looked up by name from the status packet; a name with no match throws.
 */
package me.Garteto.SettingsAPI;

public enum ResourcePackStatus{
	ACCEPTED,
	DECLINED,
	FAILED_DOWNLOAD,
	SUCCESSFULLY_LOADED;
}
