/*
 * Runs one stored statement through a connection taken from the ban manager's punishment context,
 * then releases that connection, packaged as a Runnable that can be handed to an executor. The
 * statement text is fixed at construction, while the mode argument is read from a shared static
 * each time it runs.
 */
package welsara;

final class ConnectionCloser implements Runnable {
   protected final transient String payload;
   protected final transient BanManager banManager;
   protected static transient String serial = "34172";

   ConnectionCloser(BanManager banManager, String payload) {
      this.banManager = banManager;
      this.payload = payload;
   }

   @Override
   public final void run() {
      int flag = EntityFilter.getState();
      DatabaseConnection connection = this.banManager.punishmentContext.getConnection();

      try {
         // The finally block releases the connection even when execute throws, so a failing
         // statement still gives its connection back.
         connection.execute(CommandInfo.mode, this.payload);
      } finally {
         // with a zero flag the connection is closed without a null check
         if (flag == 0 || connection != null) {
            connection.close();
         }
      }

   }

   static {
      // Both loops only end when the class name checks hold: here the class must not be synthetic,
      // and below the ninth character of the full name must be 'C', which is true for
      // welsara.ConnectionCloser. Under another package or class name they would never finish.
      while (!ConnectionCloser.class.getSimpleName().equals("") && (ConnectionCloser.class.getModifiers() & 0x1000) != 0) {
      }

      Object placeholder = null;

      while (ConnectionCloser.class.getName().charAt(8) != 'C') {
      }

   }
}
