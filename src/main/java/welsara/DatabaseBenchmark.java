/*
 * Runs a timed insert-and-lookup benchmark against the plugin's database and reports each timing
 * to a command sender. run opens a connection and creates a table from SQL assembled out of decode
 * entries plus the driver-specific column type and table options. It then inserts a list of random
 * UUIDs, looks them up again at random, times one extra lookup, and runs a cleanup statement in a
 * finally block. All SQL and message text comes from decode, which reads the encrypted array
 * filled by the static initializer and keeps results in cache; class initialization guarantees
 * that fill happens before any decode call.
 */
package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Implemented as a Runnable so the whole benchmark can be handed to a thread or scheduler; all
 * instance state is set once in the constructor and only read by run.
 */
final class DatabaseBenchmark implements Runnable {
   protected final transient Database database;
   /**
    * Supplies state.databaseDriver, which picks the column type and table options, plus
    * isCurrentVersion and log, which decide whether and where the create statement is logged.
    */
   protected final transient WelsaRaPlugin settings;
   /**
    * Receives every progress and timing message that run sends.
    */
   protected final transient CommandSender sender;
   protected final transient CommandDispatcher dispatcher;
   /**
    * Holds the 13 raw entries produced by the static initializer; decode picks a slot with id ^
    * 11834.
    */
   private static final transient String[] encrypted;
   /**
    * Parallel to encrypted and the same length; a slot stays null until the first decode of that
    * index stores the interned result.
    */
   private static final transient String[] cache;
   protected static transient String text = "";

   /**
    * Only stores references; no connection is opened and no SQL is built until run is called.
    */
   DatabaseBenchmark(CommandDispatcher dispatcher, Database database, WelsaRaPlugin settings, CommandSender sender) {
      this.dispatcher = dispatcher;
      this.database = database;
      this.settings = settings;
      this.sender = sender;
   }

