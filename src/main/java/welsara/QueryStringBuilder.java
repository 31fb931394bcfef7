package welsara;

// The listener that BanManager registers once the server's name is known (AsyncTask).
final class QueryStringBuilder implements Task {
   private final transient PluginHost host;

   /**
    * Keeps the host it is registered on; it declares no methods of its own.
    */
   QueryStringBuilder(PluginHost host) {
      this.host = host;
   }
}
