package welsara;

// A server of the network, named as in its config.
final class TaggedValue {
   private final transient String name;

   /**
    * The name is kept as given; SyncTask passes the server column of a sync row.
    */
   TaggedValue(String name) {
      this.name = name;
   }

   public final String getName() {
      return this.name;
   }
}
