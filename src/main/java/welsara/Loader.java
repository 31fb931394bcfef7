package welsara;

import java.util.Collection;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.plugin.Plugin;

// The BungeeCord proxy's own groups and permissions, and its online mode.
final class Loader {
   private static final ConfigurationAdapter adapter(PluginHost host) {
      return ((Plugin) host).getProxy().getConfigurationAdapter();
   }

   public static final boolean isInGroup(PluginHost host, String name, String uuid, String group) {
      // Groups come from the proxy configuration and are looked up by player name.
      return adapter(host).getGroups(name).contains(group);
   }

   public static final boolean hasPermission(PluginHost host, String name, String uuid, String permission) {
      ConfigurationAdapter adapter = adapter(host);
      // True when any group lists the exact permission string.
      for (String group : adapter.getGroups(name)) {
         Collection<String> permissions = adapter.getPermissions(group);
         if (permissions.contains(permission)) {
            return true;
         }
      }
      return false;
   }

   public static final boolean check(PluginHost host) {
      // Reads the proxy's own online-mode setting.
      return ((Plugin) host).getProxy().getConfig().isOnlineMode();
   }
}
