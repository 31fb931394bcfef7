package welsara;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DatabaseTest {
   TestHost host = new TestHost(0);
   Database database;
   /**
    * One time base for every row, so offsets such as now - 1000 stay exact across the test.
    */
   long now = System.currentTimeMillis();

   @BeforeEach
   void connect() {
      this.host.add(new BanManager(this.host));
      this.database = this.host.database();
   }

   void insert(PunishmentType type, String uuid, String ip, long time, long until, boolean active) throws Exception {
      // Columns not listed take their defaults; a null uuid or ip stands for a ban by address only
      // or by player only.
      try (Connection c = this.database.pool.getConnection(); PreparedStatement s = c.prepareStatement(
            "INSERT INTO " + Placeholder.of(type) + " (uuid, ip, reason, executor_name, time, until, active) VALUES (?, ?, 'r', 'Staff', ?, ?, ?)")) {
         s.setString(1, uuid);
         s.setString(2, ip);
         s.setLong(3, time);
         s.setLong(4, until);
         s.setBoolean(5, active);
         s.executeUpdate();
      }
   }

   @Test
   void anActiveBanHoldsByPlayerOrAddressUntilItEnds() throws Exception {
      // Permanent ban by player.
      insert(PunishmentType.BAN, "u1", null, now - 1000, -1, true);
      // Ban by address only, ending in a minute.
      insert(PunishmentType.BAN, null, "10.0.0.9", now - 1000, now + 60000, true);
      // Ended a second ago, yet still flagged active.
      insert(PunishmentType.BAN, "u2", null, now - 5000, now - 1000, true);
      // Lifted: flagged inactive.
      insert(PunishmentType.BAN, "u3", null, now - 5000, -1, false);
      try (DatabaseConnection c = this.database.getConnection()) {
         PunishmentEntry permanent = c.findPunishment("u1", "10.0.0.1", PunishmentType.BAN);
         assertTrue(permanent.isPermanent() && permanent.isActive() && permanent.hasStatus());
         assertEquals("Staff", permanent.getExecutorName());
         // Any UUID matches while the address is banned, and that ban has an end.
         assertFalse(c.findPunishment("x", "10.0.0.9", PunishmentType.BAN).isPermanent());
         assertNull(c.findPunishment("u2", "10.0.0.2", PunishmentType.BAN), "ended");
         assertNull(c.findPunishment("u3", "10.0.0.3", PunishmentType.BAN), "lifted");
         assertNull(c.findPunishment("u1", "10.0.0.1", PunishmentType.MUTE), "other table");
         // Three rows are flagged active, the ended one included.
         assertEquals(3, c.count(Placeholder.BANS, true));
         // process clears the flag of the ended ban, so 3 active becomes 2.
         c.process();
         assertEquals(2, c.count(Placeholder.BANS, true));
         // false counts every row, active or not: 4.
         assertEquals(4, c.count(Placeholder.BANS, false));
      }
   }

   @Test
   void entriesComeNewestFirstAndPageByPage() throws Exception {
      insert(PunishmentType.WARNING, "u1", null, now - 3000, -1, true);
      insert(PunishmentType.WARNING, "u1", null, now - 1000, now - 500, false);
      insert(PunishmentType.WARNING, "u1", null, now - 2000, -1, true);
      insert(PunishmentType.MUTE, "u2", null, now - 1500, -1, true);
      try (DatabaseConnection c = this.database.getConnection()) {
         // false takes every warning of u1, lifted or not.
         List<PunishmentEntry> all = c.getEntries("u1", null, PunishmentType.WARNING, false);
         assertEquals(3, all.size());
         // Newest first: the row at now - 1000 leads.
         assertEquals(now - 1000, all.get(0).getTime());
         // Its until, now - 500, has already passed.
         assertTrue(all.get(0).isExpired());
         // true leaves the two active warnings.
         assertEquals(2, c.getEntries("u1", null, PunishmentType.WARNING, true).size());
         // Page 1 with size 2 skips the two newest warnings and holds only the oldest.
         List<PunishmentEntry> second = c.getHistory(PunishmentType.WARNING, 1, 2);
         assertEquals(1, second.size());
         assertEquals(now - 3000, second.get(0).getTime());
         // Across all kinds the order is now - 1000, the mute at now - 1500, now - 2000, then now
         // - 3000.
         assertEquals(PunishmentType.MUTE, c.getHistory(0, 2).get(1).getType(), "the server's history lists every kind");
         // So page 1 holds now - 2000, then now - 3000.
         assertEquals(now - 3000, c.getHistory(1, 2).get(1).getTime());
         c.update("u1");
      }
   }

   // A player's login is stored; reading it back goes through BanManager.readPunishment, whose column names are hidden.
   @Test
   void loginsAreStoredButReadBackOnlyThroughHiddenColumnNames() throws Exception {
      try (DatabaseConnection c = this.database.getConnection()) {
         // Arguments are name, UUID and address.
         c.execute("Alice", "u1", "10.0.0.1");
         assertEquals(1, c.count(Placeholder.HISTORY, true));
         IllegalStateException stop = assertThrows(IllegalStateException.class, () -> c.findRecord("Alice"));
         assertTrue(stop.getCause() instanceof java.sql.SQLException);
      }
   }

   // The notice goes to the online player whose UUID it was made for, and only while the flag is at its normal 0.
   @Test
   void theWarningNoticeReachesThePlayerThenStopsAtTheMissingCore() throws Exception {
      List<String> received = new java.util.ArrayList<>();
      org.bukkit.entity.Player alice = TestHost.player("Alice", received);
      String uuid = alice.getUniqueId().toString();
      insert(PunishmentType.WARNING, uuid, null, now - 1000, -1, true);
      // Bob is added first, so the notice has to pick its receiver by UUID, not by position.
      this.host.senders.add(this.host.senderFor(TestHost.player("Bob", new java.util.ArrayList<>())));
      this.host.senders.add(this.host.senderFor(alice));
      BanManager bans = (BanManager) this.host.getService(BanManager.class);
      // ExpiryTask reads its entries through this context.
      bans.punishmentContext = this.database;
      assertThrows(NullPointerException.class, new ExpiryTask(bans, uuid, "10.0.0.1")::run, "an entry's text reads the core's settings");
      // Only the header reached Alice before the run stopped.
      assertEquals(List.of("LIST_HEADER"), received);
   }

   @Test
   void withoutAPoolThereIsNoConnection() {
      // With no pool, getConnection throws instead of returning null.
      this.database.pool = null;
      assertThrows(IllegalStateException.class, this.database::getConnection);
   }
}
