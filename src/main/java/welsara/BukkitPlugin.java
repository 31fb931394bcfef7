package welsara;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// The plug-in's main class on a Bukkit server (side 0): starts the services and carries out PluginHost on the server.
public final class BukkitPlugin extends JavaPlugin implements PluginHost {
   private static transient String[] aliases;
   private final transient Map<Class, BaseTask> services = new LinkedHashMap<>();
   private final transient Map<Object, CommandSender> senders = new ConcurrentHashMap<>();
   private final transient ExecutorService executor = Executors.newCachedThreadPool();
   private transient Task[] listeners = new Task[0];
   private transient ConfigFile config;
   private transient Cache cache;
   private transient PlayerSourceBase playerSource;

   static final String[] getAliases() {
      return aliases;
   }

   @Override
   public final void onEnable() {
      this.config = this.loadConfig(EntityFilter.defaultConfig(this));
      EntityFilter.start(this, this.services);
      this.listeners = new Task[]{new CommandRedirect(this), new LoginListener2(this)};
      this.registerListeners(this.listeners);
   }

   @Override
   public final void onDisable() {
      this.unregisterListeners(this.listeners);
      EntityFilter.stop(this);
      this.getServer().getScheduler().cancelTasks(this);
      this.services.clear();
      this.senders.clear();
   }

   @Override
   public final boolean isOnline(BaseTask task) {
      return true;
   }

   @Override
   public final void disable() {
      this.getServer().getPluginManager().disablePlugin(this);
   }

   @Override
   public final void runAsync(Runnable task) {
      this.getServer().getScheduler().runTaskAsynchronously(this, task);
   }

   @Override
   public final void runAsyncDelayed(Runnable task, long delay) {
      this.getServer().getScheduler().runTaskLaterAsynchronously(this, task, delay);
   }

   @Override
   public final void runAsyncRepeating(Runnable task, long delay, long period) {
      this.getServer().getScheduler().runTaskTimerAsynchronously(this, task, delay, period);
   }

   @Override
   public final void runSyncRepeating(Runnable task, long delay, long period) {
      this.getServer().getScheduler().runTaskTimer(this, task, delay, period);
   }

   @Override
   public final void runSyncDelayed(Runnable task, long delay) {
      this.getServer().getScheduler().runTaskLater(this, task, delay);
   }

   @Override
   public final void runSync(Runnable task) {
      this.getServer().getScheduler().runTask(this, task);
   }

   @Override
   public final void runNow(Runnable task) {
      task.run();
   }

   @Override
   public final ClassScanner getClassScanner() {
      return new ClassScanner(this);
   }

   @Override
   public final BaseTask getService(Class type) {
      return this.services.get(type);
   }

   @Override
   public final void executeCommand(String command) {
      this.getServer().dispatchCommand(this.getServer().getConsoleSender(), command);
   }

   @Override
   public final Map getValues() {
      return this.services;
   }

   @Override
   public final String getPluginDescription() {
      return this.getName();
   }

   @Override
   public final ExecutorService getExecutor() {
      return this.executor;
   }

   @Override
   public final void setCache(Cache cache) {
      this.cache = cache;
   }

   @Override
   public final Cache getCache() {
      return this.cache;
   }

   @Override
   public final void reloadAll() {
      this.onDisable();
      this.onEnable();
   }

   @Override
   public final ConfigFile getConfig() {
      return this.config;
   }

   @Override
   public final void setPlayerSource(PlayerSourceBase source) {
      this.playerSource = source;
   }

   @Override
   public final int getPriority() {
      return 0;
   }

   @Override
   public final void registerListeners(Task... listeners) {
      for (Task listener : listeners) {
         if (listener instanceof Listener) {
            this.getServer().getPluginManager().registerEvents((Listener) listener, this);
         }
      }
   }

   @Override
   public final void unregisterListeners(Task... listeners) {
      for (Task listener : listeners) {
         if (listener instanceof Listener) {
            HandlerList.unregisterAll((Listener) listener);
         }
      }
   }

   @Override
   public final boolean hasPermission(UUID uuid, String permission) {
      Player player = this.getServer().getPlayer(uuid);
      return player != null && player.hasPermission(permission);
   }

   @Override
   public final void reload() {
      this.config.reload();
   }

   @Override
   public final BaseTask[] getServices() {
      return this.services.values().toArray(new BaseTask[0]);
   }

   @Override
   public final CommandSender[] getSenders() {
      return this.playerSource == null ? CommandSender.EMPTY : this.playerSource.getPlayerEntries();
   }

   @Override
   public final void broadcast(String message) {
      for (CommandSender sender : this.getSenders()) {
         sender.sendMessage(message);
      }
   }

   @Override
   public final CommandSender getConsole() {
      return this.senderFor(this.getServer().getConsoleSender());
   }

   @Override
   public final ConfigFile loadConfig(File file) {
      YamlConfig loaded = new YamlConfig(this);
      loaded.load(file);
      return loaded;
   }

   @Override
   public final void save() {
      this.config.save();
   }

   @Override
   public final BaseTask[] getPlayers() {
      return this.playerSource == null ? new BaseTask[0] : new BaseTask[]{this.playerSource};
   }

   // Forgets the sender of a player who has left.
   @Override
   public final CommandSender forgetSender(Object sender) {
      return this.senders.remove(sender);
   }

   // The plug-in's sender for a server sender, the same object for as long as the player stays.
   @Override
   public final CommandSender senderFor(Object sender) {
      return this.senders.computeIfAbsent(sender, key -> new KickService(this, (org.bukkit.command.CommandSender) key));
   }
}
