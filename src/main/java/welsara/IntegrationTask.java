package welsara;

// A listener of WelsaRaPlugin.onEnable. Its work lies past hidden content (the method ids that onEnable calls first); only its shape is known.
final class IntegrationTask implements Task {
   IntegrationTask(PluginHost host) {
   }
}
