package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.Collections;
import java.util.List;

public class MudListPacket extends I3Packet {
	public static final String TOKEN = "mudlist";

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
	 * The id of the mud list.
	 */
	private LPCMixed mudlistId = new LPCMixed(0);

	private LPCMixed infoMapping = new LPCMixed(Collections.emptyMap());

	public MudListPacket() {
		super(Type.MUD_LIST);
	}

	public MudListPacket(List<LPCMixed> args) {
		this();
		originatorMudName = args.get(2);
		targetMudName = args.get(4);
		mudlistId = args.get(6);
		infoMapping = args.get(7);
	}

	@Override
	public List<LPCMixed> toList() {
		return LPCUtils.makeList(TOKEN, 5, originatorMudName, 0, targetMudName,
				0, mudlistId, infoMapping);
	}

	public LPCMixed getInfoMapping() {
		return infoMapping;
	}

	public void setInfoMapping(LPCMixed infoMapping) {
		this.infoMapping = infoMapping;
	}

	public LPCMixed getMudlistId() {
		return mudlistId;
	}

	public void setMudlistId(LPCMixed mudlistId) {
		this.mudlistId = mudlistId;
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

}
