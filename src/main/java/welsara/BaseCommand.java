package welsara;

import java.util.Collection;

// A command of the plug-in, run by the command manager (Cache).
@IncludedAnnotation
abstract class BaseCommand implements RegistrationEntry {
   protected final transient PluginHost host;
   private final transient String name;

   public BaseCommand(String name, PluginHost host) {
      this.name = name;
      this.host = host;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public abstract void execute(CommandSender sender, String... args);

   public String getPermission() {
      return null;
   }

   public boolean isPlayerOnly() {
      return false;
   }

   public String getCommandName() {
      return this.name;
   }

   public static final void sendMessage(CommandSender sender, CharSequence message) {
      sender.sendMessage(message.toString());
   }

   public static final String join(String[] parts, String separator) {
      return String.join(separator, parts);
   }

   public static final boolean isEmpty(Collection collection) {
      return collection == null || collection.isEmpty();
   }

   // An online player by name.
   public final CommandSender findPlayer(String name) {
      for (CommandSender sender : this.host.getSenders()) {
         if (sender.getName().equalsIgnoreCase(name)) {
            return sender;
         }
      }
      return null;
   }
}
