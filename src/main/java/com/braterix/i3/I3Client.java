package com.braterix.i3;

import com.braterix.i3.packet.ChanListReplyPacket;
import com.braterix.i3.packet.ChannelEPacket;
import com.braterix.i3.packet.ChannelListenPacket;
import com.braterix.i3.packet.ChannelMPacket;
import com.braterix.i3.packet.ChannelTPacket;
import com.braterix.i3.packet.EmoteToPacket;
import com.braterix.i3.packet.ErrorPacket;
import com.braterix.i3.packet.I3Packet;
import com.braterix.i3.packet.MudListPacket;
import com.braterix.i3.packet.StartupReq3Packet;
import com.braterix.i3.packet.TellPacket;
import com.braterix.i3.packet.WhoReplyPacket;
import com.braterix.i3.packet.WhoReqPacket;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p>A simple client for the I3 protocol.</p>
 */
public class I3Client {
	private final static String DEFAULT_ROUTER_NAME = "*gjs";
	private final static int DEFAULT_PASSWORD = -1;
	
	/**
	 * TreeMaps keep names sorted, so the LinkedHashMap copies from getMudList and getChannelList
	 * come back in name order.
	 */
	private final Map<String, MudInfo> mudMap = new TreeMap<String, MudInfo>();
	private final Map<String, ChanInfo> channelMap = new TreeMap<String, ChanInfo>();
	/**
	 * Maps a channel name to its listeners. A key is present only while its set is non-empty, and
	 * its presence is what makes connect re-subscribe that channel.
	 */
	private final Map<String, Set<I3ChannelListener>> channelListeners = new HashMap<String, Set<I3ChannelListener>>();
	private final Set<I3EventListener> listeners = new HashSet<I3EventListener>();
	private long lastReconnect = 0;
	
	private String host = I3Connection.DEFAULT_HOST;
	private int port = I3Connection.DEFAULT_PORT;
	private String routerName = DEFAULT_ROUTER_NAME;
	private int password = DEFAULT_PASSWORD;
	private String mudName;
	private String adminEmail;
	private int playerPort = -1;
	
	// XXX should probably set these
	private String mudLib = "";
	private String baseMudLib = "";
	private String driver = "";
	private String mudType = "";
	private String openStatus = "";
	
	private I3Connection conn;
	
	/**
	 * <p>Connects asynchronously to the network.</p>
	 * <p>If this call fails, it will automatically attempt to reconnect.</p>
	 */
	public void autoconnect() {
		// An existing connection makes this a no-op; connectionClosed clears conn before calling
		// here.
		synchronized (this) {
			if (conn != null) return;
		}
		// Attempts are spaced at least 300 s (300e3 ms) apart, counted from the last scheduled
		// attempt. Example: lastReconnect 1,000,000 and now 1,100,000 give nextReconnect 1,300,000
		// and a 200,000 ms sleep. If that time has already passed, the attempt runs at once.
		final long now = System.currentTimeMillis();
		long nextReconnect = lastReconnect + (long)300e3;
		
		if (nextReconnect < now) nextReconnect = now;
		
		// This stores the scheduled time, not the time the attempt finished, so a failed attempt
		// pushes the next one a full 300 s further out.
		lastReconnect = nextReconnect;
		final long delay = nextReconnect - now;
		
		new Thread() {
			public void run() {
				try {
					if (delay > 0) Thread.sleep(delay);
				} catch (InterruptedException ex) {
					// An interrupt abandons reconnecting entirely; no later attempt is scheduled.
					ex.printStackTrace();
					return;
				}
				
				try {
					I3Client.this.connect();
				} catch (IOException ex) {
					// Only IOException leads to a retry. The IllegalStateException from a missing
					// mudName or adminEmail ends this thread, and no further attempt is made.
					I3Client.this.autoconnect();
				}
			}
		}.start();
	}
	
