package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.List;

/**
 * 
 * An emote sent directly to a player on a target mud.
 *  
 * 
 *
 */
public class EmoteToPacket extends I3Packet {
	public static final String TOKEN = "emoteto";

	/**
	 * Name of the originator mud for the packet (that is, likely the mud sending
	 * the packet!)
	 */
	private LPCMixed originatorMudName = new LPCMixed("");
	/**
	 * Otherwise known as the Username of the player.
	 */
	private LPCMixed originatorUsername = new LPCMixed("");

	/**
	 * Name of the target mud for the packet (i.e. likely this Mud for this
	 * packet).
	 */
	private LPCMixed targetMudName = new LPCMixed("");
	/**
	 * Otherwise known as the Username of the player.
	 */
	private LPCMixed targetUsername = new LPCMixed("");

	/**
	 * Vis name of the originator.
	 */
	private LPCMixed origVisName = new LPCMixed("");
	
	/**
	 * The message to display to the targeted mud.
	 */
	private LPCMixed message = new LPCMixed("");

	
	
	public EmoteToPacket(){
		super(Type.EMOTE_TO);
	}
	
	public EmoteToPacket(List<LPCMixed> args) {
		this();
		originatorMudName = args.get(2); 
		originatorUsername = args.get(3);
		targetMudName = args.get(4);
		targetUsername = args.get(5);
		origVisName = args.get(6);
		message = args.get(7);
	}
	
	@Override
	public List<LPCMixed> toList() {
		return LPCUtils.makeList(TOKEN, 5, originatorMudName, originatorUsername, targetMudName, targetUsername, origVisName, message);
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

	public LPCMixed getOrigVisName() {
		return origVisName;
	}

	public void setOrigVisName(LPCMixed origVisName) {
		this.origVisName = origVisName;
	}

	public LPCMixed getTargetMudName() {
		return targetMudName;
	}

	public void setTargetMudName(LPCMixed targetMudName) {
		this.targetMudName = targetMudName;
	}

	public LPCMixed getTargetUsername() {
		return targetUsername;
	}

	public void setTargetUsername(LPCMixed targetUsername) {
		this.targetUsername = targetUsername;
	}
	
	

}
