package welsara;

// A command whose subcommands are commands of their own (NamedCommand).
abstract class CommandGroup extends BaseCommand {
   public CommandGroup(String name, PluginHost host) {
      super(name, host);
   }

   static final PluginHost permissionOf(CommandGroup group) {
      return group.host;
   }

   public abstract void dispatch(CommandSender sender, String label, String[] args);
}
