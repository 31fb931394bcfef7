/*
 * Builds a settings object for the plugin by reading every value from the host's configuration
 * once, in the constructor, into mostly final fields. Key names and many defaults come from
 * decodeString, which draws on a string table that the static initializer fills, so that
 * initializer runs before any constructor call. List settings go through readStringList, and two
 * of them are lower-cased and space-terminated by padWords. The constructor also writes shared
 * state outside this object: it sets the server name on BanManager, the static
 * DatabaseConnection.statementCacheSize, and possibly the plugin's enabled flag. It also loads or
 * creates an instance id in a file in the data folder, and the array from Messages.flags() decides
 * several branches along the way.
 */
package welsara;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

final class DatabaseConfig {
   /**
    * Holds either a 32-character id read back from the id file or a freshly generated random UUID
    * string, and is assigned only after the file handling finishes.
    */
   protected final transient String instanceId;
   protected final transient String secondaryHost;
   /**
    * Entries unpacked by the static initializer. There are 118 slots, and decodeString indexes
    * them; each entry is still encoded until decodeString turns it into a key or default.
    */
   private static final transient String[] stringTable;
   protected final transient boolean cacheEnabled;
   /**
    * Cache parallel to stringTable, with the same 118 slots. A slot stays null until decodeString
    * first decodes that index, and afterwards it holds the interned result.
    */
   private static final transient String[] decodedStrings;
   /**
    * Static and not final, so any class in the package can reassign it for every instance.
    */
   protected static transient String emptyString = "";
   /**
    * Assigned only when Messages.flags() returns non-null; otherwise it keeps its default null.
    * Not final, so other code may overwrite it.
    */
   protected transient String serverNameLower;
   protected final transient String serverName;
   protected final transient String tablePrefix;
   protected final transient String jdbcParams;
   protected final transient String databaseHost;
   protected final transient String databaseName;
   protected final transient String databaseUser;
   protected final transient String[] tableNames;
   protected final transient int minPoolSize;
   protected final transient int maxPoolSize;
   protected final transient int poolTimeout;
   protected final transient int debugLevel;
   protected final transient long connectionTimeout;
   protected final transient long maxLifetime;
   protected final transient String databasePassword;
   protected final transient String databaseDriver;
   protected final transient boolean useSsl;
   protected final transient boolean authMeHook;
   protected final transient boolean checkUpdates;
   protected final transient String[] ignoredPlayers;
   protected final transient String[] syncTables;
   protected final transient boolean cleanupEnabled;
   protected final transient String timezone;
   protected final transient String[] excludedServers;
   protected final transient boolean enableHistory;
   protected final transient boolean useUuids;
   protected final transient boolean logExpiry;
   protected final transient boolean cleanupOnStart;
   protected final transient int maxRetries;
   protected final transient boolean retryEnabled;
   protected final transient boolean sendMessages;
   /**
    * Not final, unlike most settings, so it can be toggled after construction.
    */
   protected transient boolean enabled;
   protected final transient String broadcastFormat;
   protected final transient String[] bannedNamePatterns;
   protected final transient String[] bannedIpPatterns;
   protected final transient boolean allowUnknownUuid;
   protected final transient String[] punishmentTypes;
   protected final transient String[] commandAliases;
   protected final transient String localeTag;
   protected final transient String messageTemplate;
   protected final transient boolean verbose;
   protected final transient String prefix;
   protected final transient boolean reportErrors;
   protected final transient String webhookUrl;
   protected final transient String startMessage;
   protected final transient String footer;
   protected final transient String header;
   protected final transient String serverGroup;
   protected final transient String[] ignoredCommands;
   protected final transient boolean async;
   protected final transient boolean strictMode;
   protected final transient boolean silent;
   protected final transient int batchSize;
   protected final transient boolean rateLimited;
   protected final transient boolean autoRefresh;
   protected final transient int maxHistory;
   protected final transient boolean showAdminNotices;
   /**
    * Not final, so its configured value (default true) can be changed at run time.
    */
   protected transient boolean trackAltAccounts;
   protected final transient boolean localeCache;
   protected final transient boolean ipMasking;
   protected final transient boolean tlsEnabled;
   protected final transient String[] serverTags;
   protected final transient int taskPeriod;
   protected final transient boolean keepAlive;
   protected final transient boolean logOnly;
   protected final transient long syncIntervalMs;
   protected final transient long retryDelay;
   protected final transient boolean reportFrequency;
   protected final transient boolean sortByDate;
   protected final transient boolean mergeHistory;
   protected final transient boolean deleteOld;
   protected final transient boolean dryRun;
   protected final transient boolean notifyOnJoin;
   protected final transient boolean strictUuid;
   protected final transient boolean showHelp;
   protected final transient String[] excludedWorlds;
   // Read by other classes under these names; no key of the first commit sets them, so they keep these values.
   protected transient boolean consoleNotifications;
   protected transient boolean broadcastDelayed;
   protected transient boolean addressFilterEnabled;
   /**
    * The array fields in this group start as empty arrays rather than null, so readers can iterate
    * them without a null check.
    */
   protected transient String[] addressFilter = new String[0];
   protected transient boolean nameLookupEnabled;
   protected transient String[] syncServers = new String[0];
   protected transient boolean syncEnabled;
   protected transient boolean exemptionsEnabled;
   protected transient String[] exemptions = new String[0];
   protected transient String[] exemptGroups = new String[0];
   protected transient boolean proxyKick;
   protected transient String expiryTime = "";
   protected transient boolean useDisplayNames;
   protected transient boolean notifyBannedJoin;
   protected transient String worldName = "";
   protected transient boolean lookupEnabled;
   protected transient boolean historyScope;
   protected transient boolean checkMultiple;
   protected transient String[] excludedEntries = new String[0];
   protected transient String secondaryReplacement = "";

