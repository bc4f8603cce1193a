package com.braterix.i3;

import java.util.List;

// Channel: ({ mudname <string>, chantype <int> })
public class ChanInfo {
	
	public final static int CHANNEL_TYPE_SELECTIVELY_BANNED = 0;
	public final static int CHANNEL_TYPE_SELECTIVELY_ADMITTED = 1;
	public final static int CHANNEL_TYPE_SELECTIVELY_ADMITTED_AND_FILTERED = 2;
	
	private String hostMud = "";
	private int channelType = CHANNEL_TYPE_SELECTIVELY_BANNED;
	
	public ChanInfo() {
		
	}
	
	/**
	 * Expects the router's channel entry as a list: index 0 is the host mud name, and index 1 is
	 * the channel type, one of the constants above. A shorter list throws
	 * IndexOutOfBoundsException.
	 */
	public ChanInfo(List<LPCMixed> args) {
		hostMud = args.get(0).asString();
		channelType = args.get(1).asInteger();
	}

	/**
	 * @return the channelType
	 */
	public int getChannelType() {
		return channelType;
	}

	/**
	 * @param channelType the channelType to set
	 */
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	/**
	 * @return the hostMud
	 */
	public String getHostMud() {
		return hostMud;
	}

	/**
	 * @param hostMud the hostMud to set
	 */
	public void setHostMud(String hostMud) {
		this.hostMud = hostMud;
	}

}
