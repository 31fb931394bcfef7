package welsara;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

// A host for the tests: it runs every task at once, on the calling thread.
class TestHost implements PluginHost {
   /**
    * Keyed by exact class, so getService needs the concrete class, not a supertype.
    */
   final Map<Class, BaseTask> services = new HashMap<>();
   final List<CommandSender> senders = new ArrayList<>();
   final int side;
   Cache cache;
   ConfigFile config;

   TestHost(int side) {
      this.side = side;
   }

   <T extends BaseTask> T add(T service) {
      this.services.put(service.getClass(), service);
      return service;
   }

   public boolean isOnline(BaseTask task) { return true; }
   public void disable() { }
   /**
    * Tasks run at once on the calling thread, so a test sees their effects on the next line.
    */
   public void runAsync(Runnable task) { task.run(); }
   public void runAsyncDelayed(Runnable task, long delay) { task.run(); }
   /**
    * Repeating tasks run once; delay and period are ignored.
    */
   public void runAsyncRepeating(Runnable task, long delay, long period) { task.run(); }
   public ClassScanner getClassScanner() { return new ClassScanner(this); }
   public void runSyncRepeating(Runnable task, long delay, long period) { task.run(); }
   public BaseTask getService(Class type) { return this.services.get(type); }
   public void executeCommand(String command) { }
   public boolean isEnabled() { return true; }
   public String getName() { return "test"; }
   public Map getValues() { return this.services; }
   public String getPluginDescription() { return "test"; }
   public ExecutorService getExecutor() { return null; }
   public void runSyncDelayed(Runnable task, long delay) { task.run(); }
   public void runSync(Runnable task) { task.run(); }
   public void runNow(Runnable task) { task.run(); }
   public Logger getLogger() { return Logger.getLogger("test"); }
   public void setCache(Cache cache) { this.cache = cache; }
   public void reloadAll() { }
   public ConfigFile getConfig() { return this.config; }
   public void setPlayerSource(PlayerSourceBase source) { }
   /**
    * The side given to the constructor is reported as the priority.
    */
   public int getPriority() { return this.side; }
   public void registerListeners(Task... listeners) { }
   public void unregisterListeners(Task... listeners) { }
   public boolean hasPermission(UUID uuid, String permission) { return false; }
   public void reload() { }
   public File getDataFolder() { return new File("target/test-data"); }
   public Cache getCache() { return this.cache; }
   public BaseTask[] getServices() { return this.services.values().toArray(new BaseTask[0]); }
   /**
    * A fresh array each call, so tests may add senders while code walks an earlier one.
    */
   public CommandSender[] getSenders() { return this.senders.toArray(new CommandSender[0]); }
   public void broadcast(String message) { }
   public CommandSender getConsole() { return null; }
   public ConfigFile loadConfig(File file) { return null; }
   public void save() { }
   public BaseTask[] getPlayers() { return new BaseTask[0]; }
   public CommandSender forgetSender(Object sender) { return null; }
   /**
    * Wraps a Bukkit sender; any other object throws ClassCastException.
    */
   public CommandSender senderFor(Object sender) { return new KickService(this, (org.bukkit.command.CommandSender) sender); }

   /**
    * Counter that gives each database its own in-memory name.
    */
   private static int databases;

   // The database service on a fresh in-memory H2 database.
   Database database() {
      org.h2.jdbcx.JdbcDataSource source = new org.h2.jdbcx.JdbcDataSource();
      // DB_CLOSE_DELAY=-1 keeps the in-memory database while no connection is open; names run
      // welsara0, welsara1 and so on.
      source.setURL("jdbc:h2:mem:welsara" + databases++ + ";DB_CLOSE_DELAY=-1");
      Database database = this.add(new Database(this));
      database.pool = source;
      database.createTables();
      return database;
   }

   // A Bukkit player that keeps what it is sent and why it was kicked.
   static org.bukkit.entity.Player player(String name, List<String> received) {
      // Name-based, so the same name gives the same UUID on every call.
      UUID uuid = UUID.nameUUIDFromBytes(name.getBytes());
      return (org.bukkit.entity.Player) Proxy.newProxyInstance(TestHost.class.getClassLoader(), new Class[]{org.bukkit.entity.Player.class}, (self, method, args) -> {
         switch (method.getName()) {
            case "getName": case "getDisplayName": case "toString": return name;
            case "getUniqueId": return uuid;
            // Every player shares this address.
            case "getAddress": return new InetSocketAddress("10.0.0.1", 25565);
            // received may be null where only the UUID is used.
            case "sendMessage": received.add((String) args[0]); return null;
            case "kickPlayer": received.add("kicked: " + args[0]); return null;
            case "hashCode": return uuid.hashCode();
            // Identity equality: two proxies made for one name are not equal.
            case "equals": return self == args[0];
            default: return false;
         }
      });
   }
}
