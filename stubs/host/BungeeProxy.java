// Stand-in BungeeCord proxy for the example: loads the plug-in jar with the served PluginManager and runs a tiny input file.
package host;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public final class BungeeProxy extends ProxyServer {
   private static final long RUN_LIMIT_SECONDS = 300, STEP_SECONDS = 60, LOGIN_SECONDS = 15;
   private static final Thread[] MAIN_THREAD = new Thread[1];
   private static final ExecutorService MAIN = Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, "proxy-main");
      t.setDaemon(true);
      return MAIN_THREAD[0] = t;
   });

   private final File pluginsFolder;
   private final Logger logger = Logger.getLogger("BungeeCord");
   private final StandInScheduler scheduler = new StandInScheduler(logger);
   private final Map<UUID, ProxiedPlayer> players = new ConcurrentHashMap<>();
   private final Map<String, Server> playerServers = new ConcurrentHashMap<>();
   private final Map<String, ServerInfo> servers = new ConcurrentHashMap<>();
   private final Map<String, List<String>> groups = new ConcurrentHashMap<>();
   private final Map<String, List<String>> permissions = new ConcurrentHashMap<>();
   private final Set<String> channels = ConcurrentHashMap.newKeySet();
   private PluginManager pluginManager;

   private final CommandSender console = new CommandSender() {
      public String getName() { return "CONSOLE"; }
      public void sendMessage(String message) { System.out.println("[to CONSOLE] " + message); }
      public void sendMessages(String... messages) { for (String m : messages) sendMessage(m); }
      public void sendMessage(BaseComponent... message) { sendMessage(BaseComponent.toLegacyText(message)); }
      public void sendMessage(BaseComponent message) { sendMessage(BaseComponent.toLegacyText(message)); }
      public Collection<String> getGroups() { return Collections.emptySet(); }
      public void addGroups(String... names) { throw new UnsupportedOperationException("Console may not have groups"); }
      public void removeGroups(String... names) { throw new UnsupportedOperationException("Console may not have groups"); }
      public boolean hasPermission(String permission) { return true; }
      public void setPermission(String permission, boolean value) { throw new UnsupportedOperationException("Console has all permissions"); }
      public Collection<String> getPermissions() { return Collections.emptySet(); }
      public String toString() { return "CONSOLE"; }
   };

   private final ConfigurationAdapter adapter = new ConfigurationAdapter() {
      public void load() { }
      // Every setting gives its default here; BungeeCord's YAML adapter reads the value from
      // config.yml.
      public int getInt(String path, int def) { return def; }
      public String getString(String path, String def) { return def; }
      public boolean getBoolean(String path, boolean def) { return def; }
      public Collection<?> getList(String path, Collection<?> def) { return def; }
      public Map<String, ServerInfo> getServers() { return BungeeProxy.this.getServers(); }
      public Collection<ListenerInfo> getListeners() { return Collections.emptySet(); }
      // As the proxy's YAML config does: the player's groups plus "default".
      public Collection<String> getGroups(String player) {
         Set<String> result = new HashSet<>(groups.getOrDefault(player, List.of()));
         result.add("default");
         return result;
      }
      public Collection<String> getPermissions(String group) { return permissions.getOrDefault(group, List.of()); }
   };

   /**
    * Only the getters listed answer, with fixed values, and any other throws; BungeeCord's config
    * reads every setting from config.yml.
    */
   private final ProxyConfig config = (ProxyConfig) java.lang.reflect.Proxy.newProxyInstance(BungeeProxy.class.getClassLoader(),
         new Class<?>[]{ProxyConfig.class}, (p, m, a) -> switch (m.getName()) {
            case "isOnlineMode", "isLogCommands" -> true;
            case "isIpForward" -> false;
            case "getDisabledCommands" -> Collections.emptySet();
            case "getServers" -> getServers();
            case "getListeners" -> Collections.emptySet();
            case "getUuid" -> "00000000-0000-0000-0000-000000000000";
            case "getTimeout", "getServerConnectTimeout", "getRemotePingTimeout" -> 30000;
            case "getPlayerLimit", "getThrottle", "getRemotePingCache" -> -1;
            case "toString" -> "StandInProxyConfig";
            case "hashCode" -> System.identityHashCode(p);
            case "equals" -> p == a[0];
            default -> throw new UnsupportedOperationException("stand-in proxy config: " + m.getName() + "()");
         });

   private BungeeProxy(File pluginsFolder) {
      this.pluginsFolder = pluginsFolder;
      logger.setUseParentHandlers(false);
      Handler handler = new StreamHandler() {
         { setOutputStream(System.out); }
         public synchronized void publish(LogRecord record) { super.publish(record); flush(); }
         public synchronized void close() { flush(); }
      };
      handler.setFormatter(new Formatter() {
         public String format(LogRecord r) {
            String text = "[" + r.getLevel() + "] " + formatMessage(r) + System.lineSeparator();
            if (r.getThrown() != null) {
               StringWriter trace = new StringWriter();
               r.getThrown().printStackTrace(new PrintWriter(trace));
               text += trace;
            }
            return text;
         }
      });
      logger.addHandler(handler);
   }

   // ---- the ProxyServer methods the run needs ----

   public String getName() { return "StandInBungee"; }
   public String getVersion() { return "stand-in for BungeeCord 1.20-R0.2"; }
   /**
    * Only no_permission has text here, and other keys come back as the key and its arguments;
    * BungeeCord formats every key from its message bundle.
    */
   public String getTranslation(String name, Object... args) {
      return "no_permission".equals(name) ? "\u00a7cYou do not have permission to execute this command!" : name + (args.length == 0 ? "" : " " + List.of(args));
   }
   public Logger getLogger() { return logger; }
   public Collection<ProxiedPlayer> getPlayers() { return Collections.unmodifiableCollection(new ArrayList<>(players.values())); }
   public ProxiedPlayer getPlayer(UUID uuid) { return players.get(uuid); }
   public ProxiedPlayer getPlayer(String name) {
      return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
   }
   public Map<String, ServerInfo> getServers() { return Collections.unmodifiableMap(new LinkedHashMap<>(servers)); }
   public ServerInfo getServerInfo(String name) { return servers.get(name); }
   public PluginManager getPluginManager() { return pluginManager; }
   public ConfigurationAdapter getConfigurationAdapter() { return adapter; }
   public CommandSender getConsole() { return console; }
   public File getPluginsFolder() { return pluginsFolder; }
   public TaskScheduler getScheduler() { return scheduler; }
   public int getOnlineCount() { return players.size(); }
   public ProxyConfig getConfig() { return config; }
   public Collection<String> getDisabledCommands() { return Collections.emptySet(); }
   /**
    * Only printed here; BungeeCord sends the broadcast to the console and to every player.
    */
   public void broadcast(String message) { System.out.println("[broadcast] " + message); }
   public void broadcast(BaseComponent... message) { broadcast(BaseComponent.toLegacyText(message)); }
   public void broadcast(BaseComponent message) { broadcast(BaseComponent.toLegacyText(message)); }
   public void registerChannel(String channel) { channels.add(channel); }
   public void unregisterChannel(String channel) { channels.remove(channel); }
   public Collection<String> getChannels() { return Collections.unmodifiableSet(channels); }
   public String getGameVersion() { return "1.20"; }
   public int getProtocolVersion() { return 763; }
   /**
    * Every name starting with the prefix is returned; BungeeCord answers an exact name match with
    * that player alone.
    */
   public Collection<ProxiedPlayer> matchPlayer(String partial) {
      return players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(partial.toLowerCase())).collect(Collectors.toList());
   }
   public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
      // The motd and restricted flag are dropped, so the info always gives a fixed motd and is
      // never restricted, where BungeeCord keeps the values given.
      return StandInConnections.serverInfo(this, name, address);
   }
   public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
      return StandInConnections.serverInfo(this, name, (InetSocketAddress) address);
   }

   // ---- the rest: not carried out by the stand-in ----

   public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw unsupported("setConfigurationAdapter"); }
   public ReconnectHandler getReconnectHandler() { throw unsupported("getReconnectHandler"); }
   public void setReconnectHandler(ReconnectHandler handler) { throw unsupported("setReconnectHandler"); }
   /**
    * Throws here, where BungeeCord shuts the proxy down.
    */
   public void stop() { throw unsupported("stop"); }
   public void stop(String reason) { throw unsupported("stop"); }
   public Title createTitle() { throw unsupported("createTitle"); }

   private static UnsupportedOperationException unsupported(String method) {
      return new UnsupportedOperationException("stand-in proxy: " + method + "() is not carried out");
   }

   // ---- helpers for the stand-in connections ----

   Collection<ProxiedPlayer> playersOn(String server) {
      return players.values().stream().filter(p -> {
         Server s = playerServers.get(p.getName());
         return s != null && s.getInfo().getName().equals(server);
      }).collect(Collectors.toList());
   }

   Server serverOf(String player) {
      return playerServers.get(player);
   }

   private ServerInfo server(String name) {
      return servers.computeIfAbsent(name, n -> StandInConnections.serverInfo(this, n, new InetSocketAddress("127.0.0.1", 25566 + servers.size())));
   }

   // A player leaves, by "quit" or by a kick from the plug-in: PlayerDisconnectEvent, then the player is gone.
   void disconnect(ProxiedPlayer player, String reason) {
      if (players.get(player.getUniqueId()) != player) {
         return;
      }
      System.out.println("[disconnect " + player.getName() + "] " + reason);
      pluginManager.callEvent(new PlayerDisconnectEvent(player));
      players.remove(player.getUniqueId());
      playerServers.remove(player.getName());
   }

   // ---- the input ----

   private void join(String name, String ip, String serverName) throws Exception {
      if (getPlayer(name) != null) {
         System.out.println("[proxy] " + name + " is already online");
         return;
      }
      PendingConnection pending = StandInConnections.pending(name, new InetSocketAddress(InetAddress.getByName(ip), 50000 + players.size()));
      CompletableFuture<LoginEvent> done = new CompletableFuture<>();
      // No PreLoginEvent is fired before this, as BungeeCord fires one.
      pluginManager.callEvent(new LoginEvent(pending, (event, error) -> {
         if (error != null) {
            done.completeExceptionally(error);
         } else {
            done.complete(event);
         }
      }));
      LoginEvent login;
      try {
         login = done.get(LOGIN_SECONDS, TimeUnit.SECONDS);
      } catch (TimeoutException e) {
         System.out.println("[proxy] login of " + name + " not completed within " + LOGIN_SECONDS + " s (an intent was never completed): refused");
         return;
      }
      scheduler.awaitQuiet(3000);
      String reason = login.getReason() == null ? "" : BaseComponent.toLegacyText(login.getReason());
      System.out.println("[proxy] login of " + name + " (" + pending.getUniqueId() + ", " + ip + "): " + (login.isCancelled() ? "CANCELLED, reason: \"" + reason + "\"" : "allowed"));
      if (login.isCancelled()) {
         pending.disconnect(login.getReason() == null ? "" : reason);
         return;
      }
      ProxiedPlayer player = StandInConnections.player(this, pending);
      players.put(player.getUniqueId(), player);
      pluginManager.callEvent(new PostLoginEvent(player));
      if (players.get(player.getUniqueId()) != player) {
         return;
      }
      // The player goes straight onto the server: no ServerConnectEvent or ServerSwitchEvent is
      // fired here, unlike BungeeCord.
      Server server = StandInConnections.server(server(serverName));
      playerServers.put(name, server);
      pluginManager.callEvent(new ServerConnectedEvent(player, server));
      System.out.println("[proxy] " + name + " is on server " + serverName);
   }

   private void dispatch(CommandSender sender, String text) {
      boolean found = pluginManager.dispatchCommand(sender, text);
      System.out.println("[proxy] /" + text + " by " + sender.getName() + ": " + (found ? "a proxy command" : "no proxy command (would go on to the backend server)"));
   }

   private void run(String line) throws Exception {
      String[] w = line.trim().split("\\s+", 3);
      switch (w[0]) {
         case "join" -> join(w[1], w[2].split("\\s+")[0], w[2].contains(" ") ? w[2].split("\\s+")[1] : "lobby");
         case "group" -> groups.computeIfAbsent(w[1], k -> new ArrayList<>()).add(w[2]);
         case "perm" -> permissions.computeIfAbsent(w[1], k -> new ArrayList<>()).add(w[2]);
         case "command" -> {
            ProxiedPlayer player = getPlayer(w[1]);
            if (player == null) {
               System.out.println("[proxy] " + w[1] + " is not online");
            } else {
               dispatch(player, w[2].startsWith("/") ? w[2].substring(1) : w[2]);
            }
         }
         case "console" -> {
            String text = line.trim().substring("console".length()).trim();
            dispatch(console, text.startsWith("/") ? text.substring(1) : text);
         }
         case "quit" -> {
            ProxiedPlayer player = getPlayer(w[1]);
            if (player == null) {
               System.out.println("[proxy] " + w[1] + " is not online");
            } else {
               disconnect(player, "quit");
            }
         }
         default -> System.out.println("[proxy] unknown input: " + line);
      }
   }

   // Runs one step on the proxy's main thread; a step that hangs ends the run.
   private static void step(String what, long seconds, Callable task) {
      Future<?> future = MAIN.submit(() -> {
         task.call();
         return null;
      });
      try {
         future.get(seconds, TimeUnit.SECONDS);
      } catch (ExecutionException e) {
         System.out.println("[proxy] " + what + " failed:");
         e.getCause().printStackTrace(System.out);
      } catch (TimeoutException e) {
         System.out.println("[proxy] " + what + " did not finish within " + seconds + " s; proxy-main is at:");
         for (StackTraceElement frame : MAIN_THREAD[0].getStackTrace()) {
            System.out.println("\tat " + frame);
         }
         System.out.flush();
         Runtime.getRuntime().halt(2);
      } catch (InterruptedException e) {
         Runtime.getRuntime().halt(2);
      }
   }

   private interface Callable {
      void call() throws Exception;
   }

   private static void daemon(String name, long seconds, Runnable then) {
      Thread t = new Thread(() -> {
         try {
            Thread.sleep(seconds * 1000);
         } catch (InterruptedException e) {
            return;
         }
         then.run();
      }, name);
      t.setDaemon(true);
      t.start();
   }

   public static void main(String[] args) throws Exception {
      if (args.length < 1) {
         System.out.println("usage: host.BungeeProxy <plug-in jar> [input file]");
         System.exit(2);
      }
      daemon("watchdog", RUN_LIMIT_SECONDS, () -> {
         System.out.println("[proxy] the whole run took over " + RUN_LIMIT_SECONDS + " s: halting");
         System.out.flush();
         Runtime.getRuntime().halt(3);
      });
      File jar = new File(args[0]).getAbsoluteFile();
      File base = new File(jar.getParentFile(), "bungee-example");
      if (base.exists()) {
         try (Stream<java.nio.file.Path> paths = Files.walk(base.toPath())) {
            for (java.nio.file.Path path : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
               Files.delete(path);
            }
         }
      }
      File plugins = new File(base, "plugins");
      if (!plugins.mkdirs()) {
         throw new IOException("cannot create " + plugins);
      }
      Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath());
      List<String> input = args.length > 1 ? Files.readAllLines(new File(args[1]).toPath()) : List.of();

      BungeeProxy proxy = new BungeeProxy(plugins);
      ProxyServer.setInstance(proxy);
      System.out.println("[proxy] " + proxy.getName() + " (" + proxy.getVersion() + "), plug-ins from " + plugins);
      step("loading plug-ins", STEP_SECONDS, () -> {
         proxy.pluginManager = new PluginManager(proxy);
         proxy.pluginManager.detectPlugins(plugins);
         proxy.pluginManager.loadPlugins();
      });
      step("enabling plug-ins", STEP_SECONDS, () -> proxy.pluginManager.enablePlugins());
      System.out.println("[proxy] plug-ins: " + proxy.pluginManager.getPlugins().stream().map(p -> p.getDescription().getName() + " " + p.getDescription().getVersion()).collect(Collectors.toList())
            + ", proxy commands: " + proxy.pluginManager.getCommands().stream().map(e -> "/" + e.getKey()).collect(Collectors.toList()));
      proxy.scheduler.awaitQuiet(3000);

      for (int i = 0; i < input.size(); i++) {
         String line = input.get(i).trim();
         if (line.isEmpty() || line.startsWith("#")) {
            continue;
         }
         System.out.println();
         System.out.println("> " + line);
         step("input line " + (i + 1) + " (" + line + ")", STEP_SECONDS, () -> proxy.run(line));
         proxy.scheduler.awaitQuiet(3000);
      }

      System.out.println();
      System.out.println("> (disabling plug-ins)");
      for (Plugin plugin : proxy.pluginManager.getPlugins()) {
         step("disabling " + plugin.getDescription().getName(), STEP_SECONDS, () -> {
            plugin.onDisable();
            System.out.println("[proxy] disabled " + plugin.getDescription().getName() + ", tasks cancelled: " + proxy.scheduler.cancel(plugin));
            plugin.getExecutorService().shutdownNow();
         });
      }
      proxy.scheduler.shutdown();
      MAIN.shutdownNow();
      System.out.println("[proxy] done");
      System.out.flush();
      daemon("exit-guard", 10, () -> Runtime.getRuntime().halt(4));
      System.exit(0);
   }
}
