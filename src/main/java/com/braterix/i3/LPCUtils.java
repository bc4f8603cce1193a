/*
 * Converts between LPC text and Java objects: lpcToJava parses text into LPCMixed values whose
 * lists and maps hold further LPCMixed elements, and javaToLPC writes such values back as text.
 * The private parse methods share a one-element int array as a cursor, each advancing it past what
 * it consumes.
 */
package com.braterix.i3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
* Utility class for converting LPC to Java and vice versa.
* 
* 
*/
public class LPCUtils {

	/**
	 * Convert LPC to Java
	 * 
	 * @param lpc LPC Text
	 * @return Java Representation wrapped in LPCMixed
	 */
	public static LPCMixed lpcToJava(String lpc) {
		// The cursor starts at index 0 and stops after the first value; any text after it is not
		// read.
		return parseObject(lpc.toCharArray(), new int[1]);
	}

	/**
	 * Convert Java to LPC
	 * 
	 * @param o Java Object
	 * @return LPC Representation
	 */
	public static String javaToLPC(Object o) {
		// LPCMixed is unwrapped first so that wrapped and raw values serialize the same way.
		if (o instanceof LPCMixed)
			o = ((LPCMixed)o).asObject();
		if (o instanceof List) {
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>)o;
			StringBuffer sb = new StringBuffer();
			sb.append("({");
			for (Object item : list) {
				sb.append(javaToLPC(item));
				// Every element, the last included, is followed by a comma, so a list of 1 and 2
				// gives ({1,2,}), one separator per element as parseList expects.
				sb.append(',');
			}
			sb.append("})");
			return sb.toString();
		}
		if (o instanceof String) {
			char[] s = ((String)o).toCharArray();
			StringBuffer sb = new StringBuffer();
			sb.append("\"");
			for (char c : s) {
				switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				default: sb.append(c);
				}
			}
			sb.append("\"");
			return sb.toString();
		}
		if (o instanceof Integer) {
			return o.toString();
		}
		if (o instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> map = (Map<Object, Object>)o;
			StringBuffer sb = new StringBuffer();
			sb.append("([");
			for(Iterator<Map.Entry<Object, Object>> iter = map.entrySet().iterator(); iter.hasNext(); ) {
				Map.Entry<Object, Object> entry = iter.next();
				sb.append(javaToLPC(entry.getKey()));
				sb.append(':');
				sb.append(javaToLPC(entry.getValue()));
				sb.append(',');
			}
			sb.append("])");
			return sb.toString();
		}
		if (o == null)
			return "0";
		throw new IllegalArgumentException(o.getClass().getName());
	}

	private static LPCMixed parseObject(char[] packet, int[] idx) {
		switch(packet[idx[0]]) {
		case '"':
			return new LPCMixed(parseString(packet, idx));
		case '(':
			switch(packet[++idx[0]]) {
			case '[':
				return new LPCMixed(parseMap(packet, idx));
			case '{':
				return new LPCMixed(parseList(packet, idx));
			default:
				throw new RuntimeException("Invalid struct type: " + packet[idx[0]]);
			}
		default:
			return new LPCMixed(parseInt(packet, idx));
		}
	}

	private static List<LPCMixed> parseList(char[] packet, int[] idx) {
		idx[0]++;
		ArrayList<LPCMixed> list = new ArrayList<LPCMixed>();
		while(packet[idx[0]] != '}') {
			list.add(parseObject(packet, idx));
			// Skips the comma after each element; the closing += 2 then skips '}' and ')', so for
			// ({1,2,}) the cursor ends just past the ')'.
			idx[0]++;
		};
		idx[0] += 2;
		return list;
	}

	private static Map<LPCMixed, LPCMixed> parseMap(char[] packet, int[] idx) {
		idx[0]++;
		Map<LPCMixed, LPCMixed> map = new LinkedHashMap<LPCMixed, LPCMixed>();
		while(packet[idx[0]] != ']') {
			// Each idx[0]++ skips one separator: the ':' after a key and the ',' after a value.
			LPCMixed key = parseObject(packet, idx); idx[0]++;
			LPCMixed value = parseObject(packet, idx); idx[0]++;
			map.put(key, value);
		};
		idx[0] += 2;
		return map;
	}

	private static int parseInt(char[] packet, int[] idx) {
		// Any '-' among the digits makes the result negative; the first other character ends the
		// number unconsumed, so -12, gives -12 with the cursor on the comma, and a lone non-digit
		// gives 0.
		int negative = 1;
		int i = 0;
		while(true) {
			if (packet[idx[0]] >= '0' && packet[idx[0]] <= '9') {
				i *= 10;
				i += packet[idx[0]] - '0';
			} else if (packet[idx[0]] == '-') {
				negative = -1;
			} else {
				return negative*i;
			}
			idx[0]++;
		}
	}

	private static String parseString(char[] packet, int[] idx) {
		StringBuffer sb = new StringBuffer();
		while (true) {
			// The pre-increment skips the opening quote on the first pass; a backslash is dropped
			// and the character after it kept as is, so an escaped quote stays in the string.
			idx[0]++;
			if (packet[idx[0]] == '"') {
				idx[0]++;
				return sb.toString();
			}
			if (packet[idx[0]] == '\\')
				idx[0]++;
			sb.append(packet[idx[0]]);
		}
	}

	/**
	 * Build a list of LPC elements, simple values will be converted to LPCMixed
	 * 
	 * @param parts The values to put in the list
	 * @return The list of LPCMixed elements
	 */
	public static List<LPCMixed> makeList(Object...parts)
    {
	    List<LPCMixed> list = new ArrayList<LPCMixed>(parts.length);
	    for (Object part : parts) {
	    	// Parts that are already LPCMixed are kept as they are; all others, null included, are
	    	// wrapped.
	    	list.add((part instanceof LPCMixed) ? (LPCMixed)part : new LPCMixed(part));
	    }
	    return list;
    }

}
