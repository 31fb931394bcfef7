package welsara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// One pooled connection and the plug-in's queries on it; statements run through the database's executor.
final class DatabaseConnection implements AutoCloseable {
   protected static transient int statementCacheSize;
   private final transient Database database;
   private final transient Connection connection;

   DatabaseConnection(Database database, Connection connection) {
      this.database = database;
      this.connection = connection;
   }

   @Override
   public final void close() {
      try {
         this.connection.close();
      } catch (SQLException e) {
         this.database.logError(e);
      }
   }

   public final long currentTime() {
      return System.currentTimeMillis();
   }

   public final boolean isUnavailable() throws SQLException {
      return this.connection.isClosed();
   }

   public final boolean isValid() throws SQLException {
      return this.connection.isValid(5);
   }

   public final PreparedStatement prepare(String sql) throws SQLException {
      return this.connection.prepareStatement(sql);
   }

   public final Statement createStatement() throws SQLException {
      return this.connection.createStatement();
   }

   private final PreparedStatement prepare(String sql, Object... values) throws SQLException {
      PreparedStatement statement = this.connection.prepareStatement(sql);
      for (int index = 0; index < values.length; ++index) {
         // JDBC parameters count from 1, so values[0] binds to the first "?".
         statement.setObject(index + 1, values[index]);
      }
      return statement;
   }

   private final int write(String sql, Object... values) {
      // The statement is closed after the update. SQLException becomes IllegalStateException, so
      // callers handle no checked exception.
      try (PreparedStatement statement = this.prepare(sql, values)) {
         return this.database.executor.executeUpdate(statement);
      } catch (SQLException e) {
         throw new IllegalStateException(e);
      }
   }

   private final List<PunishmentEntry> entries(PunishmentType type, String sql, Object... values) {
      // All rows are read into a list before the result set and statement close.
      try (PreparedStatement statement = this.prepare(sql, values); ResultSet rs = this.database.executeQuery(statement)) {
         return this.readEntries(EntryReader.of(Placeholder.of(type)), rs);
      } catch (SQLException e) {
         throw new IllegalStateException(e);
      }
   }

   private final List<BanRecord> records(String sql, Object... values) {
      BanManager reader = (BanManager) this.database.handler.getService(BanManager.class);
      List<BanRecord> records = new ArrayList<>();
      try (PreparedStatement statement = this.prepare(sql, values); ResultSet rs = this.database.executeQuery(statement)) {
         // Every row is copied out here because the result set is closed on return.
         while (rs.next()) {
            records.add(reader.readPunishment(rs));
         }
      } catch (SQLException e) {
         throw new IllegalStateException(e);
      }
      return records;
   }

   public final List<PunishmentEntry> readEntries(EntryReader reader, ResultSet rs) throws SQLException {
      List<PunishmentEntry> entries = new ArrayList<>();
      while (rs.next()) {
         entries.add(new PunishmentEntry(reader.getType(), rs));
      }
      return entries;
   }

   // The newest record of a player, by name or UUID.
   public final BanRecord findRecord(String player) {
      // The key is bound twice, once to name and once to uuid. Rows run newest first, and the
      // result is null when none match.
      List<BanRecord> records = this.records("SELECT * FROM " + Placeholder.HISTORY + " WHERE name = ? OR uuid = ? ORDER BY date DESC", player, player);
      return records.isEmpty() ? null : records.get(0);
   }

   // Every record that shares a name or an address with the key.
   public final List<BanRecord> findRecords(String key) {
      // The one key is compared with both the name and the ip column.
      return this.records("SELECT * FROM " + Placeholder.HISTORY + " WHERE name = ? OR ip = ? ORDER BY date DESC", key, key);
   }

   public final List<BanRecord> getHistory(String name) {
      return this.records("SELECT * FROM " + Placeholder.HISTORY + " WHERE name = ? ORDER BY date DESC", name);
   }

