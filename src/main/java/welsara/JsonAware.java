package welsara;

// A value that writes itself as JSON (bj).
interface JsonAware {
   /**
    * Must return complete JSON text, because JsonWriter inserts it unchanged.
    */
   String toJson();
}
