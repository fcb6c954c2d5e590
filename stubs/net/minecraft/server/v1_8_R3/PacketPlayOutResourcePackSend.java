// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package net.minecraft.server.v1_8_R3;

/** The server tells a client to load the resource pack at a URL. */
public class PacketPlayOutResourcePackSend {
	private final String a;

	public PacketPlayOutResourcePackSend(String url) {this.a = url;}
}