   @Override
   public final void run() {
      // When getInstances returns non-null, hasFlags is true and changes run in several places:
      // the availability check is skipped, the create SQL is logged, and the UUID, insert and
      // random-select loops each stop after their first pass.
      BaseTask[] flags = BaseTask.getInstances();
      boolean hasFlags = null != flags;

      try {
         DatabaseConnection connection = this.database.getConnection();

         try {
            // The early return happens only when flags is null and the connection reports itself
            // unavailable; the enclosing finally still closes the connection on this path.
            if (!hasFlags && connection.isUnavailable()) {
               return;
            }

            Statement statement = connection.createStatement();

            try {
               // The result is discarded; the call only fills cache slot 3 (11833 ^ 11834 = 3).
               decode(11833, -14327);

               try {
                  try {
                     // Concatenates decode slot 7, the column type for the configured driver, slot
                     // 1, the table options for the same driver and a closing parenthesis; nothing
                     // here is bound as a parameter.
                     String createSql = decode(11837, 25084) + Database.columnType(this.settings.state.databaseDriver)
                        + decode(11835, -13512) + this.database.tableOptions(this.settings.state.databaseDriver) + ')';
                     // The statement is logged when flags is present or isCurrentVersion returns
                     // true, and is executed either way.
                     if (hasFlags || this.settings.isCurrentVersion()) {
                        this.settings.log(createSql);
                     }

                     statement.execute(createSql);
                     // Runs decode slot 11 (11825 ^ 11834) on the same Statement right after the
                     // create and before any row is written.
                     statement.execute(decode(11825, -16482));
                     ArrayList<UUID> uuids = new ArrayList<>();
                     int count = 0;

                     // Because add runs before the break check, the list always ends with at least
                     // one UUID, so count is at least 1 and random.nextInt(count) below never
                     // receives zero.
                     while (count < 100000) {
                        uuids.add(UUID.randomUUID());
                        count++;
                        if (hasFlags) {
                           break;
                        }
                     }

                     // count is reset to the real list size so the messages and the select loop
                     // agree with it: 100000 normally, 1 when flags cut the loop short.
                     count = uuids.size();
                     // The clock starts after UUID generation, so creating the keys is not timed,
                     // but sending the start message on the next line falls inside the insert
                     // window.
                     long start = System.nanoTime();
                     BaseCommand.sendMessage(this.sender, Environment.prefix + decode(11838, 5048) + count + decode(11830, -21811));

                     // Insert phase: SQL errors are reported and the select phase still runs.
                     try {
                        // One parameter, bound to each UUID string in turn and executed one row at
                        // a time, so the timing covers one executeUpdate per UUID.
                        PreparedStatement insert = connection.prepare(decode(11836, -30407));

                        try {
                           for (UUID uuid : uuids) {
                              insert.setString(1, uuid.toString());
                              insert.executeUpdate();
                              if (hasFlags) {
                                 break;
                              }
                           }
                        } finally {
                           if (insert != null) {
                              insert.close();
                           }
                        }
                     } catch (SQLException e) {
                        // An SQLException from prepare, executeUpdate or close is logged here and
                        // the timing is still reported, so after a failure elapsed covers only the
                        // rows written before it.
                        this.database.logError(e);
                     }

                     // Nanoseconds are divided by 1000 twice to give milliseconds, e.g.
                     // 2,500,000,000 ns becomes 2500.0 before NumberFormatter formats it.
                     String elapsed = NumberFormatter.format((System.nanoTime() - start) / 1000.0 / 1000.0);
                     // Decode slots 8 and 0 wrap the elapsed value; the select batch message
                     // reuses the same pair.
                     BaseCommand.sendMessage(this.sender, Environment.prefix + decode(11826, 3459) + elapsed + decode(11834, -24708));
                     // Announces the lookup phase with the same count and the same suffix slot 12
                     // used by the insert announcement.
                     BaseCommand.sendMessage(this.sender, Environment.prefix + decode(11824, -23715) + count + decode(11830, -21811));
                     long selectStart = System.nanoTime();
                     // Keys are drawn with replacement from an unseeded Random, so some UUIDs are
                     // queried more than once and others not at all.
                     Random random = new Random();
                     // This prepare sits outside the insert try/catch, so an SQLException here or
                     // in the select phase escapes to the Throwable catch, which prints a stack
                     // trace instead of calling logError.
                     PreparedStatement select = connection.prepare(decode(11827, -26400));

                     try {
                        // Runs count queries, each bound to a UUID at a random index in [0,
                        // count).
                        for (int i = 0; i < count; i++) {
                           select.setString(1, uuids.get(random.nextInt(count)).toString());
                           ResultSet result = select.executeQuery();
                           if (hasFlags) {
                              break;
                           }

                           if (result != null) {
                              result.close();
                           }
                        }

                        // The batch timing starts at selectStart and includes closing each
                        // ResultSet inside the loop.
                        elapsed = NumberFormatter.format((System.nanoTime() - selectStart) / 1000.0 / 1000.0);
                        BaseCommand.sendMessage(this.sender, Environment.prefix + decode(11826, 3459) + elapsed + decode(11834, -24708));
                        // A single extra lookup gets its own start time so one query's latency is
                        // reported apart from the batch.
                        selectStart = System.nanoTime();
                        select.setString(1, uuids.get(random.nextInt(count)).toString());
                        ResultSet result = select.executeQuery();

                        try {
                           // Elapsed is computed before the ResultSet is closed in the finally, so
                           // close cost is excluded; decode slot 2 labels this single-query
                           // figure.
                           elapsed = NumberFormatter.format((System.nanoTime() - selectStart) / 1000.0 / 1000.0);
                           BaseCommand.sendMessage(this.sender, Environment.prefix + decode(11832, -1811) + elapsed + decode(11834, -24708));
                        } finally {
                           if (result != null) {
                              result.close();
                           }
                        }
                     } finally {
                        if (select != null) {
                           select.close();
                        }
                     }
                  } catch (Throwable t) {
                     t.printStackTrace();
                  }
               } finally {
                  // Clean up the benchmark table whatever happened above.
                  try {
                     // Decode slot 5 runs even after a failure above; its own exception is logged
                     // so it cannot stop the statement and connection from closing.
                     statement.execute(decode(11839, -1724));
                  } catch (Exception e) {
                     this.database.logError(e);
                  }
               }
            } finally {
               // The statement is closed only after the cleanup, because the cleanup executes on
               // this same Statement.
               if (statement != null) {
                  statement.close();
               }
            }
         } finally {
            // The connection is closed last, on normal completion, on any exception and on the
            // early return at the availability check.
            if (connection != null) {
               connection.close();
            }
         }
      } catch (Exception e) {
         // Receives failures from getConnection, createStatement and the close calls, which the
         // inner handlers do not cover.
         this.database.logError(e);
      }

   }

