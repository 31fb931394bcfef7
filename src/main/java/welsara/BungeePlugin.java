package welsara;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;

// The plug-in's main class on a BungeeCord proxy (side 1): starts the services and carries out PluginHost on the proxy.
public final class BungeePlugin extends Plugin implements PluginHost {
   private final transient Map<Class, BaseTask> services = new LinkedHashMap<>();
   private final transient Map<Object, CommandSender> senders = new ConcurrentHashMap<>();
   private transient Task[] listeners = new Task[0];
   private transient ConfigFile config;
   private transient Cache cache;
   private transient PlayerSourceBase playerSource;
   private transient boolean enabled;

   @Override
   public final void onEnable() {
      this.enabled = true;
      this.config = this.loadConfig(EntityFilter.defaultConfig(this));
      EntityFilter.start(this, this.services);
      this.listeners = new Task[]{new LoginListener(this)};
      this.registerListeners(this.listeners);
   }

   @Override
   public final void onDisable() {
      this.unregisterListeners(this.listeners);
      EntityFilter.stop(this);
      this.getProxy().getScheduler().cancel(this);
      this.services.clear();
      this.senders.clear();
      this.enabled = false;
   }

   @Override
   public final boolean isOnline(BaseTask task) {
      return true;
   }

   // A proxy cannot unload a plug-in while it runs, so the plug-in stops its own work.
   @Override
   public final void disable() {
      this.onDisable();
   }

   @Override
   public final void runAsync(Runnable task) {
      this.getProxy().getScheduler().runAsync(this, task);
   }

   @Override
   public final void runAsyncDelayed(Runnable task, long delay) {
      this.getProxy().getScheduler().schedule(this, task, delay * 50L, TimeUnit.MILLISECONDS);
   }

   @Override
   public final void runAsyncRepeating(Runnable task, long delay, long period) {
      this.getProxy().getScheduler().schedule(this, task, delay * 50L, period * 50L, TimeUnit.MILLISECONDS);
   }

   // A proxy has no main thread: "sync" tasks run on the proxy's scheduler too.
   @Override
   public final void runSyncRepeating(Runnable task, long delay, long period) {
      this.runAsyncRepeating(task, delay, period);
   }

   @Override
   public final void runSyncDelayed(Runnable task, long delay) {
      this.runAsyncDelayed(task, delay);
   }

   @Override
   public final void runSync(Runnable task) {
      this.runAsync(task);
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
      this.getProxy().getPluginManager().dispatchCommand(this.getProxy().getConsole(), command);
   }

   @Override
   public final boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public final String getName() {
      return this.getDescription().getName();
   }

   @Override
   public final Map getValues() {
      return this.services;
   }

   @Override
   public final String getPluginDescription() {
      return this.getDescription().getName() + " " + this.getDescription().getVersion();
   }

   @Override
   public final ExecutorService getExecutor() {
      return this.getExecutorService();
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
      return 1;
   }

   @Override
   public final void registerListeners(Task... listeners) {
      for (Task listener : listeners) {
         if (listener instanceof Listener) {
            this.getProxy().getPluginManager().registerListener(this, (Listener) listener);
         }
      }
   }

   @Override
   public final void unregisterListeners(Task... listeners) {
      for (Task listener : listeners) {
         if (listener instanceof Listener) {
            this.getProxy().getPluginManager().unregisterListener((Listener) listener);
         }
      }
   }

   @Override
   public final boolean hasPermission(UUID uuid, String permission) {
      ProxiedPlayer player = this.getProxy().getPlayer(uuid);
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
      return this.senderFor(this.getProxy().getConsole());
   }

   @Override
   public final ConfigFile loadConfig(File file) {
      BungeeConfig loaded = new BungeeConfig(this);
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

   // The plug-in's sender for a proxy sender, the same object for as long as the player stays.
   @Override
   public final CommandSender senderFor(Object sender) {
      return this.senders.computeIfAbsent(sender, key -> new WeakSender(this, (net.md_5.bungee.api.CommandSender) key));
   }
}
