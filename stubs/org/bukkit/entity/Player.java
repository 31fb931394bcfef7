// Stand-in for the Bukkit server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public interface Player extends OfflinePlayer, CommandSender {
    String getName();

    String getDisplayName();

    InetSocketAddress getAddress();

    void kickPlayer(String message);

    boolean isOnline();

    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
