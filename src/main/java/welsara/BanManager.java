/*
 * Tracks, checks and announces player punishments for a server plugin. It caches entries per
 * player UUID, decides permission bypasses and exemptions, fills message templates with punishment
 * details and database counts, and sends the results by direct message, broadcast or kick.
 * onEnable must run first: it fetches the core plugin and database services from handler, and most
 * other methods read core.state or punishmentContext, so they would hit a null reference before
 * it. Login and notification work is handed to task objects run through handler, immediately,
 * asynchronously or after a delay. Every literal text, such as permission nodes, placeholder
 * tokens, column names and exception messages, comes from decryptString, which reads the table
 * built in the static initializer.
 */
package welsara;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The raw Map and Set fields are used with casts, which is why unchecked warnings are suppressed
 * for the whole class.
 */
@SuppressWarnings("unchecked")
final class BanManager extends BaseTask {
   /**
    * Core plugin service, assigned in onEnable; its state field supplies every configuration flag
    * read here, so it must be set before any other method runs.
    */
   protected transient WelsaRaPlugin core;
   protected transient String serverNameValue;
   /**
    * Set reflectively in onEnable only when handler.getPriority() is 0, nulled in onDisable, and
    * passed through to PermissionBridge in isAllowed.
    */
   private transient Object permissionProvider;
   /**
    * Database service fetched in onEnable; used for the server name, the enabled check, and error
    * logging in replacePlaceholders.
    */
   protected transient Database punishmentContext;
   /**
    * Concurrent cache from player UUID to PunishmentEntry: cachePunishment fills it, getPunishment
    * evicts entries that no longer apply, and removeByUuidOrIp drops entries by UUID or address.
    */
   protected transient Map punishments = new ConcurrentHashMap<>();
   protected transient long lastUpdate;
   protected transient long lastRefresh;
   /**
    * Starts as the immutable empty set, so adding to it would throw UnsupportedOperationException
    * unless the field is replaced first.
    */
   protected transient Set pendingNotifications = Collections.emptySet();
   protected transient boolean enabled;
   protected transient Task dateFormatHolder;
   protected transient String titleText;
   protected transient String subtitleText;
   protected transient String footerText;
   protected transient String infoText;
   protected transient String separatorText;

   /**
    * Filled by the static initializer, 76 slots; the index comes from decryptString's first
    * argument.
    */
   private static final transient String[] encodedStrings;
   /**
    * Lazily filled twin of encodedStrings at the same index, so each entry is decoded at most once
    * per slot.
    */
   private static final transient String[] decodedCache;

   protected static transient String serverName;
   /**
    * Both constants are set in the static initializer: 30 seconds gives 30000 here and 5 minutes
    * gives 300000 for cleanupIntervalMillis.
    */
   protected static final transient long timeoutMillis;
   protected static final transient long cleanupIntervalMillis;
   protected static transient String defaultPrefix = "";
   protected static transient String defaultSuffix = "";
   /**
    * Lower-cased names; removePending consumes each entry once, so a second call for the same name
    * finds nothing.
    */
   protected final transient Set pendingUnbans = Collections.newSetFromMap(new ConcurrentHashMap<>());
   /**
    * Keys already announced by notifyDeniedJoin; bounded by isDuplicate, which clears it once it
    * grows past 65535.
    */
   protected final transient Set seenIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

   public BanManager(PluginHost host) {
      super(host);
   }

   /**
    * Checks run in order and stop at the first match: operator status, two fixed nodes, then a
    * node prefix joined with the lower-cased type name, so PunishmentType.BAN appends "ban".
    */
   public static final boolean canBypass(final CommandSender sender, final PunishmentType type) {
      if (sender.isOp()) return true;
      if (sender.hasPermission(decryptString(-16939, 7913))) return true;
      if (sender.hasPermission(decryptString(-16929, 29904))) return true;
      if (sender.hasPermission(decryptString(-16952, -32512) + type.name().toLowerCase())) return true;
      return false;
   }

   public static final boolean hasPermissionNamed(final CommandSender sender, final String permission) {
      // A sender passes at once on the general node or the prefix plus the requested permission;
      // otherwise two specific permission values each fall back to one alternate node.
      boolean hasNamed = sender.hasPermission(decryptString(-16989, 10579))
                      || sender.hasPermission(decryptString(-16985, -23331) + permission);
      if (hasNamed) return true;
      if (permission.equals(decryptString(-16937, 13548))) {
         return sender.hasPermission(decryptString(-16927, 3027));
      } else if (permission.equals(decryptString(-16956, 15250))) {
         hasNamed = sender.hasPermission(decryptString(-16986, -19383));
      }
      return hasNamed;
   }

   public final void cachePunishment(final String uuid, final PunishmentEntry entry) {
      // Only strings of exactly 36 characters, the hyphenated UUID length, are cached; shorter or
      // longer keys are silently ignored, and a 36-character string that is not a valid UUID makes
      // UUID.fromString throw IllegalArgumentException.
      if (uuid == null) throw new NullPointerException(decryptString(-16923, -6517));
      if (entry == null) throw new NullPointerException(decryptString(-16948, -10629));
      if (uuid.length() == 36) {
         punishments.put(UUID.fromString(uuid), entry);
      }
   }

