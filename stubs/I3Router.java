/*
 * Stand-in for a real I3 router, which can't be reached here; it is not part of the library.
 * It routes for real between the muds connected to it, on 127.0.0.1 only. Start it from the
 * project's root after the build:
 *
 *     java -cp target/classes stubs/I3Router.java PORT CHANNEL...
 *
 * It prints the port it listens on (port 0 takes a free one), then every packet it receives.
 */
import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>A small I3 router: registers muds, keeps the channels named on the command line and routes
 * packets between the muds.</p>
 */
public class I3Router {
	/**
	 * The connected muds by name, and the listeners of each channel.
	 */
	private final Map<String, Mud> muds = new HashMap<String, Mud>();
	private final Map<String, Set<Mud>> channels = new LinkedHashMap<String, Set<Mud>>();
	private int listId = 0;

	public static void main(final String[] args) throws IOException {
		final I3Router router = new I3Router();
		
		for (int i = 1; i < args.length; i++) router.channels.put(args[i], new HashSet<Mud>());
		
		final ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		
		System.out.println(server.getLocalPort());
		
		while (true) new Thread(router.new Mud(server.accept())).start();
	}
	
	/**
	 * <p>Sends a packet of the router's own to a mud: type, 5, router, 0, mud, user, then rest.</p>
	 */
	private static void send(final Mud to, final String type, final Object user, final Object... rest) {
		final List<Object> packet = new ArrayList<Object>(Arrays.asList(type, 5, to.routerName, 0, to.name, user));
		
		packet.addAll(Arrays.asList(rest));
		to.send(packet);
	}
	
	private synchronized void handle(final Mud from, final List<LPCMixed> packet) {
		final String type = packet.get(0).asString();
		
		if (type.equals("startup-req-3")) {
			startup(from, packet);
		} else if (type.equals("channel-listen")) {
			final String channel = packet.get(6).asString();
			final Set<Mud> set = channels.get(channel);
			
			if (set == null) {
				send(from, "error", 0, "not-allowed", "No such channel: " + channel, packet);
			} else if (packet.get(7).asInteger(0) != 0) {
				set.add(from);
			} else {
				set.remove(from);
			}
		} else if (type.equals("channel-m") || type.equals("channel-e") || type.equals("channel-t")) {
			final Set<Mud> set = channels.get(packet.get(6).asString());
			
			if (set != null) {
				for (final Mud mud : set) mud.send(packet);
			}
		} else {
			final Mud to = muds.get(packet.get(4).asString());
			
			if (to != null) {
				to.send(packet);
			} else {
				send(from, "error", packet.get(3), "unk-dst", "Unknown mud: " + packet.get(4), packet);
			}
		}
	}
	
	private void startup(final Mud mud, final List<LPCMixed> packet) {
		mud.name = packet.get(2).asString();
		mud.routerName = packet.get(4).asString();
		// state, address, player port, tcp and udp ports, then mudlib to other data as sent
		mud.entry = new ArrayList<Object>(Arrays.asList(-1, mud.socket.getInetAddress().getHostAddress(), packet.get(9), 0, 0));
		mud.entry.addAll(packet.subList(12, 20));
		
		final Mud old = muds.put(mud.name, mud);
		
		if (old != null && old != mud) old.close();
		
		final String address = mud.socket.getLocalAddress().getHostAddress() + " " + mud.socket.getLocalPort();
		
		send(mud, "startup-reply", 0, Collections.singletonList(Arrays.asList(mud.routerName, address)), packet.get(6));
		
		final Map<Object, Object> all = new LinkedHashMap<Object, Object>();
		
		for (final Mud other : muds.values()) {
			all.put(other.name, other.entry);
			
			if (other != mud) send(other, "mudlist", 0, ++listId, Collections.singletonMap(mud.name, mud.entry));
		}
		
		send(mud, "mudlist", 0, ++listId, all);
		
		final Map<Object, Object> chanlist = new LinkedHashMap<Object, Object>();
		
		for (final String channel : channels.keySet()) chanlist.put(channel, Arrays.asList(mud.routerName, 0));
		
		send(mud, "chanlist-reply", 0, ++listId, chanlist);
	}
	
	private synchronized void closed(final Mud mud) {
		for (final Set<Mud> set : channels.values()) set.remove(mud);
		
		// A mud replaced by a newer connection under its name stays listed.
		if (mud.name == null || muds.get(mud.name) != mud) return;
		
		muds.remove(mud.name);
		
		for (final Mud other : muds.values()) send(other, "mudlist", 0, ++listId, Collections.singletonMap(mud.name, 0));
	}
	
	/**
	 * <p>One connection: reads its framed packets, and writes packets to it in the same framing, a
	 * 4-byte big-endian length and then the LPC text in ISO-8859-1.</p>
	 */
	private class Mud implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		private String name;
		private String routerName;
		private List<Object> entry;
		
		Mud(final Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}
		
		public void run() {
			try {
				final DataInputStream in = new DataInputStream(socket.getInputStream());
				
				while (true) {
					final byte[] b = new byte[in.readInt()];
					
					in.readFully(b);
					
					final String text = new String(b, StandardCharsets.ISO_8859_1);
					
					System.out.println(text);
					handle(this, LPCUtils.lpcToJava(text).asList());
				}
			} catch (final IOException ex) {
				// the mud closed the link, or a newer connection under its name replaced it
			} finally {
				close();
				closed(this);
			}
		}
		
		synchronized void send(final Object packet) {
			try {
				final byte[] b = LPCUtils.javaToLPC(packet).getBytes(StandardCharsets.ISO_8859_1);
				
				out.writeInt(b.length);
				out.write(b);
				out.flush();
			} catch (final IOException ex) {
				close();
			}
		}
		
		void close() {
			try {
				socket.close();
			} catch (final IOException ex) {
				// already closed
			}
		}
	}
}
