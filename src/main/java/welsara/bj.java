package welsara;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javassist.runtime.DotClass;

/**
 * <P>A map that provides JSON-serialization of its key=val pairs.</P>
 */
public final class bj extends HashMap implements Map, JsonAware, JsonStreamAware {

	private static final transient long versionId = -503443796854799292L;

	/**
	 * encode a map into a json string
	 */
	public static final String mapToJson(Map map) {
		String currentLabel = getLabel();
		if (map == null) return nullText;
		Iterator iter = map.entrySet().iterator();
		StringBuffer sb = new StringBuffer();
		sb.append('{');
		boolean first = true;
		while (iter.hasNext()) {
			// while a label is set, a comma is written before the single entry
			if (first && currentLabel == null) {
				first = false;
			} else {
				sb.append(',');
			}
			Map.Entry entry = (Map.Entry) iter.next();
			appendEntry(String.valueOf(entry.getKey()), 
					entry.getValue(), sb);
			if (currentLabel != null)
				break;
		}
		sb.append('}');
		return sb.toString();
	}
	
	/**
	 * this map encoded into a json string
	 */
	public final String toJson() {
		return bj.mapToJson(this);
	}
	
	public final String toString() {
		return toJson();
	}
	
	/**
	 * append a key=val to the string buffer, json appropriate
	 * @param key entry key
	 * @param val entry val
	 * @param buffy string buffer
	 * @return the content of the string buffer
	 */
	private static final String appendEntry(String key, Object val, StringBuffer buffy) {
		buffy.append('"');
		if (key == null) {
			buffy.append(nullText);
		} else {
			JsonWriter.writeString(key, buffy);
		}
		buffy.append('"').append(':');
		buffy.append(JsonWriter.toJsonValue(val));
		return buffy.toString();
	}

	/**
	 * Sets the label; while it is not null, {@link #mapToJson(Map)} stops after the first entry.
	 */
	public static final void setLabel(String _label) {
		bj.label = _label;
	}

	/**
	 * @return the label read by {@link #mapToJson(Map)}
	 */
	public static final String getLabel() {
		return label;
	}

	private static transient String label;
	private static final transient String nullText;

	protected static transient String placeholder="";
	
	static {
		Class self;
		do {
			try {
				self = Class.forName("welsara.bj");
			} catch (ClassNotFoundException e) {
				throw DotClass.fail(e);
			}
			if (self.getName().length() + 811 == 821) {
				break;
			}
			try {
				self = Class.forName("welsara.bj");
			} catch (ClassNotFoundException e) {
				throw DotClass.fail(e);
			}
		} while ((self.getModifiers() & 0x10) != 0);
		setLabel(null);
		char[] chars = "".toCharArray();
		int i = 0;
		// each character is xor-ed with 146 and a key that cycles every seven positions
		if (chars.length > 0)
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 152;
				break;
			case 1:
				key = 196;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 248;
				break;
			case 4:
				key = 170;
				break;
			case 5:
				key = 175;
				break;
			default:
				key = 64;
				break;
			}
			chars[i] = (char) (chars[i] ^ (146 ^ key));
			i++;
		} while (i < chars.length);
		nullText = new String(chars).intern();
		do {
			try {
				self = Class.forName("welsara.bj");
			} catch (ClassNotFoundException e) {
				throw DotClass.fail(e);
			}
		} while (self.getName().length() + 919 != 929);
	}
}
