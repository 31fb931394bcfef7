package welsara;

// A repeating task of WelsaRaPlugin.onEnable. Its work lies past hidden content (the method ids that onEnable calls first); only its shape is known.
final class TaskRunnable implements Runnable {
   /**
    * Takes the plugin and the ban manager but keeps neither; run does nothing.
    */
   TaskRunnable(WelsaRaPlugin plugin, BanManager banManager) {
   }

   @Override
   public final void run() {
   }
}
