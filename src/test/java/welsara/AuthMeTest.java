package welsara;

import static org.junit.jupiter.api.Assertions.*;

import fr.xephi.authme.events.LoginEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class AuthMeTest {
   @Test
   void anAuthMeLoginIsRecorded() throws Exception {
      TestHost host = new TestHost(0);
      Database database = host.database();
      // TestHost runs async work at once, so the row is in the history table before the query
      // below.
      new LoginHandler(host).onLogin(new LoginEvent(TestHost.player("Alice", new ArrayList<>())));
      try (Connection c = database.pool.getConnection(); ResultSet rs = c.createStatement().executeQuery("SELECT name, uuid, ip FROM history")) {
         assertTrue(rs.next());
         assertEquals("Alice", rs.getString(1));
         // The stored UUID is the name-based one that TestHost.player derives.
         assertEquals(TestHost.player("Alice", null).getUniqueId().toString(), rs.getString(2));
         // Every test player connects from 10.0.0.1.
         assertEquals("10.0.0.1", rs.getString(3));
         // One login gives exactly one row.
         assertFalse(rs.next());
      }
   }
}
