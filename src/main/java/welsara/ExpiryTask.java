/*
 * Sends a player a one-time notice of their unexpired warnings and keeps a small string table for
 * its log line. run finds the online sender whose UUID matches the stored one and opens a
 * connection from the ban manager's punishment context. It loads warning entries for that UUID and
 * IP, drops expired ones, then sends a header plus one formatted line per remaining entry and logs
 * a count. The log format and its suffix come from decode, which reads the table unpacked by the
 * static initializer and caches each result in a parallel array.
 */
package welsara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * All instance fields are final and set once in the constructor, so each task describes exactly
 * one player; each run opens and closes its own connection.
 */
final class ExpiryTask implements Runnable {
	/** The BanManager that scheduled this notice */
	protected final transient BanManager banManager;
	
	/**
	 * Compared with each sender's getUniqueId().toString(), so it must be in that same text form
	 * to ever match.
	 */
	protected final transient String uuid;
	
	/**
	 * Passed with the UUID to getEntries; it is never compared against the sender itself.
	 */
	protected final transient String ip;
	
	ExpiryTask(BanManager banManager, String uuid, String ip) {
		this.banManager = banManager;
		this.uuid = uuid;
		this.ip = ip;
	}
	
	@Override
    public final void run() {
		// The state is read once before the loop, so the check inside either stops at the first
		// sender or never fires; a nonzero state means nobody is notified.
		int state = EntityFilter.getState();
	
		for (CommandSender s : BanManager.getPluginC(banManager).getSenders()) {
			if (state != 0) {
				break;
			}

			try {
				// Senders whose UUID text differs are skipped, so only a matching sender reaches
				// the database code below.
				if (!s.getUniqueId().toString().equals(uuid)) {
					continue;
				}
			} catch (RuntimeException ex) {
				FlagHolder.clearFlag();
				throw ex;
			}

			// The connection is obtained before the try so the finally block closes it on every
			// exit, including the early returns when nothing is active.
			DatabaseConnection data = banManager.punishmentContext.getConnection();

			try {
				List<PunishmentEntry> entries = data.getEntries(uuid, ip, PunishmentType.WARNING, true);
				
				if (entries.size() == 0) {
                    return;
                }
				
				// Copied into a new ArrayList so expired entries can be removed through its
				// iterator without changing the list that getEntries returned.
				List<PunishmentEntry> activeEntries = new ArrayList<PunishmentEntry>(entries);
				
				try {
					if (activeEntries.isEmpty()) {
						return;
					}
				} catch (RuntimeException ex) {
					FlagHolder.clearFlag();
					throw ex;
				}
				
				Iterator<PunishmentEntry> it = activeEntries.iterator();
				
				// Expired warnings are removed in place. For example, three entries with one
				// expired leave two lines listed and a logged count of 2; if all have expired, the
				// method returns before even the header is sent.
				while (it.hasNext()) {
					PunishmentEntry entry = it.next();
					
					try {
						if (entry.isExpired()) {
							it.remove();
						}
					} catch (RuntimeException ex) {
						FlagHolder.clearFlag();
						throw ex;
					}
				}

				if (activeEntries.isEmpty()) {
                    return;
                }
				
				BaseCommand.sendMessage(s, banManager.replacePlaceholders(Messages.LIST_HEADER, data));

				// update runs only when at least one active warning exists, and only after the
				// header has been sent.
				data.update(uuid);
				
				// The time is read once and shared by every entry line, so all lines are formatted
				// against the same instant.
				long time = data.currentTime();

				for (PunishmentEntry en : activeEntries) {
					BaseCommand.sendMessage(s, banManager.formatMessage(en, Messages.LIST_ENTRY, time, data));
				}

				int count = activeEntries.size();
				Logger logger;
				String format;
				String name;
				String suffix;

				try {
					logger = BanManager.getPluginA(banManager).getLogger();
					format = decode(-32097, 24698);
					name = s.getName();
					// A count of exactly one takes the first suffix; any other count takes the
					// second, and here that means two or more because an empty list returned
					// earlier.
					suffix = count == 1 ? decode(-32100, 20544) : decode(-32099, 21593);
				} catch (RuntimeException ex) {
					FlagHolder.clearFlag();
					throw ex;
				}

				// The format receives the sender's name, the active count and the suffix, in that
				// order.
				logger.info(String.format(format, name, count, suffix));
			} finally {
				if (data != null) {
                    data.close();
                }
			}

			// Handling ends after the first matching sender, even if later senders share the UUID.
			return;
		}
	}

	/**
	 * Filled by the static initializer; decode maps its id argument onto these slot positions.
	 */
	private static final transient String[] encodedStrings;
	/**
	 * Lazy cache parallel to encodedStrings; a null slot means that entry has not been decoded
	 * yet.
	 */
	private static final transient String[] decodedStrings;
	protected static transient String emptyText = "";

