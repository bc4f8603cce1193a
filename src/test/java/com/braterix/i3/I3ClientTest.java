/*
 * Tests I3Client end to end against the router process that StubRouter starts. Every test shares
 * that router and its LOG, so each uses mud names no other test uses. Router-side checks count LOG
 * lines that contain an exact packet fragment. Recorder turns each listener callback into a line
 * of text, and await polls those lines or the log until a condition holds.
 */
package com.braterix.i3;

import static com.braterix.i3.StubRouter.await;
import static com.braterix.i3.StubRouter.logged;
import static com.braterix.i3.StubRouter.raw;
import static com.braterix.i3.StubRouter.startup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.braterix.i3.StubRouter.Packets;
import com.braterix.i3.packet.ChannelEPacket;
import com.braterix.i3.packet.ChannelMPacket;
import com.braterix.i3.packet.ChannelTPacket;
import com.braterix.i3.packet.EmoteToPacket;
import com.braterix.i3.packet.ErrorPacket;
import com.braterix.i3.packet.I3Packet;
import com.braterix.i3.packet.TellPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * <p>The client's jobs, run against the stand-in router. Each test uses muds of its own.</p>
 */
public class I3ClientTest {
	/**
	 * Two recorders let a test watch two muds, or two listeners on one channel, separately.
	 */
	private final Recorder a = new Recorder();
	private final Recorder b = new Recorder();
	
	/**
	 * Builds an unconnected client for the router's address; the admin email is derived from the
	 * mud name, so connect's precondition holds and the startup test can check it.
	 */
	private static I3Client client(final String mudName) throws IOException {
		final I3Client client = new I3Client();
		
		client.setHost(StubRouter.HOST);
		client.setPort(StubRouter.port());
		client.setMudName(mudName);
		client.setAdminEmail(mudName + "@example.com");
		return client;
	}
	
	/**
	 * <p>Connects a client and waits until the router has registered it.</p>
	 */
	private static I3Client connect(final String mudName, final Recorder recorder) throws Exception {
		final I3Client client = client(mudName);
		
		client.addEventListener(recorder);
		client.connect();
		// The client's own mud-list entry appears only after the router has registered it, since
		// the router sends the full mudlist after its startup-reply.
		await(() -> client.getMudInfo(mudName) != null);
		return client;
	}
	
	private static TellPacket tell(final String mud, final String user) {
		final TellPacket packet = new TellPacket();
		
		packet.setOriginatorUsername(new LPCMixed("amy"));
		packet.setTargetMudName(new LPCMixed(mud));
		packet.setTargetUsername(new LPCMixed(user));
		packet.setMessage(new LPCMixed("hi"));
		return packet;
	}
	
	private static ChannelMPacket message(final String channel, final String text) {
		final ChannelMPacket packet = new ChannelMPacket();
		
		packet.setChannelName(new LPCMixed(channel));
		packet.setMessage(new LPCMixed(text));
		return packet;
	}
	
	@Test
	public void connectAnnouncesTheMudAndItsServices() throws Exception {
		final I3Client unnamed = new I3Client();
		
		// connect refuses a client with no mud name, and still refuses once a name is set but no
		// admin email.
		assertThrows(IllegalStateException.class, unnamed::connect);
		unnamed.setMudName("NoEmail");
		assertThrows(IllegalStateException.class, unnamed::connect);
		
		final I3Client client = connect("ConnA", a);
		
		assertTrue(client.isConnected());
		
		final MudInfo info = client.getMudInfo("ConnA");
		final Set<String> services = new HashSet<String>();
		
		// Service names are LPCMixed keys, so they are turned into strings to compare as a set.
		for (final LPCMixed service : info.getServices().asMap().keySet()) services.add(service.asString());
		
		assertEquals("ConnA@example.com", info.getAdminEmail().asString());
		assertEquals(Integer.valueOf(MudInfo.MUD_STATE_UP), info.getState().asInteger());
		assertEquals(new HashSet<String>(Arrays.asList("tell", "emoteto", "channel", "who")), services);
	}
	
