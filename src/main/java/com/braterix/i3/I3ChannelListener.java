package com.braterix.i3;

import com.braterix.i3.packet.ChannelEPacket;
import com.braterix.i3.packet.ChannelMPacket;
import com.braterix.i3.packet.ChannelTPacket;

/**
 * <p>Listener for I3 channel messages.</p>
 */
public interface I3ChannelListener {
	/**
	 * <p>An emote was sent via the channel.</p>
	 * @param packet The packet.
	 */
	void i3Message(final ChannelEPacket packet);
	
	/**
	 * <p>A message was sent via the channel.</p>
	 * @param packet The packet.
	 */
	void i3Message(final ChannelMPacket packet);
	
	/**
	 * <p>A targetted message was sent via the channel.</p>
	 * @param packet The packet.
	 */
	void i3Message(final ChannelTPacket packet);
	/**
	 * <p>The channel was removed or unregistered.</p>
	 * @param channel the channel in question
	 * @param reason Optional reason
	 */
	void channelRemoved(final String channel, final LPCMixed reason);
}
