/*
 * Represents a tell packet as six LPCMixed fields and converts it to and from a positional
 * LPCMixed list. The list constructor reads indices 2 through 7 in field order. toList writes the
 * token and 5 ahead of the same six fields, so each field lands back at the index it was read
 * from.
 */
package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.List;

public class TellPacket extends I3Packet {
	public static final String TOKEN = "tell";
	
	/**
	 * These empty-string defaults reach the output only for packets built with the no-argument
	 * constructor whose fields were left unset.
	 */
	private LPCMixed originatorMudName = new LPCMixed("");
	private LPCMixed originatorUsername = new LPCMixed("");
	private LPCMixed targetMudName = new LPCMixed("");
	private LPCMixed targetUsername = new LPCMixed("");
	private LPCMixed origVisName = new LPCMixed("");
	private LPCMixed message = new LPCMixed("");
	
	public TellPacket() {
		super(I3Packet.Type.TELL);
	}
	
	public TellPacket(List<LPCMixed> args) {
		// this() sets the TELL type first. A list with fewer than 8 entries makes get throw
		// IndexOutOfBoundsException, and indices 0 and 1 are not read.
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
