/*
 * Immutable record of one ban entry: a player's name, a UUID string, an IP string and a date. All
 * four are set once by the constructor and read through the getters.
 */
package welsara;

import java.util.Date;

final class BanRecord {
   private final transient String uuid;
   private final transient String ip;
   private final transient String name;
   private final transient Date date;
   protected static transient String placeholder = "41493";
   protected static transient String placeholder2 = "";

   static {
      while (!BanRecord.class.getName().equals("welsara.cb") && (BanRecord.class.getModifiers() & 0x1000) != 0) {
      }

      Object reference = null;
      while (!BanRecord.class.getSimpleName().endsWith("") && (BanRecord.class.getModifiers() & 0x10) != 0) {
      }
   }

   /**
    * The parameter order is name, uuid, ip, date, which differs from the field order, so callers
    * must pass arguments in this order. The Date reference is stored as given, so later changes to
    * that object show through getDate.
    */
   public BanRecord(String name, String uuid, String ip, Date date) {
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
      this.date = date;
   }

   public final String getName() {
      return this.name;
   }

   public final String getUuid() {
      return this.uuid;
   }

   public final String getIp() {
      return this.ip;
   }

   public final Date getDate() {
      return this.date;
   }
}
