/*
 * A command that switches the sender's UUID on or off in the ban manager's shared
 * pendingNotifications set and then confirms the new state. The static initializer sets the flag
 * before decoding the command name, so toggling is active from the start. If the flag is null,
 * nothing is toggled and the sender always gets the toggled-on message. Any RuntimeException from
 * the checks clears the FlagHolder flag before it is rethrown.
 */
package welsara;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SessionSet extends BaseCommand {
   private static transient String flag;
   private static final transient String commandName;

   public SessionSet(PluginHost host) {
      // The command name comes from the static initializer, so it is set before any instance is
      // built.
      super(commandName, host);
   }

   @Override
   public final void execute(CommandSender sender, String... args) {
      BanManager manager = (BanManager)this.host.getService(BanManager.class);
      String flag = getFlag();

      try {
         // with the flag set, only players can be toggled
         if (flag != null && !sender.isPlayer()) {
            // Non-players are turned away without any message.
            return;
         }
      } catch (RuntimeException e) {
         FlagHolder.clearFlag();
         throw e;
      }

      UUID uuid = sender.getUniqueId();
      boolean contains;

      try {
         contains = manager.pendingNotifications.contains(uuid);
      } catch (RuntimeException e) {
         FlagHolder.clearFlag();
         throw e;
      }

      if (flag != null) {
         if (contains) {
            // Removing the last UUID swaps in the shared empty set, so the next enable goes
            // through the replacement below before it adds.
            manager.pendingNotifications.remove(uuid);
            if (manager.pendingNotifications.isEmpty()) {
               manager.pendingNotifications = Collections.emptySet();
            }

            this.sendMessage(sender, Messages.toggledOff);
            return;
         }

         // an empty set may be the immutable placeholder, so replace it before adding
         if (manager.pendingNotifications.isEmpty()) {
            manager.pendingNotifications = Collections.newSetFromMap(new ConcurrentHashMap());
         }

         manager.pendingNotifications.add(uuid);
      }

      // Reached both after an add and when the flag is null, in which case the set is left as it
      // was.
      this.sendMessage(sender, Messages.toggledOn);
   }

   public static final void setFlag(String value) {
      flag = value;
   }

   public static final String getFlag() {
      return flag;
   }

   static {
      // The full name welsara.SessionSet has 18 characters, so this loop exits at once; the later
      // check, 18 shifted left by 12 = 73728, passes too.
      while (SessionSet.class.getName().length() != 18) {
      }

      setFlag("nNHUR");

      // decode the obfuscated string
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0)
      do {
         int mask;
         switch (index % 7) {
         case 0:
            mask = 141;
            break;
         case 1:
            mask = 218;
            break;
         case 2:
            mask = 1;
            break;
         case 3:
            mask = 17;
            break;
         case 4:
            mask = 95;
            break;
         case 5:
            mask = 210;
            break;
         default:
            mask = 232;
         }

         chars[index] = (char) (chars[index] ^ (28 ^ mask));
         index++;
      } while (index < chars.length);

      commandName = (new String(chars)).intern();
      Object placeholder = null;

      while (SessionSet.class.getName().length() << 12 != 73728) {
      }
   }
}
