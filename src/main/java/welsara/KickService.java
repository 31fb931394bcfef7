package welsara;

import java.util.UUID;
import org.bukkit.entity.Player;

// The Bukkit side's CommandSender: a player or the console of the server. Kicks run on the server thread.
@ClassMarker(priority = 0)
final class KickService implements CommandSender {
   private final transient PluginHost host;
   private final transient org.bukkit.command.CommandSender sender;

   KickService(PluginHost host, org.bukkit.command.CommandSender sender) {
      this.host = host;
      this.sender = sender;
   }

   @Override
   public final void dispatchCommand(String command) {
      // The command runs with this sender's own permissions.
      PermissionBridge.asPlugin(this.host).getServer().dispatchCommand(this.sender, command);
   }

   @Override
   public final String getDisplayName() {
      // The console has no display name, so its plain name is used.
      return this.isPlayer() ? ((Player) this.sender).getDisplayName() : this.sender.getName();
   }

   @Override
   public final String getIp() {
      // Null for the console.
      return this.isPlayer() ? ((Player) this.sender).getAddress().getAddress().getHostAddress() : null;
   }

   @Override
   public final String getName() {
      return this.sender.getName();
   }

   @Override
   public final UUID getUniqueId() {
      // Null for the console.
      return this.isPlayer() ? ((Player) this.sender).getUniqueId() : null;
   }

   @Override
   public final boolean hasPermission(String permission) {
      return this.sender.hasPermission(permission);
   }

   @Override
   public final boolean isConsole() {
      return !this.isPlayer();
   }

   @Override
   public final boolean isOnline() {
      // The console always counts as online.
      return !this.isPlayer() || ((Player) this.sender).isOnline();
   }

   @Override
   public final boolean isOp() {
      return this.sender.isOp();
   }

   @Override
   public final boolean isPlayer() {
      return this.sender instanceof Player;
   }

   @Override
   public final void kick(String reason) {
      if (this.isPlayer()) {
         // Bukkit's player API must be used on the server thread, so the kick is handed over
         // through runSync. Kicking the console does nothing.
         this.host.runSync(new KickTask(this, (Player) this.sender, reason));
      }
   }

   @Override
   public final void sendMessage(String text) {
      this.sender.sendMessage(text);
   }

   @Override
   public final void sendData(String channel, byte... data) {
      // Plugin messages go only to players; for the console the call does nothing.
      if (this.isPlayer()) {
         ((Player) this.sender).sendPluginMessage(PermissionBridge.asPlugin(this.host), channel, data);
      }
   }
}
