// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	private final String name;
	private final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(String name) {this.name = name;}
	public String getName() {return name;}
	public EntityPlayer getHandle() {return handle;}
}