	/**
	 * <p>Connects synchronously to the I3 network.</p>
	 * <p>The following parameters must be set before calling this method.</p>
	 * <ul>
	 * <li>host: the hostname of the I3 router</li>
	 * <li>port: the port I3 router</li>
	 * <li>mudName: your MUD's name</li>
	 * <li>adminEmail: email address of the person who configures the I3 network on this MUD</li>
	 * </ul>
	 * 
	 * <p>There are several other optional parameters that you can set before calling this method.</p>
	 * @throws IOException There was a problem connecting to the I3 router.
	 */
	public void connect() throws IOException {
		synchronized (this) {
			if (conn != null) return;
		}
		
		if (mudName == null) {
			throw new IllegalStateException("mudName is null");
		} else if (adminEmail == null) {
			throw new IllegalStateException("adminEmail is null");
		}
		
		if (System.getProperty("i3.debug") != null) System.err.println("I3 Connecting...");
		final I3Connection lconn = new I3Connection(host, port);
		if (System.getProperty("i3.debug") != null) System.err.println("I3 Connected.");
		
		// prevent synchronization issues
		synchronized (this) {
			// Assigning conn, attaching the listener and sending the startup packet under one lock
			// keeps other synchronized methods, such as modifyChannelDirect, from sending anything
			// on this connection before the startup packet.
			conn = lconn;
			conn.addPacketListener(new MyPacketListener());
			
			// send startup packet
			final StartupReq3Packet packet = new StartupReq3Packet();
			
			packet.setTargetMudName(new LPCMixed(routerName));
			packet.setPassword(new LPCMixed(password));
			packet.setOriginatorMudName(new LPCMixed(mudName));
			
			final MudInfo info = packet.getMudInfo();
			
			info.setAdminEmail(new LPCMixed(adminEmail));
			info.setPlayerPort(new LPCMixed(playerPort));
			
			info.setMudLib(new LPCMixed(mudLib));
			info.setBaseMudLib(new LPCMixed(baseMudLib));
			info.setDriver(new LPCMixed(driver));
			info.setMudType(new LPCMixed(mudType));
			info.setOpenStatus(new LPCMixed(openStatus));
			
			// this is a valid 'services' field
			final Map<LPCMixed,LPCMixed> services = new LinkedHashMap<LPCMixed,LPCMixed>();
			
			services.put(new LPCMixed("tell"), new LPCMixed(1));
			services.put(new LPCMixed("emoteto"), new LPCMixed(1));
			services.put(new LPCMixed("channel"), new LPCMixed(1));
			services.put(new LPCMixed("who"), new LPCMixed(1));
			
			info.setServices(new LPCMixed(services));
			
			// The startup packet goes out before the channel listens that follow. Those
			// re-subscribe every channel that still has listeners, because each new connection
			// starts with no subscriptions.
			conn.send(packet);
		}
		
		// notify all our channel listeners
		synchronized (this) { for (final String channel : channelListeners.keySet()) modifyChannelDirect(channel, true); }
	}
	
	/**
	 * @return the adminEmail
	 */
	public String getAdminEmail() {
		return adminEmail;
	}

	/**
	 * @param adminEmail the adminEmail to set
	 */
	public void setAdminEmail(String adminEmail) {
		this.adminEmail = adminEmail;
	}

	/**
	 * @return the baseMudLib
	 */
	public String getBaseMudLib() {
		return baseMudLib;
	}

	/**
	 * @param baseMudLib the baseMudLib to set
	 */
	public void setBaseMudLib(String baseMudLib) {
		this.baseMudLib = baseMudLib;
	}

	/**
	 * @return the driver
	 */
	public String getDriver() {
		return driver;
	}

	/**
	 * @param driver the driver to set
	 */
	public void setDriver(String driver) {
		this.driver = driver;
	}

	/**
	 * @return the mudLib
	 */
	public String getMudLib() {
		return mudLib;
	}

	/**
	 * @param mudLib the mudLib to set
	 */
	public void setMudLib(String mudLib) {
		this.mudLib = mudLib;
	}

	/**
	 * @return the mudType
	 */
	public String getMudType() {
		return mudType;
	}

	/**
	 * @param mudType the mudType to set
	 */
	public void setMudType(String mudType) {
		this.mudType = mudType;
	}

	/**
	 * @return the openStatus
	 */
	public String getOpenStatus() {
		return openStatus;
	}

