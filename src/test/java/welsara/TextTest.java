package welsara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class TextTest {
   @Test
   void durationsAreReadAndWritten() {
      // Negative amounts count back from the base time: 1000 - 2 × 86 400 000 ms.
      assertEquals(1000.0 - 2 * 86400000.0, DurationParser.parse(1000L, "-2 d"));
      assertEquals(5400000.0, DurationParser.parse(0L, "1h 30m"));
      assertEquals(DurationParser.WEEK, DurationParser.fromUnit("weeks"));
      assertNull(DurationParser.fromUnit("fortnight"));
      // An unknown unit and a bare number with no unit both throw.
      assertThrows(NumberFormatException.class, () -> DurationParser.parse(0L, "3 fortnights"));
      assertThrows(NumberFormatException.class, () -> DurationParser.parse(0L, "3"));
      assertEquals(30000.0, DurationParser.parseDuration("", 30000.0), "an empty setting keeps its default");
      assertEquals(60000.0, DurationParser.parseDuration("1m", 0.0));
      // Text that cannot be read falls back to the default instead of throwing.
      assertEquals(7.0, DurationParser.parseDuration("soon", 7.0));
      // 90 001 000 ms is 1 d (86 400 000) + 1 h (3 600 000) + 1 s, and zero parts are left out.
      assertEquals("1d 1h 1s", DurationParser.format(90001000L));
      // A negative duration prints as 0s.
      assertEquals("0s", DurationParser.format(-5L));
   }

   // A hidden placeholder comes out empty; it must match nothing rather than split every character.
   @Test
   void placeholdersFillOnlyWhatTheyName() {
      assertEquals("ban of Bob", MessageFormatter.replace("ban of %p", "%p", "Bob"));
      assertEquals("ban of %p", MessageFormatter.replace("ban of %p", "", "Bob"));
      assertEquals("PLAYER_NOT_FOUND", Messages.PLAYER_NOT_FOUND.replace("", "Bob").toString());
      assertEquals(Messages.KICK, Messages.forType(PunishmentType.KICK));
      assertEquals("\u00a7aok &z", Messages.colorize("&aok &z"));
   }

   // The Bukkit side reads its file with a hidden charset name, so it stops with that error and keeps the defaults.
   @Test
   void theBukkitConfigStopsAtItsHiddenCharset() throws Exception {
      File file = File.createTempFile("welsara", ".yml");
      Files.writeString(file.toPath(), "size: 7\n");
      YamlConfig config = new YamlConfig(new TestHost(0));
      config.load(file);
      assertTrue(config.getLoadError() instanceof java.nio.charset.IllegalCharsetNameException);
      // The file's value is never applied, so the default 1 comes back.
      assertEquals(1, config.get("size", 1));
      file.delete();
   }

   @Test
   void theProxyConfigLoadsReloadsAndKeepsItsError() throws Exception {
      File file = File.createTempFile("welsara", ".yml");
      Files.writeString(file.toPath(), "db:\n  size: 7\n  enabled: true\nnames: [a, b]\n");
      BungeeConfig config = new BungeeConfig(new TestHost(1));
      config.load(file);
      assertNull(config.getLoadError());
      assertEquals(7, config.get("db.size", 1));
      assertTrue(config.get("db.enabled", false));
      assertEquals(2, DatabaseConfig.readStringList(config, "names").length);
      assertArrayEquals(new String[]{"x"}, DatabaseConfig.readStringList(config, "", "x"), "a hidden key gives the default");
      Files.writeString(file.toPath(), "db: [unclosed\n");
      // After a failed reload the error stays readable.
      config.reload();
      assertNotNull(config.getLoadError());
      file.delete();
   }
}
