// Stand-in Bukkit server for the example: loads a plug-in jar and plays the actions of an input file against it.
package host;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

// Usage: BukkitServer <plug-in jar> [input file] [action...]
// Actions, one a line: join <name> <ip> | command <name> /<text> | console <text> | quit <name> | op <name> | wait <ms>
public final class BukkitServer implements Server {
    private static final long STEP_TIMEOUT_MS = 10_000;
    private static final long WATCHDOG_MS = 120_000;
    private static final int PORT = 25565;
    private static final String UNKNOWN = "no such command";

    private final Map<UUID, BukkitHostPlayer> online = new ConcurrentHashMap<>();
    private final Map<UUID, String> seen = new ConcurrentHashMap<>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    private final Set<String> channels = ConcurrentHashMap.newKeySet();
    private final BukkitHostScheduler scheduler = new BukkitHostScheduler();
    private final BukkitHostPluginManager pluginManager = new BukkitHostPluginManager(this);
    private final Logger logger = Logger.getLogger("Server");
    private final World world = () -> "world";
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };
    private final ServicesManager services = new ServicesManager() {
        @Override
        public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
            // Every lookup finds no provider here. Bukkit returns the registered provider when
            // there is one.
            return null;
        }
    };
    private final Messenger messenger = new Messenger() {
        @Override
        public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
            return channels.contains(plugin.getName() + "/" + channel);
        }

        @Override
        public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
            // Any channel name is accepted here. Bukkit validates names and maps the legacy
            // "BungeeCord" channel to "bungeecord:main".
            channels.add(plugin.getName() + "/" + channel);
            System.out.println("  [messenger] " + plugin.getName() + " registered outgoing channel '" + channel + "'");
        }
    };

    public static void main(String[] args) {
        System.setProperty("java.util.logging.SimpleFormatter.format", "  [log %4$s] [%3$s] %5$s%6$s%n");
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        root.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(WATCHDOG_MS);
            } catch (InterruptedException e) {
                return;
            }
            System.out.println("! watchdog: still running after " + WATCHDOG_MS / 1000 + " s, halting");
            Runtime.getRuntime().halt(2);
        }, "watchdog");
        watchdog.setDaemon(true);
        watchdog.start();

        int code = 0;
        if (args.length < 1) {
            System.out.println("usage: host.BukkitServer <plug-in jar> [input file] [action...]");
            code = 1;
        } else {
            BukkitServer server = new BukkitServer();
            try {
                List<String> lines = new ArrayList<>();
                if (args.length > 1) {
                    lines.addAll(Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8));
                }
                lines.addAll(Arrays.asList(args).subList(Math.min(2, args.length), args.length));
                server.run(new File(args[0]), lines);
            } catch (Throwable e) {
                System.out.println("! server error: " + e);
                e.printStackTrace(System.out);
                code = 1;
            }
        }
        Thread halter = new Thread(() -> {
            try {
                Thread.sleep(5_000);
            } catch (InterruptedException e) {
                return;
            }
            System.out.println("! exit hung, halting");
            Runtime.getRuntime().halt(3);
        }, "halter");
        halter.setDaemon(true);
        halter.start();
        System.out.flush();
        System.exit(code);
    }

    private void run(File jar, List<String> lines) throws Exception {
        Bukkit.setServer(this);
        JavaPlugin plugin = null;
        try {
            plugin = load(jar);
        } catch (Exception | LinkageError e) {
            System.out.println("! could not load " + jar + ": " + e);
            e.printStackTrace(System.out);
        }
        if (plugin != null) {
            JavaPlugin p = plugin;
            System.out.println("< loading " + p.getName());
            onServerThread("onLoad", p::onLoad);
            System.out.println("< enabling " + p.getName());
            onServerThread("enable", () -> p.setEnabled(true));
            System.out.println("< " + p.getName() + " is " + (p.isEnabled() ? "enabled" : "disabled"));
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(line.split("\\s+", 3));
            } catch (Exception e) {
                System.out.println("! " + line + ": " + e);
                e.printStackTrace(System.out);
            }
        }
        System.out.println("> (waiting 2 s for scheduled tasks)");
        Thread.sleep(2_000);
        if (plugin != null) {
            JavaPlugin p = plugin;
            System.out.println("< disabling " + p.getName());
            onServerThread("disable", () -> pluginManager.disablePlugin(p));
            System.out.println("< " + p.getName() + " is " + (p.isEnabled() ? "enabled" : "disabled")
                    + ", " + scheduler.pending() + " task(s) left");
        }
        scheduler.shutdown();
        System.out.println("< stopped");
    }

    private JavaPlugin load(File jar) throws Exception {
        Map<?, ?> description;
        try (JarFile file = new JarFile(jar)) {
            if (file.getJarEntry("plugin.yml") == null) {
                throw new IllegalArgumentException("no plugin.yml in " + jar);
            }
            try (InputStream in = file.getInputStream(file.getJarEntry("plugin.yml"))) {
                description = new Yaml(new SafeConstructor(new LoaderOptions())).load(in);
            }
        }
        String name = String.valueOf(description.get("name"));
        String main = String.valueOf(description.get("main"));
        System.out.println("< plugin.yml of " + jar + ": name " + name + ", main " + main);
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()},
                BukkitServer.class.getClassLoader());
        JavaPlugin plugin = Class.forName(main, true, loader).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        File folder = new File("target/bukkit-example/plugins/" + name);
        folder.mkdirs();
        plugin.init(this, name, folder);
        pluginManager.add(plugin);
        return plugin;
    }

    private void act(String[] a) throws Exception {
        String name = a.length > 1 ? a[1] : "";
        BukkitHostPlayer player = byName(name);
        switch (a[0]) {
            case "op" -> {
                ops.add(name.toLowerCase());
                System.out.println("< " + name + " is op");
            }
            case "wait" -> Thread.sleep(Math.min(Long.parseLong(name), STEP_TIMEOUT_MS));
            case "join" -> join(name, InetAddress.getByName(a.length > 2 ? a[2] : "127.0.0.1"));
            case "console" -> onServerThread("console",
                    () -> dispatchCommand(console, String.join(" ", Arrays.asList(a).subList(1, a.length))));
            case "command", "quit" -> {
                if (player == null) {
                    System.out.println("< " + name + " is not online");
                } else if (a[0].equals("quit")) {
                    onServerThread("quit", () -> leave(player));
                    System.out.println("< " + name + " left (" + online.size() + " online)");
                } else {
                    String text = a.length > 2 ? a[2] : "/";
                    command(player, text.startsWith("/") ? text : "/" + text);
                }
            }
            default -> System.out.println("< unknown action " + a[0]);
        }
    }

    private void join(String name, InetAddress address) throws Exception {
        // Player UUIDs hash the bare name, so they match neither a Mojang account nor Bukkit's
        // offline-mode "OfflinePlayer:" scheme, although getOnlineMode() is true.
        UUID id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        if (online.containsKey(id)) {
            System.out.println("< " + name + " is already online");
            return;
        }
        AsyncPlayerPreLoginEvent pre = new AsyncPlayerPreLoginEvent(name, address, id);
        if (!await("pre-login", scheduler.async.submit(() -> pluginManager.callEvent(pre)))) {
            return;
        }
        if (pre.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            System.out.println("< pre-login " + pre.getLoginResult() + ", kicked: \"" + pre.getKickMessage() + "\"");
            return;
        }
        System.out.println("< pre-login allowed");
        seen.put(id, name);
        BukkitHostPlayer player = new BukkitHostPlayer(this, name, id, new InetSocketAddress(address, 50000 + online.size()));
        PlayerLoginEvent login = new PlayerLoginEvent(player, "localhost:" + PORT, address);
        if (!onServerThread("login", () -> pluginManager.callEvent(login))) {
            return;
        }
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            System.out.println("< login " + login.getResult() + ", kicked: \"" + login.getKickMessage() + "\"");
            return;
        }
        System.out.println("< login allowed");
        onServerThread("join", () -> {
            online.put(id, player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        });
        System.out.println("< " + name + " joined (" + online.size() + " online)");
    }

    private void command(BukkitHostPlayer player, String text) throws Exception {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
        onServerThread("command", () -> {
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                System.out.println("< command cancelled by a plug-in (message now \"" + event.getMessage() + "\")");
            } else {
                System.out.println("< unknown command " + event.getMessage());
                player.sendMessage(UNKNOWN);
            }
        });
    }

    // Fires PlayerQuitEvent while the player is still listed, then removes the player.
    private void leave(BukkitHostPlayer player) {
        if (online.get(player.getUniqueId()) == player) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            online.remove(player.getUniqueId(), player);
        }
    }

    /**
     * No PlayerKickEvent fires before the quit, unlike Bukkit. Spigot throws IllegalStateException
     * for a kick off the main thread, but this stub logs it and defers the quit.
     */
    void kick(BukkitHostPlayer player, String message) {
        System.out.println("[kick " + player.getName() + "] " + message);
        if (scheduler.isServerThread()) {
            leave(player);
        } else {
            System.out.println("! " + player.getName() + " kicked off the server thread");
            scheduler.sync.execute(() -> leave(player));
        }
    }

    boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    private BukkitHostPlayer byName(String name) {
        for (BukkitHostPlayer p : online.values()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    private boolean onServerThread(String what, Runnable task) throws InterruptedException {
        return await(what, scheduler.sync.submit(task));
    }

    private boolean await(String what, Future<?> future) throws InterruptedException {
        try {
            future.get(STEP_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return true;
        } catch (TimeoutException e) {
            System.out.println("! " + what + " timed out after " + STEP_TIMEOUT_MS / 1000 + " s");
            future.cancel(true);
        } catch (ExecutionException e) {
            System.out.println("! " + what + " failed: " + e.getCause());
            e.getCause().printStackTrace(System.out);
        }
        return false;
    }

    private static OfflinePlayer offline(String name, UUID id) {
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }
        };
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // This is a snapshot. Bukkit returns a live, unmodifiable view of the online players.
        return List.copyOf(online.values());
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return uuid == null ? null : online.get(uuid);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = getPlayer(uuid);
        return player != null ? player : offline(seen.get(uuid), uuid);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = byName(name);
        return player != null ? player
                : offline(name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return services;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public boolean getOnlineMode() {
        return true;
    }

    @Override
    public int getPort() {
        return PORT;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    // This server has no commands of its own.
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Commands that a plug-in declares are not run here either. Bukkit would pass them to the
        // plug-in's executor and return true.
        System.out.println("< unknown command /" + commandLine + " from " + sender.getName());
        sender.sendMessage(UNKNOWN);
        return false;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}