   /**
    * Reads settings in a fixed order. Several steps depend on earlier ones: the name handling
    * needs codes, the id file needs the data folder, and the logging calls need the plugin service
    * fetched on the first line.
    */
   public DatabaseConfig(PluginHost host) {
      WelsaRaPlugin plugin = (WelsaRaPlugin)host.getService(WelsaRaPlugin.class);
      // Whether this array is null is tested several times below: it chooses the server-name rule,
      // whether ignoredPlayers is kept, and which branch of the id-file logic runs.
      int[] codes = Messages.flags();
      ConfigFile config = host.getConfig();
      // Each config.get takes a key and a default whose type picks the overload, here int 0. A
      // missing key therefore yields the default instead of failing.
      this.debugLevel = config.get(decodeString(-12692, -32753), 0);
      this.cacheEnabled = config.get(decodeString(-12720, 24349), false);
      // The value is lower-cased before any comparison, so the prefix test below is
      // case-insensitive with respect to the configured text.
      String name = config.get(decodeString(-12708, -15946), decodeString(-12760, -27260)).toLowerCase();
      String serverNameValue = name;
      // With a null codes array the raw lower-cased name is used for both BanManager and
      // serverName, and serverNameLower is left null.
      if (codes != null) {
         // A name that starts with this prefix is replaced as a whole by a fixed value, not just
         // trimmed.
         if (name.startsWith(decodeString(-12768, 6870))) {
            name = decodeString(-12717, -2318);
         }

         // Stores the possibly replaced lower-case name. In this branch serverName is then read
         // from a separate key, so the two fields can differ.
         this.serverNameLower = name;
         serverNameValue = config.get(decodeString(-12716, 31802), decodeString(-12777, -10770));
      }

      ((BanManager)host.getService(BanManager.class)).setServerName(name);
      this.serverName = serverNameValue;
      // Empty-string defaults mean a missing key gives "" for the table prefix and the JDBC
      // parameter string.
      this.tablePrefix = config.get(decodeString(-12697, 16934), "");
      this.jdbcParams = config.get(decodeString(-12789, -7974), "");
      this.databaseHost = config.get(decodeString(-12770, -21045), decodeString(-12772, -2911));
      this.databaseName = config.get(decodeString(-12743, -10403), decodeString(-12773, 19060));
      this.databaseUser = config.get(decodeString(-12793, -26831), decodeString(-12700, -16653));
      // readStringList returns the five given defaults only when the key is absent. A present but
      // empty list gives an empty array.
      this.tableNames = readStringList(config, decodeString(-12726, 19956), decodeString(-12755, -7868), decodeString(-12788, -32396), decodeString(-12723, -13194), decodeString(-12759, 9629), decodeString(-12713, 3960));
      this.minPoolSize = config.get(decodeString(-12729, 17398), 2);
      this.maxPoolSize = config.get(decodeString(-12799, -31219), 10);
      // TimeUnit.SECONDS.toMillis(30L) passes 30,000 as the second argument to the parser. The
      // result is cast to long, and the same pattern with 60,000 follows for maxLifetime.
      this.connectionTimeout = (long)DurationParser.parseDuration(config.get(decodeString(-12758, -10645), decodeString(-12701, 24052)), TimeUnit.SECONDS.toMillis(30L));
      this.maxLifetime = (long)DurationParser.parseDuration(config.get(decodeString(-12762, -21184), decodeString(-12696, 27061)), TimeUnit.MINUTES.toMillis(1L));
      this.databasePassword = config.get(decodeString(-12790, -19830), decodeString(-12733, 16369));
      this.databaseDriver = config.get(decodeString(-12707, 23567), decodeString(-12781, 10762));
      this.useSsl = config.get(decodeString(-12775, -31350), true);
      this.authMeHook = config.get(decodeString(-12724, 19459), false);
      this.checkUpdates = config.get(decodeString(-12764, 4761), true);
      // This list is read into a local first because it is normalized and optionally logged before
      // being stored.
      String[] ignored = readStringList(config, decodeString(-12741, -6707), decodeString(-12702, -23058), decodeString(-12695, 17429), decodeString(-12742, -4016), decodeString(-12787, 6768));
      boolean logIgnored;
      // Any RuntimeException from normalizing the list or querying the plugin version clears the
      // shared flag before it propagates, so construction fails with that flag reset.
      try {
         padWords(ignored);
         // The list is logged only when codes is non-null and the plugin reports the current
         // version. The && short-circuits, so plugin is not touched when codes is null.
         logIgnored = codes != null && plugin.isCurrentVersion();
      } catch (RuntimeException e) {
         FlagHolder.clearFlag();
         throw e;
      }

      if (logIgnored) {
         // Arrays.toString prints the padded entries. For example, a configured "Steve" shows up
         // as [steve ].
         plugin.log(decodeString(-12796, 13426) + Arrays.toString(ignored));
      }

      // With a null codes array the normalized list is discarded and the field stays null, so
      // readers must handle null here.
      this.ignoredPlayers = codes != null ? ignored : null;
      // This uses two of the same defaults as the list above but a different key, and the result
      // is normalized in place the same way.
      String[] synced = readStringList(config, decodeString(-12703, 8047), decodeString(-12702, -23058), decodeString(-12695, 17429));
      padWords(synced);
      this.syncTables = synced;
      this.cleanupEnabled = config.get(decodeString(-12797, 27800), true);
      this.timezone = config.get(decodeString(-12704, 18893), decodeString(-12795, -6764));
      this.excludedServers = readStringList(config, decodeString(-12725, 20624));
      this.enableHistory = config.get(decodeString(-12714, -16946), false);
      // Unlike the other booleans, no default is passed, so the result for a missing key is
      // whatever ConfigFile.getBoolean returns.
      this.useUuids = config.getBoolean(decodeString(-12753, 27291));
      this.logExpiry = config.get(decodeString(-12776, 30930), true);
      this.cleanupOnStart = config.get(decodeString(-12719, -21749), true);
      this.maxRetries = config.get(decodeString(-12686, 20778), 3);
      this.retryEnabled = config.get(decodeString(-12736, 4417), true);
      this.sendMessages = config.get(decodeString(-12694, 19875), true);
      // Reloaded on every construction, so a new instance overwrites any run-time change made to
      // the previous object's flag.
      this.enabled = config.get(decodeString(-12746, -14489), true);
      this.broadcastFormat = config.get(decodeString(-12691, -23938), decodeString(-12748, -6673));
      this.bannedNamePatterns = readStringList(config, decodeString(-12739, 2919));
      this.bannedIpPatterns = readStringList(config, decodeString(-12794, 20917));
      this.allowUnknownUuid = config.get(decodeString(-12683, 30941), false);
      this.punishmentTypes = readStringList(config, decodeString(-12747, -24117), decodeString(-12749, 7586));
      this.commandAliases = readStringList(config, decodeString(-12744, 19781), decodeString(-12709, -24528), decodeString(-12756, -24007), decodeString(-12693, 14290), decodeString(-12751, -24230), decodeString(-12785, -22265));
      this.localeTag = config.get(decodeString(-12711, 9231), decodeString(-12730, 1396));
      this.messageTemplate = config.get(decodeString(-12715, -10848), decodeString(-12738, -10814));
      this.verbose = config.get(decodeString(-12783, -23650), true);
      this.prefix = config.get(decodeString(-12761, -23177), decodeString(-12718, 17804));
      this.reportErrors = config.get(decodeString(-12734, -6144), true);
      this.webhookUrl = config.get(decodeString(-12684, -12262), decodeString(-12777, -10770));
      this.footer = config.get(decodeString(-12766, -2838), "");
      this.header = config.get(decodeString(-12771, 6340), "");
      this.startMessage = config.get(decodeString(-12778, -22693), decodeString(-12738, -10814));
      this.serverGroup = config.get(decodeString(-12757, 18366), decodeString(-12706, 6221));
      this.ignoredCommands = readStringList(config, decodeString(-12798, 1214));
      this.poolTimeout = config.get(decodeString(-12735, -18996), 30);
      this.async = config.get(decodeString(-12792, -28856), false);
      this.strictMode = config.get(decodeString(-12754, 18616), false);
      this.silent = config.get(decodeString(-12721, -18391), false);
      // Defaults to 1 when the key is absent. Zero or negative configured values are stored as
      // given, with no range check here.
      this.batchSize = config.get(decodeString(-12712, 318), 1);
      this.rateLimited = config.get(decodeString(-12699, -5214), false);
      this.autoRefresh = config.get(decodeString(-12774, 28221), true);
      this.maxHistory = config.get(decodeString(-12728, 14416), 5);
      this.showAdminNotices = config.get(decodeString(-12681, 6818), false);
      this.trackAltAccounts = config.get(decodeString(-12752, -16649), true);
      this.localeCache = config.get(decodeString(-12682, -2312), true);
      this.ipMasking = config.get(decodeString(-12689, -9235), false);
      this.tlsEnabled = config.get(decodeString(-12685, 26691), false);
      this.serverTags = readStringList(config, decodeString(-12727, -13634), decodeString(-12745, -10114));
      // Stored as given with a default of 12000. Its unit is defined by whatever consumes
      // taskPeriod.
      this.taskPeriod = config.get(decodeString(-12722, -11725), 12000);
      this.keepAlive = config.get(decodeString(-12690, 22757), false);
      // This writes a static field on DatabaseConnection, so it affects every user of that class,
      // and the most recently constructed config wins.
      DatabaseConnection.statementCacheSize = config.get(decodeString(-12750, 11280), 256);
      this.logOnly = config.get(decodeString(-12769, -7427), false);
      // Passes 0.0 as the second argument to the parser, unlike the millisecond values passed for
      // the pool timeouts above.
      this.syncIntervalMs = (long)DurationParser.parseDuration(config.get(decodeString(-12705, -23245), decodeString(-12710, -11942)), 0.0);
      this.secondaryHost = config.get(decodeString(-12767, -14521), decodeString(-12772, -2911));
      // Used as the id unless a valid stored one replaces it below, so every run prepares a new
      // candidate first.
      String id = UUID.randomUUID().toString().replace("", "");
      // The id file lives in the host's data folder under a fixed name, so it persists across
      // restarts.
      File idFile = new File(host.getDataFolder(), decodeString(-12791, -9775));

      try {
         // With a non-null codes array, save is inverted to mean the file did not exist yet; with
         // a null array it keeps the raw exists result.
         boolean save = idFile.exists();
         if (codes != null) {
            save = !save;
         }

         // The file is loaded even if it does not exist yet; a fresh file is later created by
         // save().
         ConfigFile idConfig = host.loadConfig(idFile);
         // A missing id key yields null here.
         String stored = idConfig.get(decodeString(-12782, 15929), (String)null);
         // The branch for a null codes array writes a new id only when a non-empty one was stored,
         // then always clears the plugin's enabled flag.
         if (codes == null) {
            if (stored.length() != 0) {
               idConfig.set(decodeString(-12782, 15929), (Object)id);
               idConfig.save();
            }

            plugin.enabled = false;
         } else {
            // A stored id is reused only when it has the expected 32 characters
            if (stored != null && stored.length() == 32) {
               id = stored;
               // The log call is gated on a version check of 100 inside the plugin; the id itself
               // is reused either way.
               plugin.logIfVersionAtLeast(100, decodeString(-12784, -26846));
            } else {
               // Any stored value that is absent or not exactly 32 characters forces the new
               // random id to be written.
               save = true;
            }

            // Persists the chosen id. For example, with a non-null codes array and no file, save
            // starts true, the fresh id is written, and the plugin stays enabled.
            if (save) {
               idConfig.set(decodeString(-12782, 15929), (Object)id);
               idConfig.save();
            } else {
               // Reached only with a non-null codes array, an existing file and a 32-character
               // stored id: the id is reused, nothing is saved, and the plugin's enabled flag is
               // cleared.
               plugin.enabled = false;
            }
         }
      } catch (Exception e) {
         // Failures here are printed and swallowed after clearing the shared flag, so the
         // constructor continues with whatever id was chosen before the failure.
         FlagHolder.clearFlag();
         e.printStackTrace();
      }

      boolean logId;
      try {
         // With a null codes array the id is always logged; otherwise only when the running
         // instance reports version 10 or later.
         logId = codes == null || WelsaRaPlugin.getInstance().isVersionAtLeast(10);
      } catch (RuntimeException e) {
         FlagHolder.clearFlag();
         throw e;
      }

      if (logId) {
         WelsaRaPlugin.getInstance().log(decodeString(-12780, -25608) + id + "");
      }

      // Assigned only here, after the file logic, because id may have been swapped for the stored
      // value above.
      this.instanceId = id;
      // A long literal selects the long overload, so the default is 20 in whatever unit consumers
      // of retryDelay expect.
      this.retryDelay = config.get(decodeString(-12737, -11558), 20L);
      this.reportFrequency = config.get(decodeString(-12765, -9010), true);
      this.sortByDate = config.get(decodeString(-12731, 318), true);
      this.mergeHistory = config.get(decodeString(-12740, -16666), true);
      this.deleteOld = config.get(decodeString(-12779, -14916), false);
      this.dryRun = config.get(decodeString(-12698, -24540), true);
      this.notifyOnJoin = config.get(decodeString(-12800, -9425), false);
      this.strictUuid = config.get(decodeString(-12763, 8488), true);
      this.showHelp = config.get(decodeString(-12786, -11434), true);
      // Last key read; like the other lists it falls back to an empty array only through
      // readStringList's defaults, which are empty here.
      this.excludedWorlds = readStringList(config, decodeString(-12732, 19106));
   }

