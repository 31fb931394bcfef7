package welsara;

import java.util.Date;

final class BanRecord {
   private final transient String reason;
   private final transient String operator;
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

   public BanRecord(String name, String reason, String operator, Date date) {
      this.name = name;
      this.reason = reason;
      this.operator = operator;
      this.date = date;
   }

   public final String getName() {
      return this.name;
   }

   public final String getReason() {
      return this.reason;
   }

   public final String getOperator() {
      return this.operator;
   }

   public final Date getDate() {
      return this.date;
   }
}
