package welsara;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class CommandDispatcher extends BaseCommand {
   protected transient final Map uuidCache = new HashMap<>();
   protected static transient Object cachedInstance;
   private static final transient String[] encodedStrings;
   private static final transient String[] decodedStrings;

   public CommandDispatcher(PluginHost host) {
      super(decodeString(27189, -9327), host);
   }

   public static final String formatIp(long address) {
      return (address >> 24 & 0xffL) + "" + (address >> 16 & 0xffL) + "" + (address >> 8 & 0xffL) + "" + (address & 0xffL);
   }

   public static final UUID uuidFromBytes(byte... bytes) {
      if (bytes.length != 16) {
         throw new IllegalArgumentException(String.valueOf(bytes.length));
      }
      ByteBuffer buffer = ByteBuffer.wrap(bytes);
      long mostSignificant = buffer.getLong();
      long leastSignificant = buffer.getLong();
      return new UUID(mostSignificant, leastSignificant);
   }

   @Override
   public final void execute(CommandSender sender, String... args) {
      if (args.length == 0) {
         this.sendInfo(sender);
         return;
      }

      if (!sender.hasPermission(decodeString(27187, -29627))) {
         sendMessage(sender, Messages.noAccess);
         return;
      }

      String subcommand = args[0].toLowerCase();
      BanManager banManager = (BanManager) host.getService(BanManager.class);
      Database database = (Database) host.getService(Database.class);
      WelsaRaPlugin plugin = (WelsaRaPlugin) host.getService(WelsaRaPlugin.class);
      SyncTask syncTask = (SyncTask) host.getService(SyncTask.class);

      // any failure of this lookup shows the info screen instead of running a subcommand
      try {
         if (CommandDispatcher.class.getDeclaredField("").get(null) == null) {
            throw new IOException();
         }
      } catch (Throwable e) {
         this.sendInfo(sender);
         return;
      }

      DatabaseConfig config = plugin.state;

      if (subcommand.equals(decodeString(27186, 13316))) {
         plugin.onDisable();
         try {
            plugin.log(decodeString(27180, 26349));
            DatabaseConfig oldConfig = plugin.state;
            if (plugin.isCurrentVersion()) {
               plugin.log(decodeString(27177, -27564) + oldConfig.hashCode());
            }

            host.getConfig().reload();
            plugin.onEnable();
            Throwable loadError = host.getConfig().getLoadError();
            if (loadError != null) {
               throw loadError;
            }

            DatabaseConfig newConfig = plugin.state;
            if (plugin.isCurrentVersion()) {
               plugin.log(decodeString(27173, -26851) + newConfig.hashCode());
            }

            syncTask.onEnable();
            host.runSync(new bY(this, oldConfig, newConfig, plugin, host, database, sender));
         } catch (Throwable e) {
            database.logError(e);
            sendMessage(sender, Messages.commandFailed);
         }
         return;
      }

      if (subcommand.equals(decodeString(27172, -13941))) {
         host.runSync(new MigrateTask(this, database, sender, plugin, host));
         return;
      }

      if (subcommand.equals(decodeString(27178, -25516))) {
         host.runSync(new DatabaseQueryTask(this, database, sender, args, plugin));
         return;
      }

      if (subcommand.equals(decodeString(27169, 3533))) {
         sendMessage(sender, Environment.prefix + decodeString(27147, -20451));
         host.runAsync(new DatabaseBenchmark(this, database, plugin, sender));
         return;
      }

      if (subcommand.equals(decodeString(27198, 31186))) {
         if (args.length < 4) {
            sendMessage(sender, Messages.missingArgs);
            return;
         }

         host.runAsync(new ImportTask(this, database, args, sender));
         return;
      }

      if (subcommand.equals(decodeString(27199, 32150))) {
         host.runAsync(new StatusTask(this, database, sender));
         return;
      }

      if (subcommand.equals(decodeString(27183, 640))) {
         if (args.length < 2) {
            return;
         }

         host.runAsync(new CleanupTask(this, database, sender, args));
         return;
      }

      if (subcommand.equals(decodeString(27188, 13817))) {
         banManager.punishments.clear();
         sendMessage(sender, Environment.prefix + decodeString(27146, 24655));
         return;
      }

      if (subcommand.equals(decodeString(27174, 26684))) {
         host.runAsync(new BackupTask(this, database, sender));
         return;
      }

      if (subcommand.equals(decodeString(27195, 970))) {
         sendMessage(sender, Arrays.toString(banManager.punishments.entrySet().toArray()));
         return;
      }

      if (subcommand.equals(decodeString(27191, 17565))) {
         String message = Environment.translateAlternateColorCodes('&', join(args, " ").substring(decodeString(27184, -20505).length()))
            .replace(decodeString(27193, 22549), "\n");
         banManager.broadcast(message, decodeString(27191, 17565));
         if (database.isNotifying()) {
            host.runSync(new ConnectorTask(this, database, message));
         }
         return;
      }

      if (subcommand.equals(decodeString(27194, 10107))) {
         if (args.length < 2) {
            sendMessage(sender, Messages.missingArgs);
            return;
         }

         sendMessage(sender, banManager.formatTime(Long.parseLong(args[1])));
         return;
      }

      if (subcommand.equals(decodeString(27150, 7625))) {
         if (args.length < 2) {
            sendMessage(sender, Messages.missingArgs);
            return;
         }

         long time = Long.parseLong(args[1]);
         sendMessage(sender, new SimpleDateFormat(decodeString(27181, 4643)).format(new Date(time)));
         return;
      }

      if (!subcommand.equals(decodeString(27151, 11922))) {
         this.sendInfo(sender);
         return;
      }

      if (args.length == 1) {
         sendMessage(sender, Messages.missingOption);
         return;
      }

      String option = args[1].toLowerCase();
      if (option.equals(decodeString(27197, 5352))) {
         host.runSync(new ClearTask(this, config, database, sender, plugin, host, banManager));
      }
   }

   @Override
   public final String getPermission() {
      return null;
   }

   public final String getPlayerUuid(String name) {
      try {
         if (name == null) {
            return null;
         }

         String uuid = (String) this.uuidCache.get(name);
         if (uuid != null) {
            return uuid;
         }

         if (this.isOnlineMode()) {
            PlayerIdentity identity = NameResolver.lookup(name);
            if (identity == NameResolver.notFound) {
               return null;
            }

            uuid = identity.getUuid().toString();
         } else {
            uuid = UUID.nameUUIDFromBytes((decodeString(27171, 15998) + name).getBytes(decodeString(27148, -27887))).toString();
         }

         this.uuidCache.put(name, uuid);
         return uuid;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public final boolean isPlayerOnly() {
      return false;
   }

   static final void migrateData(Database database, CommandSender sender) {
      try (DatabaseConnection connection = database.getConnection()) {
         if (connection.isUnavailable()) {
            return;
         }

         for (Placeholder placeholder : Placeholder.getAll()) {
            if (placeholder.isEnabled()) {
               sendMessage(sender, Messages.placeholderLine.replace(decodeString(27175, 14215), placeholder.toString()));
               try (PreparedStatement statement = connection.prepare(decodeString(27170, 23518) + placeholder);
                    ResultSet set = database.executeQuery(statement)) {
                  int added = 0;
                  for (PunishmentEntry ban : connection.readEntries(EntryReader.of(placeholder), set)) {
                     String uuid = ban.getUuid();
                     if (uuid == null || connection.findRecord(uuid) != null) {
                        continue;
                     }

                     String name = NameResolver.resolve(uuid);
                     if (name != null) {
                        connection.execute(name, uuid, decodeString(27176, 2420));
                        added++;
                     }
                  }

                  sendMessage(sender, Messages.countFormat.replace(decodeString(27145, -22498), String.valueOf(added)));
               }
            }
         }
      } catch (Exception e) {
         database.logError(e);
      }
   }

   static final String uuidToName(UUID uuid) {
      String name = NameResolver.resolve(uuid.toString());
      if (name == null) {
         return decodeString(27176, 2420);
      }

      return name;
   }

   final boolean isOnlineMode() {
      boolean online = true;
      if (this.host.getPriority() == 0) {
         online = PermissionBridge.isOnlineMode(this.host);
         try {
            Boolean forced = (Boolean) Class.forName(decodeString(27192, 24873)).getField(decodeString(27185, -29476)).get(null);
            return online || forced;
         } catch (Throwable e) {
            // the reflective lookup is optional; keep the bridge result
         }
      } else if (this.host.getPriority() == 1) {
         online = Loader.check(this.host);
      }

      return online;
   }

   final void sendInfo(CommandSender sender) {
      if (((WelsaRaPlugin) this.host.getService(WelsaRaPlugin.class)).state != null) {
         sendMessage(sender, Environment.title + decodeString(27196, -25939) + Environment.highlight + decodeString(27168, -27074));
      }

      StringBuilder builder = new StringBuilder().append(Environment.prefix).append(decodeString(27190, 11515)).append(Environment.accent).append(this.host.getPluginDescription())
         .append(Environment.prefix).append(decodeString(27149, 27731)).append(Environment.accent);
      String platform;
      if (this.host.getPriority() == 0) {
         platform = decodeString(27179, 14280);
      } else {
         platform = decodeString(27144, 9813);
      }

      sendMessage(sender, builder.append(platform).toString());
      sendMessage(sender, Environment.accent.toString() + Environment.newline + decodeString(27182, 5861));
   }

   private static final Throwable passThrough(Throwable e) {
      return e;
   }

   private static final String decodeString(int id, int seed) {
      int index = (id ^ 0x6a2f) & 0xffff;
      if (encodedStrings[index] == null || encodedStrings[index].isEmpty()) return "";
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
         case 0:
            shift = 0;
            break;
         case 1:
            shift = 50;
            break;
         case 2:
            shift = 140;
            break;
         case 3:
            shift = 58;
            break;
         case 4:
            shift = 30;
            break;
         case 5:
            shift = 130;
            break;
         case 6:
            shift = 208;
            break;
         case 7:
            shift = 206;
            break;
         case 8:
            shift = 19;
            break;
         case 9:
            shift = 102;
            break;
         case 10:
            shift = 144;
            break;
         case 11:
            shift = 5;
            break;
         case 12:
            shift = 252;
            break;
         case 13:
            shift = 85;
            break;
         case 14:
            shift = 225;
            break;
         case 15:
            shift = 4;
            break;
         case 16:
            shift = 54;
            break;
         case 17:
            shift = 219;
            break;
         case 18:
            shift = 100;
            break;
         case 19:
            shift = 23;
            break;
         case 20:
            shift = 66;
            break;
         case 21:
            shift = 82;
            break;
         case 22:
            shift = 231;
            break;
         case 23:
            shift = 192;
            break;
         case 24:
            shift = 48;
            break;
         case 25:
            shift = 37;
            break;
         case 26:
            shift = 70;
            break;
         case 27:
            shift = 160;
            break;
         case 28:
            shift = 157;
            break;
         case 29:
            shift = 229;
            break;
         case 30:
            shift = 162;
            break;
         case 31:
            shift = 199;
            break;
         case 32:
            shift = 174;
            break;
         case 33:
            shift = 33;
            break;
         case 34:
            shift = 47;
            break;
         case 35:
            shift = 65;
            break;
         case 36:
            shift = 7;
            break;
         case 37:
            shift = 114;
            break;
         case 38:
            shift = 40;
            break;
         case 39:
            shift = 55;
            break;
         case 40:
            shift = 170;
            break;
         case 41:
            shift = 79;
            break;
         case 42:
            shift = 209;
            break;
         case 43:
            shift = 164;
            break;
         case 44:
            shift = 56;
            break;
         case 45:
            shift = 16;
            break;
         case 46:
            shift = 141;
            break;
         case 47:
            shift = 52;
            break;
         case 48:
            shift = 143;
            break;
         case 49:
            shift = 125;
            break;
         case 50:
            shift = 248;
            break;
         case 51:
            shift = 255;
            break;
         case 52:
            shift = 135;
            break;
         case 53:
            shift = 109;
            break;
         case 54:
            shift = 95;
            break;
         case 55:
            shift = 217;
            break;
         case 56:
            shift = 93;
            break;
         case 57:
            shift = 17;
            break;
         case 58:
            shift = 72;
            break;
         case 59:
            shift = 62;
            break;
         case 60:
            shift = 232;
            break;
         case 61:
            shift = 198;
            break;
         case 62:
            shift = 200;
            break;
         case 63:
            shift = 107;
            break;
         case 64:
            shift = 61;
            break;
         case 65:
            shift = 226;
            break;
         case 66:
            shift = 154;
            break;
         case 67:
            shift = 113;
            break;
         case 68:
            shift = 179;
            break;
         case 69:
            shift = 251;
            break;
         case 70:
            shift = 91;
            break;
         case 71:
            shift = 124;
            break;
         case 72:
            shift = 197;
            break;
         case 73:
            shift = 74;
            break;
         case 74:
            shift = 104;
            break;
         case 75:
            shift = 254;
            break;
         case 76:
            shift = 13;
            break;
         case 77:
            shift = 210;
            break;
         case 78:
            shift = 205;
            break;
         case 79:
            shift = 134;
            break;
         case 80:
            shift = 105;
            break;
         case 81:
            shift = 189;
            break;
         case 82:
            shift = 213;
            break;
         case 83:
            shift = 244;
            break;
         case 84:
            shift = 68;
            break;
         case 85:
            shift = 3;
            break;
         case 86:
            shift = 97;
            break;
         case 87:
            shift = 36;
            break;
         case 88:
            shift = 41;
            break;
         case 89:
            shift = 132;
            break;
         case 90:
            shift = 236;
            break;
         case 91:
            shift = 191;
            break;
         case 92:
            shift = 241;
            break;
         case 93:
            shift = 247;
            break;
         case 94:
            shift = 127;
            break;
         case 95:
            shift = 108;
            break;
         case 96:
            shift = 57;
            break;
         case 97:
            shift = 138;
            break;
         case 98:
            shift = 214;
            break;
         case 99:
            shift = 216;
            break;
         case 100:
            shift = 167;
            break;
         case 101:
            shift = 201;
            break;
         case 102:
            shift = 110;
            break;
         case 103:
            shift = 175;
            break;
         case 104:
            shift = 180;
            break;
         case 105:
            shift = 69;
            break;
         case 106:
            shift = 44;
            break;
         case 107:
            shift = 88;
            break;
         case 108:
            shift = 10;
            break;
         case 109:
            shift = 182;
            break;
         case 110:
            shift = 193;
            break;
         case 111:
            shift = 172;
            break;
         case 112:
            shift = 122;
            break;
         case 113:
            shift = 81;
            break;
         case 114:
            shift = 117;
            break;
         case 115:
            shift = 77;
            break;
         case 116:
            shift = 146;
            break;
         case 117:
            shift = 98;
            break;
         case 118:
            shift = 75;
            break;
         case 119:
            shift = 87;
            break;
         case 120:
            shift = 15;
            break;
         case 121:
            shift = 185;
            break;
         case 122:
            shift = 1;
            break;
         case 123:
            shift = 32;
            break;
         case 124:
            shift = 202;
            break;
         case 125:
            shift = 147;
            break;
         case 126:
            shift = 45;
            break;
         case 127:
            shift = 190;
            break;
         case 128:
            shift = 196;
            break;
         case 129:
            shift = 46;
            break;
         case 130:
            shift = 177;
            break;
         case 131:
            shift = 31;
            break;
         case 132:
            shift = 187;
            break;
         case 133:
            shift = 111;
            break;
         case 134:
            shift = 112;
            break;
         case 135:
            shift = 166;
            break;
         case 136:
            shift = 42;
            break;
         case 137:
            shift = 115;
            break;
         case 138:
            shift = 34;
            break;
         case 139:
            shift = 145;
            break;
         case 140:
            shift = 183;
            break;
         case 141:
            shift = 246;
            break;
         case 142:
            shift = 161;
            break;
         case 143:
            shift = 25;
            break;
         case 144:
            shift = 227;
            break;
         case 145:
            shift = 103;
            break;
         case 146:
            shift = 152;
            break;
         case 147:
            shift = 234;
            break;
         case 148:
            shift = 73;
            break;
         case 149:
            shift = 63;
            break;
         case 150:
            shift = 11;
            break;
         case 151:
            shift = 218;
            break;
         case 152:
            shift = 194;
            break;
         case 153:
            shift = 186;
            break;
         case 154:
            shift = 116;
            break;
         case 155:
            shift = 6;
            break;
         case 156:
            shift = 212;
            break;
         case 157:
            shift = 153;
            break;
         case 158:
            shift = 169;
            break;
         case 159:
            shift = 27;
            break;
         case 160:
            shift = 129;
            break;
         case 161:
            shift = 89;
            break;
         case 162:
            shift = 83;
            break;
         case 163:
            shift = 184;
            break;
         case 164:
            shift = 137;
            break;
         case 165:
            shift = 118;
            break;
         case 166:
            shift = 28;
            break;
         case 167:
            shift = 188;
            break;
         case 168:
            shift = 18;
            break;
         case 169:
            shift = 90;
            break;
         case 170:
            shift = 253;
            break;
         case 171:
            shift = 204;
            break;
         case 172:
            shift = 12;
            break;
         case 173:
            shift = 224;
            break;
         case 174:
            shift = 126;
            break;
         case 175:
            shift = 148;
            break;
         case 176:
            shift = 223;
            break;
         case 177:
            shift = 133;
            break;
         case 178:
            shift = 178;
            break;
         case 179:
            shift = 165;
            break;
         case 180:
            shift = 120;
            break;
         case 181:
            shift = 38;
            break;
         case 182:
            shift = 80;
            break;
         case 183:
            shift = 239;
            break;
         case 184:
            shift = 249;
            break;
         case 185:
            shift = 8;
            break;
         case 186:
            shift = 220;
            break;
         case 187:
            shift = 245;
            break;
         case 188:
            shift = 242;
            break;
         case 189:
            shift = 238;
            break;
         case 190:
            shift = 243;
            break;
         case 191:
            shift = 159;
            break;
         case 192:
            shift = 195;
            break;
         case 193:
            shift = 106;
            break;
         case 194:
            shift = 211;
            break;
         case 195:
            shift = 168;
            break;
         case 196:
            shift = 128;
            break;
         case 197:
            shift = 24;
            break;
         case 198:
            shift = 76;
            break;
         case 199:
            shift = 94;
            break;
         case 200:
            shift = 22;
            break;
         case 201:
            shift = 158;
            break;
         case 202:
            shift = 207;
            break;
         case 203:
            shift = 163;
            break;
         case 204:
            shift = 139;
            break;
         case 205:
            shift = 222;
            break;
         case 206:
            shift = 171;
            break;
         case 207:
            shift = 240;
            break;
         case 208:
            shift = 43;
            break;
         case 209:
            shift = 142;
            break;
         case 210:
            shift = 173;
            break;
         case 211:
            shift = 21;
            break;
         case 212:
            shift = 150;
            break;
         case 213:
            shift = 237;
            break;
         case 214:
            shift = 215;
            break;
         case 215:
            shift = 86;
            break;
         case 216:
            shift = 155;
            break;
         case 217:
            shift = 181;
            break;
         case 218:
            shift = 123;
            break;
         case 219:
            shift = 136;
            break;
         case 220:
            shift = 101;
            break;
         case 221:
            shift = 64;
            break;
         case 222:
            shift = 53;
            break;
         case 223:
            shift = 156;
            break;
         case 224:
            shift = 92;
            break;
         case 225:
            shift = 228;
            break;
         case 226:
            shift = 250;
            break;
         case 227:
            shift = 60;
            break;
         case 228:
            shift = 14;
            break;
         case 229:
            shift = 96;
            break;
         case 230:
            shift = 2;
            break;
         case 231:
            shift = 99;
            break;
         case 232:
            shift = 151;
            break;
         case 233:
            shift = 29;
            break;
         case 234:
            shift = 26;
            break;
         case 235:
            shift = 121;
            break;
         case 236:
            shift = 67;
            break;
         case 237:
            shift = 39;
            break;
         case 238:
            shift = 84;
            break;
         case 239:
            shift = 20;
            break;
         case 240:
            shift = 235;
            break;
         case 241:
            shift = 78;
            break;
         case 242:
            shift = 71;
            break;
         case 243:
            shift = 35;
            break;
         case 244:
            shift = 49;
            break;
         case 245:
            shift = 149;
            break;
         case 246:
            shift = 203;
            break;
         case 247:
            shift = 230;
            break;
         case 248:
            shift = 9;
            break;
         case 249:
            shift = 221;
            break;
         case 250:
            shift = 119;
            break;
         case 251:
            shift = 176;
            break;
         case 252:
            shift = 59;
            break;
         case 253:
            shift = 51;
            break;
         case 254:
            shift = 233;
            break;
         default:
            shift = 131;
            break;
         }

         int evenKey = (seed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((seed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char) (chars[position] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
      throw (T) e;
   }

   static {
      // unpacks the length-prefixed chunks of two packed blobs, each with its own xor key
      String[] strings = new String[40];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\f';
      int offset = -1;
      int key = 156;
      boolean lastBlob = false;

      while (packedLength > 0) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int position = 0;
         do {
            int mask;
            switch (position % 7) {
            case 0:
               mask = 251;
               break;
            case 1:
               mask = 34;
               break;
            case 2:
               mask = 165;
               break;
            case 3:
               mask = 72;
               break;
            case 4:
               mask = 206;
               break;
            case 5:
               mask = 164;
               break;
            default:
               mask = 87;
               break;
            }

            chars[position] = (char) (chars[position] ^ (key ^ mask));
            position++;
         } while (position < chars.length);

         strings[count++] = new String(chars).intern();
         offset += chunkLength;
         if (offset < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         if (lastBlob) {
            break;
         }

         packed = "";
         packedLength = "".length();
         chunkLength = '\u0007';
         offset = -1;
         key = 180;
         lastBlob = true;
      }

      encodedStrings = strings;
      decodedStrings = new String[40];
   }
}
