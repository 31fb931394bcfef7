package welsara;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Queue;

// Queue of SQL entries that I polls and hands to a handler, and the runner of single SQL statements (bZ).
final class SqlExecutor {
   private final transient Queue<Entry> queue;
   private final transient Handler handler;
   protected final transient long timeout;

   SqlExecutor(Queue<Entry> queue, Handler handler, long timeout) {
      this.queue = queue;
      this.handler = handler;
      this.timeout = timeout;
   }

   static final Entry poll(SqlExecutor executor) {
      // Gives null once the queue is empty, as Queue.poll does.
      return executor.queue.poll();
   }

   static final Handler getConsumer(SqlExecutor executor) {
      return executor.handler;
   }

   // Runs one statement on the caller's connection; the connection is left open.
   final void execute(Connection connection, String sql) {
      // try-with-resources closes the statement on success and failure alike; the caller's
      // connection stays open.
      try (Statement statement = connection.createStatement()) {
         statement.execute(sql);
      } catch (SQLException e) {
         // The flag is cleared before the failure is rethrown unchecked, with the SQLException as
         // its cause.
         FlagHolder.clearFlag();
         throw new RuntimeException(e);
      }
   }

   interface Handler {
      void handle(Entry entry);
   }
}
