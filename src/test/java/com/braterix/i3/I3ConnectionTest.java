/*
 * Checks I3Connection at the packet level. Packets sent on one link arrive at another mud in send
 * order. A type with no packet class is reported as its raw text, and a link the router closes is
 * reported as closed.
 */
package com.braterix.i3;

import static com.braterix.i3.StubRouter.await;
import static com.braterix.i3.StubRouter.raw;
import static com.braterix.i3.StubRouter.startup;
import static org.junit.Assert.assertEquals;

import com.braterix.i3.StubRouter.Packets;
import com.braterix.i3.packet.I3Packet;
import com.braterix.i3.packet.TellPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class I3ConnectionTest {
	@Test
	public void sendsInOrderAndReportsWhatArrives() throws Exception {
		final Packets from = new Packets();
		final Packets to = new Packets();
		final I3Connection sender = Packets.connect("RawA", from);
		
		Packets.connect("RawB", to);
		// RawB must be registered, shown by its startup-reply, before tells to it can be routed.
		await(() -> to.has(I3Packet.Type.STARTUP_REPLY));
		
		for (int i = 1; i <= 3; i++) {
			final TellPacket tell = new TellPacket();
			
			tell.setTargetMudName(new LPCMixed("RawB"));
			tell.setMessage(new LPCMixed("" + i));
			sender.send(tell);
		}
		
		final List<String> messages = new ArrayList<String>();
		
		await(() -> {
			// Rebuilt on every poll, so packets seen on an earlier poll aren't counted twice.
			messages.clear();
			for (final I3Packet packet : to.received) {
				if (packet instanceof TellPacket) messages.add(((TellPacket)packet).getMessage().asString());
			}
			return messages.size() == 3;
		});
		assertEquals(Arrays.asList("1", "2", "3"), messages);
		
		// finger-req has no packet class, so it must reach unrecognizedPacket as this exact text.
		final String unknown = "({\"finger-req\",5,\"RawC\",\"amy\",\"RawB\",0,\"bob\",})";
		
		raw(unknown);
		await(() -> to.unrecognized.contains(unknown));
		
		// A newer startup under RawB makes the router close this link.
		raw(startup("RawB").toString());
		await(() -> to.closed);
	}
}
