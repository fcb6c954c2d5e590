// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package net.minecraft.server.v1_8_R3;

/** A client's settings. */
public class PacketPlayInSettings {
	public enum EnumChatVisibility {FULL, SYSTEM, HIDDEN}

	private final String language;
	private final int renderDistance;
	private final EnumChatVisibility chatVisibility;
	private final boolean chatColors;

	public PacketPlayInSettings(String language, int renderDistance, EnumChatVisibility chatVisibility, boolean chatColors) {
		this.language = language;
		this.renderDistance = renderDistance;
		this.chatVisibility = chatVisibility;
		this.chatColors = chatColors;
	}

	public String a() {return language;}
	public EnumChatVisibility c() {return chatVisibility;}
	public boolean d() {return chatColors;}
	public int e() {return renderDistance;}
}
