package welsara;

// A listener of WelsaRaPlugin.onEnable. Its work lies past hidden content (the method ids that onEnable calls first); only its shape is known.
final class CheckerTask implements Task {
   CheckerTask(PluginHost host) {
   }
}
