/*
 * Records the name, UUID and IP address of each player who logs in by handing them to an
 * SqlUpdateTask, which the PluginHost runs asynchronously. If anything on that path throws, the
 * handler logs the error, unregisters itself and clears the plugin state's alt-account tracking
 * flag, so it stops recording.
 */
package welsara;

import fr.xephi.authme.events.LoginEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

public final class LoginHandler implements StartupListener {
    private final transient PluginHost plugin;
    
    /**
     * Oyuncu giriş yaptığında çağrılır. Oyuncunun kullanıcı adı, UUID ve IP adresini kaydeder.
     * @param event - Oyuncu giriş olayı
     */
    @EventHandler(priority= EventPriority.LOW, ignoreCancelled=true)
    public final void onLogin(LoginEvent event) {
        final Player player;
        try {
            player = event.getPlayer();

            // A missing player ends the call quietly, without disabling the handler.
            if(player == null) {
                return;
            }

            final String name = player.getName();
            final String uuid = player.getUniqueId().toString();
            // If the player has no address, the resulting exception goes to the catch below.
            final String ip = player.getAddress().getAddress().getHostAddress();
            plugin.runAsync(new SqlUpdateTask(this, name, uuid, ip));

        } catch(Throwable t) {
            // Hata olursa dinleyici kaldırılır ve AuthMe bağlantısı kapatılır
            plugin.getLogger().severe(errorMessage);
            t.printStackTrace();
            // Unregistering stops further calls to onLogin.
            plugin.unregisterListeners(this);
            ((WelsaRaPlugin) plugin.getService(WelsaRaPlugin.class)).state.trackAltAccounts = false;
        }
    }
    public LoginHandler(PluginHost p) {
        plugin = p;
    }

    private static final transient String errorMessage = "";
    protected static transient String fillerText = "";
    protected static transient String fillerTextB = "";
    /**
     * Gives other classes in the package access to a handler's private host.
     */
    static final PluginHost getPlugin(LoginHandler handler) { return handler.plugin; }
}
