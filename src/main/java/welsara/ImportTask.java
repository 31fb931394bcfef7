// Its work lies past hidden content (CommandDispatcher's subcommand gate, a blanked field name); only its shape is known.
package welsara;

final class ImportTask implements Runnable {
   ImportTask(CommandDispatcher owner, Database database, String[] args, CommandSender sender) {
   }

   @Override
   public final void run() {
   }
}
