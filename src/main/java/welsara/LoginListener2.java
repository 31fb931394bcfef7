/*
 * Handles player logins for a ban system on a Bukkit server. Before login, onAsyncPreLogin times
 * checkLogin. checkLogin opens a database connection, denies the login when the address is blocked
 * or a ban matches by UUID, address or name, and then reports the outcome to the BanManager,
 * closing the connection in a finally block. After a login is allowed, onPlayerLogin records the
 * join unless the player holds one of three permissions. Log texts, permission nodes and
 * placeholders come from a nine-slot string table: the static initializer fills it, and
 * decryptString decodes each slot on first use.
 */
package welsara;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * Listens at two points of the login sequence and holds no per-player state of its own; all
 * persistence goes through the three services resolved at construction.
 */
public final class LoginListener2 implements StartupListener {
   private final BanManager banManager;
   private final WelsaRaPlugin settings;
   private final Database database;

   /**
    * Resolves every collaborator once from the host's service registry and casts it to the
    * expected type, so the host must already have registered all three services when this listener
    * is built.
    */
   public LoginListener2(PluginHost host) {
      this.banManager = (BanManager)host.getService(BanManager.class);
      this.settings = (WelsaRaPlugin)host.getService(WelsaRaPlugin.class);
      this.database = (Database)host.getService(Database.class);
   }

   /**
    * At LOW priority this handler runs before handlers of higher priority, and those handlers can
    * still change or override the result it sets.
    */
   @EventHandler(
      priority = EventPriority.LOW
   )
   public final void onAsyncPreLogin(AsyncPlayerPreLoginEvent event) {
      // The wall-clock start is taken before checkLogin, so the measured time includes the
      // database lookups and any notifications sent while denying.
      long start = System.nanoTime();

      this.checkLogin(event);
      if (this.settings.isVersionAtLeast(1)) {
         // Converts nanoseconds to milliseconds by dividing by 1000 twice; for example, 2,500,000
         // ns becomes 2500.0 and then 2.5 ms.
         double millis = (double)(System.nanoTime() - start) / 1000.0 / 1000.0;
         // The text before and after the number comes from table slots 0 and 1.
         this.settings.log(decryptString(-5984, 5407) + NumberFormatter.format(millis) + decryptString(-5983, -2675));
      }
   }

