package welsara;

// Millisecond clock, implemented by SystemClock.
interface TimeProvider {
   /**
    * All four methods work in milliseconds, like this one.
    */
   long currentTime();

   long elapsedSince(long start);

   long difference(long start, long end);

   long sum(long first, long second);
}
