/*
 * Checks that each packet type parses from LPC text to its own class and writes back the same
 * text. It also checks that parsing works when I3Packet is loaded anew in an isolated class
 * loader.
 */
package com.braterix.i3.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class I3PacketTest {
	/**
	 * Also nested inside an ERROR row as the packet that failed.
	 */
	private static final String TELL = "({\"tell\",5,\"MudA\",\"bob\",\"MudB\",\"alice\",\"Bob\",\"hi\",})";
	
	@Test
	public void eachTypeIsReadAndWrittenBackTheSame() {
		// Each row pairs an expected Type name with its text; the two ERROR rows cover an error
		// that carries a packet and one that carries 0.
		final String[][] packets = {
			{"STARTUP_REQ", "({\"startup-req-3\",5,\"MudA\",0,\"*gjs\",0,-1,-1,-1,4000,0,0,\"lib\",\"base\",\"drv\",\"LP\",\"open\",\"a@b.c\",([\"tell\":1,]),0,})"},
			{"STARTUP_REPLY", "({\"startup-reply\",5,\"*gjs\",0,\"MudA\",0,({({\"*gjs\",\"127.0.0.1 4000\",}),}),123,})"},
			{"MUD_LIST", "({\"mudlist\",5,\"*gjs\",0,\"MudA\",0,7,([\"MudB\":({-1,\"127.0.0.1\",4000,0,0,\"lib\",\"base\",\"drv\",\"LP\",\"open\",\"e\",([\"who\":1,]),0,}),\"Gone\":0,]),})"},
			{"CHANLIST_REPLY", "({\"chanlist-reply\",5,\"*gjs\",0,\"MudA\",0,3,([\"chat\":({\"*gjs\",0,}),\"old\":0,]),})"},
			{"CHANNEL_LISTEN", "({\"channel-listen\",5,\"MudA\",0,\"*gjs\",0,\"chat\",1,})"},
			{"CHANNEL_M", "({\"channel-m\",5,\"MudA\",\"bob\",0,0,\"chat\",\"Bob\",\"hi \\\"all\\\"\",})"},
			{"CHANNEL_E", "({\"channel-e\",5,\"MudA\",\"bob\",0,0,\"chat\",\"Bob\",\"$N waves.\",})"},
			{"CHANNEL_T", "({\"channel-t\",5,\"MudA\",\"bob\",0,0,\"chat\",\"MudB\",\"alice\",\"$N pokes $O.\",\"$N pokes you.\",\"Bob\",\"Alice\",})"},
			{"ERROR", "({\"error\",5,\"*gjs\",0,\"MudA\",\"bob\",\"unk-dst\",\"Unknown mud\"," + TELL + ",})"},
			{"ERROR", "({\"error\",5,\"MudB\",0,\"MudA\",0,\"bad-pkt\",\"Bad packet\",0,})"},
			{"WHO_REQ", "({\"who-req\",5,\"MudA\",\"bob\",\"MudB\",0,})"},
			{"WHO_REPLY", "({\"who-reply\",5,\"MudB\",0,\"MudA\",\"bob\",({({\"Alice\",0,\"idle\",}),}),})"},
			{"TELL", TELL},
			{"EMOTE_TO", "({\"emoteto\",5,\"MudA\",\"bob\",\"MudB\",\"alice\",\"Bob\",\"$N smiles.\",})"},
		};
		
		for (final String[] packet : packets) {
			final I3Packet parsed = I3Packet.forString(packet[1]);
			
			assertEquals(packet[0], parsed.getType().name());
			assertEquals(parsed.getType().getPacketClass(), parsed.getClass());
			assertEquals(packet[1], parsed.toString());
		}
		
		// Row 8 carries TELL, so its inner packet parses as a tell.
		assertEquals(I3Packet.Type.TELL, ((ErrorPacket)I3Packet.forString(packets[8][1])).getErrorPacket().getType());
		// A type with no packet class gives null, not an exception.
		assertNull(I3Packet.forString("({\"finger-req\",5,\"MudA\",\"bob\",\"MudB\",0,\"alice\",})"));
	}
	
	@Test
	public void firstParseInAFreshClassLoaderFindsTheType() throws Exception {
		final URL classes = I3Packet.class.getProtectionDomain().getCodeSource().getLocation();
		
		// A null parent means the loader sees only the library classes plus bootstrap ones, so
		// forString runs for the first time in a fresh copy of I3Packet.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
			final Object packet = loader.loadClass(I3Packet.class.getName()).getMethod("forString", String.class).invoke(null, TELL);
			
			// Classes from different loaders are never equal, so names are compared.
			assertEquals(TellPacket.class.getName(), packet.getClass().getName());
		}
	}
}
