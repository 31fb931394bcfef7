package welsara;

import com.zaxxer.hikari.pool.ProxyConnection;
import java.sql.Statement;

// A statement handed out by a pooled connection.
abstract class StatementWrapper implements Statement {
   protected final transient ProxyConnection connection;
   protected final transient Statement delegate;

   /**
    * Keeps both the pooled connection that handed it out and the driver's statement it wraps.
    */
   StatementWrapper(ProxyConnection connection, Statement delegate) {
      this.connection = connection;
      this.delegate = delegate;
   }
}
