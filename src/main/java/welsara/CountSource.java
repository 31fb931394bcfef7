package welsara;

// A counter read with get(); ProviderFactory makes LongCounter or FallbackCounter.
interface CountSource {
   /**
    * The current count; FallbackCounter takes it from AtomicLong's own get().
    */
   long get();
}
