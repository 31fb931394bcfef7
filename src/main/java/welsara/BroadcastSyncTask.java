package welsara;

// Passes a staff notice on to the other servers through the database.
final class BroadcastSyncTask implements Runnable {
   private final transient BanManager owner;
   private final transient String uuid;
   private final transient String message;

   BroadcastSyncTask(BanManager owner, String uuid, String message) {
      this.owner = owner;
      this.uuid = uuid;
      this.message = message;
   }

   @Override
   public final void run() {
      DatabaseConnection connection = this.owner.punishmentContext.getConnection();
      try {
         connection.execute(CommandInfo.keyA, this.message);
      } finally {
         connection.close();
      }
   }
}
