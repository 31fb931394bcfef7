/*
 * Adapts a BungeeCord CommandSender to the plugin's own CommandSender interface while holding the
 * wrapped sender only through a WeakReference. Name, unique id, IP address and the player flag are
 * captured once in the constructor, so they stay readable after the proxy object has been
 * collected. Dispatch, messaging, permission checks, kicks and plugin data first fetch the
 * referent and do nothing, or answer false, when it is gone, while the display name falls back to
 * the cached name. Player-only actions check the stored flag before casting to ProxiedPlayer.
 */
package welsara;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

final class WeakSender implements welsara.CommandSender {
    private final transient BungeePlugin plugin;
    /**
     * Weak so this wrapper does not keep a disconnected sender reachable; get() returns null once
     * the sender has been collected.
     */
    private final transient WeakReference senderRef;
    private final transient UUID uniqueId;
    /**
     * Textual host address of a player, or null for non-players and for players whose socket
     * address or inner address is missing; see getAddressOf.
     */
    private final transient String ipAddress;
    private final transient String name;
    /**
     * Decided once at construction; isPlayer, isConsole and the player-only methods read this
     * instead of re-checking the referent's type.
     */
    private final transient boolean isProxiedPlayer;
    private static final transient String nullMessage;
    protected static transient String placeholder = "";

    static {

        // spins until the class name check passes
        while (true) {
            if (WeakSender.class.getName().charAt(1) != 101) {
                continue;
            }
            break;
        }


        // decode the obfuscated string
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkLength;
        if (length <= 1) {
            checkLength = false;
        } else {
            checkLength = true;
        }

        String decoded;
        while (true) {
            if (!checkLength && length > 0) {
                short key;
                // The key cycles with period 7: index 12 gives 12 % 7 = 5, so key 50, and that
                // character is XORed with 152 and 50.
                switch (index % 7) {
                    case 0:
                        key = 137;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 179;
                        break;
                    case 3:
                        key = 28;
                        break;
                    case 4:
                        key = 104;
                        break;
                    case 5:
                        key = 50;
                        break;
                    default:
                        key = 197;
                }

                chars[index] = (char) (chars[index] ^ 152 ^ key);
                ++index;
                // Setting the flag sends the next pass to the length check, and clearing it there
                // allows the next index, so each character is changed once, in order.
                checkLength = true;
                continue;
            }

            if (length <= index) {
                decoded = (new String(chars)).intern();
                int unusedLength = length;
                Object unused = null;

                while (true) {
                    if (WeakSender.class.getName().length() + 356 != 374) {
                        continue;
                    }
                    break;
                }

                break;
            }

            checkLength = false;
        }
        nullMessage = decoded;
    }

    public WeakSender(BungeePlugin plugin, CommandSender sender) {
        this.plugin = plugin;
        BaseTask[] tasks = BaseTask.getInstances();

        UUID uuid;
        resolved:
        {
            try {
                this.senderRef = new WeakReference(sender);
                if (tasks != null || tasks != null) {
                    this.isProxiedPlayer = false;
                } else {
                    // For a non-player the id stays null and construction continues with the
                    // address and name.
                    this.isProxiedPlayer = sender instanceof ProxiedPlayer;
                    if (!this.isProxiedPlayer) {
                        uuid = null;
                        break resolved;
                    }
                }
            } catch (NullPointerException e) {
                FlagHolder.clearFlag();
                throw rethrow(e);
            }

            // Players keep their proxy UUID, so getUniqueId still answers after the referent is
            // gone.
            uuid = ((ProxiedPlayer) sender).getUniqueId();
        }

        try {
            this.uniqueId = uuid;
            // The address is read while the sender is still strongly held, because it cannot be
            // recovered later from a cleared reference.
            this.ipAddress = this.getAddressOf(sender);
            this.name = sender.getName();
            if (BaseTask.getInstances() != null) {
                BaseTask.setInstances(new BaseTask[5]);
            }
        } catch (NullPointerException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }
    }

    @Override
    public final void dispatchCommand(String command) {
        CommandSender sender = (CommandSender) this.senderRef.get();
        // A collected sender drops the command without error.
        if (sender == null) {
            return;
        }

        this.plugin.getProxy().getPluginManager().dispatchCommand(sender, command);
    }

