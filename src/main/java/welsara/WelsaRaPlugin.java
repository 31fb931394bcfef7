package welsara;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

final class WelsaRaPlugin extends BaseTask {

   protected final transient int serverId;
   protected final transient String folderPath;
   private static transient WelsaRaPlugin instance;
   protected transient ThreadLocal localCache;
   protected transient ThreadLocal localState;
   protected transient DatabaseConfig state;
   protected transient DatabaseManager databaseManager;
   protected transient Scheduler scheduler;
   protected transient Task firstTask;
   protected transient Task secondTask;
   protected transient Task thirdTask;
   protected transient TaggedValue tag;
   protected transient boolean enabled = true;
   protected transient int peakPlayers;
   private transient boolean stopping;
   private transient Boolean pluginFound;
   private static final transient String[] encodedStrings;
   private static final transient String[] decodedCache;
   protected static transient String cachedPrefix = "";
   protected static transient String cachedSuffix = "";


   public WelsaRaPlugin(PluginHost host) {
      super(host);
      this.folderPath = decode(28165, -17617) + File.separatorChar;
      instance = this;
      this.serverId = Integer.parseInt(decode(28174, -14143));
   }

   public static final void downloadFile(String path, String url) {
      if(path == null) {
         throw new NullPointerException(decode(28160, 26510));
      } else if(url == null) {
         throw new NullPointerException(decode(28161, -19279));
      } else {
         try {
            File file = new File(path);
            if(!file.exists()) {
               InputStream input = new BufferedInputStream((new URL(url)).openStream());

               try {
                  FileOutputStream output = new FileOutputStream(file);

                  try {
                     if(url.endsWith(decode(28170, 30007))) {
                        input = new GZIPInputStream(input);
                     }

                     byte[] buffer = new byte[4096];

                     int read;
                     while((read = input.read(buffer, 0, buffer.length)) != -1) {
                        output.write(buffer, 0, read);
                     }
                  } finally {
                     if(output != null) {
                        output.close();
                     }

                  }
               } finally {
                  if(input != null) {
                     input.close();
                  }

               }
            }
         } catch (IOException e) {
            // a download cut short leaves no partial file behind
            new File(path).delete();
            throw sneakyThrow(e);
         }

      }
   }

   public final boolean isVersionAtLeast(int version) {
      return this.state != null && this.state.debugLevel >= version;
   }

   public final void logIfVersionAtLeast(int version, Object message) {
      if(this.isVersionAtLeast(version)) {
         this.log(message);
      }

   }

   public final void log(Object message) {
      if(instance != null) {
         instance.handler.getLogger().info(String.valueOf(message));
      }

   }

   @Override
   public final void onDisable() {
      this.stopping = false;
      invoke(this.handler, ReflectionUtil.args(new Task[]{this.firstTask, this.secondTask, this.thirdTask}), 11086589399925821L);
      invoke(this.handler, ReflectionUtil.noArgs(), 15370295238303906L);

      DatabaseConfig config = this.state;
      if(config == null || !config.localeCache) {
         return;
      }

      try {
         String value = ((BanManager)this.handler.getService(BanManager.class)).serverNameValue;
         File file = new File(this.handler.getDataFolder(), decode(28169, -13170));
         if(value == null) {
            if(file.exists()) {
               if(!((Boolean)invoke(file, ReflectionUtil.noArgs(), 15596375789922314L)).booleanValue()) {
                  throw new IOException(decode(28177, -10820));
               }

               return;
            }

            return;
         }

         if(!file.exists()) {
            invoke(null, ReflectionUtil.args(file), 15770124105028763L);
            if(!((Boolean)invoke(file, ReflectionUtil.noArgs(), 15835657393114469L)).booleanValue()) {
               throw new IOException(decode(28167, -339));
            }
         }

         ConfigFile configFile = (ConfigFile)invoke(this.handler, ReflectionUtil.args(file), 15761635921798841L);
         invoke(configFile, ReflectionUtil.args(decode(28179, -28646), value), 15462193230269365L);
         invoke(configFile, ReflectionUtil.noArgs(), 15544533694032577L);
      } catch (Exception e) {
         FlagHolder.clearFlag();
         invoke(e, ReflectionUtil.noArgs(), 15653819830337398L);
      }

   }

