/*
 * Catches player commands before normal dispatch. When the CommandManager service recognises the
 * command name, it runs that command through the manager, cancels the event and replaces its
 * message. The service is looked up once in the constructor.
 */
package welsara;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public final class CommandRedirect implements StartupListener {
  private final transient CommandManager commands;
  protected static final transient String[] noArgs;
  private static final transient String redirectMessage;

  static {
    redirectMessage = decode("".toCharArray()).intern();
    noArgs = new String[0];
  }

  // Reverses the XOR encoding of an embedded string constant
  private static String decode(char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 7) {
        case 0:
          key = 51;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 133;
          break;
        case 4:
          key = 50;
          break;
        case 5:
          key = 243;
          break;
        default:
          key = 189;
          break;
      }
      chars[index] = (char) (chars[index] ^ (80 ^ key));
    }
    return new String(chars);
  }

  public CommandRedirect(PluginHost host) {
    this.commands = (CommandManager)host.getService(CommandManager.class);
  }

  @EventHandler(
      priority = EventPriority.LOW,
      ignoreCancelled = true
  )
  public final void onPlayerCommand(PlayerCommandPreprocessEvent event) {
    String message = event.getMessage();
    // Code 32 is the space character. The name runs from after the first character to the first
    // space, or to the end; "/home set" gives "home" with args ["set"].
    int space = message.indexOf(32);
    String command = message.substring(1);
    if (space != -1) {
      command = message.substring(1, space);
    }

    if (this.commands.findCommand(command) != null) {
      // Splitting on single spaces keeps empty strings for doubled spaces; with no space, the
      // shared empty noArgs array is passed.
      String[] args = space == -1 ? noArgs : message.substring(space + 1).split(" ");
      this.commands.onCommand(event.getPlayer(), null, command, args);
      // Cancelling stops the server dispatching the command a second time.
      event.setCancelled(true);
      event.setMessage(redirectMessage);
    }

  }
}
