/*
 * TimeProvider backed by System.currentTimeMillis. Its values are wall-clock milliseconds since
 * the epoch and shift if the system clock is changed.
 */
package welsara;

final class SystemClock implements TimeProvider {
   protected static transient String placeholder = "";
   protected static transient String placeholder2 = "";
   protected static transient String placeholder3 = "";

   static {
      while (SystemClock.class.getName().length() + 106 != 117 && (SystemClock.class.getModifiers() & 8) != 0) {
      }

      Object reference = null;
      while (SystemClock.class.getName().length() << 5 != 352 && (SystemClock.class.getModifiers() & 8) != 0) {
      }
   }

   public SystemClock() {
   }

   @Override
   public final long currentTime() {
      return System.currentTimeMillis();
   }

   @Override
   public final long elapsedSince(long start) {
      // The result is negative when start lies in the future; for example, start = now + 500 gives
      // about -500.
      return System.currentTimeMillis() - start;
   }

   @Override
   public final long difference(long start, long end) {
      // Plain subtraction, so difference(1000, 250) is -750, and long overflow wraps around
      // silently.
      return end - start;
   }

   @Override
   public final long sum(long first, long second) {
      // Plain addition; long overflow wraps around silently under Java arithmetic.
      return first + second;
   }
}
