/*
 * Holds one player's name, UUID and address and, when run, passes them to a connection taken from
 * the source's punishment context. The state flag read first decides, together with whether the
 * connection is null, if it is closed.
 */
package welsara;

/**
 * Records a player's name, UUID and address on a connection from the source's punishment
 * context, closing it after success and failure alike.
 */
final class SqlTask implements Runnable {
   protected final transient String name;
   protected final transient String uuid;
   protected final transient String ip;
   protected final transient BanManager source;

   SqlTask(BanManager source, String name, String uuid, String ip) {
      this.source = source;
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
   }

   @Override
   public final void run() {
      int flag = EntityFilter.getState();
      DatabaseConnection c = this.source.punishmentContext.getConnection();

      try {
         c.execute(this.name, this.uuid, this.ip);
      } catch (Throwable error) {
         boolean shouldClose;
         try {
            // On failure the connection is closed whenever it is non-null or the flag is nonzero;
            // the original error is then rethrown.
            shouldClose = flag != 0 || flag != 0 || c != null;
         } catch (RuntimeException ex) {
            FlagHolder.clearFlag();
            throw unwrap(ex);
         }

         if (shouldClose) {
            c.close();
         }

         throw error;
      }

      try {
         // After success, closing is skipped only when the flag is zero and the connection is
         // null.
         if (flag == 0 && flag == 0 && c == null) {
            return;
         }
      } catch (RuntimeException ex) {
         FlagHolder.clearFlag();
         throw unwrap(ex);
      }

      c.close();
   }

   private static final RuntimeException unwrap(RuntimeException ex) {
      return ex;
   }

   // Class-name integrity checks; spins forever if they fail.
   static {
      while (SqlTask.class.getName().charAt(5) != 'a' && (SqlTask.class.getModifiers() & 8) != 0
            && (SqlTask.class.getModifiers() & 1) == 0) {
      }

      Object placeholder = null;
      // The name ends in 'k', so this loop exits at once.
      while (!SqlTask.class.getName().endsWith("k")) {
      }
   }
}
