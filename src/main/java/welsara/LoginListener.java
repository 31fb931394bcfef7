package welsara;

import java.util.UUID;

import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.event.EventHandler;

public final class LoginListener
implements Listener2 {
    private final transient BanManager bans;
    private final transient WelsaRaPlugin config;
    private final transient Database database;
    private final transient PluginHost registry;
    private static transient int bypassFlag;
    private static final transient String[] encodedNames;
    private static final transient String[] nameCache;
    protected static transient String text = "";
    protected static transient String textZero = "";
    protected static transient String textOne = "";

    public LoginListener(PluginHost registry) {
        this.registry = registry;
        this.bans = (BanManager) registry.getService(BanManager.class);
        this.config = (WelsaRaPlugin) registry.getService(WelsaRaPlugin.class);
        this.database = (Database) registry.getService(Database.class);
    }

    @EventHandler
    public final void onLogin(LoginEvent event) {
        event.registerIntent((BungeePlugin) this.registry);
        this.registry.runAsync(new LoginTask(this, event));
    }

    @EventHandler
    public final void onPostLogin(PostLoginEvent event) {
        ProxiedPlayer player = event.getPlayer();
        String address = player.getAddress().getAddress().getHostAddress();
        try {
            if (address == null) {
                throw new AssertionError();
            }
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw LoginListener.throwAllowed(e);
        }
        try {
            if (player.hasPermission(LoginListener.decrypt(-22751, 3803))) {
                return;
            }
            if (player.hasPermission(LoginListener.decrypt(-22749, -21146))) {
                return;
            }
            if (player.hasPermission(LoginListener.decrypt(-22752, 14263))) {
                return;
            }
            this.bans.recordJoin(player.getName(), player.getUniqueId().toString(), address);
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw LoginListener.throwAllowed(e);
        }
    }

    @EventHandler
    public final void onServerConnected(ServerConnectedEvent event) {
        ProxiedPlayer player = event.getPlayer();
        String[] blacklist = this.config.state.excludedServers;
        try {
            if (blacklist.length == 0) {
                return;
            }
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw LoginListener.throwAllowed(e);
        }
        String serverName = event.getServer().getInfo().getName();
        for (String entry : blacklist) {
            try {
                if (serverName.equalsIgnoreCase(entry)) {
                    return;
                }
            } catch (RuntimeException e) {
                FlagHolder.clearFlag();
                throw LoginListener.throwAllowed(e);
            }
        }
        String playerName = player.getName();
        String uuid = player.getUniqueId().toString();
        String address = player.getAddress().getAddress().getHostAddress();
        this.registry.runAsync(new QueryTask(this, playerName, uuid, address));
    }

    private static final void denyLogin(LoginEvent event, String reason) {
        event.setCancelled(true);
        event.setCancelReason(reason);
    }

    private final void applyPunishment(LoginEvent event, String uuid, String username, PunishmentEntry punishment, DatabaseConnection connection) {
        long now = connection.currentTime();
        try {
            LoginListener.denyLogin(event, this.bans.formatPunishment(punishment, now, connection));
            if (this.config.state.notifyBannedJoin) {
                this.bans.notifyDeniedJoin(uuid, this.bans.formatMessage(punishment, Messages.DENIED_JOIN_NOTIFY.replace(LoginListener.decrypt(-22750, -3128), username), now, connection), true);
            }
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw LoginListener.throwAllowed(e);
        }
    }

    final void checkLogin(LoginEvent event) {
        try {
            if (event.isCancelled()) {
                return;
            }
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw LoginListener.throwAllowed(e);
        }
        DatabaseConnection connection = this.database.getConnection();
        try {
            PendingConnection pending = event.getConnection();
            String playerName = pending.getName();
            UUID uniqueId = pending.getUniqueId();
            String playerAddress = pending.getAddress().getAddress().getHostAddress();
            if (playerName == null || uniqueId == null) {
                return;
            }
            String playerUuid = uniqueId.toString();
            PunishmentEntry ban = connection.findPunishment(playerUuid, playerAddress, PunishmentType.BAN);
            if (this.config.isVersionAtLeast(4)) {
                this.config.log(new StringBuilder().append(LoginListener.decrypt(-22747, 5919)).append(ban)
                        .append(LoginListener.decrypt(-22746, 24519)).append(ban != null).append(')').toString());
            }
            boolean punished = false;
            String reason = this.bans.matchName(playerAddress);
            if (reason != null) {
                LoginListener.denyLogin(event, Messages.ADDRESS_DENIED.replace(LoginListener.decrypt(-22748, 27583), reason).toString());
                if (this.config.state.notifyBannedJoin) {
                    this.bans.notifyDeniedJoin(playerUuid, MessageFormatter.replace(Messages.ADDRESS_DENIED_NOTIFY.replace(LoginListener.decrypt(-22748, 27583), reason), LoginListener.decrypt(-22750, -3128), playerName), true);
                }
                punished = true;
            } else if (ban != null) {
                if (this.bans.removePending(connection, ban, playerName)) {
                    return;
                }
                this.applyPunishment(event, playerUuid, playerName, ban, connection);
                punished = true;
            } else {
                PunishmentEntry nameBan = this.bans.lookupPunishment(connection, playerName);
                if (nameBan != null) {
                    this.applyPunishment(event, playerUuid, playerName, nameBan, connection);
                    punished = true;
                }
            }
            this.bans.handleLogin(playerName, playerAddress, playerUuid, punished);
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw LoginListener.throwAllowed(e);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    static final WelsaRaPlugin getConfig(LoginListener listener) {
        return listener.config;
    }

    static final PluginHost getRegistry(LoginListener listener) {
        return listener.registry;
    }

    static final Database getDatabase(LoginListener listener) {
        return listener.database;
    }

    public static final void setBypassFlag(int flag) {
        bypassFlag = flag;
    }

    public static final int getBypassFlag() {
        return bypassFlag;
    }

    public static final int computeBypassState() {
        if (LoginListener.getBypassFlag() == 0) {
            return 3;
        }
        return 0;
    }

    private static final RuntimeException throwAllowed(RuntimeException exception) {
        return exception;
    }

    private static final String decrypt(int tag, int key) {
        int idx = (tag ^ 0xffffa720) & 0xffff;
        if (encodedNames[idx] == null || encodedNames[idx].isEmpty()) return "";
        if (nameCache[idx] == null) {
            char[] data = encodedNames[idx].toCharArray();
            int seed;
            switch (data[0] & 0xff) {
                case 0: seed = 208; break;
                case 1: seed = 151; break;
                case 2: seed = 103; break;
                case 3: seed = 148; break;
                case 4: seed = 58; break;
                case 5: seed = 8; break;
                case 6: seed = 245; break;
                case 7: seed = 177; break;
                case 8: seed = 178; break;
                case 9: seed = 98; break;
                case 10: seed = 22; break;
                case 11: seed = 180; break;
                case 12: seed = 168; break;
                case 13: seed = 229; break;
                case 14: seed = 225; break;
                case 15: seed = 131; break;
                case 16: seed = 97; break;
                case 17: seed = 194; break;
                case 18: seed = 250; break;
                case 19: seed = 13; break;
                case 20: seed = 167; break;
                case 21: seed = 93; break;
                case 22: seed = 46; break;
                case 23: seed = 228; break;
                case 24: seed = 236; break;
                case 25: seed = 73; break;
                case 26: seed = 150; break;
                case 27: seed = 169; break;
                case 28: seed = 10; break;
                case 29: seed = 185; break;
                case 30: seed = 70; break;
                case 31: seed = 243; break;
                case 32: seed = 72; break;
                case 33: seed = 195; break;
                case 34: seed = 96; break;
                case 35: seed = 226; break;
                case 36: seed = 234; break;
                case 37: seed = 218; break;
                case 38: seed = 52; break;
                case 39: seed = 61; break;
                case 40: seed = 179; break;
                case 41: seed = 66; break;
                case 42: seed = 112; break;
                case 43: seed = 31; break;
                case 44: seed = 63; break;
                case 45: seed = 202; break;
                case 46: seed = 137; break;
                case 47: seed = 91; break;
                case 48: seed = 166; break;
                case 49: seed = 1; break;
                case 50: seed = 24; break;
                case 51: seed = 156; break;
                case 52: seed = 116; break;
                case 53: seed = 104; break;
                case 54: seed = 41; break;
                case 55: seed = 252; break;
                case 56: seed = 173; break;
                case 57: seed = 161; break;
                case 58: seed = 190; break;
                case 59: seed = 244; break;
                case 60: seed = 122; break;
                case 61: seed = 129; break;
                case 62: seed = 89; break;
                case 63: seed = 65; break;
                case 64: seed = 242; break;
                case 65: seed = 153; break;
                case 66: seed = 64; break;
                case 67: seed = 86; break;
                case 68: seed = 113; break;
                case 69: seed = 30; break;
                case 70: seed = 60; break;
                case 71: seed = 71; break;
                case 72: seed = 183; break;
                case 73: seed = 163; break;
                case 74: seed = 214; break;
                case 75: seed = 16; break;
                case 76: seed = 21; break;
                case 77: seed = 235; break;
                case 78: seed = 171; break;
                case 79: seed = 4; break;
                case 80: seed = 49; break;
                case 81: seed = 227; break;
                case 82: seed = 12; break;
                case 83: seed = 209; break;
                case 84: seed = 231; break;
                case 85: seed = 204; break;
                case 86: seed = 199; break;
                case 87: seed = 51; break;
                case 88: seed = 11; break;
                case 89: seed = 172; break;
                case 90: seed = 176; break;
                case 91: seed = 128; break;
                case 92: seed = 222; break;
                case 93: seed = 81; break;
                case 94: seed = 188; break;
                case 95: seed = 14; break;
                case 96: seed = 121; break;
                case 97: seed = 82; break;
                case 98: seed = 53; break;
                case 99: seed = 67; break;
                case 100: seed = 33; break;
                case 101: seed = 145; break;
                case 102: seed = 223; break;
                case 103: seed = 251; break;
                case 104: seed = 152; break;
                case 105: seed = 2; break;
                case 106: seed = 160; break;
                case 107: seed = 83; break;
                case 108: seed = 219; break;
                case 109: seed = 230; break;
                case 110: seed = 0; break;
                case 111: seed = 102; break;
                case 112: seed = 189; break;
                case 113: seed = 154; break;
                case 114: seed = 197; break;
                case 115: seed = 210; break;
                case 116: seed = 101; break;
                case 117: seed = 59; break;
                case 118: seed = 99; break;
                case 119: seed = 75; break;
                case 120: seed = 27; break;
                case 121: seed = 255; break;
                case 122: seed = 155; break;
                case 123: seed = 36; break;
                case 124: seed = 217; break;
                case 125: seed = 220; break;
                case 126: seed = 232; break;
                case 127: seed = 95; break;
                case 128: seed = 125; break;
                case 129: seed = 201; break;
                case 130: seed = 164; break;
                case 131: seed = 6; break;
                case 132: seed = 76; break;
                case 133: seed = 117; break;
                case 134: seed = 79; break;
                case 135: seed = 90; break;
                case 136: seed = 192; break;
                case 137: seed = 237; break;
                case 138: seed = 140; break;
                case 139: seed = 247; break;
                case 140: seed = 38; break;
                case 141: seed = 42; break;
                case 142: seed = 5; break;
                case 143: seed = 241; break;
                case 144: seed = 78; break;
                case 145: seed = 88; break;
                case 146: seed = 213; break;
                case 147: seed = 57; break;
                case 148: seed = 80; break;
                case 149: seed = 200; break;
                case 150: seed = 239; break;
                case 151: seed = 85; break;
                case 152: seed = 114; break;
                case 153: seed = 248; break;
                case 154: seed = 134; break;
                case 155: seed = 35; break;
                case 156: seed = 162; break;
                case 157: seed = 221; break;
                case 158: seed = 74; break;
                case 159: seed = 108; break;
                case 160: seed = 3; break;
                case 161: seed = 157; break;
                case 162: seed = 249; break;
                case 163: seed = 107; break;
                case 164: seed = 143; break;
                case 165: seed = 196; break;
                case 166: seed = 55; break;
                case 167: seed = 9; break;
                case 168: seed = 233; break;
                case 169: seed = 32; break;
                case 170: seed = 215; break;
                case 171: seed = 240; break;
                case 172: seed = 135; break;
                case 173: seed = 94; break;
                case 174: seed = 100; break;
                case 175: seed = 20; break;
                case 176: seed = 147; break;
                case 177: seed = 132; break;
                case 178: seed = 50; break;
                case 179: seed = 118; break;
                case 180: seed = 146; break;
                case 181: seed = 29; break;
                case 182: seed = 149; break;
                case 183: seed = 165; break;
                case 184: seed = 115; break;
                case 185: seed = 224; break;
                case 186: seed = 106; break;
                case 187: seed = 130; break;
                case 188: seed = 45; break;
                case 189: seed = 56; break;
                case 190: seed = 110; break;
                case 191: seed = 174; break;
                case 192: seed = 15; break;
                case 193: seed = 216; break;
                case 194: seed = 141; break;
                case 195: seed = 62; break;
                case 196: seed = 105; break;
                case 197: seed = 181; break;
                case 198: seed = 47; break;
                case 199: seed = 205; break;
                case 200: seed = 37; break;
                case 201: seed = 187; break;
                case 202: seed = 126; break;
                case 203: seed = 68; break;
                case 204: seed = 123; break;
                case 205: seed = 133; break;
                case 206: seed = 158; break;
                case 207: seed = 184; break;
                case 208: seed = 120; break;
                case 209: seed = 175; break;
                case 210: seed = 92; break;
                case 211: seed = 159; break;
                case 212: seed = 77; break;
                case 213: seed = 109; break;
                case 214: seed = 198; break;
                case 215: seed = 39; break;
                case 216: seed = 18; break;
                case 217: seed = 87; break;
                case 218: seed = 254; break;
                case 219: seed = 48; break;
                case 220: seed = 203; break;
                case 221: seed = 170; break;
                case 222: seed = 182; break;
                case 223: seed = 206; break;
                case 224: seed = 44; break;
                case 225: seed = 212; break;
                case 226: seed = 17; break;
                case 227: seed = 84; break;
                case 228: seed = 119; break;
                case 229: seed = 26; break;
                case 230: seed = 138; break;
                case 231: seed = 136; break;
                case 232: seed = 246; break;
                case 233: seed = 7; break;
                case 234: seed = 207; break;
                case 235: seed = 28; break;
                case 236: seed = 211; break;
                case 237: seed = 139; break;
                case 238: seed = 193; break;
                case 239: seed = 142; break;
                case 240: seed = 69; break;
                case 241: seed = 40; break;
                case 242: seed = 54; break;
                case 243: seed = 144; break;
                case 244: seed = 186; break;
                case 245: seed = 19; break;
                case 246: seed = 34; break;
                case 247: seed = 111; break;
                case 248: seed = 253; break;
                case 249: seed = 25; break;
                case 250: seed = 124; break;
                case 251: seed = 238; break;
                case 252: seed = 191; break;
                case 253: seed = 127; break;
                case 254: seed = 43; break;
                default: seed = 23; break;
            }
            // Even and odd characters use separate rolling keys derived from the key's two bytes
            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < data.length; ++i) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 0xff;
                }
            }
            LoginListener.nameCache[idx] = new String(data).intern();
        }
        return LoginListener.nameCache[idx];
    }

    // Decodes the encrypted string table read by decrypt
    static {
        String[] decoded = new String[7];
        int count = 0;
        LoginListener.setBypassFlag(5);
        String data = "";
        int dataLength = "".length();
        char partLength = '\u001b';
        int position = -1;
        int key = 14;
        boolean lastTable = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 143;
                        break;
                    }
                    case 1: {
                        mask = 234;
                        break;
                    }
                    case 2: {
                        mask = 94;
                        break;
                    }
                    case 3: {
                        mask = 150;
                        break;
                    }
                    case 4: {
                        mask = 156;
                        break;
                    }
                    case 5: {
                        mask = 86;
                        break;
                    }
                    default: {
                        mask = 200;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastTable) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = '\u0005';
            position = -1;
            key = 123;
            lastTable = true;
        }
        encodedNames = decoded;
        nameCache = new String[7];
    }

}
