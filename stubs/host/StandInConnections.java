// Stand-in BungeeCord proxy for the example: players, pending connections and servers as java.lang.reflect.Proxy objects.
package host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

final class StandInConnections {
   private StandInConnections() {
   }

   static UUID offlineUuid(String name) {
      return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
   }

   // Legacy text of a String, a BaseComponent or a BaseComponent[].
   static String text(Object message) {
      if (message instanceof BaseComponent[] components) {
         return BaseComponent.toLegacyText(components);
      }
      if (message instanceof BaseComponent component) {
         return BaseComponent.toLegacyText(component);
      }
      return String.valueOf(message);
   }

   @SuppressWarnings("unchecked")
   private static <T> T make(Class<T> type, String label, InvocationHandler handler) {
      return (T) Proxy.newProxyInstance(StandInConnections.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
         switch (method.getName()) {
            case "toString": return label;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            default: return handler.invoke(proxy, method, args);
         }
      });
   }

   private static UnsupportedOperationException unsupported(String what, String method) {
      return new UnsupportedOperationException("stand-in " + what + ": " + method + "() is not carried out");
   }

   static PendingConnection pending(String name, InetSocketAddress address) {
      UUID[] uuid = {offlineUuid(name)};
      return make(PendingConnection.class, "StandInPendingConnection(" + name + ")", (p, m, a) -> {
         switch (m.getName()) {
            case "getName": return name;
            case "getUniqueId": return uuid[0];
            case "getUUID": return uuid[0].toString().replace("-", "");
            case "setUniqueId": uuid[0] = (UUID) a[0]; return null;
            case "getAddress": case "getSocketAddress": return address;
            case "getVirtualHost": return new InetSocketAddress("127.0.0.1", 25577);
            case "getVersion": return 763;
            case "isOnlineMode": case "isConnected": return true;
            // The argument is ignored and isOnlineMode stays true, where BungeeCord's pending
            // connection takes the new mode.
            case "setOnlineMode": return null;
            case "isLegacy": return false;
            case "disconnect": System.out.println("[disconnect " + name + "] " + text(a[0])); return null;
            default: throw unsupported("pending connection", m.getName());
         }
      });
   }

   static ServerInfo serverInfo(BungeeProxy host, String name, InetSocketAddress address) {
      return make(ServerInfo.class, "StandInServerInfo(" + name + ")", (p, m, a) -> {
         switch (m.getName()) {
            case "getName": return name;
            case "getAddress": case "getSocketAddress": return address;
            case "getPlayers": return host.playersOn(name);
            case "getMotd": return "A stand-in server";
            case "isRestricted": return false;
            case "getPermission": return "bungeecord.server." + name;
            case "canAccess": return true;
            case "sendData":
               System.out.println("[data to server " + name + "] " + a[0] + " (" + ((byte[]) a[1]).length + " bytes)");
               return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            default: throw unsupported("server info", m.getName());
         }
      });
   }

   static Server server(ServerInfo info) {
      return make(Server.class, "StandInServer(" + info.getName() + ")", (p, m, a) -> {
         switch (m.getName()) {
            case "getInfo": return info;
            case "getAddress": case "getSocketAddress": return info.getAddress();
            case "isConnected": return true;
            case "sendData": System.out.println("[data to server " + info.getName() + "] " + a[0] + " (" + ((byte[]) a[1]).length + " bytes)"); return null;
            case "disconnect": System.out.println("[server " + info.getName() + " disconnected] " + text(a[0])); return null;
            default: throw unsupported("server", m.getName());
         }
      });
   }

   static ProxiedPlayer player(BungeeProxy host, PendingConnection pending) {
      String name = pending.getName();
      UUID uuid = pending.getUniqueId();
      String[] displayName = {name};
      return make(ProxiedPlayer.class, "StandInPlayer(" + name + ")", (p, m, a) -> {
         switch (m.getName()) {
            case "getName": return name;
            case "getUniqueId": return uuid;
            case "getUUID": return uuid.toString().replace("-", "");
            case "getAddress": case "getSocketAddress": return pending.getAddress();
            case "getPendingConnection": return pending;
            case "getDisplayName": return displayName[0];
            case "setDisplayName": displayName[0] = (String) a[0]; return null;
            // The answer comes straight from the group permissions; BungeeCord also fires a
            // PermissionCheckEvent that plug-ins can use to change it.
            case "hasPermission": return permissions(host, name).contains((String) a[0]);
            case "getGroups": return host.getConfigurationAdapter().getGroups(name);
            case "getPermissions": return permissions(host, name);
            case "sendMessage": System.out.println("[to " + name + "] " + text(a[a.length - 1])); return null;
            case "sendMessages":
               for (String line : (String[]) a[0]) {
                  System.out.println("[to " + name + "] " + line);
               }
               return null;
            case "disconnect": host.disconnect((ProxiedPlayer) p, text(a[0])); return null;
            case "isConnected": return host.getPlayer(uuid) == p;
            case "sendData": System.out.println("[data to " + name + "] " + a[0] + " (" + ((byte[]) a[1]).length + " bytes)"); return null;
            case "getServer": return host.serverOf(name);
            case "getLocale": return Locale.ENGLISH;
            case "getPing": return 0;
            case "isForgeUser": return false;
            default: throw unsupported("player", m.getName());
         }
      });
   }

   static Set<String> permissions(BungeeProxy host, String name) {
      Set<String> all = new LinkedHashSet<>();
      for (String group : host.getConfigurationAdapter().getGroups(name)) {
         all.addAll(host.getConfigurationAdapter().getPermissions(group));
      }
      return all;
   }
}
