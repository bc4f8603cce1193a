/*
 * Checks LPC text conversion in both directions and the typed views of LPCMixed.
 */
package com.braterix.i3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LPCUtilsTest {
	@Test
	public void lpcTextIsReadIntoJavaAndWrittenBack() {
		// Escaped quotes and backslashes, a negative int, 0, nested and empty arrays and a
		// mapping; writing the parsed list back must give identical text, trailing commas
		// included.
		final String lpc = "({\"say \\\"hi\\\" C:\\\\dir\",-42,0,({1,({}),}),([\"k\":({\"v\",}),\"n\":-7,]),})";
		final List<LPCMixed> list = LPCUtils.lpcToJava(lpc).asList();
		
		assertEquals("say \"hi\" C:\\dir", list.get(0).asString());
		assertEquals(Integer.valueOf(-42), list.get(1).asInteger());
		assertEquals(Integer.valueOf(0), list.get(2).asInteger());
		assertEquals(0, list.get(3).asList().get(1).asList().size());
		
		final Map<LPCMixed, LPCMixed> map = list.get(4).asMap();
		
		assertEquals(2, map.size());
		
		// Map order isn't assumed, so each entry is checked by its key.
		for (final Map.Entry<LPCMixed, LPCMixed> entry : map.entrySet()) {
			if (entry.getKey().asString().equals("k")) {
				assertEquals("v", entry.getValue().asList().get(0).asString());
			} else {
				assertEquals(Integer.valueOf(-7), entry.getValue().asInteger());
			}
		}
		
		assertEquals(lpc, LPCUtils.javaToLPC(list));
	}
	
	@Test
	public void makeListWrapsJavaValuesAndNullIsZero() {
		// null becomes 0, an LPCMixed is kept as it is, and a nested makeList becomes a nested
		// array.
		assertEquals("({\"a\",1,0,\"b\",({2,}),})", LPCUtils.javaToLPC(LPCUtils.makeList("a", 1, null, new LPCMixed("b"), LPCUtils.makeList(2))));
		// Boolean has no LPC form and is rejected.
		assertThrows(IllegalArgumentException.class, () -> LPCUtils.javaToLPC(Boolean.FALSE));
	}
	
	@Test
	public void viewsOfTheWrongKindGiveNullOrDefaults() {
		final LPCMixed zero = new LPCMixed(0);
		
		// A 0 has no string view, while the int 7 converts to "7".
		assertNull(zero.asString());
		assertEquals("7", new LPCMixed(7).asString());
		assertNull(zero.asList());
		assertNull(zero.asMap());
		// asMap(true) gives an empty map where asMap() gives null.
		assertTrue(zero.asMap(true).isEmpty());
		assertEquals(Integer.valueOf(5), new LPCMixed("x").asInteger(5));
		assertNull(new LPCMixed("x").asInteger());
	}
}