   public final void broadcastTo(final CommandSender sender, final CharSequence message, final String requiredPermission) {
      if (message == null) throw new NullPointerException(decryptString(-16916, 10));
      String resolved = message.toString();
      // The server placeholder is resolved only when present; if the database has no current
      // server, a fixed fallback text is used instead of a name.
      if (resolved.contains(decryptString(-16942, -29755))) {
         TaggedValue server = punishmentContext.getServer();
         resolved = MessageFormatter.replace(resolved, decryptString(-16942, -29755),
            server == null ? decryptString(-16925, 28557) : server.getName());
      }
      // The console gets its copy before any permission filtering, so it receives the message even
      // in the console-only case below.
      if (core.state.consoleNotifications) {
         BaseCommand.sendMessage(handler.getConsole(), resolved);
      }
      // One reserved permission value means console only: the method returns before any player is
      // messaged.
      if (decryptString(-16903, 24516).equals(requiredPermission)) return;
      boolean hasSender = sender != null;
      CommandSender[] allPlayers = handler.getSenders();
      // A null permission sends to every connected sender; otherwise a sender receives it if it
      // holds the permission through hasPermissionNamed or is the very sender object passed in,
      // compared by identity.
      if (requiredPermission == null) {
         for (CommandSender p : allPlayers) BaseCommand.sendMessage(p, resolved);
      } else {
         for (CommandSender p : allPlayers) {
            if (hasPermissionNamed(p, requiredPermission) || (hasSender && p == sender)) {
               BaseCommand.sendMessage(p, resolved);
            }
         }
      }
   }

   public final void broadcast(final CharSequence message, final String requiredPermission) {
      // Passing a null sender means only the permission filter decides who receives the message.
      if (message == null) throw new NullPointerException(decryptString(-16916, 10));
      broadcastTo(null, message, requiredPermission);
   }

   public final boolean removePending(final DatabaseConnection dbConn, final PunishmentEntry entry, final String name) {
      // The empty check returns early before name.toLowerCase, so a null name only throws once
      // something is pending.
      if (pendingUnbans.isEmpty()) return false;
      if (!pendingUnbans.remove(name.toLowerCase())) return false;
      // Only when the lower-cased name was pending is the entry removed through dbConn and an info
      // line logged; the return value tells the caller whether that happened.
      dbConn.remove(null, null, entry);
      handler.getLogger().info(decryptString(-16911, 28696) + name + "");
      return true;
   }

   public final void loadCustomMessages(final String mode) {
      // The two mode checks are independent: one mode fills title, subtitle and footer, another
      // fills info and separator, and any field whose mode does not match is reset, with the
      // separator falling back to a single space.
      if (mode.equals(decryptString(-16940, 32261))) {
         titleText = decryptString(-16932, -3275);
         subtitleText = decryptString(-16931, 23269);
         footerText = decryptString(-16919, -11140);
      } else {
         titleText = "";
         subtitleText = "";
         footerText = "";
      }
      if (mode.equals(decryptString(-16910, 17568))) {
         infoText = decryptString(-16959, 23946);
         separatorText = decryptString(-16917, 3445);
      } else {
         infoText = "";
         separatorText = " ";
      }
   }