	/**
	 * @param openStatus the openStatus to set
	 */
	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	/**
	 * @return the playerPort
	 */
	public int getPlayerPort() {
		return playerPort;
	}

	/**
	 * @param playerPort the playerPort to set
	 */
	public void setPlayerPort(int playerPort) {
		this.playerPort = playerPort;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * @return the mudName
	 */
	public String getMudName() {
		return mudName;
	}

	/**
	 * @param mudName the mudName to set
	 */
	public void setMudName(String mudName) {
		this.mudName = mudName;
	}

	/**
	 * @return the password
	 */
	public int getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(int password) {
		this.password = password;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return the routerName
	 */
	public String getRouterName() {
		return routerName;
	}

	/**
	 * @param routerName the routerName to set
	 */
	public void setRouterName(String routerName) {
		this.routerName = routerName;
	}

	/**
	 * <p>Adds a channel listener.</p>
	 * <p>A I3Client will listen to a channel on the router if it has one interested party.</p>
	 * @param channel The channel to listen on.
	 * @param who The I3ChannelListener.
	 */
	public synchronized void addChannelListener(final String channel, final I3ChannelListener who) {
		Set<I3ChannelListener> set = channelListeners.get(channel);
		
		// Only the first listener on a channel sends a listen-on packet; later ones just join the
		// set. While disconnected nothing is sent, and connect subscribes the channel later.
		if (set == null) {
			set = new HashSet<I3ChannelListener>();
			channelListeners.put(channel, set);
			modifyChannelDirect(channel, true);
		}
		
		set.add(who);
	}
	
	/**
	 * <p>Removes a channel listener.</p>
	 * @param channel The channel to stop listening on.
	 * @param who The I3ChannelListener.
	 */
	public synchronized void removeChannelListener(final String channel, final I3ChannelListener who) {
		final Set<I3ChannelListener> set = channelListeners.get(channel);
		
		if (set != null) {
			set.remove(who);
			
			// The listen-off packet goes out only when the last listener leaves. Removing an
			// unknown channel or listener does nothing.
			if (set.isEmpty()) {
				channelListeners.remove(channel);
				modifyChannelDirect(channel, false);
			}
		}
	}
	
	/**
	 * <p>Add an event listener.</p>
	 * @param l The event listener.
	 */
	public synchronized void addEventListener(final I3EventListener l) {
		listeners.add(l);
	}
	
	/**
	 * <p>Remove an event listener.</p>
	 * @param l The event listener.
	 */
	public synchronized void removeEventListener(final I3EventListener l) {
		listeners.remove(l);
	}
	
	/**
	 * <p>Modifies a channel without checking to see if any listeners exist on it.</p>
	 * @param channel
	 * @param isOn
	 */
	public void modifyChannelDirect(final String channel, final boolean isOn) {
		final ChannelListenPacket packet = new ChannelListenPacket();
		
		packet.setOriginatorMudName(new LPCMixed(mudName));
		packet.setTargetMudName(new LPCMixed(routerName));
		packet.setChannelName(new LPCMixed(channel));
		packet.setIsOn(new LPCMixed(isOn ? 1 : 0));
		
		// While disconnected the packet is dropped; connect re-sends listen-on for channels that
		// still have listeners.
		synchronized (this) {
			if (conn != null) {
				conn.send(packet);
				
				if (System.getProperty("i3.debug") != null) System.err.println("I3Client: Channel " + channel + " is now " + (isOn ? "ON" : "OFF"));
			}
		}
	}

	/*
	 * Packet Handlers
	 */
	private synchronized void handleMudList(final MudListPacket packet) {
		final Map<LPCMixed,LPCMixed> mudList = packet.getInfoMapping().asMap();
		
		// A packet whose mapping yields no map changes nothing.
		if (mudList == null) return;
		
		for (final Map.Entry<LPCMixed, LPCMixed> entry : mudList.entrySet()) {
			final String name = entry.getKey().asString();
			final List<LPCMixed> list = entry.getValue().asList();
			
			// A null list deletes the mud from the cache; any other entry replaces its info. Muds
			// not named in the packet are kept, so each packet is treated as an update, not a full
			// list.
			if (list == null) {
				mudMap.remove(name);
			} else {
				mudMap.put(name, new MudInfo(list));
			}
		}
	}
	
	private synchronized void handleChanList(final ChanListReplyPacket packet) {
		final Map<LPCMixed,LPCMixed> channelList = packet.getChannelList().asMap(true);
		
		for (final Map.Entry<LPCMixed, LPCMixed> entry : channelList.entrySet()) {
			final String name = entry.getKey().asString();
			final List<LPCMixed> list = entry.getValue().asList();
			
			// This follows the same update rule as the mud list: null deletes the channel, other
			// entries replace it, and names not in the packet are kept.
			if (list == null) {
				channelMap.remove(name);
			} else {
				channelMap.put(name, new ChanInfo(list));
			}
		}
	}
	
	private void handleChannelM(final ChannelMPacket packet) {
		final String channel = packet.getChannelName().asString();
		
		final Set<I3ChannelListener> set = getChannelListeners(channel);
		
		if (set != null) {
			for (final I3ChannelListener l : set) l.i3Message(packet);
		}
	}
	
	private synchronized Set<I3ChannelListener> getChannelListeners(final String channel) {
		Set<I3ChannelListener> set = channelListeners.get(channel);
		
		// A message on a channel with no local listeners makes the client tell the router to stop
		// sending that channel, and the callers then skip delivery.
		if (set == null) {
			System.err.println("WARNING: Found unused channel: " + channel);
			
			final ChannelListenPacket listenPacket = new ChannelListenPacket();
			
			listenPacket.setOriginatorMudName(new LPCMixed(mudName));
			listenPacket.setChannelName(new LPCMixed(channel));
			listenPacket.setTargetMudName(new LPCMixed(routerName));
			listenPacket.setIsOn(new LPCMixed(0));
			
			if (conn != null) conn.send(listenPacket);
			
			return null;
		} else {
			// This returns a copy, so listeners run outside the lock and may add or remove
			// listeners during delivery.
			return new HashSet<I3ChannelListener>(set);
		}
	}

	private void handleTell(final TellPacket packet) {
		final Set<I3EventListener> set;
		
		synchronized (this) {
			// The listeners are copied under the lock and then called without it, so listener code
			// does not hold the client's lock and may change the listener set.
			set = new HashSet<I3EventListener>(listeners);
		}
		
		for (final I3EventListener l : set) {
			// Every listener gets its own callback. Each one that calls returnError sends a
			// separate unk-user error back to the sender.
			l.tell(packet, new ErrorCallback() {
				public void returnError(final String reason) {
					tellFailed(packet, reason);
				}
			});
		}
	}
	
	private void handleEmoteTo(final EmoteToPacket packet) {
		final Set<I3EventListener> set;
		
		synchronized (this) {
			set = new HashSet<I3EventListener>(listeners);
		}
		
		for (final I3EventListener l : set) {
			l.emoteTo(packet, new ErrorCallback() {
				public void returnError(final String reason) {
					emoteToFailed(packet, reason);
				}
			});
		}
	}
	
	private void handleChannelE(final ChannelEPacket packet) {
		final String channel = packet.getChannelName().asString();
		
		final Set<I3ChannelListener> set = getChannelListeners(channel);
		
		if (set != null) {
			for (final I3ChannelListener l : set) l.i3Message(packet);
		}
	}
	
	private void handleChannelT(final ChannelTPacket packet) {
		final String channel = packet.getChannelName().asString();
		
		final Set<I3ChannelListener> set = getChannelListeners(channel);
		
		if (set != null) {
			for (final I3ChannelListener l : set) l.i3Message(packet);
		}
	}
	
	private void handleWhoReply(final WhoReplyPacket packet) {
		final Set<I3EventListener> set;
		
		synchronized (this) {
			set = new HashSet<I3EventListener>(listeners);
		}
		
		final List<LPCMixed> whoData = packet.getWhoData().asList();
		
		if (whoData != null) {
			for (final I3EventListener l : set) l.whoReply(packet.getTargetUsername(), packet.getOriginatorMudName(), whoData);
		}
	}
	
	private void handleWhoReq(final WhoReqPacket packet) {
		// This runs on its own thread, so the listeners' whoRequest calls do not run on the thread
		// that delivered the packet.
		new Thread() {
			public void run() {
				final Set<I3EventListener> set;
				
				synchronized (I3Client.this) {
					set = new HashSet<I3EventListener>(listeners);
				}
				
				for (final I3EventListener l : set) {
					// The first listener that returns a non-null list answers, and the loop stops
					// after that one reply. If every listener returns null, no reply is sent.
					final List<LPCMixed> list = l.whoRequest();
					
					if (list == null) continue;
					
					final WhoReplyPacket reply = new WhoReplyPacket();
					
					reply.setOriginatorMudName(new LPCMixed(mudName));
					reply.setTargetMudName(packet.getOriginatorMudName());
					reply.setTargetUsername(packet.getOriginatorUsername());
					
					reply.setWhoData(new LPCMixed(list));
					
					synchronized (I3Client.this) {
						// If the connection dropped while the reply was being built, the reply is
						// discarded.
						if (conn != null) conn.send(reply);
					}
					
					break;
				}
			}
		}.start();
	}
	
	private void handleError(final ErrorPacket packet) {
		final String errcode = packet.getErrorCode().asString();
		
		/*
		 * By design, the other end will send
		 * us error messages. Since we don't
		 * have any client specific error-handling
		 * implemented, we default to I3EventListener
		 * in certain cases.
		 */
		
		if (errcode.equals("not-allowed")) {
			// When a channel-listen is refused, every listener on that channel gets channelRemoved
			// with the router's message. The channel is then forgotten, so a reconnect does not
			// ask for it again.
			final I3Packet failedPacket = packet.getErrorPacket();
			
			if (failedPacket != null) {
				switch (failedPacket.getType()) {
					case CHANNEL_LISTEN: {
						final ChannelListenPacket listenPacket = (ChannelListenPacket)failedPacket;
						final String channel = listenPacket.getChannelName().asString();
						
						Set<I3ChannelListener> set;
						
						synchronized (this) {
							set = channelListeners.remove(channel);
							
							if (set != null) set = new HashSet<I3ChannelListener>(set);
						}
						
						if (set != null) {
							final Iterator<I3ChannelListener> iter = set.iterator();
							
							while (iter.hasNext()) {
								final I3ChannelListener l = iter.next();
								
								l.channelRemoved(channel, packet.getErrorMessage());
								iter.remove();
							}
						}
						
						return;
					}
					
					default: break;
				}
			}
		} else if (errcode.equals("unk-dst")) {
			final I3Packet failedPacket = packet.getErrorPacket();
			
			if (failedPacket != null) {
				switch (failedPacket.getType()) {
					case TELL: {
						final TellPacket tellPacket = (TellPacket)failedPacket;
						final Set<I3EventListener> set;
						
						synchronized (this) {
							set = new HashSet<I3EventListener>(listeners);
						}
						
						for (final I3EventListener l : set) {
							// The local user who sent the tell is this error packet's target
							// username; the mud and user the tell was meant for come from the
							// returned tell packet.
							l.tellFailed(packet.getTargetUsername(), tellPacket.getTargetMudName(), tellPacket.getTargetUsername(), packet.getErrorMessage());
						}
						
						return;
					}
					
					case WHO_REQ: {
						final WhoReqPacket whoPacket = (WhoReqPacket)failedPacket;
						final Set<I3EventListener> set;
						
						synchronized (this) {
							set = new HashSet<I3EventListener>(listeners);
						}
						
						for (final I3EventListener l : set) {
							// The requester is the error's target username, and the unreachable
							// mud comes from the returned who request.
							l.whoFailed(packet.getTargetUsername(), whoPacket.getTargetMudName(), packet.getErrorMessage());
						}
						
						return;
					}
					
					default: break;
				}
			}
		} else if (errcode.equals("unk-user")) {
			final I3Packet failedPacket = packet.getErrorPacket();
			
			if (failedPacket != null) {
				switch (failedPacket.getType()) {
					case TELL: {
						final TellPacket tellPacket = (TellPacket)failedPacket;
						final Set<I3EventListener> set;
						
						synchronized (this) {
							set = new HashSet<I3EventListener>(listeners);
						}
						
						for (final I3EventListener l : set) {
							l.tellFailed(packet.getTargetUsername(), tellPacket.getTargetMudName(), tellPacket.getTargetUsername(), packet.getErrorMessage());
						}
						
						return;
					}
					
					default: break;
				}
			}
		}
		
		// Handled cases return early. Any other error, including one that carries no original
		// packet, reaches i3Error on every event listener.
		final Set<I3EventListener> set;
		
		synchronized (this) {
			set = new HashSet<I3EventListener>(listeners);
		}
		
		for (final I3EventListener l : set) l.i3Error(packet);
	}
	
	/**
	 * @return true if there is a live connection to the I3 router
	 */
	public synchronized boolean isConnected() {
		return conn != null;
	}
	
	/**
	 * <p>Returns a copy of the mud list.</p>
	 * @return A cached copy of the mud list.
	 */
	public synchronized Map<String, MudInfo> getMudList() {
		return new LinkedHashMap<String, MudInfo>(mudMap);
	}
	
	/**
	 * <p>Returns a copy of the channel list.</p>
	 * @return A cached copy of the channel list.
	 */
	public synchronized Map<String, ChanInfo> getChannelList() {
		return new LinkedHashMap<String, ChanInfo>(channelMap);
	}

	/**
	 * <p>Handles reconnections and packet distribution.</p>
	 */
	private class MyPacketListener implements I3PacketListener {
		public void packetReceived(final I3Connection c, final I3Packet packet) {
			// Each case casts by its type tag, so a packet's getType must match its class or a
			// ClassCastException escapes here.
			switch (packet.getType()) {
				case TELL:
					handleTell((TellPacket)packet);
					break;
					
				case WHO_REQ:
					handleWhoReq((WhoReqPacket)packet);
					break;
				
				case MUD_LIST:
					handleMudList((MudListPacket)packet);
					break;
					
				case CHANLIST_REPLY:
					handleChanList((ChanListReplyPacket)packet);
					break;
					
				case CHANNEL_M:
					handleChannelM((ChannelMPacket)packet);
					break;
					
				case CHANNEL_E:
					handleChannelE((ChannelEPacket)packet);
					break;
					
				case CHANNEL_T:
					handleChannelT((ChannelTPacket)packet);
					break;
				
				case EMOTE_TO:
					handleEmoteTo((EmoteToPacket)packet);
					break;
					
				case WHO_REPLY:
					handleWhoReply((WhoReplyPacket)packet);
					break;
					
				case ERROR: {
					handleError((ErrorPacket)packet);
					break;
				}
				
				// Startup replies are accepted but not acted on, which keeps them out of the
				// unknown-packet warning.
				case STARTUP_REPLY:
					// ping?
					break;
					
				default: {
					System.err.println("Warning: I3Client doesn't know how to handle this packet: " + packet);
					break;
				}
			}
		}

		public void unrecognizedPacket(final I3Connection c, final String packet) {
			System.err.println("Warning: Unrecognized packet: " + packet);
		}

		public void connectionClosed(final I3Connection c) {
			synchronized (I3Client.this) {
				// conn is cleared under the lock so the send methods throw I3NotConnectedException
				// and connect or autoconnect no longer return early.
				conn = null;
			}
			
			// try to reconnect...
			// if it won't let you connect, it'll wait 5 minutes ( I think )
			autoconnect();
		}
	}
	
	/**
	 * <p>Sends a packet to the I3 router.</p>
	 * @param packet The TellPacket.
	 * @throws I3NotConnectedException If there is no live connection to the I3 router.
	 */
	public synchronized void send(final TellPacket packet) throws I3NotConnectedException {
		if (conn == null) throw new I3NotConnectedException();
		
		// The originator mud name is always overwritten with ours, so callers need not set it.
		// When disconnected, the method throws before touching the packet.
		packet.setOriginatorMudName(new LPCMixed(mudName));
		conn.send(packet);
	}
	
	/**
	 * <p>Sends a packet to the I3 router.</p>
	 * @param packet The ChannelMPacket.
	 * @throws I3NotConnectedException If there is no live connection to the I3 router.
	 */
	public synchronized void send(final ChannelMPacket packet) throws I3NotConnectedException {
		if (conn == null) throw new I3NotConnectedException();
		
		packet.setOriginatorMudName(new LPCMixed(mudName));
		conn.send(packet);
	}
	
	/**
	 * <p>Sends a packet to the I3 router.</p>
	 * @param packet The ChannelEPacket.
	 * @throws I3NotConnectedException If there is no live connection to the I3 router.
	 */
	public synchronized void send(final ChannelEPacket packet) throws I3NotConnectedException {
		if (conn == null) throw new I3NotConnectedException();
		
		packet.setOriginatorMudName(new LPCMixed(mudName));
		conn.send(packet);
	}

	/**
	 * <p>Sends a packet to the I3 router.</p>
	 * @param packet The ChannelTPacket.
	 * @throws I3NotConnectedException If there is no live connection to the I3 router.
	 */
	public synchronized void send(final ChannelTPacket packet) throws I3NotConnectedException {
		if (conn == null) throw new I3NotConnectedException();
		
		packet.setOriginatorMudName(new LPCMixed(mudName));
		conn.send(packet);
	}
	
	/**
	 * <p>Returns true if the specified channel is currently visible via I3.</p>
	 * @param channel
	 * @return Whether or not the channel is currently visible.
	 */
	public synchronized boolean isValidChannel(String channel) {
		// This checks the router's channel list as cached from CHANLIST_REPLY, not the channels
		// this client listens to.
		return channelMap.containsKey(channel);
	}
	
	/**
	 * <p>Requests a who list from a remote MUD.</p>
	 * @param username The username of the requester.
	 * @param targetmud The destination MUD.
	 * @throws I3NotConnectedException If there is no live connection to the I3 router.
	 */
	public synchronized void sendWho(LPCMixed username, LPCMixed targetmud) throws I3NotConnectedException {
		// The answer arrives later, either as a WHO_REPLY passed to event listeners or as an
		// unk-dst error passed to whoFailed.
		if (conn == null) throw new I3NotConnectedException();
		
		final WhoReqPacket packet = new WhoReqPacket();
		
		packet.setOriginatorMudName(new LPCMixed(mudName));
		packet.setOriginatorUsername(username);
		packet.setTargetMudName(targetmud);
		
		conn.send(packet);
	}
	
	/**
	 * <p>Gets a cached MudInfo object by name.</p>
	 * @param mudname
	 * @return a cached MudInfo object, or null if none was found.
	 */
	public synchronized MudInfo getMudInfo(String mudname) {
		return mudMap.get(mudname);
	}
	
	private synchronized void tellFailed(final TellPacket packet, final String msg) {
		// If the connection is gone, the failure is not reported back to the sender.
		if (conn == null) return;
		
		final ErrorPacket errorPacket = new ErrorPacket();
		
		// The code is always unk-user, whatever the reason. The reason travels as the message, and
		// the error is addressed to the original sender and user.
		errorPacket.setErrorCode(new LPCMixed("unk-user"));
		errorPacket.setErrorMessage(new LPCMixed(msg));
		errorPacket.setErrorPacket(packet);
		errorPacket.setOriginatorMudName(new LPCMixed(mudName));
		errorPacket.setTargetMudName(packet.getOriginatorMudName());
		errorPacket.setTargetUsername(packet.getOriginatorUsername());
		
		conn.send(errorPacket);
	}
	
	private synchronized void emoteToFailed(final EmoteToPacket packet, final String msg) {
		if (conn == null) return;
		
		final ErrorPacket errorPacket = new ErrorPacket();
		
		// This mirrors tellFailed but wraps the emote packet.
		errorPacket.setErrorCode(new LPCMixed("unk-user"));
		errorPacket.setErrorMessage(new LPCMixed(msg));
		errorPacket.setErrorPacket(packet);
		errorPacket.setOriginatorMudName(new LPCMixed(mudName));
		errorPacket.setTargetMudName(packet.getOriginatorMudName());
		errorPacket.setTargetUsername(packet.getOriginatorUsername());
		
		conn.send(errorPacket);
	}
}