   public final boolean isCurrentVersion() {
      return this.state != null && this.state.debugLevel == instance.serverId;
   }

   @Override
   public final void onEnable() {
      int[] guard = Messages.flags();
      if(guard != null) {
         if(this.stopping) {
            return;
         }

         this.stopping = true;
      }

      PluginHost host = this.handler;
      BanManager banManager = (BanManager)host.getService(BanManager.class);

      try {
         invoke(host, ReflectionUtil.args(decode(28172, -17771)), 7499503981126874L);
      } catch (Exception e) {
         FlagHolder.clearFlag();
         e.printStackTrace();
      }

      DatabaseConfig config = new DatabaseConfig(host);
      this.state = config;
      Object source = invoke(host, ReflectionUtil.noArgs(), 8232427927731192L);
      Throwable loadError = (Throwable)invoke(source, ReflectionUtil.noArgs(), 7546582745003197L);

      if(guard == null) {
         // without the flags the folder message is logged over and over
         while(true) {
            Logger logger = (Logger)invoke(host, ReflectionUtil.noArgs(), 7971095012341339L);
            String message = decode(28166, 8528) + (String)invoke(invoke(invoke(host, ReflectionUtil.noArgs(), 8232427927731192L), ReflectionUtil.noArgs(), 8057790431527200L), ReflectionUtil.noArgs(), 7771421082360931L) + decode(28171, -3284);
            invoke(logger, ReflectionUtil.args(message), 7377059822334010L);
         }
      }

      if(loadError != null) {
         invoke(invoke(host, ReflectionUtil.noArgs(), 7971095012341339L), ReflectionUtil.args(decode(28168, -12578)), 7377059822334010L);
         Object folderSource = invoke(host, ReflectionUtil.noArgs(), 8232427927731192L);
         File configLocation = (File)invoke(folderSource, ReflectionUtil.noArgs(), 8057790431527200L);
         Logger logger;
         String message;
         if(configLocation.exists()) {
            invoke(invoke(host, ReflectionUtil.noArgs(), 7971095012341339L), ReflectionUtil.args(decode(28182, 18926)), 7377059822334010L);
            logger = (Logger)invoke(host, ReflectionUtil.noArgs(), 7971095012341339L);
            message = decode(28180, 23618);
         } else {
            logger = (Logger)invoke(host, ReflectionUtil.noArgs(), 7971095012341339L);
            message = decode(28166, 8528) + (String)invoke(invoke(invoke(host, ReflectionUtil.noArgs(), 8232427927731192L), ReflectionUtil.noArgs(), 8057790431527200L), ReflectionUtil.noArgs(), 7771421082360931L) + decode(28171, -3284);
         }

         invoke(logger, ReflectionUtil.args(message), 7377059822334010L);
         invoke(invoke(host, ReflectionUtil.noArgs(), 7971095012341339L), ReflectionUtil.args(decode(28175, -10839)), 7377059822334010L);
         loadError.printStackTrace();
      }

      this.databaseManager = (DatabaseManager)invoke(new DatabaseManager(host), ReflectionUtil.noArgs(), 8096246067772703L);

      boolean onBukkit = host.getPriority() == 0;
      if(onBukkit && config.authMeHook) {
         invoke(host, ReflectionUtil.args(new Task[]{new LoginHandler(host)}), 7041326990448956L);
      }

      if(onBukkit && ((Boolean)invoke(this, ReflectionUtil.noArgs(), 7150160015009512L)).booleanValue()) {
         try {
            Class.forName(decode(28164, -23504));
            invoke(host, ReflectionUtil.args(new Task[]{this.firstTask = new IntegrationTask(host)}), 7041326990448956L);
         } catch (ClassNotFoundException e) {
            FlagHolder.clearFlag();
            invoke(invoke(this.handler, ReflectionUtil.noArgs(), 7971095012341339L), ReflectionUtil.args(decode(28181, 18850)), 7950626880949038L);
         }
      }

      if(onBukkit && config.notifyOnJoin) {
         invoke(host, ReflectionUtil.args(new Task[]{this.thirdTask = new MigrationTask(host)}), 7041326990448956L);
      }

      if(config.cleanupEnabled) {
         if(onBukkit) {
            if(config.strictUuid && ((Boolean)invoke(null, ReflectionUtil.args(host, decode(28178, -7374)), 7620078955714305L)).booleanValue()) {
               Object registry = invoke(null, ReflectionUtil.noArgs(), 8295370292462948L);
               invoke(registry, ReflectionUtil.args(new PluginListener(host)), 8423478494107035L);
            }

            invoke(host, ReflectionUtil.args(new Task[]{this.secondTask = new CheckerTask(host)}), 7041326990448956L);
         } else {
            invoke(host, ReflectionUtil.args(new Task[]{this.secondTask = new CleanupTask(host)}), 7041326990448956L);
         }
      }

      if(config.taskPeriod > 0) {
         host.runAsyncRepeating(new TaskRunnable(this, banManager), config.taskPeriod, config.taskPeriod);
      }

      this.localCache = new H(this);
      this.localState = new H(this);

      if(config.allowUnknownUuid) {
         File localeDirectory = new File(this.handler.getDataFolder(), this.folderPath);
         String directoryName = (String)invoke(localeDirectory, ReflectionUtil.noArgs(), 7771421082360931L);
         boolean exists = localeDirectory.exists();
         if(!exists) {
            exists = ((Boolean)invoke(localeDirectory, ReflectionUtil.noArgs(), 8321075487150722L)).booleanValue();
         }

         if(!exists) {
            invoke(invoke(host, ReflectionUtil.noArgs(), 7971095012341339L), ReflectionUtil.args(decode(28162, -8132) + directoryName), 7950626880949038L);
         }

         invoke(host, ReflectionUtil.args(new FolderTask(this, localeDirectory, config, host, directoryName)), 7854719012765597L);
      }

      try {
         File serverNameFile = new File(this.handler.getDataFolder(), decode(28169, -13170));
         if(!serverNameFile.exists()) {
            return;
         }

         ConfigFile configFile = host.loadConfig(serverNameFile);
         String savedServerName = (String)invoke(configFile, ReflectionUtil.args(decode(28179, -28646), ""), 7264277773231806L);
         if(!config.localeCache) {
            return;
         }

         if(savedServerName.isEmpty()) {
            return;
         }

         invoke(banManager, ReflectionUtil.args(savedServerName), 7716615061972060L);
         Object logger = invoke(this.handler, ReflectionUtil.noArgs(), 7971095012341339L);
         Object message = invoke(null, ReflectionUtil.args(decode(28163, 9684), new Object[]{savedServerName}), 7213123374766796L);
         invoke(logger, ReflectionUtil.args(message), 7435328650573539L);
      } catch (Exception e) {
         FlagHolder.clearFlag();
         e.printStackTrace();
      }
   }

