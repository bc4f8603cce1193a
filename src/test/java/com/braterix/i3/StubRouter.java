/*
 * Starts the router program from stubs/ once per test JVM and gives tests helpers against it.
 * port() launches it lazily, reads its first output line as the port, and keeps a daemon thread
 * copying each later line, one per received packet, into LOG; a shutdown hook ends the process.
 * await polls conditions, logged counts LOG lines, raw writes framed text over a plain socket, and
 * Packets records what an I3Connection reports.
 */
package com.braterix.i3;

import static org.junit.Assert.assertTrue;

import com.braterix.i3.packet.I3Packet;
import com.braterix.i3.packet.StartupReq3Packet;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * <p>The stand-in router from stubs/, started once as the README starts it, as a child process on
 * a free loopback port, with the channels chat and gossip. LOG keeps every packet it received.</p>
 */
final class StubRouter {
	/**
	 * Loopback, because the router listens on the loopback address only.
	 */
	static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
	static final List<String> LOG = new CopyOnWriteArrayList<String>();
	private static int port;

	/**
	 * Synchronized together with the zero check, so concurrent first calls start only one router.
	 */
	static synchronized int port() throws IOException {
		if (port == 0) {
			// Port 0 makes the router take a free port; the relative paths need the project root
			// as working directory.
			final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "stubs/I3Router.java", "0", "chat", "gossip").redirectError(Redirect.INHERIT).start();
			final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "ISO-8859-1"));
			
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			// The first output line must be the port, or parseInt fails.
			port = Integer.parseInt(out.readLine());
			
			final Thread reader = new Thread(() -> {
				try {
					for (String line; (line = out.readLine()) != null; ) LOG.add(line);
				} catch (final IOException ex) {
					// the router ended
				}
			});
			
			// Daemon, so the reader doesn't keep the JVM alive.
			reader.setDaemon(true);
			reader.start();
		}
		
		return port;
	}
	
	/**
	 * <p>Waits up to five seconds for the condition.</p>
	 */
	static void await(final BooleanSupplier condition) throws InterruptedException {
		// 250 tries of 20 ms give five seconds; at i = 250 a still-false condition fails the
		// assertion.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 250);
			Thread.sleep(20);
		}
	}
	
	static int logged(final String text) {
		int n = 0;
		
		// Substring match, so every line containing the fragment counts.
		for (final String line : LOG) if (line.contains(text)) n++;
		
		return n;
	}
	
	/**
	 * Only the two names are set; registering a name already in use makes the router close the
	 * older link under that name.
	 */
	static StartupReq3Packet startup(final String mudName) {
		final StartupReq3Packet packet = new StartupReq3Packet();
		
		packet.setOriginatorMudName(new LPCMixed(mudName));
		packet.setTargetMudName(new LPCMixed("*gjs"));
		
		return packet;
	}
	
	/**
	 * <p>A plain socket that writes the framed LPC texts, for what I3Connection can't send.</p>
	 */
	static Socket raw(final String... packets) throws IOException {
		final Socket socket = new Socket(HOST, port());
		final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		
		for (final String packet : packets) {
			// writeInt gives the 4-byte big-endian length; writeBytes writes each char's low byte,
			// so the length matches only for ISO-8859-1 text.
			out.writeInt(packet.length());
			out.writeBytes(packet);
		}
		
		out.flush();
		// The socket stays open; closing it unregisters any mud it started up.
		return socket;
	}
	
	/**
	 * <p>Keeps what an I3Connection reports.</p>
	 */
	static class Packets implements I3PacketListener {
		final List<I3Packet> received = new CopyOnWriteArrayList<I3Packet>();
		final List<String> unrecognized = new CopyOnWriteArrayList<String>();
		/**
		 * Set on the connection's reading thread and polled by the test thread.
		 */
		volatile boolean closed;
		
		static I3Connection connect(final String mudName, final Packets packets) throws IOException {
			final I3Connection conn = new I3Connection(HOST, port());
			
			conn.addPacketListener(packets);
			// The startup goes out right away; nothing waits here for the reply.
			conn.send(startup(mudName));
			return conn;
		}
		
		public void packetReceived(final I3Connection connection, final I3Packet packet) {
			received.add(packet);
		}
		
		public void unrecognizedPacket(final I3Connection connection, final String packet) {
			unrecognized.add(packet);
		}
		
		public void connectionClosed(final I3Connection connection) {
			closed = true;
		}
		
		boolean has(final I3Packet.Type type) {
			for (final I3Packet packet : received) if (packet.getType() == type) return true;
			
			return false;
		}
	}
}
