package welsara;

// An entry of SqlExecutor's queue; END tells the worker (I) to stop.
final class Entry {
   /**
    * Compared by identity; this single instance is the stop signal.
    */
   static final transient Entry END = new Entry();
}