   @Override
   public final void onDisable() {
      try {
         permissionProvider = null;
         // The punishment cache is handed to a method that ReflectionUtil looks up, invoked with
         // no arguments.
         Map map = punishments;
         Object[] args = ReflectionUtil.noArgs();
         Method method = ReflectionUtil.findMethod(16284148013951646L);
         try {
            method.invoke(map, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         // sneakyThrow rethrows the original Throwable, checked or not, without declaring it on
         // onDisable.
         throw sneakyThrow(thrown);
      }
   }

   public final void scheduleBroadcast(final String senderName, final String message, final String permission) {
      // Nothing is scheduled unless broadcastDelayed is on; note the task receives message before
      // senderName, unlike this method's parameter order.
      if (core.state.broadcastDelayed) {
         handler.runSyncDelayed(new Database2(this, message, senderName, permission), 10L);
      }
   }

   public final String formatTime(final long epochMillis) {
      // -1 is the sentinel for no end time and yields Messages.NEVER; any other value is formatted
      // with the SimpleDateFormat returned by core.localCache.get() at call time.
      if (epochMillis == -1L) return Messages.NEVER.toString();
      return ((SimpleDateFormat) core.localCache.get()).format(new Date(epochMillis));
   }

   public final String matchName(final String partial) {
      WelsaRaPlugin lb = core;
      DatabaseConfig config = lb.state;
      // With the filter on, the scheduler's lookup result for partial is returned only if it
      // equals, ignoring case, one of the configured names; an empty list, a missing scheduler, a
      // null lookup or no match all give null.
      if (config.addressFilterEnabled) {
         Scheduler s = lb.scheduler;
         String[] names = config.addressFilter;
         if (names.length <= 0 || s == null) return null;
         String found = s.lookup(partial);
         boolean exists = false;
         for (String name : names) {
            if (name.equalsIgnoreCase(found)) {
               exists = true;
            }
         }
         if (exists) return found;
      }
      return null;
   }

   public final String formatPunishment(final PunishmentEntry entry, final long now, final DatabaseConnection dbConn) {
      if (entry == null) throw new NullPointerException(decryptString(-16938, 29962));
      String template;
      // Permanent entries use the permanent template and all others the temporary one; both then
      // go through the full entry formatter.
      if (entry.isPermanent()) {
         template = Messages.PERMANENT_MESSAGE.toString();
      } else {
         template = Messages.TEMPORARY_MESSAGE.toString();
      }
      return formatMessage(entry, template, now, dbConn);
   }

   public final java.util.Date readDate(final ResultSet rs, final String column) {
      if (rs == null) throw new NullPointerException(decryptString(-16933, -11826));
      java.util.Date parsed;
      // For result sets that isFakePlayer matches, the column is read as text and parsed with
      // HandlerRegistry's formatter; null, empty or unparseable text falls back to the current
      // time.
      if (isFakePlayer(rs)) {
         try {
            String raw = rs.getString(column);
            parsed = (raw == null || raw.isEmpty())
               ? new java.util.Date()
               : ((SimpleDateFormat) HandlerRegistry.dateFormat.get()).parse(raw);
         } catch (Exception ignored) {
            parsed = new java.util.Date();
         }
      } else {
         try {
            // Other result sets use the JDBC timestamp; an SQLException is rethrown unchecked
            // rather than replaced by a default.
            parsed = rs.getTimestamp(column);
         } catch (SQLException e) {
            throw sneakyThrow(e);
         }
      }
      // A SQL NULL timestamp also becomes the current time, so this method never returns null.
      if (parsed == null) parsed = new java.util.Date();
      return parsed;
   }

   public final String formatPunishmentType(final PunishmentEntry entry, final long now, final DatabaseConnection dbConn) {
      String scope = entry.getServerScope();
      // An empty scope selects the global header; the scope, empty or not, is then substituted
      // into the header before full formatting.
      Messages headerTemplate = scope.isEmpty() ? Messages.GLOBAL_MESSAGE : Messages.SCOPED_MESSAGE;
      String header = MessageFormatter.replace(headerTemplate, decryptString(-16922, -7011), scope);
      return formatMessage(entry, header, now, dbConn);
   }

   public final PunishmentEntry getPunishment(final UUID uuid, final String name) {
      // ConcurrentHashMap.get throws NullPointerException for a null key, so uuid must not be
      // null.
      PunishmentEntry entry = (PunishmentEntry) punishments.get(uuid);
      if (entry == null) return null;
      // A cached entry is kept only while it still applies to this UUID, name and current server;
      // otherwise it is evicted, so the next call misses immediately.
      if (entry.appliesTo(uuid.toString(), name, punishmentContext.getServerName())) {
         return entry;
      }
      punishments.remove(uuid);
      return null;
   }

   public final PunishmentEntry lookupPunishment(final DatabaseConnection dbConn, final String name) {
      WelsaRaPlugin lb = core;
      // Disabled name lookup short-circuits to null without touching the database.
      if (!lb.state.nameLookupEnabled) return null;
      BanRecord record = dbConn.findRecord(name);
      if (record == null) return null;
      String uuid = record.getUuid();
      lb.logIfVersionAtLeast(8, decryptString(-16947, -1186) + uuid);
      // The punishment is searched by the record's UUID with an empty scope and type BAN; the
      // record lookup and the result are both logged at debug level 8.
      PunishmentEntry entry = dbConn.findPunishment(uuid, "", PunishmentType.BAN);
      lb.logIfVersionAtLeast(8, decryptString(-16984, -12564) + entry);
      if (entry == null) return null;
      handler.getLogger().info(decryptString(-16908, 7304) + name);
      return entry;
   }

   public final void handleLogin(final String name, final String ip, final String uuid, final boolean banned) {
      WelsaRaPlugin lb = core;
      DatabaseConfig config = lb.state;
      // The join is recorded asynchronously only when there is no active first task and no sync
      // servers are configured.
      if (!(lb.firstTask != null && lb.isActive()) && config.syncServers.length == 0) {
         handler.runAsync(new SqlTask(this, name, uuid, ip));
      }
      // A banned login stops here, after the join record, so no sync or expiry task is started for
      // it.
      if (banned) return;
      if (config.syncEnabled) {
         handler.runAsync(new PunishmentSyncTask(this, uuid, ip, lb));
      }
      // The expiry check runs on the synchronous scheduler with a delay of 100, after the optional
      // asynchronous sync task was queued.
      handler.runSyncDelayed(new ExpiryTask(this, uuid, ip), 100L);
   }

   // Records a player who has joined: name, UUID and address.
   public final void recordJoin(final String name, final String uuid, final String ip) {
      handler.runAsync(new SqlTask(this, name, uuid, ip));
   }

   public final void notifyPunishment(final CommandSender target, final PunishmentEntry entry) {
      handler.runAsync(new PunishmentNotifyTask(this, entry, target));
   }

   @Override
   public final void onEnable() {
      try {
         // At priority 0 the permission provider is obtained by a reflective static call that
         // takes handler and a class loaded by name; if that class is absent, the provider simply
         // stays null.
         if (handler.getPriority() == 0) {
            try {
               Object[] args = ReflectionUtil.args(handler, Class.forName(decryptString(-16914, -22087)));
               Method method = ReflectionUtil.findMethod(17957583142893519L);
               try {
                  permissionProvider = method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (ClassNotFoundException ignored) {
            }
         }
         // core.onEnable runs before punishmentContext and the close task are set up, so
         // core.state is ready for anything those steps trigger.
         core = (WelsaRaPlugin) handler.getService(WelsaRaPlugin.class);
         core.onEnable();
         punishmentContext = (Database) handler.getService(Database.class);
         PluginHost host = handler;
         // A CloseTask bound to this instance is passed to a reflectively found method on the
         // host.
         Object[] args = ReflectionUtil.args(new CloseTask(this));
         Method method = ReflectionUtil.findMethod(7854719012765597L);
         try {
            method.invoke(host, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final boolean isAllowed(final String name, final String uuid, final String node) {
      if (name == null) throw new NullPointerException(decryptString(-16954, -612));
      if (uuid == null) throw new NullPointerException(decryptString(-16923, -6517));
      // With exemptions disabled the answer is false right away, without consulting any permission
      // source.
      if (!core.state.exemptionsEnabled) return false;
      PluginHost h = handler;
      // Each exemption entry is split into at most two parts: the first must equal the UUID
      // exactly or the name ignoring case; a one-part entry exempts from every node, a two-part
      // entry only from the node named by its second part, ignoring case.
      for (String entry : core.state.exemptions) {
         String[] parts = entry.split("", 2);
         if (parts[0].equals(uuid) || parts[0].equalsIgnoreCase(name)) {
            if (parts.length == 1) return true;
            if (parts[1].equalsIgnoreCase(node)) return true;
         }
      }
      // At priority 0 the UUID must parse, else the answer is false; the decision is then
      // delegated to PermissionBridge with the provider set in onEnable.
      if (h.getPriority() == 0) {
         UUID id;
         try {
            id = UUID.fromString(uuid);
         } catch (IllegalArgumentException ignored) {
            return false;
         }
         return PermissionBridge.hasPlayerPermission(h, uuid, id, node, permissionProvider, core);
      }
      // An online sender must match both the name ignoring case and the exact UUID string; a name
      // match with another UUID is skipped and checking continues with the group and Loader
      // checks.
      for (CommandSender player : h.getSenders()) {
         if (player.getName().equalsIgnoreCase(name)) {
            if (player.getUniqueId().toString().equals(uuid)) {
               if (player.hasPermission(decryptString(-16939, 7913)) || player.hasPermission(decryptString(-16987, 8202))) return true;
               return player.hasPermission(decryptString(-16909, -23180) + node.toLowerCase());
            }
         }
      }
      // For players not matched online, membership in any exempt group is enough; otherwise the
      // same three node checks are asked of Loader by name and UUID.
      for (String whitelisted : core.state.exemptGroups) {
         if (Loader.isInGroup(h, name, uuid, whitelisted)) return true;
      }
      if (Loader.hasPermission(h, name, uuid, decryptString(-16939, 7913))) return true;
      if (Loader.hasPermission(h, name, uuid, decryptString(-16987, 8202))) return true;
      return Loader.hasPermission(h, name, uuid, decryptString(-16909, -23180) + node.toLowerCase());
   }

   public final boolean isFakePlayer(final Object obj) {
      // Hikari ProxyConnection instances are judged by their toString, every other object by its
      // class name prefix; null gives false.
      if (obj instanceof com.zaxxer.hikari.pool.ProxyConnection) {
         return obj.toString().contains(decryptString(-16899, 25036));
      }
      return obj != null && obj.getClass().getName().startsWith(decryptString(-16899, 25036));
   }

   public final void kick(final CommandSender sender, final String message) {
      // Proxy kicks apply only at priority 0 with proxyKick on; the outgoing channel is registered
      // on first use and reused afterwards.
      if (handler.getPriority() == 0 && core.state.proxyKick) {
         if (!PermissionBridge.isOutgoingChannelRegistered(handler, decryptString(-16924, 12346))) {
            PermissionBridge.registerOutgoingChannel(handler, decryptString(-16924, 12346));
         }
         String name = sender.getName();
         // The payload is three writeUTF strings, a fixed subcommand, the player name and the
         // message, each carried with a two-byte length prefix, so each is limited to 65535
         // encoded bytes.
         ByteArrayDataOutput out = ByteStreams.newDataOutput();
         out.writeUTF(decryptString(-16990, 23161));
         out.writeUTF(name);
         out.writeUTF(message);
         sender.sendData(decryptString(-16924, 12346), out.toByteArray());
         handler.getLogger().info(String.format(decryptString(-16946, 15964), name));
      } else {
         sender.kick(message);
      }
   }

   public final void scheduleNotify(final CommandSender player, final String message) {
      // The sender and message are passed with this instance to a task run through handler.runNow.
      handler.runNow(new bX(this, player, message));
   }

   public final void setServerName(final String name) {
      // The new name is stored before the task starts, so the task and later readers see the same
      // value.
      serverNameValue = name;
      runAsync(new AsyncTask(this, name));
   }

   public final BanRecord readPunishment(final ResultSet rs) throws SQLException {
      // The four columns are read in the BanRecord constructor's order; the date goes through
      // readDate, so it is never null.
      return new BanRecord(
         rs.getString(decryptString(-16954, -612)),
         rs.getString(decryptString(-16923, -6517)),
         rs.getString(decryptString(-16949, 4522)),
         readDate(rs, decryptString(-16988, 3238))
      );
   }

   public final void notifyDeniedJoin(final String uuid, final String message, final boolean sync) {
      if (uuid == null) throw new NullPointerException(decryptString(-16923, -6517));
      if (message == null) throw new NullPointerException(decryptString(-16944, 9343));
      // Deduplication is per UUID: the first denied join for a UUID is broadcast, and repeats are
      // dropped until seenIds is cleared.
      String key = decryptString(-16951, -5624) + uuid;
      if (isDuplicate(key)) return;
      broadcast(message, decryptString(-16955, 32023));
      // Only the first, non-duplicate notice can be synced, and only when sync is requested and
      // the database is enabled.
      if (!sync) return;
      Database db = punishmentContext;
      if (!db.isEnabled()) return;
      handler.runAsync(new BroadcastSyncTask(this, uuid, message));
   }

   public final void sendPunishmentMessage(final DatabaseConnection dbConn, final boolean silent, final long now, final CommandSender target, final PunishmentEntry entry) {
      // The silent flag chooses between the silent and the public notice template.
      BaseCommand.sendMessage(target, formatMessage(entry,
         silent ? Messages.SILENT_NOTICE : Messages.PUBLIC_NOTICE, now, dbConn));
   }

   public final void sendExpiry(final CommandSender target, final long now, final PunishmentEntry entry, final DatabaseConnection dbConn) {
      // The expiry template's placeholder is filled with the configured expiryTime first;
      // formatMessage later uses the same token for remaining duration, which then finds nothing
      // left to replace.
      BaseCommand.sendMessage(target, formatMessage(entry,
         MessageFormatter.replace(Messages.EXPIRY_MESSAGE, decryptString(-16992, -14134), core.state.expiryTime), now, dbConn));
   }

   public final void removeByUuidOrIp(final String uuid, final String ip) {
      if (uuid == null) throw new NullPointerException(decryptString(-16923, -6517));
      // The ConcurrentHashMap iterator allows removal during iteration and does not throw
      // ConcurrentModificationException.
      Iterator<Map.Entry<UUID, PunishmentEntry>> mapIter = punishments.entrySet().iterator();
      while (mapIter.hasNext()) {
         PunishmentEntry entry = mapIter.next().getValue();
         // An entry is dropped if its UUID equals uuid, or else if its address equals ip; a null
         // ip never matches because equals(null) is false.
         if (uuid.equals(entry.getUuid())) {
            mapIter.remove();
         } else {
            String entryIp = entry.getIp();
            if (entryIp != null && entryIp.equals(ip)) {
               mapIter.remove();
            }
         }
      }
   }

   public final String replacePlaceholders(CharSequence input, final DatabaseConnection dbConn) {
      if (input == null) throw new NullPointerException(decryptString(-16916, 10));
      String str = input.toString();
      if (dbConn == null) return str;
      try {
         // Each count is queried only when its placeholder appears, so a template without
         // placeholders costs no database calls; the three types are each counted once with true
         // and once with false.
         if (str.contains(decryptString(-16950, -25151))) {
            str = MessageFormatter.replace(str, decryptString(-16950, -25151),
               String.valueOf(dbConn.count(Placeholder.BANS, true)));
         }
         if (str.contains(decryptString(-16991, 21669))) {
            str = MessageFormatter.replace(str, decryptString(-16991, 21669),
               String.valueOf(dbConn.count(Placeholder.BANS, false)));
         }
         if (str.contains(decryptString(-16935, -32059))) {
            str = MessageFormatter.replace(str, decryptString(-16935, -32059),
               String.valueOf(dbConn.count(Placeholder.MUTES, true)));
         }
         if (str.contains(decryptString(-16902, -5639))) {
            str = MessageFormatter.replace(str, decryptString(-16902, -5639),
               String.valueOf(dbConn.count(Placeholder.MUTES, false)));
         }
         if (str.contains(decryptString(-16983, -4671))) {
            str = MessageFormatter.replace(str, decryptString(-16983, -4671),
               String.valueOf(dbConn.count(Placeholder.WARNINGS, true)));
         }
         if (str.contains(decryptString(-16898, -29747))) {
            str = MessageFormatter.replace(str, decryptString(-16898, -29747),
               String.valueOf(dbConn.count(Placeholder.WARNINGS, false)));
         }
      } catch (Exception ex) {
         punishmentContext.logError(ex);
      }
      return str;
   }

   public final String formatPunishmentMessage(final BanRecord record, final CharSequence template, final DatabaseConnection dbConn) {
      if (record == null) throw new NullPointerException(decryptString(-16934, 11486));
      // The record's name, UUID and address must all be non-null, as the overload below checks.
      return formatMessage(record.getName(), record.getUuid(), record.getIp(), template, dbConn);
   }

   public final String formatMessage(final String name, final String uuid, final String ip, CharSequence template, final DatabaseConnection dbConn) {
      if (name == null) throw new NullPointerException(decryptString(-16954, -612));
      if (uuid == null) throw new NullPointerException(decryptString(-16923, -6517));
      if (ip == null) throw new NullPointerException(decryptString(-16949, 4522));
      if (template == null) throw new NullPointerException(decryptString(-16916, 10));
      String str = template.toString();
      // The address placeholder is filled from the scheduler's lookup only when a scheduler
      // exists; otherwise it stays in the text.
      if (str.contains(decryptString(-16943, -21441)) && core.scheduler != null) {
         str = MessageFormatter.replace(str, decryptString(-16943, -21441),
            core.scheduler.lookup(ip));
      }
      str = MessageFormatter.replace(str, decryptString(-16897, -23698), name);
      str = MessageFormatter.replace(str, decryptString(-16981, 965), uuid);
      // Counts are replaced before colorizing, so Messages.colorize always sees the fully
      // substituted text.
      str = replacePlaceholders(str, dbConn);
      return Messages.colorize(str);
   }

   public final String formatMessage(final PunishmentEntry entry, final CharSequence template, final long now, final DatabaseConnection dbConn) {
      if (entry == null) throw new NullPointerException(decryptString(-16938, 29962));
      if (template == null) throw new NullPointerException(decryptString(-16916, 10));
      // An empty template returns at once, with no placeholder work or database queries.
      if (template.length() == 0) return "";
      String str = template.toString();
      boolean permanent = entry.isPermanent();
      str = MessageFormatter.replace(str, decryptString(-16957, -22244), Messages.PREFIX);
      str = MessageFormatter.replace(str, decryptString(-16982, 5907), Messages.SUFFIX);
      str = MessageFormatter.replace(str, decryptString(-16922, -7011), entry.getServerScope());
      // The executor text is resolved once and reused for every executor-style placeholder;
      // resolveName may swap in a live display name.
      String formatted = resolveName(entry.getExecutorName(), entry.getExecutorUuid()) + Environment.RESET;
      if (str.contains(decryptString(-16901, 32203)) || str.contains(decryptString(-16930, 772))) {
         str = MessageFormatter.replace(str, decryptString(-16901, 32203), formatted);
         str = MessageFormatter.replace(str, decryptString(-16930, 772), formatted);
      }
      if (str.contains(decryptString(-16958, -25802))) {
         int id = entry.getId();
         str = MessageFormatter.replace(str, decryptString(-16958, -25802), String.valueOf(id));
      }
      String typeName = entry.getType().name().toLowerCase();
      str = MessageFormatter.replace(str, decryptString(-16921, -32748), typeName);
      str = MessageFormatter.replace(str, decryptString(-16936, -2417), formatted);
      str = MessageFormatter.replace(str, decryptString(-16904, 26381), formatted);
      str = MessageFormatter.replace(str, decryptString(-16926, -13474), formatted);
      str = MessageFormatter.replace(str, decryptString(-16915, -18096), formatted);
      str = MessageFormatter.replace(str, decryptString(-16906, 7037), formatted);
      str = MessageFormatter.replace(str, decryptString(-16928, -15923), formatted);

      str = MessageFormatter.replace(str, decryptString(-16913, -23513), formatTime(entry.getTime()));
      // Permanent entries show NEVER for the end time and the total duration, but the
      // remaining-duration text below is computed from getUntil() in every case.
      Object timeValue = permanent ? Messages.NEVER : formatTime(entry.getUntil());
      str = MessageFormatter.replace(str, decryptString(-16920, 2094), timeValue);

      // Example: time 1000, until 61000, now 31000 gives remaining 30000, total 60000 and elapsed
      // 30000 milliseconds, each passed to DurationParser.format.
      String durationText = DurationParser.format(entry.getUntil() - now);
      str = MessageFormatter.replace(str, decryptString(-16992, -14134), durationText);
      str = MessageFormatter.replace(str, decryptString(-16941, 10756), durationText);

      Object totalDuration = permanent ? Messages.NEVER : DurationParser.format(entry.getUntil() - entry.getTime());
      str = MessageFormatter.replace(str, decryptString(-16900, -22147), totalDuration);

      String elapsed = DurationParser.format(now - entry.getTime());
      str = MessageFormatter.replace(str, decryptString(-16953, 24460), elapsed);

      // The address is replaced only when a scheduler exists and the entry has an address;
      // otherwise the placeholder stays in the text.
      if (str.contains(decryptString(-16943, -21441))) {
         if (core.scheduler != null) {
            String address = entry.getIp();
            if (address != null) {
               str = MessageFormatter.replace(str, decryptString(-16943, -21441),
                  core.scheduler.lookup(address));
            }
         }
      }
      str = MessageFormatter.replace(str, decryptString(-16981, 965), entry.getUuid());
      // Boolean flags are substituted as the text true or false.
      str = MessageFormatter.replace(str, decryptString(-16907, -13081), String.valueOf(permanent));
      str = MessageFormatter.replace(str, decryptString(-16960, 3385), String.valueOf(entry.isSilent()));
      str = MessageFormatter.replace(str, decryptString(-16945, 20756), String.valueOf(entry.isActive()));

      // The line-break token becomes a real newline before database counts and colorizing run.
      str = MessageFormatter.replace(str, decryptString(-16905, -17128), "\n");
      str = replacePlaceholders(str, dbConn);
      return Messages.colorize(str);
   }

   public final void runAsync(final Runnable task) {
      if (task == null) throw new NullPointerException(decryptString(-16912, -26951));
      // Only the null check happens here; whether the task runs off the calling thread depends on
      // handler.runNow.
      handler.runNow(task);
   }

   public final boolean isDuplicate(final String key) {
      // Once the set holds more than 65535 keys it is emptied before the add, so earlier keys
      // count as new again; add returns false for a key already present, which makes this return
      // true.
      if (seenIds.size() > 65535) seenIds.clear();
      return !seenIds.add(key);
   }

   private final String resolveName(final String currentName, final String uuid) {
      // Display names are used only when enabled and a UUID is known; all connected senders are
      // scanned and the last one with that UUID wins, while an offline executor keeps the stored
      // name.
      if (core.state.useDisplayNames && uuid != null) {
         String storedName = currentName;
         for (CommandSender player : handler.getSenders()) {
            if (player.getUniqueId().toString().equals(uuid)) {
               storedName = player.getDisplayName();
            }
         }
         return storedName;
      }
      return currentName;
   }

   public final long getLastUpdate() {
      return this.lastUpdate;
   }

   public final void setLastUpdate(long lastUpdate) {
      this.lastUpdate = lastUpdate;
   }

   /**
    * These eight static accessors all return the same handler field for callers that hold a
    * BanManager instance.
    */
   static final PluginHost getPluginE(BanManager manager) {
      return manager.handler;
   }

   static final PluginHost getPluginB(BanManager manager) {
      return manager.handler;
   }

   static final PluginHost getPluginC(BanManager manager) {
      return manager.handler;
   }

   static final PluginHost getPluginH(BanManager manager) {
      return manager.handler;
   }

   static final PluginHost getPluginD(BanManager manager) {
      return manager.handler;
   }

   static final PluginHost getPluginF(BanManager manager) {
      return manager.handler;
   }

   static final PluginHost getPluginG(BanManager manager) {
      return manager.handler;
   }

   static final PluginHost getPluginA(BanManager manager) {
      return manager.handler;
   }

   // Decodes the string table read by decryptString from two length-prefixed blobs.
   static {
      // Each decoded chunk is stored at the next free slot; more than 76 chunks would overflow
      // this array.
      String[] decoded = new String[76];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      // The first chunk length is given here, 8 for the first blob and 5 for the second; each
      // later chunk length is read from the character just before that chunk.
      int chunkLength = 8;
      int position = -1;
      int key = 116;
      boolean secondBlob = false;
      while (blobLength > 0) {
         // position starts at -1 and is incremented first, so on later passes the increment skips
         // the length character read in the previous pass.
         position++;
         char[] chars = blob.substring(position, position + chunkLength).toCharArray();
         for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles every 7 characters and is combined with the blob key, 116 for the
            // first blob and 220 for the second, before XOR with each character.
            switch (index % 7) {
               case 0:
                  mask = 139;
                  break;
               case 1:
                  mask = 136;
                  break;
               case 2:
                  mask = 120;
                  break;
               case 3:
                  mask = 11;
                  break;
               case 4:
                  mask = 134;
                  break;
               case 5:
                  mask = 206;
                  break;
               default:
                  mask = 220;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
         }
         decoded[count++] = new String(chars).intern();
         // After a chunk, either the next character holds the next chunk length and the loop
         // continues, or the blob is finished.
         if ((position += chunkLength) < blobLength) {
            chunkLength = blob.charAt(position);
            continue;
         }
         // After the second blob the loop ends; after the first, the state is reset to read the
         // second blob with its own key and first length.
         if (secondBlob) {
            break;
         }
         blob = "";
         blobLength = "".length();
         chunkLength = 5;
         position = -1;
         key = 220;
         secondBlob = true;
      }
      // encodedStrings is assigned before serverName is computed, because decryptString reads this
      // array and would fail if called earlier.
      encodedStrings = decoded;
      decodedCache = new String[76];
      serverName = decryptString(-16918, -26324);
      timeoutMillis = TimeUnit.SECONDS.toMillis(30L);
      cleanupIntervalMillis = TimeUnit.MINUTES.toMillis(5L);
   }

   private static final String decryptString(final int key1, final int key2) {
      // The table index is the low 16 bits of key1 XOR 0xffffbde2; for example -16939, or
      // 0xFFFFBDD5, gives 0x37, which is index 55.
      final int index = (key1 ^ 0xffffbde2) & 0xffff;
      // Missing or empty table entries return the empty string and are never cached.
      if (encodedStrings[index] == null || encodedStrings[index].isEmpty()) return "";
      if (decodedCache[index] == null) {
         final char[] chars = encodedStrings[index].toCharArray();
         // The first character's low byte picks a substitution value from this table; 255 falls
         // through to the default.
         final int magic = switch (chars[0] & 0xFF) {
         case 0 -> 221;
         case 1 -> 245;
         case 2 -> 205;
         case 3 -> 228;
         case 4 -> 152;
         case 5 -> 116;
         case 6 -> 108;
         case 7 -> 104;
         case 8 -> 165;
         case 9 -> 53;
         case 10 -> 201;
         case 11 -> 111;
         case 12 -> 217;
         case 13 -> 100;
         case 14 -> 71;
         case 15 -> 41;
         case 16 -> 102;
         case 17 -> 157;
         case 18 -> 26;
         case 19 -> 227;
         case 20 -> 54;
         case 21 -> 14;
         case 22 -> 59;
         case 23 -> 243;
         case 24 -> 88;
         case 25 -> 246;
         case 26 -> 212;
         case 27 -> 197;
         case 28 -> 69;
         case 29 -> 209;
         case 30 -> 142;
         case 31 -> 80;
         case 32 -> 9;
         case 33 -> 123;
         case 34 -> 188;
         case 35 -> 15;
         case 36 -> 83;
         case 37 -> 109;
         case 38 -> 195;
         case 39 -> 231;
         case 40 -> 158;
         case 41 -> 82;
         case 42 -> 220;
         case 43 -> 239;
         case 44 -> 189;
         case 45 -> 72;
         case 46 -> 18;
         case 47 -> 52;
         case 48 -> 139;
         case 49 -> 89;
         case 50 -> 171;
         case 51 -> 21;
         case 52 -> 181;
         case 53 -> 127;
         case 54 -> 198;
         case 55 -> 91;
         case 56 -> 20;
         case 57 -> 115;
         case 58 -> 25;
         case 59 -> 34;
         case 60 -> 194;
         case 61 -> 140;
         case 62 -> 134;
         case 63 -> 103;
         case 64 -> 62;
         case 65 -> 17;
         case 66 -> 151;
         case 67 -> 160;
         case 68 -> 206;
         case 69 -> 250;
         case 70 -> 37;
         case 71 -> 44;
         case 72 -> 141;
         case 73 -> 136;
         case 74 -> 172;
         case 75 -> 60;
         case 76 -> 13;
         case 77 -> 106;
         case 78 -> 125;
         case 79 -> 203;
         case 80 -> 19;
         case 81 -> 135;
         case 82 -> 170;
         case 83 -> 176;
         case 84 -> 213;
         case 85 -> 215;
         case 86 -> 68;
         case 87 -> 156;
         case 88 -> 57;
         case 89 -> 22;
         case 90 -> 119;
         case 91 -> 79;
         case 92 -> 93;
         case 93 -> 128;
         case 94 -> 241;
         case 95 -> 99;
         case 96 -> 255;
         case 97 -> 130;
         case 98 -> 202;
         case 99 -> 117;
         case 100 -> 28;
         case 101 -> 211;
         case 102 -> 56;
         case 103 -> 240;
         case 104 -> 30;
         case 105 -> 1;
         case 106 -> 105;
         case 107 -> 155;
         case 108 -> 7;
         case 109 -> 182;
         case 110 -> 183;
         case 111 -> 45;
         case 112 -> 126;
         case 113 -> 118;
         case 114 -> 190;
         case 115 -> 199;
         case 116 -> 58;
         case 117 -> 96;
         case 118 -> 166;
         case 119 -> 169;
         case 120 -> 244;
         case 121 -> 247;
         case 122 -> 153;
         case 123 -> 8;
         case 124 -> 113;
         case 125 -> 31;
         case 126 -> 225;
         case 127 -> 0;
         case 128 -> 161;
         case 129 -> 200;
         case 130 -> 63;
         case 131 -> 120;
         case 132 -> 174;
         case 133 -> 4;
         case 134 -> 242;
         case 135 -> 235;
         case 136 -> 210;
         case 137 -> 178;
         case 138 -> 110;
         case 139 -> 112;
         case 140 -> 107;
         case 141 -> 70;
         case 142 -> 27;
         case 143 -> 67;
         case 144 -> 233;
         case 145 -> 64;
         case 146 -> 168;
         case 147 -> 11;
         case 148 -> 149;
         case 149 -> 218;
         case 150 -> 33;
         case 151 -> 148;
         case 152 -> 150;
         case 153 -> 180;
         case 154 -> 144;
         case 155 -> 191;
         case 156 -> 97;
         case 157 -> 66;
         case 158 -> 90;
         case 159 -> 29;
         case 160 -> 236;
         case 161 -> 84;
         case 162 -> 131;
         case 163 -> 154;
         case 164 -> 39;
         case 165 -> 5;
         case 166 -> 179;
         case 167 -> 129;
         case 168 -> 12;
         case 169 -> 98;
         case 170 -> 74;
         case 171 -> 222;
         case 172 -> 32;
         case 173 -> 187;
         case 174 -> 232;
         case 175 -> 38;
         case 176 -> 36;
         case 177 -> 2;
         case 178 -> 214;
         case 179 -> 6;
         case 180 -> 87;
         case 181 -> 94;
         case 182 -> 184;
         case 183 -> 122;
         case 184 -> 43;
         case 185 -> 114;
         case 186 -> 35;
         case 187 -> 47;
         case 188 -> 124;
         case 189 -> 78;
         case 190 -> 85;
         case 191 -> 48;
         case 192 -> 51;
         case 193 -> 223;
         case 194 -> 204;
         case 195 -> 138;
         case 196 -> 234;
         case 197 -> 23;
         case 198 -> 226;
         case 199 -> 3;
         case 200 -> 77;
         case 201 -> 219;
         case 202 -> 207;
         case 203 -> 216;
         case 204 -> 145;
         case 205 -> 46;
         case 206 -> 253;
         case 207 -> 49;
         case 208 -> 249;
         case 209 -> 254;
         case 210 -> 167;
         case 211 -> 50;
         case 212 -> 159;
         case 213 -> 86;
         case 214 -> 10;
         case 215 -> 24;
         case 216 -> 81;
         case 217 -> 40;
         case 218 -> 224;
         case 219 -> 73;
         case 220 -> 177;
         case 221 -> 95;
         case 222 -> 175;
         case 223 -> 186;
         case 224 -> 92;
         case 225 -> 147;
         case 226 -> 42;
         case 227 -> 196;
         case 228 -> 193;
         case 229 -> 133;
         case 230 -> 76;
         case 231 -> 75;
         case 232 -> 230;
         case 233 -> 252;
         case 234 -> 132;
         case 235 -> 237;
         case 236 -> 55;
         case 237 -> 121;
         case 238 -> 248;
         case 239 -> 208;
         case 240 -> 101;
         case 241 -> 164;
         case 242 -> 163;
         case 243 -> 173;
         case 244 -> 137;
         case 245 -> 229;
         case 246 -> 251;
         case 247 -> 185;
         case 248 -> 61;
         case 249 -> 65;
         case 250 -> 192;
         case 251 -> 238;
         case 252 -> 16;
         case 253 -> 143;
         case 254 -> 146;
         default -> 162;
         };
         // key2 supplies two starting keys: its low byte for even positions and its next byte for
         // odd positions, each reduced by magic modulo 256; for example -612 gives 156 and 253
         // before the subtraction.
         int offset = ((key2) & 0xFF) - magic;
         if (offset < 0) offset += 256;
         int offset2 = ((key2 & 0xFFFF) >>> 8) - magic;
         if (offset2 < 0) offset2 += 256;
         // Each key is rotated right by 3 bits within a byte and mixed with the character just
         // decoded, so characters must be decoded strictly in order.
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] ^= offset;
               offset = (((offset >>> 3) | (offset << 5)) ^ chars[i]) & 255;
            } else {
               chars[i] ^= offset2;
               offset2 = (((offset2 >>> 3) | (offset2 << 5)) ^ chars[i]) & 255;
            }
         }

         // The decoded text is interned and cached, so later calls with the same index return the
         // same instance.
         decodedCache[index] = new String(chars).intern();
      }
      return decodedCache[index];
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original Throwable is thrown unchanged; callers write
      // throw sneakyThrow(e) so the compiler treats the call as a throw, and the method never
      // actually returns.
      throw (T) thrown;
   }
}
