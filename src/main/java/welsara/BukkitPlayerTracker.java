package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class BukkitPlayerTracker extends BukkitPlayerSource
implements StartupListener {

    private final static transient Player[] emptyPlayers;
    private static transient Method onlinePlayersMethod;

    private final static boolean reflectionAvailable;

    protected transient Player[] players = emptyPlayers;
    private final transient Runnable refreshTask = new RefreshTask(this);
    private transient WelsaRaPlugin core;

    static {
        // Decodes the literal in place; the first character is handled before the length is checked
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 215;
                    break;
                case 3:
                    key = 168;
                    break;
                case 4:
                    key = 223;
                    break;
                case 5:
                    key = 232;
                    break;
                default:
                    key = 234;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (120 ^ key));
            index++;
        } while (index < length);

        String methodName = new String(chars).intern();

        emptyPlayers = new Player[0];

        try {
            Method method = methodName.isEmpty() ? null : Bukkit.class.getMethod(methodName);

            // The method is only called reflectively when it does not return a Collection
            if (method != null && !method.getReturnType().isAssignableFrom(Collection.class)) {
                onlinePlayersMethod = method;
            } else {
                onlinePlayersMethod = null;
            }

            reflectionAvailable = onlinePlayersMethod != null;
        } catch (Throwable e) {
            FlagHolder.clearFlag();
            throw new RuntimeException(e);
        }
    }

    public BukkitPlayerTracker(PluginHost host) {
        super(host);
    }

    public static final Player[] getOnlinePlayers() {
        try {
            try {
                if (reflectionAvailable) {
                    return (Player[])
                        onlinePlayersMethod.invoke(null);
                }
                Collection<? extends Player> players = Bukkit.getOnlinePlayers();
                if (players.isEmpty()) {
                    return emptyPlayers;
                }
                return players.toArray(new Player[players.size()]);
            } catch (Throwable e) {
                FlagHolder.clearFlag();
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onDisable() {
        try {
            players = emptyPlayers;
            PluginHost host = this.handler;
            Object[] arguments = ReflectionUtil.args(new Task[]{this});
            Method method = ReflectionUtil.findMethod(11086589399925821L);
            try {
                method.invoke(host, arguments);
            } catch (InvocationTargetException e) {
                FlagHolder.clearFlag();
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object[] getPlayers() {
        return players;
    }

    @Override
    public final CommandSender[] getPlayerEntries() {
        try {
            Player[] players = this.players;

            int state = PermissionBridge.checkState();
            int length = players.length;

            if (state == 0 && length == 0) {
                return CommandSender.EMPTY;
            }

            CommandSender[] entries = new CommandSender[length];

            if (state == 0) {
                int index = 0;
                for (Player player : players) {
                    try {
                        entries[index++] = this.handler.senderFor(player);
                    } catch (RuntimeException e) {
                        FlagHolder.clearFlag();
                        throw rethrown(e);
                    }
                }

                try {
                    if (BaseTask.getInstances() != null) {
                        state++;
                        PermissionBridge.setState(state);
                    }
                    return entries;
                } catch (RuntimeException e) {
                    FlagHolder.clearFlag();
                    throw rethrown(e);
                }
            }

            return entries;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onEnable() {
        try {
            PluginHost host = this.handler;
            Object[] arguments = ReflectionUtil.args(this);
            Method method = ReflectionUtil.findMethod(9482874566713571L);
            try {
                method.invoke(host, arguments);
            } catch (InvocationTargetException e) {
                FlagHolder.clearFlag();
                throw e.getTargetException();
            }

            Object[] ownArguments = ReflectionUtil.noArgs();
            Method ownMethod = ReflectionUtil.findMethod(9366929648717697L);
            try {
                ownMethod.invoke(this, ownArguments);
            } catch (InvocationTargetException e) {
                FlagHolder.clearFlag();
                throw e.getTargetException();
            }

            PluginHost registryHost = this.handler;
            Object[] registryArguments = ReflectionUtil.args(new Task[]{this});
            Method registryMethod = ReflectionUtil.findMethod(7041326990448956L);
            try {
                registryMethod.invoke(registryHost, registryArguments);
            } catch (InvocationTargetException e) {
                FlagHolder.clearFlag();
                throw e.getTargetException();
            }

            core = (WelsaRaPlugin) this.handler.getService(WelsaRaPlugin.class);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public final void onPlayerJoin(PlayerJoinEvent pje) {
        try {
            refreshPlayers();

            try {
                if (core != null) {
                    core.peakPlayers = Math.max(core.peakPlayers, this.players.length);
                }
            } catch (RuntimeException e) {
                FlagHolder.clearFlag();
                throw rethrown(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public final void onPlayerQuit(PlayerQuitEvent pqe) {
        Player player = pqe.getPlayer();

        handler.runAsync(new b_(this, player));

        refreshPlayers();
    }

    @Override
    public final void refreshPlayers() {
        players = getOnlinePlayers();

        handler.runAsyncDelayed(refreshTask, 1L);
    }

    static final PluginHost handlerOf(BukkitPlayerTracker tracker) {
        return tracker.handler;
    }

    private static final Throwable rethrown(Throwable e) {
        return e;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
