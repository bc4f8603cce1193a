package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.util.List;

/**
 * Reply to a {@link StartupReq3Packet}
 * 
 * 
 */
public class StartupReplyPacket extends I3Packet {
	public static final String TOKEN = "startup-reply";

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
	 * List of routers known to the router sending the startup-reply.
	 */
	private LPCMixed routerList = new LPCMixed(null);
	/**
	 * The password returned by the router.
	 */
	private LPCMixed password = new LPCMixed(-1);

	public StartupReplyPacket() {
		super(Type.STARTUP_REPLY);
	}

	public StartupReplyPacket(List<LPCMixed> args) {
		this();
		originatorMudName = args.get(2);
		targetMudName = args.get(4);
		routerList = args.get(6);
		password = args.get(7);
	}

	@Override
	public List<LPCMixed> toList() {
		return LPCUtils.makeList(TOKEN, 5, originatorMudName, 0, targetMudName,
				0, routerList, password);
	}

	public LPCMixed getOriginatorMudName() {
		return originatorMudName;
	}

	public void setOriginatorMudName(LPCMixed originatorMudName) {
		this.originatorMudName = originatorMudName;
	}

	public LPCMixed getPassword() {
		return password;
	}

	public void setPassword(LPCMixed password) {
		this.password = password;
	}

	public LPCMixed getRouterList() {
		return routerList;
	}

	public void setRouterList(LPCMixed routerList) {
		this.routerList = routerList;
	}

	public LPCMixed getTargetMudName() {
		return targetMudName;
	}

	public void setTargetMudName(LPCMixed targetMudName) {
		this.targetMudName = targetMudName;
	}
	
	

}
