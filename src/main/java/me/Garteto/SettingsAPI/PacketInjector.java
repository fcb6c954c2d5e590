package me.Garteto.SettingsAPI;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.lang.reflect.Field;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Inserts per-player Netty handlers that pass matching packets to a listener.
 */
public class PacketInjector extends Reflection{

	private int handlerCount;
	private Channel channel;
	/**
	 * Set once per class load to the first NetworkManager field whose type can hold a Channel. If
	 * there is none, f stays null and class initialization fails.
	 */
	private final static Field channelField;
	private Player player;
	
	public PacketInjector(Player player) throws Exception{
		this.channel = getChannel(player);
		// Raised before each add, so names start at sample_settings_2, and past names that
		// another injector took on this channel.
		this.handlerCount = 1;
		this.player = player;
	}
	
	static {
		Field f = null;
		final Class<?> networkManager = getNMSClass("NetworkManager");
		for(Field field : networkManager.getDeclaredFields()){
			if(field.getType().isAssignableFrom(Channel.class)){
				f = field;
				break;
			}
		}
		f.setAccessible(true);
		channelField = f;
	}
	
	/**
	 * 
	 * @param name Name of the handler after which you want to add your own.
	 * @param packetClass The class of the packet you want to listen to.
	 * @param listener The class and methods that should listen to the packet.
	 * @return The handler that was added to the pipeline.
	 */
	
	public ChannelHandler addHandler(final String name,final Class<?> packetClass,final PacketListener listener){
		handlerCount++;
		while(channel.pipeline().get("sample_settings_"+handlerCount) != null) handlerCount++;
		ChannelHandler handler;
		// Only the name encoder gives an outbound handler. Any other name gives an inbound
		// decoder.
		if(name.equalsIgnoreCase("encoder")) {
			// Not a MessageToMessageEncoder, which fails a write that it passes nothing on for.
			handler= new ChannelOutboundHandlerAdapter(){
				@Override
				public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise)
						throws Exception {
					// True when the message's class is packetClass or one of its supertypes.
					if(msg.getClass().isAssignableFrom(packetClass)){
						// Completing the write without passing it on drops the message.
						if(listener.handle(msg,player)) {promise.setSuccess(); return;}
					}
					ctx.write(msg, promise);
				}
			};
		}else {
		handler = new MessageToMessageDecoder<Object>(){
			@Override
			protected void decode(ChannelHandlerContext channelhandlercontext,Object packet,List<Object> out) throws Exception{
				if (packet.getClass().isAssignableFrom(packetClass)) {
					if(listener.handle(packet,player)){return;}
				}
				out.add(packet);}
		};}
		// Netty throws if no handler with this name is in the pipeline.
		channel.pipeline().addAfter(name, "sample_settings_"+handlerCount, handler);
		return handler;
	}

	public ChannelHandler addHandler(final Class<?> packetClass,final PacketListener listener){
		// Placed right after the decoder, so packets arrive as decoded objects.
		return addHandler("decoder",packetClass,listener);
	}
	
	public void removeHandler(final ChannelHandler handler){
		// Failures are ignored, for example when the handler is already gone.
		try{
			channel.pipeline().remove(handler);
		}catch (Exception ignore) {}
	}
	
	public static Object getNetworkManager(final Player player) throws Exception {
		final Object connection = getPlayerConnection(player);
		try {
			return connection.getClass().getDeclaredField("networkManager").get(connection);
		}catch (Exception e) {
			// Keeps only the original message, not the cause's stack trace.
			throw new Exception("Error while getting Networkmanager of "+player.getName()+": "+e.getMessage());
		}
	}
	
	public static Channel getChannel(final Player player) throws Exception {
		Object networkManager = getNetworkManager(player);
		try {
			return (Channel) channelField.get(networkManager);
		}catch (Exception e) {
			throw new Exception("Error while getting Channel of "+player.getName()+": "+e.getMessage());
		}
	}
	
	public interface PacketListener {
		// Returning true drops the packet from the pipeline.
		boolean handle(Object packet,Player player);
	}
}
