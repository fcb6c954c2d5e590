// Stand-in for the server's class of this name: just enough for the plug-in to run here. Not in the jar.
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

/**
 * The connection runs in memory: a client's packet goes in with writeInbound, and what the server
 * sends comes out with readOutbound. The pass-through decoder and encoder hold the places that a
 * real connection's byte codecs have in the pipeline.
 */
public class NetworkManager {
	private Channel channel = new EmbeddedChannel();

	public NetworkManager() {
		channel.pipeline().addLast("decoder", new ChannelInboundHandlerAdapter());
		channel.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter());
	}
}
