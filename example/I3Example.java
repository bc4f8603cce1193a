/*
 * Runs an interactive I3 mud from the command line with one local user, USER. main configures an
 * I3Client from the four arguments, registers one I3Example both as event listener and as listener
 * on the chosen channel, connects, then reads standard input until it ends. Each line becomes a
 * tell, a who request, a printout of known muds or channels, or a channel message. The client
 * calls back into the listener methods, which print what arrives, refuse tells to other names and
 * answer who requests with USER alone.
 */
import com.braterix.i3.ErrorCallback;
import com.braterix.i3.I3ChannelListener;
import com.braterix.i3.I3Client;
import com.braterix.i3.I3EventListener;
import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;
import com.braterix.i3.packet.ChannelEPacket;
import com.braterix.i3.packet.ChannelMPacket;
import com.braterix.i3.packet.ChannelTPacket;
import com.braterix.i3.packet.EmoteToPacket;
import com.braterix.i3.packet.ErrorPacket;
import com.braterix.i3.packet.TellPacket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <p>The README's example: a mud with one user, USER, on CHANNEL. Run it as
 * <code>java -cp target/classes example/I3Example.java HOST PORT MUDNAME CHANNEL</code>, then type
 * <code>tell MUD USER TEXT</code>, <code>who MUD</code>, <code>muds</code>, <code>channels</code>
 * or a line for CHANNEL.</p>
 */
public class I3Example implements I3EventListener, I3ChannelListener {
	/**
	 * The only user this mud claims; it names the sender of every outgoing packet and is the one
	 * accepted target for incoming tells.
	 */
	private static final String USER = "guest";
	
	public static void main(final String[] args) throws Exception {
		final I3Client client = new I3Client();
		final String channel = args[3];
		
		client.setHost(args[0]);
		client.setPort(Integer.parseInt(args[1]));
		client.setMudName(args[2]);
		client.setAdminEmail("admin@example.com");
		
		final I3Example listener = new I3Example();
		
		client.addEventListener(listener);
		client.addChannelListener(channel, listener);
		client.connect();
		
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		
		while ((line = in.readLine()) != null) {
			// At most four pieces, so a tell's text stays whole: "tell MudB bob hi there" gives
			// ["tell", "MudB", "bob", "hi there"].
			final String[] words = line.split(" ", 4);
			
			// A tell needs all four pieces; "tell MudB bob" has three, so it falls through to the
			// last branch and goes out as a channel message.
			if (words[0].equals("tell") && words.length == 4) {
				final TellPacket tell = new TellPacket();
				
				tell.setOriginatorUsername(new LPCMixed(USER));
				tell.setOrigVisName(new LPCMixed(USER));
				tell.setTargetMudName(new LPCMixed(words[1]));
				tell.setTargetUsername(new LPCMixed(words[2]));
				tell.setMessage(new LPCMixed(words[3]));
				client.send(tell);
			} else if (words[0].equals("who") && words.length == 2) {
				client.sendWho(new LPCMixed(USER), new LPCMixed(words[1]));
			} else if (line.equals("muds")) {
				System.out.println("Muds: " + client.getMudList().keySet());
			} else if (line.equals("channels")) {
				System.out.println("Channels: " + client.getChannelList().keySet());
			} else {
				// Every other line, an empty one included, goes to the channel named on the
				// command line.
				final ChannelMPacket message = new ChannelMPacket();
				
				message.setOriginatorUsername(new LPCMixed(USER));
				message.setVisName(new LPCMixed(USER));
				message.setChannelName(new LPCMixed(channel));
				message.setMessage(new LPCMixed(line));
				client.send(message);
			}
		}
		
		System.exit(0);
	}
	
	public void i3Message(final ChannelMPacket packet) {
		System.out.println("[" + packet.getChannelName() + "] " + packet.getVisName() + "@" + packet.getOriginatorMudName() + ": " + packet.getMessage());
	}
	
	public void i3Message(final ChannelEPacket packet) {
		System.out.println("[" + packet.getChannelName() + "] " + packet.getMessage());
	}
	
	public void i3Message(final ChannelTPacket packet) {
		System.out.println("[" + packet.getChannelName() + "] " + packet.getMessageOthers());
	}
	
	public void channelRemoved(final String channel, final LPCMixed reason) {
		System.out.println("Channel " + channel + " removed: " + reason);
	}
	
	public void tell(final TellPacket packet, final ErrorCallback callback) {
		// The target arrives as an LPCMixed, so it is compared as a string; any other name is
		// refused through the callback, which reports the refusal back to the sending mud.
		if (!USER.equals(packet.getTargetUsername().asString())) {
			callback.returnError("No user " + packet.getTargetUsername() + " here.");
		} else {
			System.out.println(packet.getOrigVisName() + "@" + packet.getOriginatorMudName() + " tells you: " + packet.getMessage());
		}
	}
	
	public void emoteTo(final EmoteToPacket packet, final ErrorCallback callback) {
		// Unlike tell, an emote is printed whatever the target name.
		System.out.println(packet.getOrigVisName() + "@" + packet.getOriginatorMudName() + " " + packet.getMessage());
	}
	
	public List<LPCMixed> whoRequest() {
		// The reply is a list of entries, each itself a list; here one entry, giving
		// ({({"guest",0,"is here",}),}) in LPC form.
		return LPCUtils.makeList(LPCUtils.makeList(USER, 0, "is here"));
	}
	
	public void whoReply(final LPCMixed user, final LPCMixed mud, final List<LPCMixed> users) {
		System.out.println("Who on " + mud + ": " + LPCUtils.javaToLPC(users));
	}
	
	public void whoFailed(final LPCMixed user, final LPCMixed mud, final LPCMixed reason) {
		System.out.println("Who on " + mud + " failed: " + reason);
	}
	
	public void tellFailed(final LPCMixed user, final LPCMixed mud, final LPCMixed target, final LPCMixed reason) {
		System.out.println("Tell to " + target + "@" + mud + " failed: " + reason);
	}
	
	public void i3Error(final ErrorPacket packet) {
		System.out.println("I3 error " + packet.getErrorCode() + ": " + packet.getErrorMessage());
	}
}
