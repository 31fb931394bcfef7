package welsara;

// Loads the active mute of a player who joins into BanManager's cache.
final class PunishmentSyncTask implements Runnable {
   private final transient BanManager owner;
   private final transient String uuid;
   private final transient String ip;
   private final transient WelsaRaPlugin plugin;

   PunishmentSyncTask(BanManager owner, String uuid, String ip, WelsaRaPlugin plugin) {
      this.owner = owner;
      this.uuid = uuid;
      this.ip = ip;
      this.plugin = plugin;
   }

   @Override
   public final void run() {
      DatabaseConnection connection = this.owner.punishmentContext.getConnection();
      try {
         // Looks up by both UUID and address; null means no active mute, and the cache is then
         // left as it was.
         PunishmentEntry mute = connection.findPunishment(this.uuid, this.ip, PunishmentType.MUTE);
         if (mute != null) {
            this.owner.cachePunishment(this.uuid, mute);
         }
      } finally {
         // Closed even when the lookup or the caching throws.
         connection.close();
      }
   }
}