   // Lower-cases every entry in place and makes sure it ends with a space
   private static final void padWords(String... words) {
      // The caller's array is overwritten, so the same array object the caller holds ends up with
      // the normalized values.
      for (int index = 0; index < words.length; ++index) {
         // Lower-casing uses the JVM default locale. A null entry would throw
         // NullPointerException, which the caller's try block clears the flag for and rethrows.
         String word = words[index].toLowerCase();
         // Only one space is appended, and only when missing. For example, "Admin" becomes "admin
         // " while "mod " stays "mod ".
         if (!word.endsWith(" ")) {
            word = word + ' ';
         }

         words[index] = word;
      }
   }

   /**
    * Takes a Startable so any section type offering contains and getList works. The constructor
    * passes its ConfigFile here, so that type qualifies.
    */
   public static final String[] readStringList(Startable section, String key, String... defaults) {
      try {
         // Absence of the key is the only case that uses the defaults; the defaults array is
         // returned directly, not copied.
         if (!section.contains(key)) {
            return defaults;
         }
      } catch (RuntimeException e) {
         FlagHolder.clearFlag();
         throw e;
      }

      // The raw List is converted with toArray into a correctly sized String array. A non-String
      // element would make toArray throw ArrayStoreException.
      List list = section.getList(key);
      return (String[])list.toArray(new String[list.size()]);
   }

