package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.List;

/**
 * Basically a "emote" trough the channel
 * 
 *
 */
public class ChannelEPacket extends I3Packet {
	public static final String TOKEN = "channel-e";

	/**
	 * Name of the mud the packet originated from.
	 */
	private LPCMixed originatorMudName = new LPCMixed("");
	/**
	 * Otherwise known as the Username of the player.
	 */
	private LPCMixed originatorUsername = new LPCMixed("");
	/**
	 * Target channel name.
	 */
	private LPCMixed channelName = new LPCMixed("");

	/**
	 * The typical username that should be presented to others of a :username
	 */
	private LPCMixed visName = new LPCMixed("");
	/**
	 * The message to display to the targeted mud.
	 */
	private LPCMixed message = new LPCMixed("");

	
	
	public ChannelEPacket(){
		super(Type.CHANNEL_E);
	}
	
	public ChannelEPacket(List<LPCMixed> args) {
		this();
		originatorMudName = args.get(2); 
		originatorUsername = args.get(3);
		channelName = args.get(6);
		visName = args.get(7);
		message = args.get(8);
	}
	
	@Override
	public List<LPCMixed> toList() {
		return LPCUtils.makeList(TOKEN, 5, originatorMudName, originatorUsername, 0, 0, channelName, visName, message);
	}

	public LPCMixed getChannelName() {
		return channelName;
	}

	public void setChannelName(LPCMixed channelName) {
		this.channelName = channelName;
	}

	public LPCMixed getMessage() {
		return message;
	}

	public void setMessage(LPCMixed message) {
		this.message = message;
	}

	public LPCMixed getOriginatorMudName() {
		return originatorMudName;
	}

	public void setOriginatorMudName(LPCMixed originatorMudName) {
		this.originatorMudName = originatorMudName;
	}

	public LPCMixed getOriginatorUsername() {
		return originatorUsername;
	}

	public void setOriginatorUsername(LPCMixed originatorUsername) {
		this.originatorUsername = originatorUsername;
	}

	public LPCMixed getVisName() {
		return visName;
	}

	public void setVisName(LPCMixed visName) {
		this.visName = visName;
	}

}
