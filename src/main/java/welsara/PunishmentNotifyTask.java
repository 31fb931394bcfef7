package welsara;

// Tells a player about a punishment they were given.
final class PunishmentNotifyTask implements Runnable {
   private final transient BanManager owner;
   private final transient PunishmentEntry entry;
   private final transient CommandSender target;

   PunishmentNotifyTask(BanManager owner, PunishmentEntry entry, CommandSender target) {
      this.owner = owner;
      this.entry = entry;
      this.target = target;
   }

   @Override
   public final void run() {
      DatabaseConnection connection = this.owner.punishmentContext.getConnection();
      try {
         // The time stamp comes from the connection, not this machine's clock.
         this.owner.sendPunishmentMessage(connection, this.entry.isSilent(), connection.currentTime(), this.target, this.entry);
      } finally {
         // Closed in finally, so a failed message still gives the connection back.
         connection.close();
      }
   }
}