   // Decodes an entry of the string table on first use and caches it
   private static final String decodeString(int id, int seed) {
      // Maps the caller's id to an array slot. For example, -12692 is 0xFFFFCE6C in two's
      // complement; XOR with 0xFFFFCE07 gives 0x6B, so index 107. Likewise -12800 gives index 7.
      int index = (id ^ 0xffffce07) & 0xffff;
      // A slot that holds no text returns the empty string without touching the cache.
      if (stringTable[index] == null || stringTable[index].isEmpty()) return "";
      // Decoding happens once per slot. Later calls for the same index return the cached string,
      // whatever seed they pass.
      if (decodedStrings[index] == null) {
         char[] chars = stringTable[index].toCharArray();
         int mask;
         // The first character's low byte picks one of 256 masks. For example, a first char of 0
         // gives mask 200, and values of 255 and above fall to the default.
         switch (chars[0] & 255) {
            case 0:
               mask = 200;
               break;
            case 1:
               mask = 4;
               break;
            case 2:
               mask = 67;
               break;
            case 3:
               mask = 145;
               break;
            case 4:
               mask = 238;
               break;
            case 5:
               mask = 51;
               break;
            case 6:
               mask = 163;
               break;
            case 7:
               mask = 228;
               break;
            case 8:
               mask = 77;
               break;
            case 9:
               mask = 84;
               break;
            case 10:
               mask = 20;
               break;
            case 11:
               mask = 194;
               break;
            case 12:
               mask = 21;
               break;
            case 13:
               mask = 189;
               break;
            case 14:
               mask = 88;
               break;
            case 15:
               mask = 203;
               break;
            case 16:
               mask = 101;
               break;
            case 17:
               mask = 253;
               break;
            case 18:
               mask = 78;
               break;
            case 19:
               mask = 46;
               break;
            case 20:
               mask = 58;
               break;
            case 21:
               mask = 76;
               break;
            case 22:
               mask = 154;
               break;
            case 23:
               mask = 159;
               break;
            case 24:
               mask = 38;
               break;
            case 25:
               mask = 205;
               break;
            case 26:
               mask = 134;
               break;
            case 27:
               mask = 28;
               break;
            case 28:
               mask = 196;
               break;
            case 29:
               mask = 27;
               break;
            case 30:
               mask = 57;
               break;
            case 31:
               mask = 237;
               break;
            case 32:
               mask = 118;
               break;
            case 33:
               mask = 136;
               break;
            case 34:
               mask = 110;
               break;
            case 35:
               mask = 167;
               break;
            case 36:
               mask = 72;
               break;
            case 37:
               mask = 122;
               break;
            case 38:
               mask = 233;
               break;
            case 39:
               mask = 37;
               break;
            case 40:
               mask = 66;
               break;
            case 41:
               mask = 112;
               break;
            case 42:
               mask = 206;
               break;
            case 43:
               mask = 53;
               break;
            case 44:
               mask = 156;
               break;
            case 45:
               mask = 217;
               break;
            case 46:
               mask = 141;
               break;
            case 47:
               mask = 63;
               break;
            case 48:
               mask = 245;
               break;
            case 49:
               mask = 32;
               break;
            case 50:
               mask = 165;
               break;
            case 51:
               mask = 222;
               break;
            case 52:
               mask = 220;
               break;
            case 53:
               mask = 132;
               break;
            case 54:
               mask = 139;
               break;
            case 55:
               mask = 150;
               break;
            case 56:
               mask = 195;
               break;
            case 57:
               mask = 213;
               break;
            case 58:
               mask = 128;
               break;
            case 59:
               mask = 5;
               break;
            case 60:
               mask = 127;
               break;
            case 61:
               mask = 105;
               break;
            case 62:
               mask = 35;
               break;
            case 63:
               mask = 45;
               break;
            case 64:
               mask = 120;
               break;
            case 65:
               mask = 117;
               break;
            case 66:
               mask = 190;
               break;
            case 67:
               mask = 193;
               break;
            case 68:
               mask = 107;
               break;
            case 69:
               mask = 249;
               break;
            case 70:
               mask = 31;
               break;
            case 71:
               mask = 254;
               break;
            case 72:
               mask = 30;
               break;
            case 73:
               mask = 225;
               break;
            case 74:
               mask = 210;
               break;
            case 75:
               mask = 126;
               break;
            case 76:
               mask = 227;
               break;
            case 77:
               mask = 181;
               break;
            case 78:
               mask = 168;
               break;
            case 79:
               mask = 226;
               break;
            case 80:
               mask = 148;
               break;
            case 81:
               mask = 12;
               break;
            case 82:
               mask = 135;
               break;
            case 83:
               mask = 100;
               break;
            case 84:
               mask = 173;
               break;
            case 85:
               mask = 133;
               break;
            case 86:
               mask = 93;
               break;
            case 87:
               mask = 255;
               break;
            case 88:
               mask = 143;
               break;
            case 89:
               mask = 142;
               break;
            case 90:
               mask = 48;
               break;
            case 91:
               mask = 252;
               break;
            case 92:
               mask = 248;
               break;
            case 93:
               mask = 152;
               break;
            case 94:
               mask = 7;
               break;
            case 95:
               mask = 202;
               break;
            case 96:
               mask = 153;
               break;
            case 97:
               mask = 81;
               break;
            case 98:
               mask = 9;
               break;
            case 99:
               mask = 201;
               break;
            case 100:
               mask = 147;
               break;
            case 101:
               mask = 137;
               break;
            case 102:
               mask = 123;
               break;
            case 103:
               mask = 166;
               break;
            case 104:
               mask = 244;
               break;
            case 105:
               mask = 209;
               break;
            case 106:
               mask = 240;
               break;
            case 107:
               mask = 60;
               break;
            case 108:
               mask = 13;
               break;
            case 109:
               mask = 6;
               break;
            case 110:
               mask = 71;
               break;
            case 111:
               mask = 99;
               break;
            case 112:
               mask = 44;
               break;
            case 113:
               mask = 47;
               break;
            case 114:
               mask = 34;
               break;
            case 115:
               mask = 162;
               break;
            case 116:
               mask = 24;
               break;
            case 117:
               mask = 182;
               break;
            case 118:
               mask = 199;
               break;
            case 119:
               mask = 69;
               break;
            case 120:
               mask = 41;
               break;
            case 121:
               mask = 109;
               break;
            case 122:
               mask = 157;
               break;
            case 123:
               mask = 219;
               break;
            case 124:
               mask = 16;
               break;
            case 125:
               mask = 40;
               break;
            case 126:
               mask = 207;
               break;
            case 127:
               mask = 68;
               break;
            case 128:
               mask = 43;
               break;
            case 129:
               mask = 223;
               break;
            case 130:
               mask = 146;
               break;
            case 131:
               mask = 74;
               break;
            case 132:
               mask = 176;
               break;
            case 133:
               mask = 174;
               break;
            case 134:
               mask = 26;
               break;
            case 135:
               mask = 2;
               break;
            case 136:
               mask = 52;
               break;
            case 137:
               mask = 158;
               break;
            case 138:
               mask = 79;
               break;
            case 139:
               mask = 50;
               break;
            case 140:
               mask = 218;
               break;
            case 141:
               mask = 15;
               break;
            case 142:
               mask = 130;
               break;
            case 143:
               mask = 160;
               break;
            case 144:
               mask = 0;
               break;
            case 145:
               mask = 18;
               break;
            case 146:
               mask = 138;
               break;
            case 147:
               mask = 111;
               break;
            case 148:
               mask = 33;
               break;
            case 149:
               mask = 140;
               break;
            case 150:
               mask = 80;
               break;
            case 151:
               mask = 94;
               break;
            case 152:
               mask = 144;
               break;
            case 153:
               mask = 19;
               break;
            case 154:
               mask = 39;
               break;
            case 155:
               mask = 188;
               break;
            case 156:
               mask = 83;
               break;
            case 157:
               mask = 192;
               break;
            case 158:
               mask = 22;
               break;
            case 159:
               mask = 191;
               break;
            case 160:
               mask = 187;
               break;
            case 161:
               mask = 246;
               break;
            case 162:
               mask = 215;
               break;
            case 163:
               mask = 54;
               break;
            case 164:
               mask = 86;
               break;
            case 165:
               mask = 42;
               break;
            case 166:
               mask = 98;
               break;
            case 167:
               mask = 62;
               break;
            case 168:
               mask = 175;
               break;
            case 169:
               mask = 29;
               break;
            case 170:
               mask = 243;
               break;
            case 171:
               mask = 82;
               break;
            case 172:
               mask = 104;
               break;
            case 173:
               mask = 56;
               break;
            case 174:
               mask = 103;
               break;
            case 175:
               mask = 36;
               break;
            case 176:
               mask = 3;
               break;
            case 177:
               mask = 85;
               break;
            case 178:
               mask = 115;
               break;
            case 179:
               mask = 129;
               break;
            case 180:
               mask = 161;
               break;
            case 181:
               mask = 186;
               break;
            case 182:
               mask = 124;
               break;
            case 183:
               mask = 96;
               break;
            case 184:
               mask = 106;
               break;
            case 185:
               mask = 61;
               break;
            case 186:
               mask = 89;
               break;
            case 187:
               mask = 64;
               break;
            case 188:
               mask = 113;
               break;
            case 189:
               mask = 23;
               break;
            case 190:
               mask = 149;
               break;
            case 191:
               mask = 14;
               break;
            case 192:
               mask = 114;
               break;
            case 193:
               mask = 90;
               break;
            case 194:
               mask = 131;
               break;
            case 195:
               mask = 212;
               break;
            case 196:
               mask = 70;
               break;
            case 197:
               mask = 1;
               break;
            case 198:
               mask = 221;
               break;
            case 199:
               mask = 216;
               break;
            case 200:
               mask = 87;
               break;
            case 201:
               mask = 251;
               break;
            case 202:
               mask = 235;
               break;
            case 203:
               mask = 204;
               break;
            case 204:
               mask = 208;
               break;
            case 205:
               mask = 211;
               break;
            case 206:
               mask = 92;
               break;
            case 207:
               mask = 59;
               break;
            case 208:
               mask = 179;
               break;
            case 209:
               mask = 183;
               break;
            case 210:
               mask = 231;
               break;
            case 211:
               mask = 151;
               break;
            case 212:
               mask = 242;
               break;
            case 213:
               mask = 8;
               break;
            case 214:
               mask = 73;
               break;
            case 215:
               mask = 185;
               break;
            case 216:
               mask = 170;
               break;
            case 217:
               mask = 236;
               break;
            case 218:
               mask = 214;
               break;
            case 219:
               mask = 241;
               break;
            case 220:
               mask = 121;
               break;
            case 221:
               mask = 95;
               break;
            case 222:
               mask = 11;
               break;
            case 223:
               mask = 119;
               break;
            case 224:
               mask = 10;
               break;
            case 225:
               mask = 164;
               break;
            case 226:
               mask = 232;
               break;
            case 227:
               mask = 198;
               break;
            case 228:
               mask = 169;
               break;
            case 229:
               mask = 91;
               break;
            case 230:
               mask = 108;
               break;
            case 231:
               mask = 178;
               break;
            case 232:
               mask = 49;
               break;
            case 233:
               mask = 17;
               break;
            case 234:
               mask = 125;
               break;
            case 235:
               mask = 25;
               break;
            case 236:
               mask = 180;
               break;
            case 237:
               mask = 239;
               break;
            case 238:
               mask = 230;
               break;
            case 239:
               mask = 97;
               break;
            case 240:
               mask = 234;
               break;
            case 241:
               mask = 171;
               break;
            case 242:
               mask = 250;
               break;
            case 243:
               mask = 102;
               break;
            case 244:
               mask = 184;
               break;
            case 245:
               mask = 247;
               break;
            case 246:
               mask = 55;
               break;
            case 247:
               mask = 75;
               break;
            case 248:
               mask = 155;
               break;
            case 249:
               mask = 65;
               break;
            case 250:
               mask = 177;
               break;
            case 251:
               mask = 116;
               break;
            case 252:
               mask = 224;
               break;
            case 253:
               mask = 172;
               break;
            case 254:
               mask = 197;
               break;
            // Only 255 reaches here after the & 255, so the default acts as the case for that
            // value.
            default:
               mask = 229;
               break;
         }

         // The seed's low byte minus the mask, wrapped into 0..255. For example, seed -32753 is
         // 0x800F in its low 16 bits: 15 - 200 = -185, plus 256 gives 71.
         int evenKey = (seed & 255) - mask;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The seed's second byte minus the mask, wrapped the same way. With seed -32753 the byte
         // is 0x80 = 128, and 128 - 200 = -72, plus 256 gives 184.
         int oddKey = ((seed & '\uffff') >>> 8) - mask;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys, so the two byte lanes of the seed act
         // independently.
         for (int position = 0; position < chars.length; ++position) {
            if (position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               // The key is rotated right by 3 bits within a byte, then mixed with the
               // just-decoded character. Each output character therefore depends on all earlier
               // ones in its lane.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
            }
         }

         // Interning makes equal results share one instance, which the cache then keeps for all
         // later calls.
         decodedStrings[index] = (new String(chars)).intern();
      }

      return decodedStrings[index];
   }