	@Test
	public void autoconnectAndReconnectAtMostEvery300Seconds() throws Exception {
		final I3Client auto = client("AutoA");
		
		// autoconnect must reach the router without any call to connect.
		auto.autoconnect();
		await(() -> auto.getMudInfo("AutoA") != null);
		
		// A second startup under the mud's name makes the router close the client's link.
		final I3Client client = connect("DropA", a);
		
		// The listen-on fragment the router logs for DropA on gossip; its count shows how many
		// times the client has subscribed.
		final String listenOn = "\"DropA\",0,\"*gjs\",0,\"gossip\",1,";
		
		client.addChannelListener("gossip", a);
		await(() -> logged(listenOn) == 1);
		// A second startup under DropA makes the router close the client's link; the client
		// reconnects and sends its listen again, so the count becomes 2.
		raw(startup("DropA").toString());
		await(() -> logged(listenOn) == 2);
		// Two startups carry the client's email, the first connect and the reconnect; the raw
		// startup carries none.
		assertEquals(2, logged("\"DropA@example.com\""));
		
		// The next attempt is scheduled 300 s after the last one.
		raw(startup("DropA").toString());
		await(() -> !client.isConnected());
		// Half a second with no reconnect shows that no prompt retry follows.
		Thread.sleep(500);
		assertFalse(client.isConnected());
	}
	
	@Test
	public void mudListKeepsNameOrderAndDeletesMudsThatLeave() throws Exception {
		final I3Client client = connect("ListA", a);
		// The socket is kept so that closing it later unregisters ListZ.
		final Socket leaver = raw(startup("ListZ").toString());
		
		await(() -> client.getMudInfo("ListZ") != null);
		
		final List<String> names = new ArrayList<String>(client.getMudList().keySet());
		final List<String> sorted = new ArrayList<String>(names);
		
		// sort(null) uses natural String order, so the mud list must already be in plain sorted
		// order.
		sorted.sort(null);
		assertEquals(sorted, names);
		
		// Closing the link makes the router send a mudlist that maps ListZ to 0, and the client
		// deletes ListZ but keeps ListA.
		leaver.close();
		await(() -> client.getMudInfo("ListZ") == null);
		assertNotNull(client.getMudInfo("ListA"));
	}
	
	@Test
	public void channelListFillsAndDeletes() throws Exception {
		final I3Client client = connect("ChanA", a);
		
		await(() -> client.isValidChannel("gossip"));
		assertEquals(Arrays.asList("chat", "gossip"), new ArrayList<String>(client.getChannelList().keySet()));
		// Each channel's host is the router name the client addressed at startup, which the router
		// echoes back.
		assertEquals("*gjs", client.getChannelList().get("chat").getHostMud());
		assertFalse(client.isValidChannel("secret"));
		
		// A later chanlist-reply mapping gossip to 0 deletes only that channel; chat from the
		// earlier list stays.
		raw("({\"chanlist-reply\",5,\"ChanR\",0,\"ChanA\",0,9,([\"gossip\":0,]),})");
		await(() -> !client.isValidChannel("gossip"));
		assertTrue(client.isValidChannel("chat"));
	}
	
	@Test
	public void listenOnAndOffFollowTheFirstAndLastListener() throws Exception {
		final I3Client client = connect("SubA", a);
		
		// Only the first add sends a listen-on and only the last removal a listen-off, so each
		// fragment is logged once.
		client.addChannelListener("chat", a);
		client.addChannelListener("chat", b);
		client.removeChannelListener("chat", a);
		client.removeChannelListener("chat", b);
		await(() -> logged("\"SubA\",0,\"*gjs\",0,\"chat\",0,") == 1);
		assertEquals(1, logged("\"SubA\",0,\"*gjs\",0,\"chat\",1,"));
		
		// A refused listen reaches every listener, and the channel is forgotten.
		client.addChannelListener("secret", a);
		client.addChannelListener("secret", b);
		await(() -> a.has("removed secret No such channel: secret") && b.has("removed secret No such channel: secret"));
		// A fresh add sends a second listen-on, which shows the refused channel's listeners were
		// dropped.
		client.addChannelListener("secret", a);
		await(() -> logged("\"SubA\",0,\"*gjs\",0,\"secret\",1,") == 2);
	}
	
	@Test
	public void messageOnUnusedChannelTurnsItOffAndKeepsTheLink() throws Exception {
		final I3Client client = connect("UnusedA", a);
		final I3Client sender = connect("UnusedB", b);
		
		// Subscribes at the router directly, with no listener registered in the client.
		client.modifyChannelDirect("gossip", true);
		await(() -> logged("\"UnusedA\",0,\"*gjs\",0,\"gossip\",1,") == 1);
		// The message finds no listener, so the client sends a listen-off, keeps its link and
		// sends no new startup.
		sender.send(message("gossip", "anyone?"));
		await(() -> logged("\"UnusedA\",0,\"*gjs\",0,\"gossip\",0,") == 1);
		assertTrue(client.isConnected());
		assertEquals(1, logged("\"startup-req-3\",5,\"UnusedA\""));
	}
	
