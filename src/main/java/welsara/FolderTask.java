package welsara;

import java.io.File;

// A task of WelsaRaPlugin.onEnable. Its work lies past hidden content (the method ids that onEnable calls first); only its shape is known.
final class FolderTask implements Runnable {
   FolderTask(WelsaRaPlugin plugin, File folder, DatabaseConfig config, PluginHost host, String name) {
   }

   @Override
   public final void run() {
   }
}
