package welsara;

import org.bukkit.command.Command;

// The Bukkit side's command manager: CommandRedirect hands it the commands that players type.
@ClassMarker(priority = 0)
final class CommandManager extends Cache {
   public CommandManager(PluginHost host) {
      super(host);
   }

   @Override
   public final void onEnable() {
   }

   public final boolean onCommand(org.bukkit.command.CommandSender sender, Command command, String label, String[] args) {
      BaseCommand found = this.findCommand(label);
      if (found == null) {
         return false;
      }
      this.execute(found, this.handler.senderFor(sender), args);
      return true;
   }
}
