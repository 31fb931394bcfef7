package welsara;

// Opens connections on the database service for the commands.
final class DatabaseManager {
   private final transient PluginHost host;

   DatabaseManager(PluginHost host) {
      this.host = host;
   }

   /**
    * Returns the same instance, so creation and load can be chained.
    */
   public final DatabaseManager load() {
      return this;
   }

   public final DatabaseConnection getConnection() {
      // Each call borrows a new pooled connection, which the caller must close.
      return ((Database) this.host.getService(Database.class)).getConnection();
   }
}
