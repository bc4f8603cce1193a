/*
 * Holds a targeted channel emote whose fields sit at fixed positions of a decoded LPC list, and
 * writes them back in the same layout. The list constructor copies slots 2, 3 and 6 through 12,
 * while slots 0, 1, 4 and 5 are not stored. toList rebuilds the list with the token, the value 5,
 * and zeros at slots 4 and 5, so each field reappears at the index it was read from.
 */
package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.List;

public class ChannelTPacket extends I3Packet {
	public static final String TOKEN = "channel-t";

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
	 * The mud that is targeted by the packet (receiving the targeted message).
	 */
	private LPCMixed targettedMudName = new LPCMixed("");

	/**
	 * The username that is targeted by the packet (targetted by the message).
	 */
	private LPCMixed targettedUsername = new LPCMixed("");

	/**
	 * To be sent to all other muds
	 */
	private LPCMixed messageOthers = new LPCMixed("");

	/**
	 * To be sent to the target mud
	 */
	private LPCMixed messageTarget = new LPCMixed("");

	private LPCMixed originatorVisName = new LPCMixed("");

	private LPCMixed targetVisName = new LPCMixed("");

	/**
	 * I3Packet's constructor throws IllegalArgumentException unless the runtime class equals
	 * CHANNEL_T's packet class, so a subclass of this class cannot use this constructor.
	 */
	public ChannelTPacket() {
		super(Type.CHANNEL_T);
	}
	
	/**
	 * Needs at least 13 entries; a shorter list makes args.get throw IndexOutOfBoundsException.
	 * The LPCMixed objects are kept by reference and are not validated.
	 */
	public ChannelTPacket(List<LPCMixed> args) {
		this();
		originatorMudName = args.get(2); 
		originatorUsername = args.get(3);
		channelName = args.get(6);
		targettedMudName = args.get(7);
		targettedUsername = args.get(8);
		messageOthers = args.get(9);
		messageTarget = args.get(10);
		originatorVisName = args.get(11);
		targetVisName = args.get(12);
	}
	
	@Override
	public List<LPCMixed> toList() {
		// The order must mirror the constructor. For example, targettedUsername, read from slot 8,
		// is written back at index 8 after TOKEN, 5, the two originator fields, the two zeros and
		// channelName, targettedMudName.
		return LPCUtils.makeList(TOKEN, 5, originatorMudName, originatorUsername, 0, 0, channelName, targettedMudName, targettedUsername, messageOthers, messageTarget, originatorVisName, targetVisName);
	}

	public LPCMixed getChannelName() {
		return channelName;
	}

	public void setChannelName(LPCMixed channelName) {
		this.channelName = channelName;
	}

	public LPCMixed getMessageOthers() {
		return messageOthers;
	}

	public void setMessageOthers(LPCMixed messageOthers) {
		this.messageOthers = messageOthers;
	}

	public LPCMixed getMessageTarget() {
		return messageTarget;
	}

	public void setMessageTarget(LPCMixed messageTarget) {
		this.messageTarget = messageTarget;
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

	public LPCMixed getOriginatorVisName() {
		return originatorVisName;
	}

	public void setOriginatorVisName(LPCMixed originatorVisName) {
		this.originatorVisName = originatorVisName;
	}

	public LPCMixed getTargettedMudName() {
		return targettedMudName;
	}

	public void setTargettedMudName(LPCMixed targettedMudName) {
		this.targettedMudName = targettedMudName;
	}

	public LPCMixed getTargettedUsername() {
		return targettedUsername;
	}

	public void setTargettedUsername(LPCMixed targettedUsername) {
		this.targettedUsername = targettedUsername;
	}

	public LPCMixed getTargetVisName() {
		return targetVisName;
	}

	public void setTargetVisName(LPCMixed targetVisName) {
		this.targetVisName = targetVisName;
	}

}