	@Test
	public void channelMessagesReachEveryListeningMud() throws Exception {
		final I3Client client = connect("MsgA", a);
		final I3Client other = connect("MsgB", b);
		
		client.addChannelListener("chat", a);
		other.addChannelListener("chat", b);
		// Waiting for MsgB's listen means both muds are subscribed before any message; MsgA's
		// listen needs no wait, because its messages follow it on the same link.
		await(() -> logged("\"MsgB\",0,\"*gjs\",0,\"chat\",1,") == 1);
		
		final ChannelEPacket emote = new ChannelEPacket();
		final ChannelTPacket targeted = new ChannelTPacket();
		
		emote.setChannelName(new LPCMixed("chat"));
		emote.setMessage(new LPCMixed("waves"));
		targeted.setChannelName(new LPCMixed("chat"));
		targeted.setMessageTarget(new LPCMixed("pokes you"));
		client.send(message("chat", "hello"));
		// Non-ASCII text checks that é, à and ü survive the router's ISO-8859-1 framing.
		client.send(message("chat", "caf\u00e9 \u00e0 Z\u00fcrich"));
		client.send(emote);
		client.send(targeted);
		
		// The sender gets its own messages too, because the router sends to every listener, MsgA
		// included.
		for (final Recorder recorder : Arrays.asList(a, b)) {
			await(() -> recorder.has("m MsgA hello") && recorder.has("m MsgA caf\u00e9 \u00e0 Z\u00fcrich") && recorder.has("e MsgA waves") && recorder.has("t MsgA pokes you"));
		}
	}
	
	@Test
	public void tellsArriveAndFailuresComeBack() throws Exception {
		final I3Client client = connect("TellA", a);
		
		connect("TellB", b);
		// bob is the Recorder's only user, so this tell is accepted.
		client.send(tell("TellB", "bob"));
		await(() -> b.has("tell TellA amy hi"));
		
		client.send(tell("TellB", "carol"));
		// The refusal of carol comes back to TellA as tellFailed, carrying the refusal text.
		await(() -> a.has("tellFailed amy TellB carol No user carol"));
		client.send(tell("NoSuchMud", "bob"));
		// For an unknown mud the router itself answers with "Unknown mud".
		await(() -> a.has("tellFailed amy NoSuchMud bob Unknown mud: NoSuchMud"));
	}
	
	@Test
	public void emoteToArrivesAndReturnErrorAnswersUnkUser() throws Exception {
		connect("EmoteA", a);
		
		final Packets packets = new Packets();
		// A bare I3Connection registers EmoteR, so the test can inspect the raw error packet that
		// returnError produces.
		final I3Connection conn = Packets.connect("EmoteR", packets);
		final EmoteToPacket emote = new EmoteToPacket();
		
		emote.setOriginatorMudName(new LPCMixed("EmoteR"));
		emote.setTargetMudName(new LPCMixed("EmoteA"));
		emote.setTargetUsername(new LPCMixed("bob"));
		emote.setMessage(new LPCMixed("smiles"));
		conn.send(emote);
		await(() -> a.has("emoteTo EmoteR smiles"));
		
		emote.setTargetUsername(new LPCMixed("carol"));
		conn.send(emote);
		await(() -> packets.has(I3Packet.Type.ERROR));
		
		// The error is the last packet received, so it is taken from the end of the list.
		final ErrorPacket error = (ErrorPacket)packets.received.get(packets.received.size() - 1);
		
		assertEquals("unk-user", error.getErrorCode().asString());
		assertEquals("No user carol", error.getErrorMessage().asString());
	}
	
	@Test
	public void whoIsAnsweredAndUnknownMudFails() throws Exception {
		final I3Client client = connect("WhoA", a);
		
		connect("WhoB", b);
		client.sendWho(new LPCMixed("amy"), new LPCMixed("WhoB"));
		await(() -> a.has("whoReply amy WhoB ({({\"bob\",0,\"\",}),})"));
		client.sendWho(new LPCMixed("amy"), new LPCMixed("NoSuchMud"));
		await(() -> a.has("whoFailed amy NoSuchMud Unknown mud: NoSuchMud"));
	}
	
	@Test
	public void unhandledErrorReachesI3Error() throws Exception {
		connect("ErrA", a);
		
		final ErrorPacket error = new ErrorPacket();
		
		error.setTargetMudName(new LPCMixed("ErrA"));
		error.setErrorCode(new LPCMixed("bad-pkt"));
		// An error that answers nothing the client sent goes to i3Error.
		Packets.connect("ErrR", new Packets()).send(error);
		await(() -> a.has("i3Error bad-pkt"));
	}
	
