package welsara;

// A service of the plug-in: made by ClassScanner with the host as its only argument, enabled and disabled by the host.
@IncludedAnnotation
abstract class BaseTask {
   private static transient BaseTask[] instances;
   protected final transient PluginHost handler;

   public BaseTask(PluginHost host) {
      this.handler = host;
   }

   public abstract void onEnable();

   public void onDisable() {
   }

   public static final BaseTask[] getInstances() {
      return instances;
   }

   public static final void setInstances(BaseTask[] value) {
      instances = value;
   }
}
