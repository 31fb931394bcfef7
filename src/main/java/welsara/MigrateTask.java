// Its work lies past hidden content (CommandDispatcher's subcommand gate, a blanked field name); only its shape is known.
package welsara;

/**
 * Runs the data migration off the command thread; run hands only the database and the asking
 * sender on.
 */
final class MigrateTask implements Runnable {
   private final transient CommandDispatcher owner;
   private final transient Database database;
   private final transient CommandSender sender;
   private final transient WelsaRaPlugin plugin;
   private final transient PluginHost host;

   MigrateTask(CommandDispatcher owner, Database database, CommandSender sender, WelsaRaPlugin plugin, PluginHost host) {
      this.owner = owner;
      this.database = database;
      this.sender = sender;
      this.plugin = plugin;
      this.host = host;
   }

   @Override
   public final void run() {
      // migrateData is static, so none of the kept fields but database and sender reach it.
      CommandDispatcher.migrateData(this.database, this.sender);
   }
}
