package welsara;

import java.util.concurrent.atomic.AtomicLong;

// AtomicLong-based CountSource, used when LongCounter is not chosen (AtomicLong.get() implements get()).
final class FallbackCounter extends AtomicLong implements CountSource {
   /**
    * Starts at zero, like AtomicLong's no-argument constructor.
    */
   FallbackCounter() {
   }
}
