package welsara;

// A listener of WelsaRaPlugin.onEnable, and a task of CommandDispatcher. Its work lies past hidden content (the method ids that onEnable calls first, and CommandDispatcher's subcommand gate); only its shape is known.
final class CleanupTask implements Task, Runnable {
   CleanupTask(PluginHost host) {
   }

   CleanupTask(CommandDispatcher owner, Database database, CommandSender sender, String[] args) {
   }

   @Override
   public final void run() {
   }
}
