// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package net.minecraft.server.v1_8_R3;

/** A client's report on the resource pack it was sent. */
public class PacketPlayInResourcePackStatus {
	public enum EnumResourcePackStatus {SUCCESSFULLY_LOADED, DECLINED, FAILED_DOWNLOAD, ACCEPTED}

	private final EnumResourcePackStatus b;

	public PacketPlayInResourcePackStatus(EnumResourcePackStatus status) {this.b = status;}
}
