/*
 * Wraps a registration entry as a BungeeCord command named after it and hands each run to the
 * host's cache. Before that, it converts the proxy's sender to the plugin's own sender type.
 */
package welsara;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

@IgnoredAnnotation
@ClassMarker(
   priority = 1
)
public final class EventRegistration extends Command implements RegistrationEntry {
   private final transient RegistrationEntry entry;
   private final transient PluginHost handler;
   protected static transient String hashSeed = "-187830628445247046";

   public EventRegistration(RegistrationEntry entry, PluginHost handler) {
      super(entry.getName());
      this.entry = entry;
      this.handler = handler;
   }

   public final void execute(CommandSender sender, String... args) {
      // The proxy sender is adapted through the host, so both execute overloads end up on one
      // path.
      this.execute(this.handler.senderFor(sender), args);
   }

   @Override
   public final void execute(welsara.CommandSender sender, String... args) {
      try {
         this.handler.getCache().execute(this.entry, sender, args);
      } catch (Throwable error) {
         // Any throwable is caught here: the flag is cleared and the trace printed, so failures
         // never reach the proxy's caller.
         FlagHolder.clearFlag();
         error.printStackTrace();
      }
   }

   // Class-name integrity checks; spins forever if they fail.
   static {
      // The 25-character name plus 780 is 805, not 791, so the first test holds and exit depends
      // on modifier bit 8.
      while ((EventRegistration.class.getName().length() + 780) != 791 && (EventRegistration.class.getModifiers() & 8) != 0) {
      }

      Object placeholder = null;
      // Index 6 of "welsara." is 'a', so under this package the loop exits at once.
      while (EventRegistration.class.getName().charAt(6) != 'a' && (EventRegistration.class.getModifiers() & 16) != 0) {
      }
   }
}