    @Override
    public final String getDisplayName() {
        CommandSender sender = (CommandSender) this.senderRef.get();
        if (sender == null) {
            // Falls back to the name captured at construction when the proxy object is no longer
            // reachable.
            return this.name;
        }

        try {
            if (this.isPlayer()) {
                // Players use the proxy display name; non-players, which isConsole reports as
                // console, use the stored name.
                return ((ProxiedPlayer) sender).getDisplayName();
            }
        } catch (NullPointerException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }

        return this.getName();
    }

    @Override
    public final String getIp() {
        return this.ipAddress;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final UUID getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public final boolean hasPermission(String permission) {
        CommandSender sender = (CommandSender) this.senderRef.get();

        try {
            // A collected sender is treated as lacking every permission.
            return sender != null && sender.hasPermission(permission);
        } catch (NullPointerException e) {
            FlagHolder.clearFlag();
            FlagHolder.clearFlag();
            throw rethrow(e);
        }
    }

    @Override
    public final boolean isOp() {
        return false;
    }

    @Override
    public final boolean isConsole() {
        try {
            return !this.isProxiedPlayer;
        } catch (NullPointerException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }
    }

    @Override
    public final boolean isOnline() {
        Object referent;
        try {
            referent = this.senderRef.get();
        } catch (NullPointerException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }

        boolean online;
        result:
        {
            absent:
            {
                try {
                    // Online here means only that the wrapped sender is still reachable; a cleared
                    // reference yields false, and the proxy is not asked whether the connection is
                    // still up.
                    if (referent == null) {
                        break absent;
                    }
                } catch (NullPointerException e) {
                    FlagHolder.clearFlag();
                    throw rethrow(e);
                }

                online = true;
                break result;
            }

            online = false;
        }

        return online;
    }

    @Override
    public final boolean isPlayer() {
        return this.isProxiedPlayer;
    }

    @Override
    public final void kick(String reason) {
        BaseTask[] tasks = BaseTask.getInstances();

        Object target = reason;
        // When BaseTask.getInstances() is null, a null reason fails fast with a
        // NullPointerException carrying the static message, before the referent is read.
        if (tasks == null) {
            if (reason == null) {
                NullPointerException e = new NullPointerException(nullMessage);
                FlagHolder.clearFlag();
                throw rethrow(e);
            }
            target = this.senderRef.get();
        }

        CommandSender sender = (CommandSender) target;
        if (sender == null) {
            return;
        }

        try {
            // Only players are disconnected, with the reason wrapped in a single TextComponent; a
            // non-player sender is left untouched.
            if (this.isPlayer()) {
                ((ProxiedPlayer) sender).disconnect(new TextComponent(reason));
            }
        } catch (NullPointerException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }
    }

    @Override
    public final void sendMessage(String text) {
        CommandSender sender = (CommandSender) this.senderRef.get();
        if (sender == null) {
            return;
        }

        sender.sendMessage(TextComponent.fromLegacyText(text));
    }

    @Override
    public final void sendData(String channel, byte... data) {
        CommandSender sender = (CommandSender) this.senderRef.get();
        if (sender == null) {
            return;
        }

        try {
            // Plugin data goes only to players; for other senders the call does nothing.
            if (this.isPlayer()) {
                ((ProxiedPlayer) sender).sendData(channel, data);
            }
        } catch (NullPointerException e) {
            FlagHolder.clearFlag();
            throw rethrow(e);
        }
    }

    private final String getAddressOf(CommandSender sender) {
        // Returns null unless the sender is a player whose socket address and inner InetAddress
        // are both present.
        if (sender instanceof ProxiedPlayer) {
            InetSocketAddress socketAddress = ((ProxiedPlayer) sender).getAddress();
            if (socketAddress != null) {
                InetAddress address = socketAddress.getAddress();

                try {
                    if (address != null) {
                        return address.getHostAddress();
                    }
                } catch (NullPointerException e) {
                    FlagHolder.clearFlag();
                    throw rethrow(e);
                }
            }
        }

        return null;
    }

    /**
     * Hands back the same exception, so each throw site can clear the flag first and then throw in
     * one expression.
     */
    private static final NullPointerException rethrow(NullPointerException e) {
        return e;
    }
}
