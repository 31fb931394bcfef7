package welsara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PlayersTest {
   // The server's players are the plug-in's senders, one object each for as long as the player stays.
   @Test
   void onlinePlayersAreSendersUntilTheyQuit() {
      List<Player> online = new ArrayList<>(List.of(TestHost.player("Alice", new ArrayList<>()), TestHost.player("Bob", new ArrayList<>())));
      // A server that answers only getOnlinePlayers; every other call gives null.
      Server server = (Server) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Server.class},
         (self, method, args) -> method.getName().equals("getOnlinePlayers") ? online : null);
      BukkitPlugin plugin = new BukkitPlugin();
      plugin.init(server, "welsara", new File("target/test-data"));
      BukkitPlayerSource source = new BukkitPlayerSource(plugin);
      plugin.setPlayerSource(source);

      CommandSender[] senders = plugin.getSenders();
      assertEquals("Alice", senders[0].getName());
      assertEquals(online.get(1).getUniqueId(), senders[1].getUniqueId());
      assertEquals("10.0.0.1", senders[1].getIp());
      // The same sender object comes back while the player stays online.
      assertSame(senders[0], plugin.getSenders()[0]);

      new b_(new BukkitPlayerTracker(plugin), online.get(0)).run();
      // After Alice's entry is dropped, index 0 holds a new sender object.
      assertNotSame(senders[0], plugin.getSenders()[0], "a player who left is forgotten");
      online.clear();
      // An empty server gives an empty array, not null.
      assertEquals(0, plugin.getSenders().length);
   }
}