   /**
    * MONITOR handlers run after all other priorities, so the result checked here is the final
    * outcome of the synchronous login event.
    */
   @EventHandler(
      priority = EventPriority.MONITOR
   )
   public final void onPlayerLogin(PlayerLoginEvent event) {
      // Only logins that stayed allowed count as joins; a login denied by any handler is never
      // recorded.
      if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
         Player player = event.getPlayer();
         // Each of the three permission checks, using slots 7, 2 and 8, ends the handler early, so
         // a player holding any one of them is never passed to recordJoin.
         if (player.hasPermission(decryptString(-5977, 20187))) {
            return;
         }

         if (player.hasPermission(decryptString(-5982, 6834))) {
            return;
         }

         if (player.hasPermission(decryptString(-5976, -20791))) {
            return;
         }

         // Stores the name, the UUID as text and the numeric host address, the same three
         // identifiers checkLogin uses for lookups.
         this.banManager.recordJoin(player.getName(), player.getUniqueId().toString(), event.getAddress().getHostAddress());
      }
   }

   /**
    * Denies the login for a matched punishment entry, whether it was found by UUID and address or
    * by name, and optionally alerts other players.
    */
   private final void kickBanned(AsyncPlayerPreLoginEvent event, String uuid, String name, PunishmentEntry entry, DatabaseConnection connection) {
      // The time is read once from the connection and reused for both formatting calls, so the
      // kick message and the notification describe the same moment.
      long time = connection.currentTime();
      event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, this.banManager.formatPunishment(entry, time, connection));
      if (this.settings.state.notifyBannedJoin) {
         // The notification template's placeholder, slot 6, is replaced with the joining name
         // before formatMessage fills in the entry details.
         this.banManager.notifyDeniedJoin(uuid, this.banManager.formatMessage(entry, Messages.BANNED_JOIN_NOTIFICATION.replace(decryptString(-5978, -4588), name), time, connection), true);
      }
   }

   /**
    * Decides whether a pre-login is allowed. An IP block is checked first, then a ban matching the
    * UUID or address, and finally a ban on the name alone. The first match denies the login.
    */
   private final void checkLogin(AsyncPlayerPreLoginEvent event) {
      // If an earlier handler already denied the login, no lookup is made and handleLogin is not
      // called.
      if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
         return;
      }

      String name = event.getName();
      String uuid = event.getUniqueId().toString();
      String address = event.getAddress().getHostAddress();
      // The connection is taken outside the try block, so the finally below only runs once a
      // connection was obtained.
      DatabaseConnection connection = this.database.getConnection();

      try {
         // The UUID and address ban lookup runs before the block check, so it is done and logged
         // even when the address block decides the outcome.
         PunishmentEntry entry = connection.findPunishment(uuid, address, PunishmentType.BAN);
         if (this.settings.isVersionAtLeast(4)) {
            // Logged only at level 4 or above, showing the entry and whether one was found.
            this.settings.log(decryptString(-5979, -28831) + entry + decryptString(-5981, -9682) + (entry != null) + ')');
         }

         boolean banned = false;
         // A non-null result means the address is blocked, and the returned text becomes the
         // reason shown to the player; this branch takes precedence even when a ban entry also
         // exists.
         String blockReason = this.banManager.matchName(address);
         if (blockReason != null) {
            // Slot 4 is the placeholder in the block message that receives the reason.
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, Messages.IP_BLOCKED.replace(decryptString(-5980, 25504), blockReason).toString());
            if (this.settings.state.notifyBannedJoin) {
               // The notification fills two placeholders: the reason first, then the joining name
               // under slot 6.
               this.banManager.notifyDeniedJoin(uuid, MessageFormatter.replace(Messages.IP_BLOCKED_NOTIFICATION.replace(decryptString(-5980, 25504), blockReason), decryptString(-5978, -4588), name), true);
            }

            banned = true;
         } else if (entry != null) {
            // a handled entry ends the check without recording the join
            if (this.banManager.removePending(connection, entry, name)) {
               return;
            }

            // Reached only when removePending returns false, so the entry is still in force.
            this.kickBanned(event, uuid, name, entry, connection);
            banned = true;
         } else {
            // The name-based lookup runs only when neither an address block nor a UUID or address
            // ban matched. A player can therefore be denied under a name-only ban even with a new
            // UUID and address.
            PunishmentEntry nameBan = this.banManager.lookupPunishment(connection, name);
            if (nameBan != null) {
               this.kickBanned(event, uuid, name, nameBan, connection);
               banned = true;
            }
         }

         // Called for every path except the early return after removePending, and banned tells the
         // manager whether this login was denied.
         this.banManager.handleLogin(name, address, uuid, banned);
      } finally {
         // Closing in finally releases the connection even when a lookup, formatting call or
         // notification throws.
         if (connection != null) {
            connection.close();
         }
      }
   }

   static {
      while(!LoginListener2.class.getSimpleName().startsWith("")) {
         ;
      }

      // unpacks the string table; every segment after the first is prefixed by its length
      String data = "";
      // Each decoded segment takes the next slot. count runs across both passes, so together they
      // may fill at most nine slots.
      String[] decoded = new String[9];
      int count = 0;
      int dataLength = ("").length();
      int segmentLength = 23;
      // Starting at -1 lets the pre-increment land on index 0 for the first segment. After a
      // segment, position points at the next length character, and the following increment steps
      // past it. For example, a first segment at 0..22 moves position to 23, where the next length
      // is read, and the next segment starts at 24.
      int position = -1;
      int key = 203;
      boolean lastBlock = false;

      while(dataLength > 0) {
         ++position;
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               // The per-character key is key XOR one of seven masks chosen by index mod 7; with
               // key 203 and index 0 that is 203 XOR 162 = 105.
               mask = 162;
               break;
            case 1:
               mask = 226;
               break;
            case 2:
               mask = 238;
               break;
            case 3:
               mask = 49;
               break;
            case 4:
               mask = 13;
               break;
            case 5:
               mask = 57;
               break;
            default:
               mask = 246;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if ((position += segmentLength) < dataLength) {
            segmentLength = data.charAt(position);
            continue;
         }

         // After the first string is used up, the loop restarts once on a second string with its
         // own first length (10) and key (223); the lastBlock flag ends the loop after that second
         // pass.
         if (lastBlock) {
            break;
         }

         data = "";
         dataLength = ("").length();
         segmentLength = 10;
         position = -1;
         key = 223;
         lastBlock = true;
      }

      stringData = decoded;
      stringCache = new String[9];

      while(LoginListener2.class.getName().length() != ("welsara.LoginListener2").length()) {
         ;
      }
   }

   /**
    * Maps key1 to a table slot and decodes that slot with a cipher seeded from key2, caching the
    * result. Only the first call for a slot uses key2, and later calls return the cached string
    * whatever key2 they pass.
    */
   private static final String decryptString(final int key1, final int key2) {
      // XOR with the constant and then masking to 16 bits yields the slot. For example, -5984 is
      // 0xFFFFE8A0, so it gives slot 0, and -5983 gives 1. The nine call sites here use slots 0
      // through 8.
      final int slot = (key1 ^ 0xffffe8a0) & 0xffff;
      // A null or empty slot yields an empty string and is never cached, so such a slot is
      // re-checked on every call.
      if (LoginListener2.stringData[slot] == null || LoginListener2.stringData[slot].isEmpty()) return "";
      if (LoginListener2.stringCache[slot] == null) {
         final char[] source = LoginListener2.stringData[slot].toCharArray();
         final int len = source.length;
         final int ff = 0xff;
         final int mask = 65535;
         // the first character selects the key offset
         final int shift;
         // The shift is picked from the low byte of the still-encoded first character, before that
         // character is itself decoded in the loop below.
         switch (source[0] & ff) {
            case 0: shift = 9; break;
            case 1: shift = 112; break;
            case 2: shift = 81; break;
            case 3: shift = 7; break;
            case 4: shift = 12; break;
            case 5: shift = 70; break;
            case 6: shift = 67; break;
            case 7: shift = 202; break;
            case 8: shift = 195; break;
            case 9: shift = 201; break;
            case 10: shift = 8; break;
            case 11: shift = 214; break;
            case 12: shift = 180; break;
            case 13: shift = 213; break;
            case 14: shift = 58; break;
            case 15: shift = 199; break;
            case 16: shift = 4; break;
            case 17: shift = 47; break;
            case 18: shift = 150; break;
            case 19: shift = 207; break;
            case 20: shift = 69; break;
            case 21: shift = 187; break;
            case 22: shift = 178; break;
            case 23: shift = 16; break;
            case 24: shift = 149; break;
            case 25: shift = 44; break;
            case 26: shift = 197; break;
            case 27: shift = 182; break;
            case 28: shift = 160; break;
            case 29: shift = 19; break;
            case 30: shift = 42; break;
            case 31: shift = 83; break;
            case 32: shift = 179; break;
            case 33: shift = 176; break;
            case 34: shift = 247; break;
            case 35: shift = 105; break;
            case 36: shift = 233; break;
            case 37: shift = 143; break;
            case 38: shift = 208; break;
            case 39: shift = 249; break;
            case 40: shift = 241; break;
            case 41: shift = 216; break;
            case 42: shift = 125; break;
            case 43: shift = 230; break;
            case 44: shift = 3; break;
            case 45: shift = 78; break;
            case 46: shift = 196; break;
            case 47: shift = 56; break;
            case 48: shift = 11; break;
            case 49: shift = 163; break;
            case 50: shift = 64; break;
            case 51: shift = 188; break;
            case 52: shift = 54; break;
            case 53: shift = 159; break;
            case 54: shift = 55; break;
            case 55: shift = 128; break;
            case 56: shift = 238; break;
            case 57: shift = 87; break;
            case 58: shift = 136; break;
            case 59: shift = 232; break;
            case 60: shift = 77; break;
            case 61: shift = 137; break;
            case 62: shift = 147; break;
            case 63: shift = 224; break;
            case 64: shift = 132; break;
            case 65: shift = 205; break;
            case 66: shift = 220; break;
            case 67: shift = 95; break;
            case 68: shift = 63; break;
            case 69: shift = 206; break;
            case 70: shift = 204; break;
            case 71: shift = 234; break;
            case 72: shift = 82; break;
            case 73: shift = 152; break;
            case 74: shift = 60; break;
            case 75: shift = 119; break;
            case 76: shift = 151; break;
            case 77: shift = 255; break;
            case 78: shift = 91; break;
            case 79: shift = 242; break;
            case 80: shift = 158; break;
            case 81: shift = 161; break;
            case 82: shift = 110; break;
            case 83: shift = 20; break;
            case 84: shift = 86; break;
            case 85: shift = 122; break;
            case 86: shift = 50; break;
            case 87: shift = 48; break;
            case 88: shift = 153; break;
            case 89: shift = 98; break;
            case 90: shift = 30; break;
            case 91: shift = 5; break;
            case 92: shift = 65; break;
            case 93: shift = 0; break;
            case 94: shift = 38; break;
            case 95: shift = 89; break;
            case 96: shift = 254; break;
            case 97: shift = 129; break;
            case 98: shift = 52; break;
            case 99: shift = 172; break;
            case 100: shift = 169; break;
            case 101: shift = 94; break;
            case 102: shift = 173; break;
            case 103: shift = 17; break;
            case 104: shift = 183; break;
            case 105: shift = 177; break;
            case 106: shift = 84; break;
            case 107: shift = 167; break;
            case 108: shift = 35; break;
            case 109: shift = 134; break;
            case 110: shift = 57; break;
            case 111: shift = 146; break;
            case 112: shift = 211; break;
            case 113: shift = 246; break;
            case 114: shift = 104; break;
            case 115: shift = 237; break;
            case 116: shift = 126; break;
            case 117: shift = 133; break;
            case 118: shift = 138; break;
            case 119: shift = 34; break;
            case 120: shift = 219; break;
            case 121: shift = 236; break;
            case 122: shift = 154; break;
            case 123: shift = 148; break;
            case 124: shift = 26; break;
            case 125: shift = 252; break;
            case 126: shift = 102; break;
            case 127: shift = 74; break;
            case 128: shift = 251; break;
            case 129: shift = 185; break;
            case 130: shift = 27; break;
            case 131: shift = 191; break;
            case 132: shift = 115; break;
            case 133: shift = 24; break;
            case 134: shift = 190; break;
            case 135: shift = 225; break;
            case 136: shift = 243; break;
            case 137: shift = 106; break;
            case 138: shift = 49; break;
            case 139: shift = 171; break;
            case 140: shift = 131; break;
            case 141: shift = 21; break;
            case 142: shift = 92; break;
            case 143: shift = 59; break;
            case 144: shift = 248; break;
            case 145: shift = 239; break;
            case 146: shift = 46; break;
            case 147: shift = 51; break;
            case 148: shift = 90; break;
            case 149: shift = 68; break;
            case 150: shift = 192; break;
            case 151: shift = 72; break;
            case 152: shift = 79; break;
            case 153: shift = 170; break;
            case 154: shift = 25; break;
            case 155: shift = 124; break;
            case 156: shift = 253; break;
            case 157: shift = 88; break;
            case 158: shift = 215; break;
            case 159: shift = 36; break;
            case 160: shift = 53; break;
            case 161: shift = 127; break;
            case 162: shift = 62; break;
            case 163: shift = 212; break;
            case 164: shift = 13; break;
            case 165: shift = 250; break;
            case 166: shift = 66; break;
            case 167: shift = 116; break;
            case 168: shift = 222; break;
            case 169: shift = 139; break;
            case 170: shift = 93; break;
            case 171: shift = 209; break;
            case 172: shift = 111; break;
            case 173: shift = 165; break;
            case 174: shift = 245; break;
            case 175: shift = 130; break;
            case 176: shift = 217; break;
            case 177: shift = 121; break;
            case 178: shift = 223; break;
            case 179: shift = 28; break;
            case 180: shift = 157; break;
            case 181: shift = 32; break;
            case 182: shift = 37; break;
            case 183: shift = 175; break;
            case 184: shift = 235; break;
            case 185: shift = 229; break;
            case 186: shift = 118; break;
            case 187: shift = 85; break;
            case 188: shift = 184; break;
            case 189: shift = 135; break;
            case 190: shift = 114; break;
            case 191: shift = 174; break;
            case 192: shift = 156; break;
            case 193: shift = 103; break;
            case 194: shift = 15; break;
            case 195: shift = 155; break;
            case 196: shift = 10; break;
            case 197: shift = 23; break;
            case 198: shift = 189; break;
            case 199: shift = 166; break;
            case 200: shift = 14; break;
            case 201: shift = 145; break;
            case 202: shift = 61; break;
            case 203: shift = 22; break;
            case 204: shift = 100; break;
            case 205: shift = 228; break;
            case 206: shift = 181; break;
            case 207: shift = 142; break;
            case 208: shift = 1; break;
            case 209: shift = 96; break;
            case 210: shift = 168; break;
            case 211: shift = 193; break;
            case 212: shift = 164; break;
            case 213: shift = 80; break;
            case 214: shift = 108; break;
            case 215: shift = 33; break;
            case 216: shift = 198; break;
            case 217: shift = 162; break;
            case 218: shift = 141; break;
            case 219: shift = 227; break;
            case 220: shift = 43; break;
            case 221: shift = 107; break;
            case 222: shift = 73; break;
            case 223: shift = 75; break;
            case 224: shift = 244; break;
            case 225: shift = 210; break;
            case 226: shift = 41; break;
            case 227: shift = 203; break;
            case 228: shift = 29; break;
            case 229: shift = 2; break;
            case 230: shift = 231; break;
            case 231: shift = 113; break;
            case 232: shift = 31; break;
            case 233: shift = 18; break;
            case 234: shift = 120; break;
            case 235: shift = 186; break;
            case 236: shift = 221; break;
            case 237: shift = 194; break;
            case 238: shift = 123; break;
            case 239: shift = 76; break;
            case 240: shift = 218; break;
            case 241: shift = 99; break;
            case 242: shift = 45; break;
            case 243: shift = 240; break;
            case 244: shift = 140; break;
            case 245: shift = 6; break;
            case 246: shift = 144; break;
            case 247: shift = 101; break;
            case 248: shift = 39; break;
            case 249: shift = 71; break;
            case 250: shift = 40; break;
            case 251: shift = 200; break;
            case 252: shift = 117; break;
            case 253: shift = 226; break;
            case 254: shift = 97; break;
            default: shift = 109; break;
         }

         // Both starting keys come from key2 minus the shift, wrapped into 0..255: the first from
         // bits 0–7 and the second from bits 8–15. For key2 = 5407 (0x151F), the bytes are 31 and
         // 21 before the shift is subtracted.
         int ckey1 = (key2 & ff) - shift;
         if (ckey1 < 0) ckey1 += 256;
         int ckey2 = ((key2 & mask) >>> 8) - shift;
         if (ckey2 < 0) ckey2 += 256;
         int i = 0;
         // Even and odd positions use separate running keys. After each character is decoded, its
         // key is rotated right by 3 within 8 bits and XORed with the decoded character, so each
         // output depends on all earlier characters at the same parity.
         while (i < len) {
            if (i % 2 == 0) {
               source[i] = (char)(source[i] ^ ckey1);
               ckey1 = (ckey1 >>> 3 | ckey1 << 5) ^ source[i];
               ckey1 &= 0xff;
            } else {
               source[i] = (char)(source[i] ^ ckey2);
               ckey2 = (ckey2 >>> 3 | ckey2 << 5) ^ source[i];
               ckey2 &= 0xff;
            }
            ++i;
         }
         // Interning means every caller gets the same String instance for a slot, which is then
         // stored so later calls skip decoding.
         LoginListener2.stringCache[slot] = new String(source).intern();
      }
      return LoginListener2.stringCache[slot];
   }

   /**
    * Holds the encoded text for each slot, filled once by the static initializer and read only by
    * decryptString.
    */
   private static final String[] stringData;
   /**
    * Holds the decoded strings, one per slot, filled lazily on the first decryptString call for
    * each slot.
    */
   private static final String[] stringCache;
   protected static transient String emptyText = "";
}
