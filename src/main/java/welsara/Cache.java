package welsara;

import java.util.ArrayList;
import java.util.List;

// The command manager: holds the plug-in's commands and runs them for a sender.
abstract class Cache extends BaseTask {
   protected final transient List<BaseCommand> commands = new ArrayList<>();

   public Cache(PluginHost host) {
      super(host);
      for (Object command : host.getClassScanner().instantiate(BaseCommand.class, new Class[]{PluginHost.class}, host)) {
         this.commands.add((BaseCommand) command);
      }
   }

   public final List<BaseCommand> getCommands() {
      return this.commands;
   }

   public final BaseCommand findCommand(String name) {
      for (BaseCommand command : this.commands) {
         if (command.getName().equalsIgnoreCase(name)) {
            return command;
         }
      }
      return null;
   }

   public final void execute(RegistrationEntry entry, CommandSender sender, String[] args) {
      BaseCommand command = (BaseCommand) entry;
      String permission = command.getPermission();
      if (command.isPlayerOnly() && !sender.isPlayer() || permission != null && !sender.hasPermission(permission)) {
         BaseCommand.sendMessage(sender, Messages.noAccess);
         return;
      }
      this.handler.runAsync(new CommandTask(sender, args, command));
   }
}
