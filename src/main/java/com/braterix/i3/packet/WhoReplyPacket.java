/*
 * Represents a who-reply packet as four LPCMixed fields and converts it to and from a positional
 * LPCMixed list. toList writes each field at the index the list constructor reads it from.
 */
package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.List;

public class WhoReplyPacket extends I3Packet {
	public static final String TOKEN = "who-reply";
	
	private LPCMixed originatorMudName = new LPCMixed("");
	private LPCMixed targetMudName = new LPCMixed("");
	private LPCMixed targetUsername = new LPCMixed("");
	/**
	 * Unlike the other fields, this one defaults to an LPCMixed wrapping null rather than an empty
	 * string.
	 */
	private LPCMixed whoData = new LPCMixed(null);
	
	public WhoReplyPacket() {
		super(I3Packet.Type.WHO_REPLY);
	}
	
	public WhoReplyPacket(List<LPCMixed> args) {
		// Index 3 is skipped, matching the 0 that toList writes there. A list with fewer than 7
		// entries makes get throw IndexOutOfBoundsException.
		this();		
		originatorMudName = args.get(2);
		targetMudName = args.get(4);
		targetUsername = args.get(5);
		whoData = args.get(6);
	}
	
	@Override
	public List<LPCMixed> toList() {
		return LPCUtils.makeList(TOKEN, 5, originatorMudName, 0, targetMudName, targetUsername, whoData);
		
	}

	public LPCMixed getOriginatorMudName() {
		return originatorMudName;
	}

	public void setOriginatorMudName(LPCMixed originatorMudName) {
		this.originatorMudName = originatorMudName;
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

	public LPCMixed getWhoData() {
		return whoData;
	}

	public void setWhoData(LPCMixed whoData) {
		this.whoData = whoData;
	}
	
	
}
