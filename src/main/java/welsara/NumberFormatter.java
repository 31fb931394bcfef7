package welsara;

import java.util.Locale;

// Writes a number of milliseconds with two decimals.
final class NumberFormatter {
   public static final String format(double value) {
      // Locale.ROOT keeps the dot as decimal mark under any default locale, e.g. 1234.5 gives
      // 1234.50.
      return String.format(Locale.ROOT, "%.2f", value);
   }
}
