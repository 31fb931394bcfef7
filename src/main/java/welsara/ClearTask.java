// Its work lies past hidden content (CommandDispatcher's subcommand gate, a blanked field name); only its shape is known.
package welsara;

final class ClearTask implements Runnable {
   ClearTask(CommandDispatcher owner, DatabaseConfig config, Database database, CommandSender sender, WelsaRaPlugin plugin, PluginHost host, BanManager banManager) {
   }

   @Override
   public final void run() {
   }
}
