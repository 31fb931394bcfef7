/*
 * Sends a command sender one page of punishment history. execute counts entries across every
 * punishment type and works out the page count from a configured page size. It clamps the
 * requested page, sends a header, then fetches that page and steps back to earlier pages while the
 * result is empty. Each entry with a resolvable executor becomes one message, built from a
 * type-specific template plus extra parts for active, server-scoped, ban and mute entries.
 * Placeholder keys come from decode, which turns slots of a static pool into strings on first use
 * and caches them.
 */
package welsara;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

final class HistoryCommand3 extends BaseCommand {
    /**
     * Pool of six entries filled by the static initializer and indexed by the slot decode computes
     * from its id argument.
     */
    private static final transient String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings; decode fills a slot on the first request and returns the
     * stored string on later requests.
     */
    private static final transient String[] decodedStrings;
	protected static transient String pending = "";
	
    /**
     * The command name passed to BaseCommand comes from decode, so the static initializer must
     * have filled the pools before any instance is built.
     */
    public HistoryCommand3(final PluginHost host) {
        super(decode(7909, -19130), host);
    }
    
    @Override
    public final void execute(final CommandSender sender, final String... args) {
        try {
            final BanManager banManager = (BanManager) host.getService(BanManager.class);
            final WelsaRaPlugin plugin = (WelsaRaPlugin) host.getService(WelsaRaPlugin.class);
            final Database db = (Database) host.getService(Database.class);
            // One connection serves the count, the header, every page lookup and every record
            // lookup, and the finally block below closes it.
            final DatabaseConnection connection = db.getConnection();
            try {
                // Kept as a double so that the division on the page-count line is floating point
                // and Math.ceil can round a partial page up.
                double total = 0.0;
                try {
                    for (final PunishmentType type : PunishmentType.values()) {
                        // Adds each type's count within the configured history scope, so total is
                        // the number of entries across all types.
                        total += connection.count(Placeholder.of(type), plugin.state.historyScope);
                    }
                } catch (final SQLException e) {
                    FlagHolder.clearFlag();
                    db.logError(e);
                }
                // A page size of zero or less falls back to five, which keeps the division below
                // from producing infinity or a negative page count.
                double perPage = plugin.state.maxHistory;
                if (perPage <= 0.0) {
                    perPage = 5.0;
                }
                // Example: 12 entries at 5 per page gives ceil(2.4) = 3 pages; 0 entries gives 0,
                // raised to 1 so the header never shows zero pages.
                double pages = Math.max(1.0, Math.ceil(total / perPage));
                double requested;
                // With no argument the last page is shown; a non-numeric argument becomes 0, which
                // the clamp below raises to page 1.
                if (args.length > 0) {
                    try {
                        requested = Integer.parseInt(args[0]);
                    } catch (final NumberFormatException e) {
                        FlagHolder.clearFlag();
                        requested = 0.0;
                    }
                } else {
                    requested = (int) pages;
                }
                // Clamps to the range 1..pages and truncates to a whole number; for example, a
                // request of 7 with 3 pages gives 3, and a request of -2 gives 1.
                final double page = (int) Math.min(pages, Math.max(1.0, requested));
                // Placeholders are filled by banManager first, then the current page and the page
                // count go into two decoded keys, both as whole numbers.
                sendMessage(sender, MessageFormatter.replace(banManager.replacePlaceholders(Messages.HISTORY_HEADER, connection).replace(decode(7906, -17936), String.valueOf((int) page)), decode(7904, -320), String.valueOf((int) pages)));
                // getHistory takes a zero-based page index and a page size, so page 1 is index 0.
                Collection<PunishmentEntry> entries = connection.getHistory((int) (page - 1.0), (int) perPage);
                // step back to earlier pages while the requested one is empty
                int attempts = 0;
                // The loop ends when a page has entries, after 32 attempts, or when the index
                // would drop below zero; from page 3 it tries index 1, then 0, and stops before
                // -1.
                while (isEmpty(entries)) {
                    attempts++;
                    if (attempts >= 32) {
                        break;
                    }
                    final int previous = (int) (page - attempts - 1.0);
                    if (previous < 0) {
                        break;
                    }
                    entries = connection.getHistory(previous, (int) perPage);
                    // pages drops by one for each page stepped back.
                    pages -= 1.0;
                }
                // A single timestamp is taken so that every message on the page is formatted
                // against the same current time.
                final long now = connection.currentTime();
                for (final PunishmentEntry entry : entries) {
                    final Messages template = Messages.forType(entry.getType());
                    // Entries with no executor id, or whose executor record is not found, are
                    // skipped without a message, so a page can show fewer lines than the page
                    // size.
                    if (entry.getExecutorUuid() == null) {
                        continue;
                    }
                    final BanRecord executor = connection.findRecord(entry.getExecutorUuid());
                    if (executor == null) {
                        continue;
                    }
                    // The executor name and the entry time fill two decoded keys; the time is
                    // formatted with the SimpleDateFormat held in plugin.localCache. banManager
                    // then formats the result for this entry against now.
                    String message = banManager.formatMessage(entry, template.replace(decode(7907, -23297), executor.getName()).replace(decode(7905, -13591), ((SimpleDateFormat) plugin.localCache.get()).format(new Date(entry.getTime()))), now, connection);
                    // Only active entries get this suffix, with the permanent or temporary
                    // template chosen by isPermanent.
                    if (entry.isActive()) {
                        message += banManager.formatMessage(entry, entry.isPermanent() ? Messages.HISTORY_ACTIVE_PERMANENT : Messages.HISTORY_ACTIVE_TEMPORARY, now, connection);
                    }
                    final String server = entry.getServerScope();
                    // equals is called on the decoded constant, so an entry whose server scope is
                    // null simply fails this test.
                    if (decode(7908, 23891).equals(server)) {
                        message += banManager.formatMessage(entry, Messages.HISTORY_SERVER, now, connection);
                    }
                    if (server != null && !server.startsWith("")) {
                        // Bans and mutes get an extra part that also carries the executor name;
                        // other types get nothing here.
                        if (entry.getType() == PunishmentType.BAN) {
                            message += banManager.formatMessage(entry, Messages.HISTORY_BAN_EXTRA.replace(decode(7907, -23297), executor.getName()), now, connection);
                        } else if (entry.getType() == PunishmentType.MUTE) {
                            message += banManager.formatMessage(entry, Messages.HISTORY_MUTE_EXTRA.replace(decode(7907, -23297), executor.getName()), now, connection);
                        }
                    }
                    // Each entry that survives the checks is sent as one message, with all its
                    // parts joined.
                    sendMessage(sender, message);
                }
            }
            finally {
                // The close sits in a finally block, so it also runs when a page lookup or
                // formatting throws.
                if (connection != null) {
                    connection.close();
                }
            }
            if (BaseTask.getInstances() != null) {
                BaseTask.setInstances(new BaseTask[5]);
            }
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

	/**
	 * Computes a slot from id XOR 0x1ee1, masked to 16 bits; for example, id 7905 gives slot 0. A
	 * null or empty slot yields an empty string. Otherwise the low byte of the slot's first char
	 * selects a salt from the table. That salt is subtracted from the low and high bytes of key to
	 * give two running keys, one for even positions and one for odd.
	 */
	private static final String decode(final int id, final int key) {
		final int ib = (id ^ 0x1ee1) & 0xFFFF;
		if (encodedStrings[ib] == null || encodedStrings[ib].isEmpty()) return "";
		if (decodedStrings[ib] == null) {
			final char salt;
			final char[] chars = encodedStrings[ib].toCharArray();
			// Cases 0 to 254 each give their own salt; only a low byte of 255 reaches the default.
			switch (chars[0] & 0xFF) {
			case 0: {
				salt = 154;
				break;
			}
			case 1: {
				salt = 236;
				break;
			}
			case 2: {
				salt = 229;
				break;
			}
			case 3: {
				salt = 7;
				break;
			}
			case 4: {
				salt = 23;
				break;
			}
			case 5: {
				salt = 173;
				break;
			}
			case 6: {
				salt = 66;
				break;
			}
			case 7: {
				salt = 84;
				break;
			}
			case 8: {
				salt = 209;
				break;
			}
			case 9: {
				salt = 195;
				break;
			}
			case 10: {
				salt = 60;
				break;
			}
			case 11: {
				salt = 172;
				break;
			}
			case 12: {
				salt = 210;
				break;
			}
			case 13: {
				salt = 110;
				break;
			}
			case 14: {
				salt = 115;
				break;
			}
			case 15: {
				salt = 5;
				break;
			}
			case 16: {
				salt = 152;
				break;
			}
			case 17: {
				salt = 39;
				break;
			}
			case 18: {
				salt = 63;
				break;
			}
			case 19: {
				salt = 72;
				break;
			}
			case 20: {
				salt = 245;
				break;
			}
			case 21: {
				salt = 171;
				break;
			}
			case 22: {
				salt = 83;
				break;
			}
			case 23: {
				salt = 221;
				break;
			}
			case 24: {
				salt = 29;
				break;
			}
			case 25: {
				salt = 34;
				break;
			}
			case 26: {
				salt = 138;
				break;
			}
			case 27: {
				salt = 104;
				break;
			}
			case 28: {
				salt = 120;
				break;
			}
			case 29: {
				salt = 136;
				break;
			}
			case 30: {
				salt = 216;
				break;
			}
			case 31: {
				salt = 118;
				break;
			}
			case 32: {
				salt = 22;
				break;
			}
			case 33: {
				salt = 17;
				break;
			}
			case 34: {
				salt = 21;
				break;
			}
			case 35: {
				salt = 90;
				break;
			}
			case 36: {
				salt = 187;
				break;
			}
			case 37: {
				salt = 50;
				break;
			}
			case 38: {
				salt = 189;
				break;
			}
			case 39: {
				salt = 113;
				break;
			}
			case 40: {
				salt = 132;
				break;
			}
			case 41: {
				salt = 36;
				break;
			}
			case 42: {
				salt = 219;
				break;
			}
			case 43: {
				salt = 201;
				break;
			}
			case 44: {
				salt = 38;
				break;
			}
			case 45: {
				salt = 109;
				break;
			}
			case 46: {
				salt = 8;
				break;
			}
			case 47: {
				salt = 205;
				break;
			}
			case 48: {
				salt = 127;
				break;
			}
			case 49: {
				salt = 114;
				break;
			}
			case 50: {
				salt = 119;
				break;
			}
			case 51: {
				salt = 156;
				break;
			}
			case 52: {
				salt = 87;
				break;
			}
			case 53: {
				salt = 226;
				break;
			}
			case 54: {
				salt = 76;
				break;
			}
			case 55: {
				salt = 234;
				break;
			}
			case 56: {
				salt = 88;
				break;
			}
			case 57: {
				salt = 121;
				break;
			}
			case 58: {
				salt = 129;
				break;
			}
			case 59: {
				salt = 24;
				break;
			}
			case 60: {
				salt = 59;
				break;
			}
			case 61: {
				salt = 161;
				break;
			}
			case 62: {
				salt = 116;
				break;
			}
			case 63: {
				salt = 58;
				break;
			}
			case 64: {
				salt = 167;
				break;
			}
			case 65: {
				salt = 155;
				break;
			}
			case 66: {
				salt = 10;
				break;
			}
			case 67: {
				salt = 103;
				break;
			}
			case 68: {
				salt = 20;
				break;
			}
			case 69: {
				salt = 86;
				break;
			}
			case 70: {
				salt = 204;
				break;
			}
			case 71: {
				salt = 227;
				break;
			}
			case 72: {
				salt = 198;
				break;
			}
			case 73: {
				salt = 252;
				break;
			}
			case 74: {
				salt = 94;
				break;
			}
			case 75: {
				salt = 157;
				break;
			}
			case 76: {
				salt = 71;
				break;
			}
			case 77: {
				salt = 105;
				break;
			}
			case 78: {
				salt = 200;
				break;
			}
			case 79: {
				salt = 55;
				break;
			}
			case 80: {
				salt = 70;
				break;
			}
			case 81: {
				salt = 52;
				break;
			}
			case 82: {
				salt = 56;
				break;
			}
			case 83: {
				salt = 140;
				break;
			}
			case 84: {
				salt = 231;
				break;
			}
			case 85: {
				salt = 80;
				break;
			}
			case 86: {
				salt = 180;
				break;
			}
			case 87: {
				salt = 177;
				break;
			}
			case 88: {
				salt = 197;
				break;
			}
			case 89: {
				salt = 123;
				break;
			}
			case 90: {
				salt = 202;
				break;
			}
			case 91: {
				salt = 108;
				break;
			}
			case 92: {
				salt = 67;
				break;
			}
			case 93: {
				salt = 44;
				break;
			}
			case 94: {
				salt = 16;
				break;
			}
			case 95: {
				salt = 139;
				break;
			}
			case 96: {
				salt = 124;
				break;
			}
			case 97: {
				salt = 48;
				break;
			}
			case 98: {
				salt = 9;
				break;
			}
			case 99: {
				salt = 179;
				break;
			}
			case 100: {
				salt = 196;
				break;
			}
			case 101: {
				salt = 243;
				break;
			}
			case 102: {
				salt = 47;
				break;
			}
			case 103: {
				salt = 251;
				break;
			}
			case 104: {
				salt = 194;
				break;
			}
			case 105: {
				salt = 175;
				break;
			}
			case 106: {
				salt = 62;
				break;
			}
			case 107: {
				salt = 117;
				break;
			}
			case 108: {
				salt = 33;
				break;
			}
			case 109: {
				salt = 163;
				break;
			}
			case 110: {
				salt = 92;
				break;
			}
			case 111: {
				salt = 249;
				break;
			}
			case 112: {
				salt = 134;
				break;
			}
			case 113: {
				salt = 237;
				break;
			}
			case 114: {
				salt = 102;
				break;
			}
			case 115: {
				salt = 230;
				break;
			}
			case 116: {
				salt = 112;
				break;
			}
			case 117: {
				salt = 14;
				break;
			}
			case 118: {
				salt = 130;
				break;
			}
			case 119: {
				salt = 61;
				break;
			}
			case 120: {
				salt = 228;
				break;
			}
			case 121: {
				salt = 190;
				break;
			}
			case 122: {
				salt = 212;
				break;
			}
			case 123: {
				salt = 160;
				break;
			}
			case 124: {
				salt = 49;
				break;
			}
			case 125: {
				salt = 42;
				break;
			}
			case 126: {
				salt = 100;
				break;
			}
			case 127: {
				salt = 45;
				break;
			}
			case 128: {
				salt = 148;
				break;
			}
			case 129: {
				salt = 111;
				break;
			}
			case 130: {
				salt = 40;
				break;
			}
			case 131: {
				salt = 242;
				break;
			}
			case 132: {
				salt = 26;
				break;
			}
			case 133: {
				salt = 97;
				break;
			}
			case 134: {
				salt = 69;
				break;
			}
			case 135: {
				salt = 181;
				break;
			}
			case 136: {
				salt = 224;
				break;
			}
			case 137: {
				salt = 96;
				break;
			}
			case 138: {
				salt = 244;
				break;
			}
			case 139: {
				salt = 182;
				break;
			}
			case 140: {
				salt = 13;
				break;
			}
			case 141: {
				salt = 15;
				break;
			}
			case 142: {
				salt = 166;
				break;
			}
			case 143: {
				salt = 137;
				break;
			}
			case 144: {
				salt = 206;
				break;
			}
			case 145: {
				salt = 142;
				break;
			}
			case 146: {
				salt = 77;
				break;
			}
			case 147: {
				salt = 73;
				break;
			}
			case 148: {
				salt = 2;
				break;
			}
			case 149: {
				salt = 145;
				break;
			}
			case 150: {
				salt = 153;
				break;
			}
			case 151: {
				salt = 238;
				break;
			}
			case 152: {
				salt = 46;
				break;
			}
			case 153: {
				salt = 150;
				break;
			}
			case 154: {
				salt = 186;
				break;
			}
			case 155: {
				salt = 68;
				break;
			}
			case 156: {
				salt = 41;
				break;
			}
			case 157: {
				salt = 57;
				break;
			}
			case 158: {
				salt = 147;
				break;
			}
			case 159: {
				salt = 91;
				break;
			}
			case 160: {
				salt = 81;
				break;
			}
			case 161: {
				salt = 31;
				break;
			}
			case 162: {
				salt = 135;
				break;
			}
			case 163: {
				salt = 223;
				break;
			}
			case 164: {
				salt = 246;
				break;
			}
			case 165: {
				salt = 143;
				break;
			}
			case 166: {
				salt = 220;
				break;
			}
			case 167: {
				salt = 162;
				break;
			}
			case 168: {
				salt = 235;
				break;
			}
			case 169: {
				salt = 176;
				break;
			}
			case 170: {
				salt = 128;
				break;
			}
			case 171: {
				salt = 254;
				break;
			}
			case 172: {
				salt = 170;
				break;
			}
			case 173: {
				salt = 208;
				break;
			}
			case 174: {
				salt = 51;
				break;
			}
			case 175: {
				salt = 168;
				break;
			}
			case 176: {
				salt = 183;
				break;
			}
			case 177: {
				salt = 178;
				break;
			}
			case 178: {
				salt = 248;
				break;
			}
			case 179: {
				salt = 54;
				break;
			}
			case 180: {
				salt = 151;
				break;
			}
			case 181: {
				salt = 184;
				break;
			}
			case 182: {
				salt = 64;
				break;
			}
			case 183: {
				salt = 193;
				break;
			}
			case 184: {
				salt = 215;
				break;
			}
			case 185: {
				salt = 126;
				break;
			}
			case 186: {
				salt = 78;
				break;
			}
			case 187: {
				salt = 159;
				break;
			}
			case 188: {
				salt = 32;
				break;
			}
			case 189: {
				salt = 43;
				break;
			}
			case 190: {
				salt = 169;
				break;
			}
			case 191: {
				salt = 144;
				break;
			}
			case 192: {
				salt = 255;
				break;
			}
			case 193: {
				salt = 106;
				break;
			}
			case 194: {
				salt = 225;
				break;
			}
			case 195: {
				salt = 79;
				break;
			}
			case 196: {
				salt = 37;
				break;
			}
			case 197: {
				salt = 107;
				break;
			}
			case 198: {
				salt = 30;
				break;
			}
			case 199: {
				salt = 218;
				break;
			}
			case 200: {
				salt = 191;
				break;
			}
			case 201: {
				salt = 89;
				break;
			}
			case 202: {
				salt = 95;
				break;
			}
			case 203: {
				salt = 164;
				break;
			}
			case 204: {
				salt = 3;
				break;
			}
			case 205: {
				salt = 93;
				break;
			}
			case 206: {
				salt = 11;
				break;
			}
			case 207: {
				salt = 165;
				break;
			}
			case 208: {
				salt = 75;
				break;
			}
			case 209: {
				salt = 28;
				break;
			}
			case 210: {
				salt = 98;
				break;
			}
			case 211: {
				salt = 203;
				break;
			}
			case 212: {
				salt = 18;
				break;
			}
			case 213: {
				salt = 101;
				break;
			}
			case 214: {
				salt = 85;
				break;
			}
			case 215: {
				salt = 217;
				break;
			}
			case 216: {
				salt = 188;
				break;
			}
			case 217: {
				salt = 250;
				break;
			}
			case 218: {
				salt = 99;
				break;
			}
			case 219: {
				salt = 4;
				break;
			}
			case 220: {
				salt = 232;
				break;
			}
			case 221: {
				salt = 211;
				break;
			}
			case 222: {
				salt = 233;
				break;
			}
			case 223: {
				salt = 241;
				break;
			}
			case 224: {
				salt = 214;
				break;
			}
			case 225: {
				salt = 122;
				break;
			}
			case 226: {
				salt = 25;
				break;
			}
			case 227: {
				salt = 222;
				break;
			}
			case 228: {
				salt = 207;
				break;
			}
			case 229: {
				salt = 158;
				break;
			}
			case 230: {
				salt = 213;
				break;
			}
			case 231: {
				salt = 27;
				break;
			}
			case 232: {
				salt = 82;
				break;
			}
			case 233: {
				salt = 131;
				break;
			}
			case 234: {
				salt = 149;
				break;
			}
			case 235: {
				salt = 74;
				break;
			}
			case 236: {
				salt = 1;
				break;
			}
			case 237: {
				salt = 240;
				break;
			}
			case 238: {
				salt = 65;
				break;
			}
			case 239: {
				salt = 125;
				break;
			}
			case 240: {
				salt = 19;
				break;
			}
			case 241: {
				salt = 185;
				break;
			}
			case 242: {
				salt = 199;
				break;
			}
			case 243: {
				salt = 35;
				break;
			}
			case 244: {
				salt = 239;
				break;
			}
			case 245: {
				salt = 53;
				break;
			}
			case 246: {
				salt = 192;
				break;
			}
			case 247: {
				salt = 174;
				break;
			}
			case 248: {
				salt = 247;
				break;
			}
			case 249: {
				salt = 146;
				break;
			}
			case 250: {
				salt = 133;
				break;
			}
			case 251: {
				salt = 253;
				break;
			}
			case 252: {
				salt = 6;
				break;
			}
			case 253: {
				salt = 141;
				break;
			}
			case 254: {
				salt = 0;
				break;
			}
			default: {
				salt = '\f';
				break;
			}
			}
			// The subtraction wraps into 0..255; for example, a key low byte of 10 with salt 20
			// gives -10, which becomes 246.
			int kta = (key & 0xFF) - salt;
			if (kta < 0) {
				kta += 256;
			}
			int ktb = ((key & 0xFFFF) >>> 8) - salt;
			if (ktb < 0) {
				ktb += 256;
			}
			// Each char is XORed with its position's running key. That key is then rotated right
			// by 3 within 8 bits and mixed with the char just produced, so every output char
			// depends on all earlier ones at the same parity. Example of the rotation: 1 becomes
			// 32.
			for (int i = 0; i < chars.length; ++i) {
				if (i % 2 == 0) {
					chars[i] ^= (char)kta;
					kta = ((kta >>> 3 | kta << 5) ^ chars[i]) & 0xFF;
				} else {
					chars[i] ^= (char)ktb;
					ktb = ((ktb >>> 3 | ktb << 5) ^ chars[i]) & 0xFF;
				}
			}
			// The interned result is cached, so later calls skip the whole transformation and
			// return the same String instance.
			decodedStrings[ib] = new String(chars).intern();
		}
		return decodedStrings[ib];
	}

    /**
     * The cast to the erased type variable is not checked, so a checked exception passes without
     * being declared. The RuntimeException return type lets callers write throw sneakyThrow(...)
     * so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
		// spins unless the class name has the expected length
		while (HistoryCommand3.class.getName().length() != 23) {}
		// Six slots, matching the cache created at the end of the block and the slot range decode
		// uses.
		final String[] est = new String[6];
		int x = 0;
		String string = "";
		int length = "".length();
		int limit = 5;
		int index = -1;
		// Each char in the current segment is XORed with this pool key and a salt that cycles
		// through seven values by position.
		int key = 181;
		boolean secondPool = false;
		// decrypts both string pools segment by segment
		while (length > 0) {
			index++;
			final char[] data = string.substring(index, index + limit).toCharArray();
			int i = 0;
			do {
				final int salt;
				switch (i % 7) {
				case 0:
					salt = 37;
					break;
				case 1:
					salt = 209;
					break;
				case 2:
					salt = 210;
					break;
				case 3:
					salt = 145;
					break;
				case 4:
					salt = 45;
					break;
				case 5:
					salt = 152;
					break;
				default:
					salt = 22;
					break;
				}
				data[i] = (char)(data[i] ^ (key ^ salt));
				i++;
			} while (i < data.length);
			est[x++] = new String(data).intern();
			// After a segment, the char that follows it gives the next segment's length; the first
			// segment of each pool uses limit instead, 5 for the first pool and 7 for the second.
			if ((index += limit) < length) {
				limit = string.charAt(index);
				continue;
			}
			// Once the first pool is used up, the loop switches to the second pool with its own
			// key and starting length; the flag makes it stop after that pool.
			if (secondPool) {
				break;
			}
			string = "";
			length = "".length();
			limit = 7;
			index = -1;
			key = 113;
			secondPool = true;
		}
		// Both arrays are assigned here, at the end of the initializer, before decode can run.
		encodedStrings = est;
		decodedStrings = new String[6];
		while (HistoryCommand3.class.getSimpleName().length() + 116 != 131) {}
    }
}