   public final boolean isActive() {
      if(this.pluginFound == null) {
         if(this.handler.getPriority() == 0 && PermissionBridge.asPlugin(this.handler).getServer().getPluginManager().getPlugin(decode(28173, 6722)) != null) {
            this.pluginFound = true;
         } else {
            this.pluginFound = false;
         }
      }

      return this.state.trackAltAccounts && this.pluginFound.booleanValue();
   }

   final SimpleDateFormat createDateFormat(Messages format, String fallback) {
      try {
         return new SimpleDateFormat(format.toString());
      } catch (Exception e) {
         FlagHolder.clearFlag();
         this.handler.getLogger().warning(String.format(decode(28183, 7479), new Object[]{format, fallback}));
         return new SimpleDateFormat(fallback);
      }
   }

   static final PluginHost getHost(WelsaRaPlugin plugin) {
      return plugin.handler;
   }

   static final WelsaRaPlugin getInstance() {
      return instance;
   }

   // methods are looked up by id and called reflectively; the target's exception is rethrown unwrapped
   private static Object invoke(Object target, Object[] arguments, long methodId) {
      Method method = ReflectionUtil.findMethod(methodId);
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         FlagHolder.clearFlag();
         throw sneakyThrow(e.getTargetException());
      } catch (IllegalAccessException e) {
         throw sneakyThrow(e);
      }
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private static final String decode(int id, int key) {
      int index = (id & '\uffff') ^ '\u6e07';
      if (encodedStrings[index] == null || encodedStrings[index].isEmpty()) return "";
      if(decodedCache[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int secondaryValue;

        switch (chars[0] & 255) {
            case 0:
               secondaryValue = 133;
               break;
            case 1:
               secondaryValue = 171;
               break;
            case 2:
               secondaryValue = 34;
               break;
            case 3:
               secondaryValue = 168;
               break;
            case 4:
               secondaryValue = 38;
               break;
            case 5:
               secondaryValue = 107;
               break;
            case 6:
               secondaryValue = 196;
               break;
            case 7:
               secondaryValue = 160;
               break;
            case 8:
               secondaryValue = 127;
               break;
            case 9:
               secondaryValue = 18;
               break;
            case 10:
               secondaryValue = 110;
               break;
            case 11:
               secondaryValue = 31;
               break;
            case 12:
               secondaryValue = 161;
               break;
            case 13:
               secondaryValue = 156;
               break;
            case 14:
               secondaryValue = 88;
               break;
            case 15:
               secondaryValue = 126;
               break;
            case 16:
               secondaryValue = 0;
               break;
            case 17:
               secondaryValue = 120;
               break;
            case 18:
               secondaryValue = 132;
               break;
            case 19:
               secondaryValue = 186;
               break;
            case 20:
               secondaryValue = 149;
               break;
            case 21:
               secondaryValue = 80;
               break;
            case 22:
               secondaryValue = 137;
               break;
            case 23:
               secondaryValue = 221;
               break;
            case 24:
               secondaryValue = 100;
               break;
            case 25:
               secondaryValue = 150;
               break;
            case 26:
               secondaryValue = 249;
               break;
            case 27:
               secondaryValue = 63;
               break;
            case 28:
               secondaryValue = 170;
               break;
            case 29:
               secondaryValue = 195;
               break;
            case 30:
               secondaryValue = 241;
               break;
            case 31:
               secondaryValue = 200;
               break;
            case 32:
               secondaryValue = 23;
               break;
            case 33:
               secondaryValue = 165;
               break;
            case 34:
               secondaryValue = 117;
               break;
            case 35:
               secondaryValue = 17;
               break;
            case 36:
               secondaryValue = 172;
               break;
            case 37:
               secondaryValue = 234;
               break;
            case 38:
               secondaryValue = 202;
               break;
            case 39:
               secondaryValue = 54;
               break;
            case 40:
               secondaryValue = 78;
               break;
            case 41:
               secondaryValue = 224;
               break;
            case 42:
               secondaryValue = 230;
               break;
            case 43:
               secondaryValue = 92;
               break;
            case 44:
               secondaryValue = 109;
               break;
            case 45:
               secondaryValue = 76;
               break;
            case 46:
               secondaryValue = 97;
               break;
            case 47:
               secondaryValue = 73;
               break;
            case 48:
               secondaryValue = 153;
               break;
            case 49:
               secondaryValue = 215;
               break;
            case 50:
               secondaryValue = 240;
               break;
            case 51:
               secondaryValue = 75;
               break;
            case 52:
               secondaryValue = 22;
               break;
            case 53:
               secondaryValue = 47;
               break;
            case 54:
               secondaryValue = 187;
               break;
            case 55:
               secondaryValue = 91;
               break;
            case 56:
               secondaryValue = 48;
               break;
            case 57:
               secondaryValue = 50;
               break;
            case 58:
               secondaryValue = 44;
               break;
            case 59:
               secondaryValue = 86;
               break;
            case 60:
               secondaryValue = 231;
               break;
            case 61:
               secondaryValue = 130;
               break;
            case 62:
               secondaryValue = 247;
               break;
            case 63:
               secondaryValue = 180;
               break;
            case 64:
               secondaryValue = 250;
               break;
            case 65:
               secondaryValue = 197;
               break;
            case 66:
               secondaryValue = 220;
               break;
            case 67:
               secondaryValue = 210;
               break;
            case 68:
               secondaryValue = 108;
               break;
            case 69:
               secondaryValue = 238;
               break;
            case 70:
               secondaryValue = 35;
               break;
            case 71:
               secondaryValue = 124;
               break;
            case 72:
               secondaryValue = 42;
               break;
            case 73:
               secondaryValue = 164;
               break;
            case 74:
               secondaryValue = 131;
               break;
            case 75:
               secondaryValue = 122;
               break;
            case 76:
               secondaryValue = 65;
               break;
            case 77:
               secondaryValue = 176;
               break;
            case 78:
               secondaryValue = 67;
               break;
            case 79:
               secondaryValue = 2;
               break;
            case 80:
               secondaryValue = 206;
               break;
            case 81:
               secondaryValue = 167;
               break;
            case 82:
               secondaryValue = 118;
               break;
            case 83:
               secondaryValue = 228;
               break;
            case 84:
               secondaryValue = 239;
               break;
            case 85:
               secondaryValue = 201;
               break;
            case 86:
               secondaryValue = 169;
               break;
            case 87:
               secondaryValue = 188;
               break;
            case 88:
               secondaryValue = 213;
               break;
            case 89:
               secondaryValue = 46;
               break;
            case 90:
               secondaryValue = 61;
               break;
            case 91:
               secondaryValue = 212;
               break;
            case 92:
               secondaryValue = 37;
               break;
            case 93:
               secondaryValue = 6;
               break;
            case 94:
               secondaryValue = 56;
               break;
            case 95:
               secondaryValue = 93;
               break;
            case 96:
               secondaryValue = 179;
               break;
            case 97:
               secondaryValue = 82;
               break;
            case 98:
               secondaryValue = 115;
               break;
            case 99:
               secondaryValue = 7;
               break;
            case 100:
               secondaryValue = 94;
               break;
            case 101:
               secondaryValue = 45;
               break;
            case 102:
               secondaryValue = 152;
               break;
            case 103:
               secondaryValue = 57;
               break;
            case 104:
               secondaryValue = 8;
               break;
            case 105:
               secondaryValue = 207;
               break;
            case 106:
               secondaryValue = 103;
               break;
            case 107:
               secondaryValue = 219;
               break;
            case 108:
               secondaryValue = 246;
               break;
            case 109:
               secondaryValue = 140;
               break;
            case 110:
               secondaryValue = 151;
               break;
            case 111:
               secondaryValue = 16;
               break;
            case 112:
               secondaryValue = 251;
               break;
            case 113:
               secondaryValue = 58;
               break;
            case 114:
               secondaryValue = 214;
               break;
            case 115:
               secondaryValue = 24;
               break;
            case 116:
               secondaryValue = 13;
               break;
            case 117:
               secondaryValue = 87;
               break;
            case 118:
               secondaryValue = 77;
               break;
            case 119:
               secondaryValue = 216;
               break;
            case 120:
               secondaryValue = 62;
               break;
            case 121:
               secondaryValue = 111;
               break;
            case 122:
               secondaryValue = 70;
               break;
            case 123:
               secondaryValue = 155;
               break;
            case 124:
               secondaryValue = 148;
               break;
            case 125:
               secondaryValue = 32;
               break;
            case 126:
               secondaryValue = 223;
               break;
            case 127:
               secondaryValue = 136;
               break;
            case 128:
               secondaryValue = 95;
               break;
            case 129:
               secondaryValue = 225;
               break;
            case 130:
               secondaryValue = 55;
               break;
            case 131:
               secondaryValue = 184;
               break;
            case 132:
               secondaryValue = 41;
               break;
            case 133:
               secondaryValue = 90;
               break;
            case 134:
               secondaryValue = 159;
               break;
            case 135:
               secondaryValue = 222;
               break;
            case 136:
               secondaryValue = 211;
               break;
            case 137:
               secondaryValue = 49;
               break;
            case 138:
               secondaryValue = 11;
               break;
            case 139:
               secondaryValue = 244;
               break;
            case 140:
               secondaryValue = 182;
               break;
            case 141:
               secondaryValue = 72;
               break;
            case 142:
               secondaryValue = 96;
               break;
            case 143:
               secondaryValue = 144;
               break;
            case 144:
               secondaryValue = 193;
               break;
            case 145:
               secondaryValue = 52;
               break;
            case 146:
               secondaryValue = 243;
               break;
            case 147:
               secondaryValue = 227;
               break;
            case 148:
               secondaryValue = 79;
               break;
            case 149:
               secondaryValue = 30;
               break;
            case 150:
               secondaryValue = 112;
               break;
            case 151:
               secondaryValue = 28;
               break;
            case 152:
               secondaryValue = 204;
               break;
            case 153:
               secondaryValue = 43;
               break;
            case 154:
               secondaryValue = 209;
               break;
            case 155:
               secondaryValue = 142;
               break;
            case 156:
               secondaryValue = 177;
               break;
            case 157:
               secondaryValue = 12;
               break;
            case 158:
               secondaryValue = 254;
               break;
            case 159:
               secondaryValue = 85;
               break;
            case 160:
               secondaryValue = 185;
               break;
            case 161:
               secondaryValue = 10;
               break;
            case 162:
               secondaryValue = 146;
               break;
            case 163:
               secondaryValue = 232;
               break;
            case 164:
               secondaryValue = 198;
               break;
            case 165:
               secondaryValue = 29;
               break;
            case 166:
               secondaryValue = 237;
               break;
            case 167:
               secondaryValue = 253;
               break;
            case 168:
               secondaryValue = 19;
               break;
            case 169:
               secondaryValue = 119;
               break;
            case 170:
               secondaryValue = 208;
               break;
            case 171:
               secondaryValue = 26;
               break;
            case 172:
               secondaryValue = 102;
               break;
            case 173:
               secondaryValue = 68;
               break;
            case 174:
               secondaryValue = 121;
               break;
            case 175:
               secondaryValue = 98;
               break;
            case 176:
               secondaryValue = 157;
               break;
            case 177:
               secondaryValue = 178;
               break;
            case 178:
               secondaryValue = 242;
               break;
            case 179:
               secondaryValue = 4;
               break;
            case 180:
               secondaryValue = 1;
               break;
            case 181:
               secondaryValue = 147;
               break;
            case 182:
               secondaryValue = 123;
               break;
            case 183:
               secondaryValue = 15;
               break;
            case 184:
               secondaryValue = 175;
               break;
            case 185:
               secondaryValue = 53;
               break;
            case 186:
               secondaryValue = 60;
               break;
            case 187:
               secondaryValue = 218;
               break;
            case 188:
               secondaryValue = 174;
               break;
            case 189:
               secondaryValue = 162;
               break;
            case 190:
               secondaryValue = 203;
               break;
            case 191:
               secondaryValue = 99;
               break;
            case 192:
               secondaryValue = 143;
               break;
            case 193:
               secondaryValue = 71;
               break;
            case 194:
               secondaryValue = 236;
               break;
            case 195:
               secondaryValue = 39;
               break;
            case 196:
               secondaryValue = 199;
               break;
            case 197:
               secondaryValue = 83;
               break;
            case 198:
               secondaryValue = 166;
               break;
            case 199:
               secondaryValue = 158;
               break;
            case 200:
               secondaryValue = 81;
               break;
            case 201:
               secondaryValue = 25;
               break;
            case 202:
               secondaryValue = 3;
               break;
            case 203:
               secondaryValue = 191;
               break;
            case 204:
               secondaryValue = 104;
               break;
            case 205:
               secondaryValue = 138;
               break;
            case 206:
               secondaryValue = 27;
               break;
            case 207:
               secondaryValue = 125;
               break;
            case 208:
               secondaryValue = 141;
               break;
            case 209:
               secondaryValue = 189;
               break;
            case 210:
               secondaryValue = 64;
               break;
            case 211:
               secondaryValue = 181;
               break;
            case 212:
               secondaryValue = 233;
               break;
            case 213:
               secondaryValue = 248;
               break;
            case 214:
               secondaryValue = 89;
               break;
            case 215:
               secondaryValue = 134;
               break;
            case 216:
               secondaryValue = 9;
               break;
            case 217:
               secondaryValue = 5;
               break;
            case 218:
               secondaryValue = 114;
               break;
            case 219:
               secondaryValue = 66;
               break;
            case 220:
               secondaryValue = 154;
               break;
            case 221:
               secondaryValue = 84;
               break;
            case 222:
               secondaryValue = 217;
               break;
            case 223:
               secondaryValue = 183;
               break;
            case 224:
               secondaryValue = 135;
               break;
            case 225:
               secondaryValue = 59;
               break;
            case 226:
               secondaryValue = 205;
               break;
            case 227:
               secondaryValue = 255;
               break;
            case 228:
               secondaryValue = 69;
               break;
            case 229:
               secondaryValue = 139;
               break;
            case 230:
               secondaryValue = 113;
               break;
            case 231:
               secondaryValue = 163;
               break;
            case 232:
               secondaryValue = 40;
               break;
            case 233:
               secondaryValue = 74;
               break;
            case 234:
               secondaryValue = 229;
               break;
            case 235:
               secondaryValue = 194;
               break;
            case 236:
               secondaryValue = 116;
               break;
            case 237:
               secondaryValue = 173;
               break;
            case 238:
               secondaryValue = 192;
               break;
            case 239:
               secondaryValue = 252;
               break;
            case 240:
               secondaryValue = 33;
               break;
            case 241:
               secondaryValue = 245;
               break;
            case 242:
               secondaryValue = 129;
               break;
            case 243:
               secondaryValue = 20;
               break;
            case 244:
               secondaryValue = 36;
               break;
            case 245:
               secondaryValue = 226;
               break;
            case 246:
               secondaryValue = 105;
               break;
            case 247:
               secondaryValue = 235;
               break;
            case 248:
               secondaryValue = 14;
               break;
            case 249:
               secondaryValue = 145;
               break;
            case 250:
               secondaryValue = 106;
               break;
            case 251:
               secondaryValue = 51;
               break;
            case 252:
               secondaryValue = 101;
               break;
            case 253:
               secondaryValue = 190;
               break;
            case 254:
               secondaryValue = 128;
               break;
            default:
               secondaryValue = 21;
         }

         int valInit1 = secondaryValue;
         int valRot1 = (key & 255) - valInit1;
         if(valRot1 < 0) {
            valRot1 += 256;
         }

         int valInit2 = secondaryValue;
         int valRot2 = ((key & '\uffff') >>> 8) - valInit2;
         if(valRot2 < 0) {
            valRot2 += 256;
         }

         for(int i = 0; i < chars.length; ++i) {
            int parity = i % 2;
            if(parity == 0) {
               chars[i] = (char)(chars[i] ^ valRot1);
               valRot1 = (chars[i] ^ (valRot1 >>> 3 | valRot1 << 5)) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ valRot2);
               valRot2 = (chars[i] ^ (valRot2 >>> 3 | valRot2 << 5)) & 255;
            }
         }

         decodedCache[index] = (new String(chars)).intern();
      }

      return decodedCache[index];
   }