	// Unpacks the string table: each block is preceded by its length
	static {
		while (!ExpiryTask.class.getName().endsWith("") && (ExpiryTask.class.getModifiers() & 1) == 0) {
		}
		// There is room for three blocks; a table with more would throw
		// ArrayIndexOutOfBoundsException at the store below.
		String[] strings = new String[3];
		int stringIndex = 0;
		String packed = "";
		int packedLength = packed.length();
		char count = 8;
		// The first block's length is fixed at 8. offset starts at -1 so the pre-increment in
		// substring gives 0 for the first block, and later steps past each length character.
		int offset = -1;
		while (packedLength > 0) {
			char[] blockChars = packed.substring(++offset, offset + count).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with 39 combined with a mask picked by its position
				// modulo 7, so the mask sequence restarts every seven characters within a block.
				int mask = switch (i % 7) {
					case 0 -> 161;
					case 1 -> 251;
					case 2 -> 217;
					case 3 -> 198;
					case 4 -> 253;
					case 5 -> 138;
					default -> 121;
				};
				blockChars[i] ^= 39 ^ mask;
				i++;
			} while (i < blockChars.length);
			strings[stringIndex++] = new String(blockChars).intern();
			// After a block, offset points at the next length character; reaching the end of the
			// table stops unpacking.
			if ((offset += count) >= packedLength) {
				break;
			}
			count = packed.charAt(offset);
		}
		encodedStrings = strings;
		decodedStrings = new String[3];
		while (ExpiryTask.class.getSimpleName().length() + 774 != 784) {
		}
	}
	
	/**
	 * Maps id to a slot by XOR with a fixed constant and keeps the low 16 bits, then decodes that
	 * slot once and returns the cached string on later calls. An absent or empty slot yields an
	 * empty string and is not cached.
	 */
	private static final String decode(int id, int key) {
		int index = (id ^ 0xffff829d) & 0xFFFF;
		if (encodedStrings[index] == null || encodedStrings[index].isEmpty()) return "";
		if (decodedStrings[index] == null) {
			char[] data = encodedStrings[index].toCharArray();
			// The seed is a 256-way substitution of the low byte of the first encoded character;
			// since that byte ranges 0 to 255, the default case covers only 255.
			int seed = switch (data[0] & 0xFF) {
					case 0: yield 110;
					case 1: yield 191;
					case 2: yield 123;
					case 3: yield 61;
					case 4: yield 39;
					case 5: yield 150;
					case 6: yield 234;
					case 7: yield 99;
					case 8: yield 93;
					case 9: yield 80;
					case 10: yield 177;
					case 11: yield 213;
					case 12: yield 137;
					case 13: yield 132;
					case 14: yield 88;
					case 15: yield 250;
					case 16: yield 200;
					case 17: yield 221;
					case 18: yield 5;
					case 19: yield 64;
					case 20: yield 207;
					case 21: yield 48;
					case 22: yield 92;
					case 23: yield 34;
					case 24: yield 212;
					case 25: yield 122;
					case 26: yield 42;
					case 27: yield 54;
					case 28: yield 126;
					case 29: yield 141;
					case 30: yield 98;
					case 31: yield 10;
					case 32: yield 17;
					case 33: yield 66;
					case 34: yield 91;
					case 35: yield 193;
					case 36: yield 220;
					case 37: yield 175;
					case 38: yield 72;
					case 39: yield 116;
					case 40: yield 170;
					case 41: yield 4;
					case 42: yield 190;
					case 43: yield 2;
					case 44: yield 28;
					case 45: yield 178;
					case 46: yield 197;
					case 47: yield 173;
					case 48: yield 176;
					case 49: yield 97;
					case 50: yield 84;
					case 51: yield 246;
					case 52: yield 151;
					case 53: yield 37;
					case 54: yield 198;
					case 55: yield 1;
					case 56: yield 23;
					case 57: yield 145;
					case 58: yield 85;
					case 59: yield 16;
					case 60: yield 3;
					case 61: yield 203;
					case 62: yield 208;
					case 63: yield 133;
					case 64: yield 22;
					case 65: yield 30;
					case 66: yield 0;
					case 67: yield 82;
					case 68: yield 115;
					case 69: yield 236;
					case 70: yield 76;
					case 71: yield 223;
					case 72: yield 187;
					case 73: yield 194;
					case 74: yield 53;
					case 75: yield 18;
					case 76: yield 75;
					case 77: yield 235;
					case 78: yield 95;
					case 79: yield 60;
					case 80: yield 215;
					case 81: yield 104;
					case 82: yield 181;
					case 83: yield 142;
					case 84: yield 100;
					case 85: yield 188;
					case 86: yield 120;
					case 87: yield 8;
					case 88: yield 112;
					case 89: yield 19;
					case 90: yield 59;
					case 91: yield 47;
					case 92: yield 226;
					case 93: yield 20;
					case 94: yield 50;
					case 95: yield 52;
					case 96: yield 159;
					case 97: yield 153;
					case 98: yield 73;
					case 99: yield 86;
					case 100: yield 102;
					case 101: yield 62;
					case 102: yield 152;
					case 103: yield 192;
					case 104: yield 171;
					case 105: yield 114;
					case 106: yield 65;
					case 107: yield 233;
					case 108: yield 94;
					case 109: yield 38;
					case 110: yield 157;
					case 111: yield 183;
					case 112: yield 24;
					case 113: yield 29;
					case 114: yield 158;
					case 115: yield 135;
					case 116: yield 7;
					case 117: yield 108;
					case 118: yield 185;
					case 119: yield 243;
					case 120: yield 214;
					case 121: yield 74;
					case 122: yield 130;
					case 123: yield 161;
					case 124: yield 57;
					case 125: yield 136;
					case 126: yield 227;
					case 127: yield 232;
					case 128: yield 186;
					case 129: yield 225;
					case 130: yield 77;
					case 131: yield 43;
					case 132: yield 241;
					case 133: yield 162;
					case 134: yield 44;
					case 135: yield 11;
					case 136: yield 160;
					case 137: yield 248;
					case 138: yield 174;
					case 139: yield 90;
					case 140: yield 105;
					case 141: yield 202;
					case 142: yield 242;
					case 143: yield 201;
					case 144: yield 13;
					case 145: yield 144;
					case 146: yield 128;
					case 147: yield 218;
					case 148: yield 70;
					case 149: yield 228;
					case 150: yield 165;
					case 151: yield 35;
					case 152: yield 237;
					case 153: yield 247;
					case 154: yield 56;
					case 155: yield 67;
					case 156: yield 206;
					case 157: yield 147;
					case 158: yield 121;
					case 159: yield 164;
					case 160: yield 211;
					case 161: yield 109;
					case 162: yield 41;
					case 163: yield 119;
					case 164: yield 51;
					case 165: yield 25;
					case 166: yield 106;
					case 167: yield 230;
					case 168: yield 33;
					case 169: yield 131;
					case 170: yield 55;
					case 171: yield 255;
					case 172: yield 40;
					case 173: yield 125;
					case 174: yield 163;
					case 175: yield 78;
					case 176: yield 199;
					case 177: yield 83;
					case 178: yield 224;
					case 179: yield 219;
					case 180: yield 117;
					case 181: yield 196;
					case 182: yield 189;
					case 183: yield 79;
					case 184: yield 15;
					case 185: yield 111;
					case 186: yield 195;
					case 187: yield 32;
					case 188: yield 89;
					case 189: yield 31;
					case 190: yield 184;
					case 191: yield 46;
					case 192: yield 231;
					case 193: yield 217;
					case 194: yield 124;
					case 195: yield 244;
					case 196: yield 107;
					case 197: yield 103;
					case 198: yield 168;
					case 199: yield 167;
					case 200: yield 87;
					case 201: yield 49;
					case 202: yield 148;
					case 203: yield 143;
					case 204: yield 6;
					case 205: yield 101;
					case 206: yield 134;
					case 207: yield 81;
					case 208: yield 138;
					case 209: yield 139;
					case 210: yield 36;
					case 211: yield 12;
					case 212: yield 222;
					case 213: yield 140;
					case 214: yield 118;
					case 215: yield 229;
					case 216: yield 204;
					case 217: yield 154;
					case 218: yield 180;
					case 219: yield 251;
					case 220: yield 245;
					case 221: yield 96;
					case 222: yield 205;
					case 223: yield 238;
					case 224: yield 240;
					case 225: yield 155;
					case 226: yield 9;
					case 227: yield 209;
					case 228: yield 254;
					case 229: yield 21;
					case 230: yield 182;
					case 231: yield 71;
					case 232: yield 127;
					case 233: yield 169;
					case 234: yield 172;
					case 235: yield 166;
					case 236: yield 14;
					case 237: yield 179;
					case 238: yield 149;
					case 239: yield 216;
					case 240: yield 146;
					case 241: yield 45;
					case 242: yield 156;
					case 243: yield 68;
					case 244: yield 252;
					case 245: yield 210;
					case 246: yield 239;
					case 247: yield 253;
					case 248: yield 27;
					case 249: yield 58;
					case 250: yield 249;
					case 251: yield 129;
					case 252: yield 69;
					case 253: yield 113;
					case 254: yield 63;
					default: yield 26;
			};
			// Each byte of key is reduced by the seed modulo 256; for example, a low byte of 0x34
			// with seed 0x40 gives -12, which wraps to 244. The low byte drives even positions and
			// the high byte drives odd ones.
			int h = (key & 0xFF) - seed;
			if (h < 0) {
				h += 256;
			}
			int l = ((key & 0xFFFF) >>> 8) - seed;
			if (l < 0) {
				l += 256;
			}
			// After each character, its key is rotated left by 5 within 8 bits and XORed with the
			// character just produced, so each output depends on all earlier ones of the same
			// parity; for example, h of 0x81 rotates to 0x30 before that XOR.
			for (int i = 0; i < data.length; ++i) {
				if (i % 2 == 0) {
					data[i] ^= h;
					h = ((h << 5) | (h >>> 3)) ^ data[i];
					h &= 0xFF;
				}
				else {
					data[i] ^= l;
					l = ((l << 5) | (l >>> 3)) ^ data[i];
					l &= 0xFF;
				}
			}
			// Interned and cached, so repeated calls with the same id return the identical String
			// instance.
			decodedStrings[index] = new String(data).intern();
		}
		return decodedStrings[index];
	}
}
