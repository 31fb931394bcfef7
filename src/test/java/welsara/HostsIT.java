package welsara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

// Starts the built jar under each stand-in host, as the README's start commands do, and reads what it prints.
class HostsIT {
   static String run(String host, String input) throws Exception {
      // The host runs on the same Java installation as the tests.
      String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
      // The host class comes first, then the plug-in jar and the input file handed to it.
      Process process = new ProcessBuilder(java, "-cp", "target/welsara-1.0-host.jar" + File.pathSeparator + "target/lib/*",
            host, "target/welsara-1.0.jar", input).redirectErrorStream(true).start();
      // All output is read before waiting, so a full pipe cannot stall the child.
      byte[] output = process.getInputStream().readAllBytes();
      // Fails after 180 seconds if the host has not exited on its own.
      assertTrue(process.waitFor(180, TimeUnit.SECONDS), "the host stops by itself");
      assertEquals(0, process.exitValue());
      return new String(output, StandardCharsets.UTF_8);
   }

   // Run from a class folder, as in the tests, the scan finds the classes by their full names.
   @Test
   void theScanFindsTheClassesOfAClassFolder() {
      // Names come out in full, such as welsara.BanManager, not BanManager.
      assertTrue(new ClassScanner(new TestHost(0)).getClassNames("target/classes", "welsara").contains("welsara.BanManager"));
   }

   @Test
   void theServerStartsRoutesCommandsAndStops() throws Exception {
      String out = run("host.BukkitServer", "stubs/host/bukkit-example.txt");
      assertTrue(out.contains("NumberFormatException: For input string: \"\""), "the core service parses a hidden number");
      // The run continues after this component stops.
      assertTrue(out.contains("BukkitPlayerTracker stopped: java.lang.IllegalStateException: hidden method id 9482874566713571"));
      assertTrue(out.contains("registered CommandRedirect") && out.contains("registered LoginListener2"));
      assertTrue(out.contains("the database is not connected"), "the ban check reaches the database");
      assertTrue(out.contains("[to Alice] USAGE"), "the empty label reaches a command");
      // The run has to reach disabling, not just start.
      assertTrue(out.contains("welsara is disabled"));
   }

   @Test
   void theProxyLoadsThroughItsPluginManagerAndStops() throws Exception {
      String out = run("host.BungeeProxy", "stubs/host/bungee-example.txt");
      assertTrue(out.contains("Enabled plugin welsara"));
      assertTrue(out.contains("BungeeCommandManager stopped: java.lang.IllegalStateException: hidden method id 10509497433587535"));
      assertTrue(out.contains("login of Alice") && out.contains("the database is not connected"));
      assertTrue(out.contains("disabled welsara"));
   }
}
