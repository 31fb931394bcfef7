package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Reads the messages that other servers leave in the database and hands each to the listeners.
final class SyncTask extends BaseTask implements Runnable {
   /**
    * Concurrent set, so run can walk it on an async thread while listeners are removed.
    */
   protected final transient Set<CommandHandler> listeners = ConcurrentHashMap.newKeySet();
   /**
    * -1 makes the first query read from the lowest id on.
    */
   private transient int lastId = -1;

   public SyncTask(PluginHost host) {
      super(host);
   }

   @Override
   public final void onEnable() {
      // Milliseconds to ticks at 50 ms each: 5000 ms gives a period of 100. Anything under 50 ms
      // gives 0, and no task is scheduled.
      long period = ((WelsaRaPlugin) this.handler.getService(WelsaRaPlugin.class)).state.syncIntervalMs / 50L;
      if (period > 0L) {
         this.handler.runAsyncRepeating(this, period, period);
      }
   }

   public final boolean removeListener(CommandHandler listener) {
      return this.listeners.remove(listener);
   }

   @Override
   public final void run() {
      Database database = (Database) this.handler.getService(Database.class);
      DatabaseConnection connection = database.getConnection();
      // The table is the history table plus _sync, e.g. history_sync with no prefix. ORDER BY id
      // leaves lastId at the highest id read.
      try (PreparedStatement statement = connection.prepare("SELECT * FROM " + Placeholder.HISTORY + "_sync WHERE id > ? ORDER BY id")) {
         statement.setInt(1, this.lastId);
         try (ResultSet rs = database.executeQuery(statement)) {
            while (rs.next()) {
               boolean first = this.lastId < 0;
               this.lastId = rs.getInt("id");
               // Messages whose server column names this server are not handed on.
               if (!first && !database.getServerName().equals(rs.getString("server"))) {
                  for (CommandHandler listener : this.listeners) {
                     listener.onMessage(new TaggedValue(rs.getString("server")), CommandInfo.valueOf(rs.getString("type")), rs.getString("payload"));
                  }
               }
            }
         }
      } catch (SQLException e) {
         // A failed read is only logged; lastId keeps the last row reached, so the next run
         // resumes after it.
         database.logError(e);
      } finally {
         // Closed in finally on every path, the logged failure included.
         connection.close();
      }
   }
}
