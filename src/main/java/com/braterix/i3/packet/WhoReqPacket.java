/*
 * Represents a who-req packet as three LPCMixed fields and converts it to and from a positional
 * LPCMixed list. Fields are read from indices 2 to 4 and written back to the same places.
 */
package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.List;

public class WhoReqPacket extends I3Packet {
	public static final String TOKEN = "who-req";
	
	private LPCMixed originatorMudName = new LPCMixed("");
	private LPCMixed originatorUsername = new LPCMixed("");
	private LPCMixed targetMudName = new LPCMixed("");
	
	public WhoReqPacket() {
		super(I3Packet.Type.WHO_REQ);
	}
	
	public WhoReqPacket(List<LPCMixed> args) {
		// A list with fewer than 5 entries makes get throw IndexOutOfBoundsException.
		this();
		originatorMudName = args.get(2);
		originatorUsername = args.get(3);
		targetMudName = args.get(4);
	}
	
	@Override
	public List<LPCMixed> toList() {
		// The trailing 0 fills index 5, which the list constructor does not read.
		return LPCUtils.makeList(TOKEN, 5, originatorMudName, originatorUsername, targetMudName, 0);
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

	public LPCMixed getTargetMudName() {
		return targetMudName;
	}

	public void setTargetMudName(LPCMixed targetMudName) {
		this.targetMudName = targetMudName;
	}
}
