/*
 * Mutable per-player record of client settings and resource pack state, which the packet listeners
 * in SettingsAPI build and then update in place. Readers use the public getters, while the setters
 * are protected so that package code can change one record without replacing it.
 */
package me.Garteto.SettingsAPI;

public class Settings {

	private String lang;
	private boolean chatColors;
	private ChatVisibility chatVisibility;
	private int renderDistance;
	private ResourcePackStatus status;
	private String recourcePackURL;
	
	/**
	 * Argument order differs from field order: status comes before the URL. A record first built
	 * by a resource pack packet has a null language and zero render distance, which the settings
	 * listener reads as meaning there was no prior report.
	 */
	public Settings(String lang,boolean chatcolors,ChatVisibility chatv,int renderdis,ResourcePackStatus status,String resurl) {
		this.lang=lang;
		this.chatColors=chatcolors;
		this.chatVisibility=chatv;
		this.renderDistance=renderdis;
		this.recourcePackURL=resurl;
		this.status=status;
	}
	
	public String getLanguage(){return lang;}
	public boolean chatColorsEnabled() {return chatColors;}
	public ChatVisibility getChatVisibility() {return chatVisibility;}
	public int getRenderDistance() {return renderDistance;}	
	
	@Override
	public String toString() {
		return "Settings [lang=" + lang + ", chatColors=" + chatColors
				+ ", chatVisibility=" + chatVisibility + ", renderDistance="
				+ renderDistance + ", status=" + status + ", recourcePackURL="
				+ recourcePackURL + "]";
	}
	protected void setRecourcePackURL(String recourcePackURL) {this.recourcePackURL = recourcePackURL;}
	public String getRecourcePackURL() {return recourcePackURL;}
	public ResourcePackStatus getResourcePackStatus() {return status;}
	
	protected void setChatColors(boolean chatColors) {this.chatColors = chatColors;}
	protected void setChatVisibility(ChatVisibility chatVisibility) {this.chatVisibility = chatVisibility;}
	protected void setLang(String lang) {this.lang = lang;}
	protected void setRenderDistance(int renderDistance) {this.renderDistance = renderDistance;}
	protected void setStatus(ResourcePackStatus status) {this.status = status;}
}