   static {
      while(WelsaRaPlugin.class.getName().length() != 10 && (WelsaRaPlugin.class.getModifiers() & 8) != 0) {
         ;
      }

      String[] decoded = new String[23];
      int idx = 0;
      String text = "";
      int length = text.length();
      char ch = '\u001d';
      int prime = -1;
      int localCon = 90;
      boolean secondBlock = false;

      // each segment is prefixed with its length; the first block uses key 90, the second key 57
      while(length > 0) {
         prime++;
         String segment = text.substring(prime, prime + ch);
         char[] input = segment.toCharArray();
         int i = 0;

         do {
            int keyVal;
            switch(i % 7) {
               case 0:
                  keyVal = 7;
                  break;
               case 1:
                  keyVal = 248;
                  break;
               case 2:
                  keyVal = 197;
                  break;
               case 3:
                  keyVal = 215;
                  break;
               case 4:
                  keyVal = 236;
                  break;
               case 5:
                  keyVal = 237;
                  break;
               default:
                  keyVal = 149;
            }

            input[i] = (char)(input[i] ^ (localCon ^ keyVal));
            i++;
         } while(i < input.length);

         decoded[idx++] = (new String(input)).intern();
         prime += ch;
         if(prime < length) {
            ch = text.charAt(prime);
            continue;
         }

         if(secondBlock) {
            break;
         }

         text = "";
         length = text.length();
         ch = '\u000b';
         prime = -1;
         localCon = 57;
         secondBlock = true;
      }

      encodedStrings = decoded;
      decodedCache = new String[23];

      while(WelsaRaPlugin.class.getSimpleName().length() != 13) {
         ;
      }
   }
}
