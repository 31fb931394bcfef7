package welsara;

// Sends a staff broadcast a little later, for the sender named when it was made.
final class Database2 implements Runnable {
   private final transient BanManager owner;
   private final transient String message;
   private final transient String senderName;
   private final transient String permission;

   Database2(BanManager owner, String message, String senderName, String permission) {
      this.owner = owner;
      this.message = message;
      this.senderName = senderName;
      this.permission = permission;
   }

   @Override
   public final void run() {
      // Stays null when no sender of that name is online, and broadcastTo then gets null.
      CommandSender sender = null;
      // The loop never breaks, so the last sender whose name matches without regard to case wins.
      for (CommandSender player : BanManager.getPluginA(this.owner).getSenders()) {
         if (player.getName().equalsIgnoreCase(this.senderName)) {
            sender = player;
         }
      }
      this.owner.broadcastTo(sender, this.message, this.permission);
   }
}
