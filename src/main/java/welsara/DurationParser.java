package welsara;

// Time units, and durations read from and written as text such as "3d" or "2 hours".
enum DurationParser {
   /**
    * Milliseconds per unit: MONTH is 30 days (2592000000) and YEAR is 365 days (31536000000).
    */
   SECOND(1000L, "s", "sec", "second", "seconds"),
   MINUTE(60000L, "m", "min", "minute", "minutes"),
   HOUR(3600000L, "h", "hour", "hours"),
   DAY(86400000L, "d", "day", "days"),
   WEEK(604800000L, "w", "week", "weeks"),
   MONTH(2592000000L, "mo", "month", "months"),
   YEAR(31536000000L, "y", "year", "years");

   private final transient long millis;
   private final transient String[] names;

   DurationParser(long millis, String... names) {
      this.millis = millis;
      this.names = names;
   }

   public static final DurationParser fromUnit(String unit) {
      for (DurationParser value : values()) {
         for (String name : value.names) {
            // Case and surrounding spaces are ignored. "m" is minute and "mo" is month.
            if (name.equalsIgnoreCase(unit.trim())) {
               return value;
            }
         }
      }
      return null;
   }

   public final double toMillis(double amount) {
      return amount * this.millis;
   }

   // The time "now" moved by every amount and unit in the text, e.g. "-2 d" or "1h 30m".
   public static final double parse(long now, String text) {
      double total = now;
      // Splits on spaces and between a digit and a letter, so "1h 30m" becomes "1", "h", "30",
      // "m".
      String[] parts = text.trim().split("\\s+|(?<=\\d)(?=[a-zA-Z])");
      for (int index = 0; index + 1 < parts.length; index += 2) {
         DurationParser unit = fromUnit(parts[index + 1]);
         if (unit == null) {
            throw new NumberFormatException(text);
         }
         total += unit.toMillis(Double.parseDouble(parts[index]));
      }
      // An odd count means a number without a unit. It is rejected even when every pair before it
      // was valid.
      if (parts.length % 2 != 0) {
         throw new NumberFormatException(text);
      }
      return total;
   }

   // A duration in milliseconds, or the fallback when the text is empty or not a duration.
   public static final double parseDuration(String text, double fallback) {
      try {
         // Starting from 0 gives a plain duration. Blank text, null or bad text such as "5x" gives
         // the fallback.
         return text == null || text.trim().isEmpty() ? fallback : parse(0L, text);
      } catch (NumberFormatException e) {
         return fallback;
      }
   }

   public static final String format(long millis) {
      StringBuilder text = new StringBuilder();
      // Negative input prints as zero.
      long left = Math.max(0L, millis);
      // Weeks, months and years never appear in output, so 9 days prints "9d".
      DurationParser[] units = {DAY, HOUR, MINUTE, SECOND};
      for (DurationParser unit : units) {
         long count = left / unit.millis;
         left -= count * unit.millis;
         // Seconds show only when nothing else did, so 0 gives "0s" and 90061000 gives "1d 1h 1m
         // 1s". Leftover milliseconds are dropped.
         if (count > 0L || (unit == SECOND && text.length() == 0)) {
            text.append(text.length() == 0 ? "" : " ").append(count).append(unit.names[0]);
         }
      }
      return text.toString();
   }
}