   /**
    * Returns the given exception unchanged, with no wrapping and no walk through its causes.
    */
   private static final SQLException unwrapSql(SQLException exception) {
      return exception;
   }

   // Decodes one entry of the packed string table and caches the result.
   private static final String decode(int id, int seed) {
      // The XOR with 11834 is kept to 16 bits, so the index is never negative; the ids used in run
      // map onto 0..12 with each slot used by exactly one id, e.g. 11837 gives 7 and 11824 gives
      // 10, while an index of 13 or more throws ArrayIndexOutOfBoundsException.
      int index = (id ^ 11834) & '\uffff';
      // A null or empty entry returns the empty string without touching cache, which also keeps
      // chars[0] below from failing on an empty array.
      if (encrypted[index] == null || encrypted[index].isEmpty()) return "";
      // Decoding happens once per slot; every later call for that index skips straight to
      // returning cache[index].
      if (cache[index] == null) {
         char[] chars = encrypted[index].toCharArray();
         int mask;
         // The low 8 bits of the first stored char select one of 256 mask bytes; values 0 to 254
         // have explicit cases and 255 falls to default. The same mask is taken off both seed
         // bytes below.
         switch(chars[0] & 255) {
         case 0:
            mask = 14;
            break;
         case 1:
            mask = 76;
            break;
         case 2:
            mask = 140;
            break;
         case 3:
            mask = 112;
            break;
         case 4:
            mask = 152;
            break;
         case 5:
            mask = 103;
            break;
         case 6:
            mask = 32;
            break;
         case 7:
            mask = 189;
            break;
         case 8:
            mask = 127;
            break;
         case 9:
            mask = 139;
            break;
         case 10:
            mask = 91;
            break;
         case 11:
            mask = 231;
            break;
         case 12:
            mask = 252;
            break;
         case 13:
            mask = 72;
            break;
         case 14:
            mask = 193;
            break;
         case 15:
            mask = 167;
            break;
         case 16:
            mask = 5;
            break;
         case 17:
            mask = 87;
            break;
         case 18:
            mask = 238;
            break;
         case 19:
            mask = 178;
            break;
         case 20:
            mask = 243;
            break;
         case 21:
            mask = 236;
            break;
         case 22:
            mask = 43;
            break;
         case 23:
            mask = 18;
            break;
         case 24:
            mask = 166;
            break;
         case 25:
            mask = 126;
            break;
         case 26:
            mask = 142;
            break;
         case 27:
            mask = 12;
            break;
         case 28:
            mask = 30;
            break;
         case 29:
            mask = 241;
            break;
         case 30:
            mask = 34;
            break;
         case 31:
            mask = 221;
            break;
         case 32:
            mask = 233;
            break;
         case 33:
            mask = 133;
            break;
         case 34:
            mask = 250;
            break;
         case 35:
            mask = 216;
            break;
         case 36:
            mask = 192;
            break;
         case 37:
            mask = 150;
            break;
         case 38:
            mask = 125;
            break;
         case 39:
            mask = 10;
            break;
         case 40:
            mask = 239;
            break;
         case 41:
            mask = 242;
            break;
         case 42:
            mask = 64;
            break;
         case 43:
            mask = 90;
            break;
         case 44:
            mask = 44;
            break;
         case 45:
            mask = 168;
            break;
         case 46:
            mask = 13;
            break;
         case 47:
            mask = 143;
            break;
         case 48:
            mask = 40;
            break;
         case 49:
            mask = 25;
            break;
         case 50:
            mask = 66;
            break;
         case 51:
            mask = 93;
            break;
         case 52:
            mask = 134;
            break;
         case 53:
            mask = 232;
            break;
         case 54:
            mask = 247;
            break;
         case 55:
            mask = 135;
            break;
         case 56:
            mask = 73;
            break;
         case 57:
            mask = 56;
            break;
         case 58:
            mask = 70;
            break;
         case 59:
            mask = 156;
            break;
         case 60:
            mask = 96;
            break;
         case 61:
            mask = 38;
            break;
         case 62:
            mask = 6;
            break;
         case 63:
            mask = 215;
            break;
         case 64:
            mask = 88;
            break;
         case 65:
            mask = 109;
            break;
         case 66:
            mask = 107;
            break;
         case 67:
            mask = 36;
            break;
         case 68:
            mask = 147;
            break;
         case 69:
            mask = 86;
            break;
         case 70:
            mask = 81;
            break;
         case 71:
            mask = 60;
            break;
         case 72:
            mask = 114;
            break;
         case 73:
            mask = 173;
            break;
         case 74:
            mask = 253;
            break;
         case 75:
            mask = 24;
            break;
         case 76:
            mask = 155;
            break;
         case 77:
            mask = 165;
            break;
         case 78:
            mask = 41;
            break;
         case 79:
            mask = 122;
            break;
         case 80:
            mask = 237;
            break;
         case 81:
            mask = 20;
            break;
         case 82:
            mask = 78;
            break;
         case 83:
            mask = 176;
            break;
         case 84:
            mask = 31;
            break;
         case 85:
            mask = 47;
            break;
         case 86:
            mask = 63;
            break;
         case 87:
            mask = 159;
            break;
         case 88:
            mask = 52;
            break;
         case 89:
            mask = 203;
            break;
         case 90:
            mask = 48;
            break;
         case 91:
            mask = 251;
            break;
         case 92:
            mask = 226;
            break;
         case 93:
            mask = 113;
            break;
         case 94:
            mask = 99;
            break;
         case 95:
            mask = 160;
            break;
         case 96:
            mask = 214;
            break;
         case 97:
            mask = 211;
            break;
         case 98:
            mask = 33;
            break;
         case 99:
            mask = 15;
            break;
         case 100:
            mask = 184;
            break;
         case 101:
            mask = 196;
            break;
         case 102:
            mask = 83;
            break;
         case 103:
            mask = 105;
            break;
         case 104:
            mask = 115;
            break;
         case 105:
            mask = 138;
            break;
         case 106:
            mask = 137;
            break;
         case 107:
            mask = 224;
            break;
         case 108:
            mask = 77;
            break;
         case 109:
            mask = 71;
            break;
         case 110:
            mask = 0;
            break;
         case 111:
            mask = 169;
            break;
         case 112:
            mask = 246;
            break;
         case 113:
            mask = 254;
            break;
         case 114:
            mask = 161;
            break;
         case 115:
            mask = 129;
            break;
         case 116:
            mask = 61;
            break;
         case 117:
            mask = 219;
            break;
         case 118:
            mask = 51;
            break;
         case 119:
            mask = 195;
            break;
         case 120:
            mask = 102;
            break;
         case 121:
            mask = 75;
            break;
         case 122:
            mask = 158;
            break;
         case 123:
            mask = 108;
            break;
         case 124:
            mask = 26;
            break;
         case 125:
            mask = 8;
            break;
         case 126:
            mask = 92;
            break;
         case 127:
            mask = 89;
            break;
         case 128:
            mask = 235;
            break;
         case 129:
            mask = 171;
            break;
         case 130:
            mask = 249;
            break;
         case 131:
            mask = 98;
            break;
         case 132:
            mask = 174;
            break;
         case 133:
            mask = 23;
            break;
         case 134:
            mask = 182;
            break;
         case 135:
            mask = 128;
            break;
         case 136:
            mask = 208;
            break;
         case 137:
            mask = 244;
            break;
         case 138:
            mask = 197;
            break;
         case 139:
            mask = 22;
            break;
         case 140:
            mask = 65;
            break;
         case 141:
            mask = 186;
            break;
         case 142:
            mask = 157;
            break;
         case 143:
            mask = 16;
            break;
         case 144:
            mask = 7;
            break;
         case 145:
            mask = 222;
            break;
         case 146:
            mask = 131;
            break;
         case 147:
            mask = 50;
            break;
         case 148:
            mask = 45;
            break;
         case 149:
            mask = 200;
            break;
         case 150:
            mask = 217;
            break;
         case 151:
            mask = 3;
            break;
         case 152:
            mask = 120;
            break;
         case 153:
            mask = 17;
            break;
         case 154:
            mask = 4;
            break;
         case 155:
            mask = 118;
            break;
         case 156:
            mask = 179;
            break;
         case 157:
            mask = 145;
            break;
         case 158:
            mask = 245;
            break;
         case 159:
            mask = 85;
            break;
         case 160:
            mask = 11;
            break;
         case 161:
            mask = 164;
            break;
         case 162:
            mask = 194;
            break;
         case 163:
            mask = 209;
            break;
         case 164:
            mask = 199;
            break;
         case 165:
            mask = 35;
            break;
         case 166:
            mask = 80;
            break;
         case 167:
            mask = 170;
            break;
         case 168:
            mask = 255;
            break;
         case 169:
            mask = 58;
            break;
         case 170:
            mask = 67;
            break;
         case 171:
            mask = 148;
            break;
         case 172:
            mask = 42;
            break;
         case 173:
            mask = 55;
            break;
         case 174:
            mask = 177;
            break;
         case 175:
            mask = 27;
            break;
         case 176:
            mask = 49;
            break;
         case 177:
            mask = 57;
            break;
         case 178:
            mask = 149;
            break;
         case 179:
            mask = 1;
            break;
         case 180:
            mask = 202;
            break;
         case 181:
            mask = 229;
            break;
         case 182:
            mask = 141;
            break;
         case 183:
            mask = 119;
            break;
         case 184:
            mask = 146;
            break;
         case 185:
            mask = 234;
            break;
         case 186:
            mask = 97;
            break;
         case 187:
            mask = 144;
            break;
         case 188:
            mask = 124;
            break;
         case 189:
            mask = 213;
            break;
         case 190:
            mask = 220;
            break;
         case 191:
            mask = 204;
            break;
         case 192:
            mask = 54;
            break;
         case 193:
            mask = 101;
            break;
         case 194:
            mask = 79;
            break;
         case 195:
            mask = 190;
            break;
         case 196:
            mask = 198;
            break;
         case 197:
            mask = 53;
            break;
         case 198:
            mask = 106;
            break;
         case 199:
            mask = 136;
            break;
         case 200:
            mask = 28;
            break;
         case 201:
            mask = 180;
            break;
         case 202:
            mask = 223;
            break;
         case 203:
            mask = 21;
            break;
         case 204:
            mask = 130;
            break;
         case 205:
            mask = 84;
            break;
         case 206:
            mask = 154;
            break;
         case 207:
            mask = 121;
            break;
         case 208:
            mask = 163;
            break;
         case 209:
            mask = 248;
            break;
         case 210:
            mask = 104;
            break;
         case 211:
            mask = 181;
            break;
         case 212:
            mask = 74;
            break;
         case 213:
            mask = 116;
            break;
         case 214:
            mask = 162;
            break;
         case 215:
            mask = 205;
            break;
         case 216:
            mask = 187;
            break;
         case 217:
            mask = 117;
            break;
         case 218:
            mask = 191;
            break;
         case 219:
            mask = 123;
            break;
         case 220:
            mask = 206;
            break;
         case 221:
            mask = 37;
            break;
         case 222:
            mask = 19;
            break;
         case 223:
            mask = 175;
            break;
         case 224:
            mask = 46;
            break;
         case 225:
            mask = 188;
            break;
         case 226:
            mask = 185;
            break;
         case 227:
            mask = 95;
            break;
         case 228:
            mask = 151;
            break;
         case 229:
            mask = 59;
            break;
         case 230:
            mask = 2;
            break;
         case 231:
            mask = 132;
            break;
         case 232:
            mask = 153;
            break;
         case 233:
            mask = 68;
            break;
         case 234:
            mask = 225;
            break;
         case 235:
            mask = 228;
            break;
         case 236:
            mask = 183;
            break;
         case 237:
            mask = 207;
            break;
         case 238:
            mask = 9;
            break;
         case 239:
            mask = 212;
            break;
         case 240:
            mask = 100;
            break;
         case 241:
            mask = 111;
            break;
         case 242:
            mask = 172;
            break;
         case 243:
            mask = 82;
            break;
         case 244:
            mask = 227;
            break;
         case 245:
            mask = 62;
            break;
         case 246:
            mask = 210;
            break;
         case 247:
            mask = 94;
            break;
         case 248:
            mask = 29;
            break;
         case 249:
            mask = 69;
            break;
         case 250:
            mask = 240;
            break;
         case 251:
            mask = 201;
            break;
         case 252:
            mask = 230;
            break;
         case 253:
            mask = 110;
            break;
         case 254:
            mask = 39;
            break;
         default:
            mask = 218;
         }

         // Subtracts the mask from the seed's low byte, wrapping into 0..255: seed -14327 is 51209
         // (0xC809) after the 16-bit mask, so its low byte is 9, and with mask 14 this gives -5,
         // wrapped to 251.
         int low = (seed & 255) - mask;
         if (low < 0) {
            low += 256;
         }

         // Uses seed bits 8 to 15 the same way: in the example above 0xC8 is 200, and 200 - 14 =
         // 186, which needs no wrap.
         int high = ((seed & '\uffff') >>> 8) - mask;
         if (high < 0) {
            high += 256;
         }

         // Even positions use the low key and odd positions the high key, giving two independent
         // key streams that alternate through the string.
         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ low);
               // After the XOR, chars[i] holds the output char, so the key is rotated right by 3
               // within 8 bits and mixed with that output; &= 255 drops the bits the left shift
               // pushed above bit 7. For example 251 rotates to 127 before the XOR. Each output
               // depends on every earlier output of the same parity, so an entry can only be
               // decoded whole, starting from index 0.
               low = (low >>> 3 | low << 5) ^ chars[i];
               low &= 255;
            } else {
               chars[i] = (char)(chars[i] ^ high);
               high = (high >>> 3 | high << 5) ^ chars[i];
               high &= 255;
            }
         }

         // The interned string is stored so repeated SQL and message text share one instance.
         cache[index] = (new String(chars)).intern();
      }

      return cache[index];
   }

   // Unpacks the encoded string table: two packed parts, each split into length-prefixed chunks.
   static {
      // Sized 13 to match cache and the 13 slots addressed from run.
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Only the first chunk has a fixed length of 4; each later length is read as a char from the
      // packed text itself.
      int chunkLength = 4;
      // Starts at -1 because the loop pre-increments position to step over a length char, so the
      // first chunk begins at 0.
      int position = -1;
      // Per-part key: 145 for the first part and 217 for the second, set at the part switch below.
      int key = 145;
      boolean lastPart = false;

      while(packedLength > 0) {
         ++position;
         // Trace: position goes from -1 to 0, chars 0..3 are taken, position becomes 4 and
         // chunkLength is read from charAt(4); the next pass moves to 5 and reads chunkLength
         // chars from there.
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         // The do-while runs at least once, so a zero-length chunk would index chars[0] and throw.
         do {
            int mask;
            // The mask repeats every 7 chars and is XORed with the part key, e.g. in the first
            // part index 0 uses 145 ^ 84 = 197.
            switch(index % 7) {
            case 0:
               mask = 84;
               break;
            case 1:
               mask = 136;
               break;
            case 2:
               mask = 26;
               break;
            case 3:
               mask = 102;
               break;
            case 4:
               mask = 76;
               break;
            case 5:
               mask = 249;
               break;
            default:
               mask = 241;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         // One decoded entry per chunk; more than 13 chunks across both parts would run past the
         // end of decoded.
         decoded[count++] = (new String(chars)).intern();
         position += chunkLength;
         // While text remains in the current part, the char at position is the next chunk's
         // length.
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
         } else if (lastPart) {
            break;
         } else {
            // Resets for the second part: position back to -1, first chunk length 69 and key 217,
            // and lastPart set so the next exhaustion ends the loop.
            packed = "";
            packedLength = packed.length();
            chunkLength = 69;
            position = -1;
            key = 217;
            lastPart = true;
         }
      }

      // Both arrays are assigned only after unpacking completes; cache starts all null and is
      // filled lazily by decode.
      encrypted = decoded;
      cache = new String[13];
   }
}
