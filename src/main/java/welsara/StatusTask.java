// Its work lies past hidden content (CommandDispatcher's subcommand gate, a blanked field name); only its shape is known.
package welsara;

final class StatusTask implements Runnable {
   /**
    * Takes its owner, database and sender but keeps none of them.
    */
   StatusTask(CommandDispatcher owner, Database database, CommandSender sender) {
   }

   @Override
   public final void run() {
   }
}