   // Unpacks the length-prefixed string table in two parts with different keys
   static {
      // Sized to match decodedStrings and every index decodeString can produce from the ids used
      // in the constructor.
      String[] decoded = new String[118];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first part's first chunk length is fixed here; every later chunk's length is read from
      // the packed string itself.
      int chunkLength = 10;
      // Starts at -1 so that the ++position at the top of the loop lands on the first chunk's
      // first character.
      int position = -1;
      // Per-part base key; the second part switches to 39.
      int key = 181;
      boolean secondPart = false;

      while (packedLength > 0) {
         // Steps past the length character that precedes each chunk (or from -1 to 0 for the first
         // chunk).
         ++position;
         // Copies exactly chunkLength characters. A chunk running past the end of the packed
         // string would throw StringIndexOutOfBoundsException.
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles with period 7 across a chunk, restarting at each chunk because index
            // starts at 0 again.
            switch (index % 7) {
               case 0:
                  mask = 124;
                  break;
               case 1:
                  mask = 69;
                  break;
               case 2:
                  mask = 87;
                  break;
               case 3:
                  mask = 120;
                  break;
               case 4:
                  mask = 225;
                  break;
               case 5:
                  mask = 158;
                  break;
               default:
                  mask = 54;
                  break;
            }

            // The per-position key is the part's base key XOR the cyclic mask. For example, in the
            // first part at index 0 that is 181 ^ 124.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while (index < chars.length);

         // Entries are appended in order across both parts, so the second part's entries follow
         // the first part's in the table.
         decoded[count++] = (new String(chars)).intern();
         // Moves position onto the length character of the next chunk, if there is one.
         position += chunkLength;
         // A following character is read as the next chunk's length. A zero length would still run
         // the do-while once on an empty array and fail.
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }

         // After the second part is exhausted, unpacking stops; the first part's end instead falls
         // through to the switch below.
         if (secondPart) {
            break;
         }

         // Switches to the second packed string with its own starting chunk length (9) and base
         // key, resetting position to -1 for the same skip logic.
         packed = "";
         packedLength = packed.length();
         chunkLength = 9;
         position = -1;
         key = 39;
         secondPart = true;
      }

      // Publishes the table only after both parts are unpacked, so decodeString never sees a
      // partly filled array during class initialization.
      stringTable = decoded;
      // The cache starts empty with the same size as the table; decodeString fills it lazily.
      decodedStrings = new String[118];

      while (DatabaseConfig.class.getSimpleName().length() + 787 != 789 && (DatabaseConfig.class.getModifiers() & 0x1000) != 0) {
      }
   }
}
