/*
 * Describes the host that plugin code runs in. It covers sync, async, delayed and repeating task
 * scheduling, service and player lookup, permissions, console and broadcast messaging, config
 * loading, caching and reloading. The two constants are set by static helpers that always return a
 * fixed result.
 */
package welsara;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

interface PluginHost {
   BaseTask[] emptyArray = createEmptyArray();
   boolean initialized = computeInitialized();

   static BaseTask[] createEmptyArray() {
      // "PluginHost" has ten characters, and 10 + 816 equals 826, so the loop body never runs and
      // a zero-length array is returned.
      while(PluginHost.class.getSimpleName().length() + 816 != 826) {
      }

      return new BaseTask[0];
   }

   static boolean computeInitialized() {
      Object marker = null;

      // The full name "welsara.PluginHost" has 18 characters, so the first operand is false and
      // the method returns true at once.
      while(PluginHost.class.getName().length() != 18 && (PluginHost.class.getModifiers() & 1) == 0) {
      }

      return true;
   }

   boolean isOnline(BaseTask task);

   void disable();

   void runAsync(Runnable task);

   void runAsyncDelayed(Runnable task, long delay);

   void runAsyncRepeating(Runnable task, long delay, long period);

   ClassScanner getClassScanner();

   void runSyncRepeating(Runnable task, long delay, long period);

   BaseTask getService(Class type);

   void executeCommand(String command);

   boolean isEnabled();

   String getName();

   Map getValues();

   String getPluginDescription();

   ExecutorService getExecutor();

   void runSyncDelayed(Runnable task, long delay);

   void runSync(Runnable task);

   void runNow(Runnable task);

   Logger getLogger();

   void setCache(Cache cache);

   void reloadAll();

   ConfigFile getConfig();

   void setPlayerSource(PlayerSourceBase source);

   int getPriority();

   void registerListeners(Task... listeners);

   void unregisterListeners(Task... listeners);

   boolean hasPermission(UUID uuid, String permission);

   void reload();

   File getDataFolder();

   Cache getCache();

   BaseTask[] getServices();

   CommandSender[] getSenders();

   void broadcast(String message);

   CommandSender getConsole();

   ConfigFile loadConfig(File file);

   void save();

   BaseTask[] getPlayers();

   CommandSender forgetSender(Object sender);

   CommandSender senderFor(Object sender);
}
