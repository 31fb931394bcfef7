/*
 * Runs an SQL query typed as command arguments and sends the result back to the command sender as
 * text lines. The constructor only stores its collaborators; run does all the work. It takes a
 * connection from Database and stops early when BaseTask reports instances or the connection is
 * unavailable. Otherwise it builds the query text from the arguments, the config's replacement
 * values and every Placeholder, then executes it and sends the column names followed by each row.
 * Two tokens in that substitution come from the string table built in the static initializer and
 * decoded on demand by decodeString. Any throwable clears the FlagHolder flag and ends in a
 * failure message.
 */
package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Each instance carries exactly one request, and its fields are final and assigned only by the
 * constructor.
 */
final class DatabaseQueryTask implements Runnable {
	protected final transient Database database;
	protected final transient CommandSender sender;
	/**
	 * The arguments are joined with single spaces, and everything after the first eight characters
	 * of that joined text becomes the query.
	 */
	protected final transient String[] args;
	/**
	 * Supplies the table prefix, the secondary replacement, the version check that gates metadata
	 * logging, and the logger for that metadata.
	 */
	protected final transient WelsaRaPlugin config;
	protected final transient CommandDispatcher dispatcher;
	
	// builds the encoded string table
	static {
		// This spins until the fully qualified class name is 25 characters long, which
		// "welsara.DatabaseQueryTask" is. Renaming the class or moving its package would therefore
		// hang class initialization.
		while (DatabaseQueryTask.class.getName().length() != 25) {}
		String encoded = ("");
		int encodedLength = encoded.length();
		// The first chunk has a fixed length of 14. Every later chunk is preceded by one character
		// that gives its length, and position starts at -1 so the increment at the top of the loop
		// lands on a chunk's first character.
		char chunkLength = 14;int position = -1;
		// Sized for two entries, so the packed text may hold at most two chunks; a third would
		// overflow the array.
		String[] encodedStrings0 = new String[2];
		int count = 0;
		OUT:while (encodedLength > 0) {
			position = position + 1;
			String chunk = encoded.substring(position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int charCount = chars.length;
			int index = 0;
			do {
				// Each character is XORed with 162 and with a constant chosen by its position
				// modulo 7, so the mask pattern repeats every seven characters.
				chars[index] = (char)(chars[index] ^ ((162) ^ (((index % 7) == 1) ? 51 : (((index % 7) == 2) ? 33 : (((index % 7) == 3) ? 107 : (((index % 7) == 4) ? 214 : (((index % 7) == 5) ? 176 : ((((index % 7) == 0) ? 242 : 197)))))))));
				index = index + 1;
			} while (index < charCount);
			String decoded = (new String(chars)).intern();
			encodedStrings0[count++] = decoded;
			// After a chunk, position points at the next length character; when it reaches the end
			// of the text the loop stops.
			if ((position += chunkLength) < encodedLength) {
				chunkLength = (char)encoded.charAt(position);
			}
			else {
				break OUT;
			}
		}
		encodedStrings = encodedStrings0;
		// The decode cache matches encodedStrings in size so that both arrays share the same
		// indexes.
		decodedStrings = new String[2];
		while (!DatabaseQueryTask.class.getName().startsWith("")) {}
	}
	
	DatabaseQueryTask(final CommandDispatcher dispatcher, final Database database, final CommandSender sender, final String[] args, final WelsaRaPlugin config) {
		this.dispatcher = dispatcher;
		this.database = database;
		this.sender = sender;
		this.args = args;
		this.config = config;
	}
	
	@Override
	public final void run() {
		// The instance list is read before the connection is taken, but the connection is still
		// opened and then closed even when the list causes an early return.
		final BaseTask[] tasks = BaseTask.getInstances();
		try {
			final DatabaseConnection conn = this.database.getConnection();
			if (tasks != null) {
				// a non-null task list skips the query and only closes the connection
				conn.close();
				return;
			}
			try {
				// the guarded calls below reset the flag before the exception reaches the resource cleanup
				try {
					// On this early return the finally blocks still close the connection.
					if (conn.isUnavailable()) {
						BaseCommand.sendMessage(this.sender, Messages.executionUnavailable);
						return;
					}
				}
				catch (Throwable t) {
					FlagHolder.clearFlag();
					throw unwrap(t);
				}
				// If the joined arguments are shorter than eight characters, substring throws, and
				// the outer catch reports a failure. The first decoded token is then replaced
				// everywhere with the configured table prefix.
				String formattedQuery = BaseCommand.join(this.args, " ").substring(8).replace(decodeString(-14931, 26558), this.config.state.tablePrefix);
				Placeholder[] kinds = Placeholder.getAll();
				final int kindsLength = kinds.length;
				// For every Placeholder, its lower-cased name in braces is replaced by its
				// toString value. For example, a constant named FOO turns each "{foo}" into
				// FOO.toString().
				for (int i = 0; i < kindsLength; i++) {
					final Placeholder kind = kinds[i];
					formattedQuery = formattedQuery.replace(('{' + kind.name().toLowerCase() + '}'), kind.toString());
				}
				formattedQuery = formattedQuery.replace(decodeString(-14932, 8270), this.config.state.secondaryReplacement);
				// The statement is prepared from text that has already been substituted, so the
				// arguments reach the database as part of the SQL itself rather than as bound
				// parameters.
				final PreparedStatement ps = conn.prepare(formattedQuery);
				try {
					// A null result set skips all row output, but the completion message is still
					// sent.
					final ResultSet rs = this.database.executeQuery(ps);
					try {
						if (rs != null) {
							final ResultSetMetaData meta = rs.getMetaData();
							final int columns = meta.getColumnCount();
							final boolean wantsMetadata;
							try {
								// Metadata is logged only when this version check is true.
								wantsMetadata = this.config.isCurrentVersion();
							}
							catch (Throwable t) {
								FlagHolder.clearFlag();
								throw unwrap(t);
							}
							if (wantsMetadata) {
								this.config.log(meta);
							}
							ci table = new ci(true);
							table.newRow();
							// JDBC columns are numbered from 1, so the loop runs 1..columns
							// inclusive. The first row added holds the column names.
							for (int i = 1; i <= columns; i++) {
								final String name = meta.getColumnName(i);
								try {
									table.currentRow().add(name);
								}
								catch (Throwable t) {
									FlagHolder.clearFlag();
									throw unwrap(t);
								}
							}
							// Each result row adds one row with every column read as a string and
							// passed through Environment.format. A SQL NULL arrives here as a null
							// string.
							while (rs.next()) {
								table.newRow();
								for (int i = 1; i <= columns; i++) {
									table.currentRow().add(Environment.format(rs.getString(i)));
								}
							}
							// Each produced line is sent with Environment.linePrefix in front. If
							// a later step throws, the sender has already received the earlier
							// lines before the failure message.
							final String[] lines = table.all();
							for (final String str : lines) {
								try {
									BaseCommand.sendMessage(this.sender, (Environment.linePrefix + str));
								}
								catch (Throwable t) {
									FlagHolder.clearFlag();
									throw unwrap(t);
								}
							}
						}
						BaseCommand.sendMessage(this.sender, Messages.executionComplete);
					}
					finally {
						// Resources close in the reverse order they were opened: result set, then
						// statement, then connection. Each close runs even if the step before it
						// threw.
						if ((rs != null)) {
							rs.close();
						}
					}
				}
				finally {
					if ((ps != null)) {
						ps.close();
					}
				}
			}
			finally {
				if ((conn != null)) {
					conn.close();
				}
			}
		}
		catch (Throwable t) {
			// This catches everything, including throwables from the close calls. A throwable
			// already handled by an inner catch clears the flag there and then clears it again
			// here.
			FlagHolder.clearFlag();
			t.printStackTrace();
			BaseCommand.sendMessage(this.sender, Messages.executionFailed);
		}
	}
	
	/**
	 * Returns its argument unchanged, so each "throw unwrap(t)" rethrows the original throwable.
	 */
	private static final Throwable unwrap(final Throwable ee) {
		return ee;
	}
	
	/**
	 * Filled once by the static initializer and indexed by the value decodeString derives from its
	 * first argument.
	 */
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;
	protected static transient String defaultText = ("");
	
	// decodes an entry of the string table once and caches it
	private static final String decodeString(int stringIndex, final int key) {
		// The index is the argument XORed with a fixed mask and cut to 16 bits. It must fall below
		// the array length of 2, or the lookup throws.
		int stringTableIndex = ((stringIndex ^ (0xffffc5ad)) & (0xffff));
		if (encodedStrings[stringTableIndex] == null || encodedStrings[stringTableIndex].isEmpty()) return "";
		// Decoding happens only on the first request for an index; later calls return the cached
		// interned string.
		if ((decodedStrings[stringTableIndex] == null)) {
			char[] str = encodedStrings[stringTableIndex].toCharArray();
			// The seed comes from a 256-entry lookup keyed by the low byte of the entry's first
			// character.
			int seed = ((str[0] & 0xff) == 0) ? 56
					: ((str[0] & 0xff) == 1) ? 245
					: ((str[0] & 0xff) == 2) ? 83
					: ((str[0] & 0xff) == 3) ? 2
					: ((str[0] & 0xff) == 4) ? 98
					: ((str[0] & 0xff) == 5) ? 44
					: ((str[0] & 0xff) == 6) ? 134
					: ((str[0] & 0xff) == 7) ? 221
					: ((str[0] & 0xff) == 8) ? 255
					: ((str[0] & 0xff) == 9) ? 220
					: ((str[0] & 0xff) == 10) ? 201
					: ((str[0] & 0xff) == 11) ? 124
					: ((str[0] & 0xff) == 12) ? 215
					: ((str[0] & 0xff) == 13) ? 253
					: ((str[0] & 0xff) == 14) ? 76
					: ((str[0] & 0xff) == 15) ? 210
					: ((str[0] & 0xff) == 16) ? 155
					: ((str[0] & 0xff) == 17) ? 54
					: ((str[0] & 0xff) == 18) ? 186
					: ((str[0] & 0xff) == 19) ? 209
					: ((str[0] & 0xff) == 20) ? 45
					: ((str[0] & 0xff) == 21) ? 158
					: ((str[0] & 0xff) == 22) ? 31
					: ((str[0] & 0xff) == 23) ? 130
					: ((str[0] & 0xff) == 24) ? 151
					: ((str[0] & 0xff) == 25) ? 74
					: ((str[0] & 0xff) == 26) ? 47
					: ((str[0] & 0xff) == 27) ? 71
					: ((str[0] & 0xff) == 28) ? 180
					: ((str[0] & 0xff) == 29) ? 241
					: ((str[0] & 0xff) == 30) ? 85
					: ((str[0] & 0xff) == 31) ? 12
					: ((str[0] & 0xff) == 32) ? 246
					: ((str[0] & 0xff) == 33) ? 171
					: ((str[0] & 0xff) == 34) ? 187
					: ((str[0] & 0xff) == 35) ? 111
					: ((str[0] & 0xff) == 36) ? 90
					: ((str[0] & 0xff) == 37) ? 250
					: ((str[0] & 0xff) == 38) ? 138
					: ((str[0] & 0xff) == 39) ? 195
					: ((str[0] & 0xff) == 40) ? 22
					: ((str[0] & 0xff) == 41) ? 101
					: ((str[0] & 0xff) == 42) ? 10
					: ((str[0] & 0xff) == 43) ? 157
					: ((str[0] & 0xff) == 44) ? 166
					: ((str[0] & 0xff) == 45) ? 14
					: ((str[0] & 0xff) == 46) ? 172
					: ((str[0] & 0xff) == 47) ? 139
					: ((str[0] & 0xff) == 48) ? 153
					: ((str[0] & 0xff) == 49) ? 37
					: ((str[0] & 0xff) == 50) ? 243
					: ((str[0] & 0xff) == 51) ? 140
					: ((str[0] & 0xff) == 52) ? 206
					: ((str[0] & 0xff) == 53) ? 95
					: ((str[0] & 0xff) == 54) ? 51
					: ((str[0] & 0xff) == 55) ? 64
					: ((str[0] & 0xff) == 56) ? 142
					: ((str[0] & 0xff) == 57) ? 185
					: ((str[0] & 0xff) == 58) ? 247
					: ((str[0] & 0xff) == 59) ? 196
					: ((str[0] & 0xff) == 60) ? 144
					: ((str[0] & 0xff) == 61) ? 116
					: ((str[0] & 0xff) == 62) ? 103
					: ((str[0] & 0xff) == 63) ? 234
					: ((str[0] & 0xff) == 64) ? 114
					: ((str[0] & 0xff) == 65) ? 244
					: ((str[0] & 0xff) == 66) ? 125
					: ((str[0] & 0xff) == 67) ? 127
					: ((str[0] & 0xff) == 68) ? 173
					: ((str[0] & 0xff) == 69) ? 75
					: ((str[0] & 0xff) == 70) ? 50
					: ((str[0] & 0xff) == 71) ? 21
					: ((str[0] & 0xff) == 72) ? 107
					: ((str[0] & 0xff) == 73) ? 232
					: ((str[0] & 0xff) == 74) ? 214
					: ((str[0] & 0xff) == 75) ? 87
					: ((str[0] & 0xff) == 76) ? 16
					: ((str[0] & 0xff) == 77) ? 168
					: ((str[0] & 0xff) == 78) ? 135
					: ((str[0] & 0xff) == 79) ? 150
					: ((str[0] & 0xff) == 80) ? 27
					: ((str[0] & 0xff) == 81) ? 175
					: ((str[0] & 0xff) == 82) ? 117
					: ((str[0] & 0xff) == 83) ? 61
					: ((str[0] & 0xff) == 84) ? 225
					: ((str[0] & 0xff) == 85) ? 41
					: ((str[0] & 0xff) == 86) ? 123
					: ((str[0] & 0xff) == 87) ? 60
					: ((str[0] & 0xff) == 88) ? 146
					: ((str[0] & 0xff) == 89) ? 99
					: ((str[0] & 0xff) == 90) ? 154
					: ((str[0] & 0xff) == 91) ? 149
					: ((str[0] & 0xff) == 92) ? 211
					: ((str[0] & 0xff) == 93) ? 188
					: ((str[0] & 0xff) == 94) ? 133
					: ((str[0] & 0xff) == 95) ? 190
					: ((str[0] & 0xff) == 96) ? 126
					: ((str[0] & 0xff) == 97) ? 129
					: ((str[0] & 0xff) == 98) ? 113
					: ((str[0] & 0xff) == 99) ? 53
					: ((str[0] & 0xff) == 100) ? 136
					: ((str[0] & 0xff) == 101) ? 109
					: ((str[0] & 0xff) == 102) ? 167
					: ((str[0] & 0xff) == 103) ? 46
					: ((str[0] & 0xff) == 104) ? 248
					: ((str[0] & 0xff) == 105) ? 191
					: ((str[0] & 0xff) == 106) ? 8
					: ((str[0] & 0xff) == 107) ? 162
					: ((str[0] & 0xff) == 108) ? 0
					: ((str[0] & 0xff) == 109) ? 235
					: ((str[0] & 0xff) == 110) ? 59
					: ((str[0] & 0xff) == 111) ? 108
					: ((str[0] & 0xff) == 112) ? 55
					: ((str[0] & 0xff) == 113) ? 152
					: ((str[0] & 0xff) == 114) ? 208
					: ((str[0] & 0xff) == 115) ? 231
					: ((str[0] & 0xff) == 116) ? 177
					: ((str[0] & 0xff) == 117) ? 100
					: ((str[0] & 0xff) == 118) ? 227
					: ((str[0] & 0xff) == 119) ? 179
					: ((str[0] & 0xff) == 120) ? 159
					: ((str[0] & 0xff) == 121) ? 43
					: ((str[0] & 0xff) == 122) ? 91
					: ((str[0] & 0xff) == 123) ? 58
					: ((str[0] & 0xff) == 124) ? 33
					: ((str[0] & 0xff) == 125) ? 40
					: ((str[0] & 0xff) == 126) ? 35
					: ((str[0] & 0xff) == 127) ? 119
					: ((str[0] & 0xff) == 128) ? 70
					: ((str[0] & 0xff) == 129) ? 52
					: ((str[0] & 0xff) == 130) ? 223
					: ((str[0] & 0xff) == 131) ? 81
					: ((str[0] & 0xff) == 132) ? 42
					: ((str[0] & 0xff) == 133) ? 184
					: ((str[0] & 0xff) == 134) ? 88
					: ((str[0] & 0xff) == 135) ? 93
					: ((str[0] & 0xff) == 136) ? 147
					: ((str[0] & 0xff) == 137) ? 82
					: ((str[0] & 0xff) == 138) ? 97
					: ((str[0] & 0xff) == 139) ? 121
					: ((str[0] & 0xff) == 140) ? 92
					: ((str[0] & 0xff) == 141) ? 72
					: ((str[0] & 0xff) == 142) ? 77
					: ((str[0] & 0xff) == 143) ? 143
					: ((str[0] & 0xff) == 144) ? 160
					: ((str[0] & 0xff) == 145) ? 240
					: ((str[0] & 0xff) == 146) ? 11
					: ((str[0] & 0xff) == 147) ? 230
					: ((str[0] & 0xff) == 148) ? 197
					: ((str[0] & 0xff) == 149) ? 218
					: ((str[0] & 0xff) == 150) ? 222
					: ((str[0] & 0xff) == 151) ? 28
					: ((str[0] & 0xff) == 152) ? 212
					: ((str[0] & 0xff) == 153) ? 122
					: ((str[0] & 0xff) == 154) ? 249
					: ((str[0] & 0xff) == 155) ? 120
					: ((str[0] & 0xff) == 156) ? 207
					: ((str[0] & 0xff) == 157) ? 104
					: ((str[0] & 0xff) == 158) ? 163
					: ((str[0] & 0xff) == 159) ? 110
					: ((str[0] & 0xff) == 160) ? 192
					: ((str[0] & 0xff) == 161) ? 199
					: ((str[0] & 0xff) == 162) ? 112
					: ((str[0] & 0xff) == 163) ? 69
					: ((str[0] & 0xff) == 164) ? 84
					: ((str[0] & 0xff) == 165) ? 63
					: ((str[0] & 0xff) == 166) ? 13
					: ((str[0] & 0xff) == 167) ? 237
					: ((str[0] & 0xff) == 168) ? 39
					: ((str[0] & 0xff) == 169) ? 18
					: ((str[0] & 0xff) == 170) ? 26
					: ((str[0] & 0xff) == 171) ? 203
					: ((str[0] & 0xff) == 172) ? 252
					: ((str[0] & 0xff) == 173) ? 228
					: ((str[0] & 0xff) == 174) ? 145
					: ((str[0] & 0xff) == 175) ? 181
					: ((str[0] & 0xff) == 176) ? 229
					: ((str[0] & 0xff) == 177) ? 216
					: ((str[0] & 0xff) == 178) ? 4
					: ((str[0] & 0xff) == 179) ? 137
					: ((str[0] & 0xff) == 180) ? 242
					: ((str[0] & 0xff) == 181) ? 62
					: ((str[0] & 0xff) == 182) ? 118
					: ((str[0] & 0xff) == 183) ? 78
					: ((str[0] & 0xff) == 184) ? 164
					: ((str[0] & 0xff) == 185) ? 128
					: ((str[0] & 0xff) == 186) ? 178
					: ((str[0] & 0xff) == 187) ? 254
					: ((str[0] & 0xff) == 188) ? 233
					: ((str[0] & 0xff) == 189) ? 17
					: ((str[0] & 0xff) == 190) ? 202
					: ((str[0] & 0xff) == 191) ? 68
					: ((str[0] & 0xff) == 192) ? 1
					: ((str[0] & 0xff) == 193) ? 38
					: ((str[0] & 0xff) == 194) ? 57
					: ((str[0] & 0xff) == 195) ? 5
					: ((str[0] & 0xff) == 196) ? 32
					: ((str[0] & 0xff) == 197) ? 165
					: ((str[0] & 0xff) == 198) ? 205
					: ((str[0] & 0xff) == 199) ? 3
					: ((str[0] & 0xff) == 200) ? 24
					: ((str[0] & 0xff) == 201) ? 176
					: ((str[0] & 0xff) == 202) ? 29
					: ((str[0] & 0xff) == 203) ? 34
					: ((str[0] & 0xff) == 204) ? 102
					: ((str[0] & 0xff) == 205) ? 251
					: ((str[0] & 0xff) == 206) ? 86
					: ((str[0] & 0xff) == 207) ? 6
					: ((str[0] & 0xff) == 208) ? 89
					: ((str[0] & 0xff) == 209) ? 80
					: ((str[0] & 0xff) == 210) ? 193
					: ((str[0] & 0xff) == 211) ? 183
					: ((str[0] & 0xff) == 212) ? 30
					: ((str[0] & 0xff) == 213) ? 224
					: ((str[0] & 0xff) == 214) ? 182
					: ((str[0] & 0xff) == 215) ? 115
					: ((str[0] & 0xff) == 216) ? 66
					: ((str[0] & 0xff) == 217) ? 198
					: ((str[0] & 0xff) == 218) ? 65
					: ((str[0] & 0xff) == 219) ? 67
					: ((str[0] & 0xff) == 220) ? 96
					: ((str[0] & 0xff) == 221) ? 79
					: ((str[0] & 0xff) == 222) ? 174
					: ((str[0] & 0xff) == 223) ? 238
					: ((str[0] & 0xff) == 224) ? 49
					: ((str[0] & 0xff) == 225) ? 94
					: ((str[0] & 0xff) == 226) ? 36
					: ((str[0] & 0xff) == 227) ? 105
					: ((str[0] & 0xff) == 228) ? 169
					: ((str[0] & 0xff) == 229) ? 25
					: ((str[0] & 0xff) == 230) ? 200
					: ((str[0] & 0xff) == 231) ? 106
					: ((str[0] & 0xff) == 232) ? 148
					: ((str[0] & 0xff) == 233) ? 170
					: ((str[0] & 0xff) == 234) ? 141
					: ((str[0] & 0xff) == 235) ? 189
					: ((str[0] & 0xff) == 236) ? 48
					: ((str[0] & 0xff) == 237) ? 204
					: ((str[0] & 0xff) == 238) ? 9
					: ((str[0] & 0xff) == 239) ? 194
					: ((str[0] & 0xff) == 240) ? 73
					: ((str[0] & 0xff) == 241) ? 20
					: ((str[0] & 0xff) == 242) ? 213
					: ((str[0] & 0xff) == 243) ? 236
					: ((str[0] & 0xff) == 244) ? 156
					: ((str[0] & 0xff) == 245) ? 15
					: ((str[0] & 0xff) == 246) ? 217
					: ((str[0] & 0xff) == 247) ? 239
					: ((str[0] & 0xff) == 248) ? 226
					: ((str[0] & 0xff) == 249) ? 161
					: ((str[0] & 0xff) == 250) ? 23
					: ((str[0] & 0xff) == 251) ? 219
					: ((str[0] & 0xff) == 252) ? 132
					: ((str[0] & 0xff) == 253) ? 19
					: ((str[0] & 0xff) == 254) ? 7
					: 131;
			// Each key byte has the seed subtracted and is wrapped into 0..255. For example, a low
			// byte of 16 with seed 40 gives -24, which becomes 232.
			int k1 = ((((key & (0xff)))) - (seed));
			if ((k1 < 0)) {
				k1 += 256;
			}
			int k2 = (((((key & (0xffff)) >>> 8)) - (seed)));
			if ((k2 < 0)) {
				k2 += 256;
			}
			int i = 0;
			// Even positions use k1 and odd positions use k2. After each character, that key is
			// rotated right by 3 bits within a byte (0x01 becomes 0x20) and XORed with the
			// character just decoded. Every later character therefore depends on all earlier
			// decoded ones.
			IN:while ((i < str.length)) {
				if ((((i % 2) == 0))) {
					str[i] ^= k1;
					k1 = (((((k1 >>> 3 | k1 << 5)) ^ (str[i++]))) & (0xff));
				}
				else {
					str[i] ^= k2;
					k2 = (((((k2 >>> 3 | k2 << 5)) ^ (str[i++]))) & (0xff));
				}
			}
			decodedStrings[stringTableIndex] = new String(str).intern();
		}
		return decodedStrings[stringTableIndex];
	}
	
}
