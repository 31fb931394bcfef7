/*
 * Runnable that swaps the listener task held by a BanManager. It unregisters the task stored in
 * the owner's dateFormatHolder field from the plugin host. Then, if a name was given, it builds a
 * new QueryStringBuilder around the same host, stores it back in that field and registers it. When
 * EntityFilter reports a non-zero state, the swap stops after unregistering if the host's priority
 * is non-zero.
 */
package welsara;

final class AsyncTask implements Runnable {
   protected final transient BanManager owner;
   protected final transient String name;
   protected static transient String placeholder = "66944";

   static {
      while (AsyncTask.class.getName().length() + 505 != 516 && (AsyncTask.class.getModifiers() & 8) != 0) {
      }

      Object reference = null;
      while (AsyncTask.class.getName().length() << 3 != 136) {
      }
   }

   AsyncTask(BanManager owner, String name) {
      this.owner = owner;
      this.name = name;
   }

   @Override
   public final void run() {
      int mode = EntityFilter.getState();
      // The field is read once, before anything changes, so the old task can still be unregistered
      // after the field is overwritten below.
      Task task = this.owner.dateFormatHolder;
      PluginHost host = null;
      try {
         if (task != null) {
            // The host is fetched only when there is a task to remove. With no task, host stays
            // null and the unregister step is skipped.
            host = BanManager.getPluginA(this.owner);
         }
      } catch (RuntimeException e) {
         FlagHolder.clearFlag();
         throw passThrough(e);
      }

      if (task != null) {
         host.unregisterListeners(new Task[]{task});
      }

      // A non-zero mode only registers a new task when the plugin's priority is zero.
      if (mode != 0) {
         try {
            host = BanManager.getPluginA(this.owner);
            if (host.getPriority() != 0) {
               return;
            }
         } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw passThrough(e);
         }
      }

      // With a null name, no new task is created or registered.
      if (this.name != null) {
         QueryStringBuilder builder = new QueryStringBuilder(BanManager.getPluginA(this.owner));
         // The new task is stored before it is registered, so the owner already holds it when the
         // host receives it.
         this.owner.dateFormatHolder = builder;
         BanManager.getPluginA(this.owner).registerListeners(new Task[]{builder});
      }
   }

   /**
    * Returns its argument unchanged, so throw passThrough(e) propagates the original exception as
    * it is.
    */
   private static final RuntimeException passThrough(RuntimeException e) {
      return e;
   }
}
