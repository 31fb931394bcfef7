package welsara;

// Reads the online players again once a quitting player has left the server's list.
final class RefreshTask implements Runnable {
   private final transient BukkitPlayerTracker tracker;

   RefreshTask(BukkitPlayerTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public final void run() {
      // Replaces the whole list rather than removing one player, so it matches the server's list
      // after the quit.
      this.tracker.players = BukkitPlayerTracker.getOnlinePlayers();
   }
}
