// Stand-in Bukkit server for the example: a connected player (no permissions unless op).
package host;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class BukkitHostPlayer implements Player {
    private final BukkitServer server;
    private final String name;
    private final UUID id;
    private final InetSocketAddress address;

    BukkitHostPlayer(BukkitServer server, String name, UUID id, InetSocketAddress address) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.address = address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(id) == this;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return isOp();
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    @Override
    public void kickPlayer(String message) {
        server.kick(this, message);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            System.out.println("! plug-in message to " + name + " on unregistered channel '" + channel + "'");
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel `"
                    + channel + "'.");
        }
        System.out.println("[plugin message to " + name + "] channel '" + channel + "', " + message.length + " bytes");
    }

    @Override
    public String toString() {
        return "BukkitHostPlayer{name=" + name + "}";
    }
}