	@Test
	public void sendingWithoutALinkThrows() {
		final I3Client client = new I3Client();
		
		// Every send path throws before any connect.
		assertThrows(I3NotConnectedException.class, () -> client.send(new TellPacket()));
		assertThrows(I3NotConnectedException.class, () -> client.send(new ChannelMPacket()));
		assertThrows(I3NotConnectedException.class, () -> client.send(new ChannelEPacket()));
		assertThrows(I3NotConnectedException.class, () -> client.send(new ChannelTPacket()));
		assertThrows(I3NotConnectedException.class, () -> client.sendWho(new LPCMixed("amy"), new LPCMixed("WhoB")));
	}
	
	@Test
	public void debugTracePrintsConnectingAndPackets() throws Exception {
		final PrintStream stderr = System.err;
		final ByteArrayOutputStream trace = new ByteArrayOutputStream();
		
		System.setErr(new PrintStream(trace, true));
		// Tracing goes to stderr while i3.debug is set; finally clears the property and restores
		// stderr, so later tests are unaffected.
		System.setProperty("i3.debug", "");
		
		try {
			connect("DebugA", a);
			// The chanlist-reply is the last packet the router sends at startup, so the connecting
			// and sent lines are already written.
			await(() -> trace.toString().contains("I3 Packet Received: ({\"chanlist-reply\",5,\"*gjs\",0,\"DebugA\""));
		} finally {
			System.clearProperty("i3.debug");
			System.setErr(stderr);
		}
		
		assertTrue(trace.toString().contains("I3 Connecting..."));
		assertTrue(trace.toString().contains("I3 Packet Sent: ({\"startup-req-3\",5,\"DebugA\""));
	}
	
	/**
	 * <p>Keeps what reaches a mud as lines. Only bob is a user here, and bob answers who.</p>
	 */
	private static class Recorder implements I3EventListener, I3ChannelListener {
		/**
		 * Callbacks and the polling test thread may run at the same time, hence a copy-on-write
		 * list.
		 */
		private final List<String> events = new CopyOnWriteArrayList<String>();
		
		boolean has(final String event) {
			return events.contains(event);
		}
		
		public void whoReply(final LPCMixed user, final LPCMixed mud, final List<LPCMixed> users) {
			events.add("whoReply " + user + " " + mud + " " + LPCUtils.javaToLPC(users));
		}
		
		public void whoFailed(final LPCMixed user, final LPCMixed mud, final LPCMixed reason) {
			events.add("whoFailed " + user + " " + mud + " " + reason);
		}
		
		public List<LPCMixed> whoRequest() {
			// bob's entry is rendered as ({({"bob",0,"",}),}), which the who test expects.
			return LPCUtils.makeList(LPCUtils.makeList("bob", 0, ""));
		}
		
		public void tell(final TellPacket packet, final ErrorCallback callback) {
			// Only bob is accepted; any other target is refused with "No user" and the name.
			if (packet.getTargetUsername().asString().equals("bob")) {
				events.add("tell " + packet.getOriginatorMudName() + " " + packet.getOriginatorUsername() + " " + packet.getMessage());
			} else {
				callback.returnError("No user " + packet.getTargetUsername());
			}
		}
		
		public void tellFailed(final LPCMixed user, final LPCMixed mud, final LPCMixed target, final LPCMixed reason) {
			events.add("tellFailed " + user + " " + mud + " " + target + " " + reason);
		}
		
		public void i3Error(final ErrorPacket packet) {
			events.add("i3Error " + packet.getErrorCode());
		}
		
		public void emoteTo(final EmoteToPacket packet, final ErrorCallback callback) {
			if (packet.getTargetUsername().asString().equals("bob")) {
				events.add("emoteTo " + packet.getOriginatorMudName() + " " + packet.getMessage());
			} else {
				callback.returnError("No user " + packet.getTargetUsername());
			}
		}
		
		public void i3Message(final ChannelMPacket packet) {
			events.add("m " + packet.getOriginatorMudName() + " " + packet.getMessage());
		}
		
		public void i3Message(final ChannelEPacket packet) {
			events.add("e " + packet.getOriginatorMudName() + " " + packet.getMessage());
		}
		
		public void i3Message(final ChannelTPacket packet) {
			events.add("t " + packet.getOriginatorMudName() + " " + packet.getMessageTarget());
		}
		
		public void channelRemoved(final String channel, final LPCMixed reason) {
			events.add("removed " + channel + " " + reason);
		}
	}
}
