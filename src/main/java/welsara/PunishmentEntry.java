package welsara;

import java.sql.ResultSet;
import java.sql.SQLException;

// One row of a punishment table; newest first in natural order.
final class PunishmentEntry implements Comparable<PunishmentEntry> {
   private final transient int id;
   private final transient PunishmentType type;
   private final transient String uuid;
   private final transient String ip;
   private final transient String reason;
   private final transient String executorName;
   private final transient String executorUuid;
   private final transient long time;
   private final transient long until;
   private final transient String serverScope;
   private final transient boolean silent;
   private final transient boolean active;
   private final transient String removedBy;

   /**
    * Reads the row the cursor is on by column name; the caller moves the cursor, and the type
    * comes from the table, not a column.
    */
   PunishmentEntry(PunishmentType type, ResultSet rs) throws SQLException {
      this.type = type;
      this.id = rs.getInt("id");
      this.uuid = rs.getString("uuid");
      this.ip = rs.getString("ip");
      this.reason = rs.getString("reason");
      this.executorName = rs.getString("executor_name");
      this.executorUuid = rs.getString("executor_uuid");
      this.time = rs.getLong("time");
      // JDBC reads a NULL until as 0, which counts as expired, not permanent.
      this.until = rs.getLong("until");
      this.serverScope = rs.getString("server_scope");
      // A NULL flag reads as false, so such a row is neither silent nor active.
      this.silent = rs.getBoolean("silent");
      this.active = rs.getBoolean("active");
      this.removedBy = rs.getString("removed_by");
   }

   public final int getId() {
      return this.id;
   }

   public final PunishmentType getType() {
      return this.type;
   }

   public final String getUuid() {
      return this.uuid;
   }

   public final String getIp() {
      return this.ip;
   }

   public final String getReason() {
      return this.reason;
   }

   public final String getExecutorName() {
      return this.executorName;
   }

   public final String getExecutorUuid() {
      return this.executorUuid;
   }

   public final long getTime() {
      return this.time;
   }

   public final long getUntil() {
      return this.until;
   }

   public final String getServerScope() {
      return this.serverScope;
   }

   public final boolean isSilent() {
      return this.silent;
   }

   public final boolean isActive() {
      return this.active;
   }

   public final String getRemovedBy() {
      return this.removedBy;
   }

   // Whether the entry can be active at all: a kick happens once and has no status.
   public final boolean hasStatus() {
      return this.type != PunishmentType.KICK;
   }

   public final boolean isPermanent() {
      // -1 marks no end; any other value is an end time in epoch milliseconds.
      return this.until == -1L;
   }

   public final boolean isExpired() {
      // Expiry is inclusive: an until equal to the current millisecond is already expired.
      return !this.isPermanent() && this.until <= System.currentTimeMillis();
   }

   // Whether a cached entry still holds for this player on this server.
   public final boolean appliesTo(String uuid, String name, String server) {
      // An empty scope holds on every server; any other scope must equal the server name ignoring
      // case. The name argument takes no part.
      return this.active && !this.isExpired() && uuid.equals(this.uuid)
         && (this.serverScope.isEmpty() || this.serverScope.equalsIgnoreCase(server));
   }

   @Override
   public final int compareTo(PunishmentEntry other) {
      // Arguments are swapped so later times sort first: times 5 and 9 order as 9, 5.
      return Long.compare(other.time, this.time);
   }

   @Override
   public final String toString() {
      // e.g. BAN#12.
      return this.type + "#" + this.id;
   }
}
