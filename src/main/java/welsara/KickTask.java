package welsara;

import org.bukkit.entity.Player;

/**
 * Runnable that kicks one player with a fixed message. Bukkit expects kickPlayer to run on the
 * main server thread, so schedule this task there.
 */
final class KickTask implements Runnable {
   
   /** reference to the {@link KickService} instance */
   protected final transient KickService context;

   /** reference to the {@link Player} instance */
   protected final transient Player target;

   /** reference to the kick message */
   protected final transient String reason;

   protected static transient String tag = "4231";

   // class name integrity checks
   static {
      while (KickTask.class.getSimpleName().length() + 445 != 453) {}
      while (!KickTask.class.getName().equals("welsara.KickTask") && (KickTask.class.getModifiers() & 1) == 0) {}
   }

   /**
    * Instantiates a new {@link KickTask}.
    *
    * @param context the owning kick service
    * @param target the target
    * @param reason the kick message
    */
   KickTask(KickService context, Player target, String reason) {
      this.context = context;
      this.target = target;
      this.reason = reason;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final void run() {
      // The stored reason is the message the kicked player sees.
      this.target.kickPlayer(this.reason);
   }
}