   // The active, unexpired punishment of a player or of an address.
   public final PunishmentEntry findPunishment(String uuid, String ip, PunishmentType type) {
      // An until of -1 means permanent; any other value must be later than now, in milliseconds.
      // Newest first, null when none.
      List<PunishmentEntry> found = this.entries(type, "SELECT * FROM " + Placeholder.of(type) + " WHERE active AND (uuid = ? OR ip = ?) AND (until = -1 OR until > ?) ORDER BY time DESC", uuid, ip, this.currentTime());
      return found.isEmpty() ? null : found.get(0);
   }

   public final List<PunishmentEntry> getEntries(String uuid, String ip, PunishmentType type, boolean activeOnly) {
      // The active flag of an expired entry stays true until process() clears it, so activeOnly
      // can still return expired rows.
      return this.entries(type, "SELECT * FROM " + Placeholder.of(type) + " WHERE (uuid = ? OR ip = ?)" + (activeOnly ? " AND active" : "") + " ORDER BY time DESC", uuid, ip);
   }

   public final List<PunishmentEntry> getHistory(PunishmentType type, int page, int size) {
      // Pages count from 0. Page 2 with size 10 gives LIMIT 10 OFFSET 20.
      return this.entries(type, "SELECT * FROM " + Placeholder.of(type) + " ORDER BY time DESC LIMIT ? OFFSET ?", size, page * size);
   }

   // One page of every kind of punishment, newest first.
   public final List<PunishmentEntry> getHistory(int page, int size) {
      List<PunishmentEntry> all = new ArrayList<>();
      for (PunishmentType type : PunishmentType.values()) {
         // Each table is read from its first row, because any rows of any table may fall on the
         // merged page. Page 1 with size 10 reads up to 20 rows per type, then keeps rows 10 to
         // 19.
         all.addAll(this.getHistory(type, 0, (page + 1) * size));
      }
      // Uses PunishmentEntry's natural ordering.
      Collections.sort(all);
      // Both ends are clamped, so a page past the end gives an empty list and no exception. The
      // result is a view of all.
      return all.subList(Math.min(page * size, all.size()), Math.min((page + 1) * size, all.size()));
   }

   public final int count(Placeholder table, boolean activeOnly) throws SQLException {
      // Only enabled tables get the active column in createTables, so the filter is limited to
      // them.
      String filter = activeOnly && table.isEnabled() ? " WHERE active" : "";
      try (PreparedStatement statement = this.prepare("SELECT COUNT(*) FROM " + table + filter); ResultSet rs = this.database.executeQuery(statement)) {
         // Gives 0 when no row comes back.
         return rs.next() ? rs.getInt(1) : 0;
      }
   }

   // Records a player's name, UUID and address.
   public final void execute(String name, String uuid, String ip) {
      this.write("INSERT INTO " + Placeholder.HISTORY + " (name, uuid, ip, date) VALUES (?, ?, ?, ?)", name, uuid, ip, new Timestamp(this.currentTime()));
   }

   // Sends a message to the other servers.
   public final void execute(CommandInfo type, String payload) {
      // Each row carries the sending server's name.
      this.write("INSERT INTO " + Placeholder.HISTORY + "_sync (server, type, payload) VALUES (?, ?, ?)", this.database.getServerName(), type.name(), payload);
   }

   // Marks a player's warnings as shown.
   public final void update(String uuid) {
      this.write("UPDATE " + Placeholder.WARNINGS + " SET notified = TRUE WHERE uuid = ?", uuid);
   }

   // Ends the punishments whose time has run out.
   public final void process() {
      for (PunishmentType type : PunishmentType.values()) {
         // Permanent entries (-1) are never ended. The current time is read again for each table.
         this.write("UPDATE " + Placeholder.of(type) + " SET active = FALSE WHERE active AND until <> -1 AND until <= ?", this.currentTime());
      }
   }

   public final void remove(String removedBy, String removedByUuid, PunishmentEntry entry) {
      // The row is matched by id alone; only active and removed_by change.
      this.write("UPDATE " + Placeholder.of(entry.getType()) + " SET active = FALSE, removed_by = ? WHERE id = ?", removedBy, entry.getId());
   }

   public final void setTime(String uuid, long time) {
      // A time of -1 stores SQL NULL as the date.
      this.write("UPDATE " + Placeholder.HISTORY + " SET date = ? WHERE uuid = ?", time == -1L ? null : new Timestamp(time), uuid);
   }
}
