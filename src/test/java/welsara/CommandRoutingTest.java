package welsara;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.junit.jupiter.api.Test;

class CommandRoutingTest {
   // Every command's name is hidden and comes out empty, so only the empty label "/" reaches one.
   @Test
   void aTypedCommandReachesTheCommandAndTogglesTheNotices() {
      TestHost host = new TestHost(0);
      BanManager bans = host.add(new BanManager(host));
      CommandManager manager = host.add(new CommandManager(host));
      // the scan made every command; the toggle goes first, so the empty label reaches it
      manager.getCommands().add(0, new SessionSet(host));
      CommandRedirect redirect = new CommandRedirect(host);
      List<String> received = new ArrayList<>();
      Player alice = TestHost.player("Alice", received);

      // No command matches a real name, so the event is left uncancelled.
      PlayerCommandPreprocessEvent other = new PlayerCommandPreprocessEvent(alice, "/history Bob");
      redirect.onPlayerCommand(other);
      assertFalse(other.isCancelled(), "no command has that name");

      PlayerCommandPreprocessEvent toggle = new PlayerCommandPreprocessEvent(alice, "/");
      redirect.onPlayerCommand(toggle);
      // A handled command cancels the event, and the first use turns the notices on for Alice.
      assertTrue(toggle.isCancelled());
      assertTrue(bans.pendingNotifications.contains(alice.getUniqueId()));
      // The second use turns the notices off again, leaving no pending entry.
      redirect.onPlayerCommand(new PlayerCommandPreprocessEvent(alice, "/"));
      assertTrue(bans.pendingNotifications.isEmpty());
      // Alice is told once for each switch, in order.
      assertEquals(List.of("toggledOn", "toggledOff"), received);
   }
}
