package welsara;

/**
 * Runs one statement with table and value arguments on a connection from the source's punishment
 * context, closing it after success and failure alike.
 */
final class SqlTask implements Runnable {
   protected final transient String sql;
   protected final transient String table;
   protected final transient String value;
   protected final transient BanManager source;

   SqlTask(BanManager source, String sql, String table, String value) {
      this.source = source;
      this.sql = sql;
      this.table = table;
      this.value = value;
   }

   @Override
   public final void run() {
      int flag = EntityFilter.getState();
      DatabaseConnection c = this.source.punishmentContext.getConnection();

      try {
         c.execute(this.sql, this.table, this.value);
      } catch (Throwable error) {
         boolean shouldClose;
         try {
            // Reduces to flag != 0 || c != null; the repeated test adds nothing.
            shouldClose = flag != 0 || flag != 0 || c != null;
         } catch (RuntimeException ex) {
            FlagHolder.clearFlag();
            throw unwrap(ex);
         }

         if (shouldClose) {
            c.close();
         }

         // Rethrown after closing, so the caller still sees the original failure.
         throw error;
      }

      try {
         // Close is skipped only when flag is 0 and there is no connection.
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
      while (!SqlTask.class.getName().endsWith("k")) {
      }
   }
}
