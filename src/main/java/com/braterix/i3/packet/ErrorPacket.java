/*
 * Represents an error report exchanged over I3, with constants naming the codes expected in
 * errorCode. The list constructor reads fixed slots and turns the offending packet in slot 8 into
 * an I3Packet through I3Packet.forList, which can recurse into another ErrorPacket. toList
 * reverses this, re-encoding the nested packet with its own toList or writing null when there is
 * none.
 */
package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.List;

/**
 * 
 * A general error notification.
 * 
 *
 */
public class ErrorPacket extends I3Packet {
	
	/**
	 * Two of these strings, for unknown packet type and bad packet format, are identical to the
	 * mud codes below, so a code string alone does not tell which side raised it.
	 */
	public static final String ROUTER_ERROR_CODE_UNKNOWN_DESTINATION_MUD = "unk-dst";
	public static final String ROUTER_ERROR_CODE_NOT_YET_IMPLEMENTED = "not-imp";
	public static final String ROUTER_ERROR_CODE_UNKNOWN_PACKET_TYPE = "unk-type";
	public static final String ROUTER_ERROR_CODE_UNKNOWN_SOURCE_MUD = "unk-src";
	public static final String ROUTER_ERROR_CODE_BAD_PACKET_FORMAT = "bad-pkt";
	public static final String ROUTER_ERROR_CODE_BAD_PROTOCOL = "bad-proto";
	public static final String ROUTER_ERROR_CODE_OPERATION_NOT_ALLOWED = "not-allowed";

	
	public static final String MUD_ERROR_CODE_UNKNOWN_PACKET_TYPE = "unk-type";
	public static final String MUD_ERROR_CODE_UNKNOWN_TARGET_USER = "unk-user";
	public static final String MUD_ERROR_CODE_UNKNOWN_TARGET_CHANNEL = "unk-channel";
	public static final String MUD_ERROR_CODE_BAD_PACKET_FORMAT = "bad-pkt";

	
	public static final String TOKEN = "error";

	/**
	 * Name of the originator mud for the packet (that is, likely the mud sending
	 * the packet!)
	 */
	private LPCMixed originatorMudName = new LPCMixed("");
	/**
	 * Name of the target mud for the packet (i.e. likely this Mud for this
	 * packet).
	 */
	private LPCMixed targetMudName = new LPCMixed("");
	
	/**
	 * May be null.
	 */
	private LPCMixed targetUsername = new LPCMixed(null);
	
	/**
	 * Error code, one of the ROUTER_ERROR_CODE_* or MUD_ERROR_CODE_*
	 * values.
	 */
	private LPCMixed errorCode = new LPCMixed("");
	/**
	 * info on error
	 */
	private LPCMixed errorMessage = new LPCMixed("");

	/**
	 * The packet that caused the error; may be null.
	 */
	private I3Packet errorPacket;

	
	
	public ErrorPacket(){
		super(Type.ERROR);
	}
	
	/**
	 * Reads slots 2 and 4 through 8 and skips slot 3, which toList always writes as 0. Slot 5 is
	 * stored even when it holds a null value.
	 */
	public ErrorPacket(List<LPCMixed> args) {
		this();
		originatorMudName = args.get(2); 
		targetMudName = args.get(4);
		targetUsername = args.get(5);
		errorCode = args.get(6);
		errorMessage = args.get(7);
		// errorPacket ends up null when slot 8 is not a list, and also when forList does not
		// recognise the nested packet's token. forList wraps any failure of the nested constructor
		// in a RuntimeException, which escapes from here.
		List<LPCMixed> list = args.get(8).asList();
		if (list != null){
			errorPacket = I3Packet.forList(list);
		} else {
			errorPacket = null;
		}
	}
	
	@Override
	public List<LPCMixed> toList() {
		// A null errorPacket is written as null in slot 8. Otherwise the nested packet's own list
		// is embedded, so parsing the result again yields an equivalent nested packet.
		return LPCUtils.makeList(TOKEN, 5, originatorMudName, 0, targetMudName, targetUsername, errorCode, errorMessage, errorPacket == null ? null : errorPacket.toList());
	}

	public LPCMixed getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(LPCMixed errorCode) {
		this.errorCode = errorCode;
	}

	public LPCMixed getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(LPCMixed errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * May return null in either of the cases set up by the list constructor.
	 */
	public I3Packet getErrorPacket() {
		return errorPacket;
	}

	public void setErrorPacket(I3Packet errorPacket) {
		this.errorPacket = errorPacket;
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
	
	

}
