package welsara;

// Sleep that keeps the thread's interrupt status instead of throwing.
final class ThreadUtil {
   static final void sleep(long millis) {
      try {
         // Negative waits become 0, since Thread.sleep throws on a negative value.
         Thread.sleep(Math.max(0L, millis));
      } catch (InterruptedException e) {
         FlagHolder.clearFlag();
         // The interrupt status is set again, so callers can still see it after the flag is
         // cleared.
         Thread.currentThread().interrupt();
      }
   }
}
