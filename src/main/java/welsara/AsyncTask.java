package welsara;

final class AsyncTask implements Runnable {
   protected final transient BanManager owner;
   protected final transient String name;
   protected static transient String placeholder = "66944";

   static {
      while (AsyncTask.class.getName().length() + 505 != 516 && (AsyncTask.class.getModifiers() & 8) != 0) {
      }

      Object reference = null;
      while (AsyncTask.class.getName().length() << 3 != 88) {
      }
   }

   AsyncTask(BanManager owner, String name) {
      this.owner = owner;
      this.name = name;
   }

   @Override
   public final void run() {
      int mode = Database.getMode();
      Task task = this.owner.task;
      PluginHost host = null;
      try {
         if (task != null) {
            host = BanManager.getPlugin(this.owner);
         }
      } catch (RuntimeException e) {
         FlagHolder.clear();
         throw passThrough(e);
      }

      if (task != null) {
         host.unregisterListeners(new Task[]{task});
      }

      // A non-zero mode only registers a new task when the plugin's priority is zero.
      if (mode != 0) {
         try {
            host = BanManager.lookupPlugin(this.owner);
            if (host.getPriority() != 0) {
               return;
            }
         } catch (RuntimeException e) {
            FlagHolder.clear();
            throw passThrough(e);
         }
      }

      if (this.name != null) {
         QueryStringBuilder builder = new QueryStringBuilder(BanManager.getHandler(this.owner));
         this.owner.task = builder;
         BanManager.getHost(this.owner).registerListeners(new Task[]{builder});
      }
   }

   private static final RuntimeException passThrough(RuntimeException e) {
      return e;
   }
}
