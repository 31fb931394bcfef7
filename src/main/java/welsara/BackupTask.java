// Its work lies past hidden content (CommandDispatcher's subcommand gate, a blanked field name); only its shape is known.
package welsara;

final class BackupTask implements Runnable {
   BackupTask(CommandDispatcher owner, Database database, CommandSender sender) {
   }

   @Override
   public final void run() {
   }
}
