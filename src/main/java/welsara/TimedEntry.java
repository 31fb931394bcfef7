package welsara;

// Something with a time stamp in milliseconds; TimeComparator orders by it.
final class TimedEntry {
   /**
    * Package-private and not final, so it can be set after construction.
    */
   transient long timestamp;
}
