package welsara;

// Finds the UUID of a name and the name of a UUID among the players online.
final class NameResolver {
   /**
    * One shared miss result whose name and UUID are both null.
    */
   public static final PlayerIdentity notFound = new PlayerIdentity(null, null);

   public static final PlayerIdentity lookup(String name) {
      for (CommandSender sender : WelsaRaPlugin.getHost(WelsaRaPlugin.getInstance()).getSenders()) {
         // Names match ignoring case; the returned name is the sender's own spelling.
         if (sender.getName().equalsIgnoreCase(name)) {
            return new PlayerIdentity(sender.getName(), sender.getUniqueId());
         }
      }
      return notFound;
   }

   public static final String resolve(String uuid) {
      for (CommandSender sender : WelsaRaPlugin.getHost(WelsaRaPlugin.getInstance()).getSenders()) {
         // UUIDs are compared as exact text, so a null uuid argument throws NullPointerException.
         if (uuid.equals(String.valueOf(sender.getUniqueId()))) {
            return sender.getName();
         }
      }
      // A miss here gives null, not notFound as lookup does.
      return null;
   }
}
