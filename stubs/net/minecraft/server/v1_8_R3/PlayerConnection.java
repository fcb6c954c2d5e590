// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
	public NetworkManager networkManager = new NetworkManager();
}
