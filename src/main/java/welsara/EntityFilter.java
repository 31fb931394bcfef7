package welsara;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

abstract class EntityFilter implements PluginHost {

   protected static transient String key = "95502";
   private static transient int state;

   public static final BaseTask[] createServices(PluginHost plugin) {
      // Each BaseTask gets the plugin as its only PluginHost argument.
      List list = plugin.getClassScanner().instantiate(BaseTask.class, new Class[]{PluginHost.class}, plugin);
      int s = getState();

      // Removal goes through the iterator so the list can shrink mid-walk.
      Iterator iterator = list.iterator();
      while(iterator.hasNext()) {
         BaseTask task = (BaseTask)iterator.next();

         try {
            if(!plugin.isOnline(task)) {
               iterator.remove();
            }
         } catch (RuntimeException runtimeexception) {
            // Records the flag, then rethrows the original exception unchanged.
            FlagHolder.clearFlag();
            throw rethrow(runtimeexception);
         }

         // A nonzero state checks only the first task and returns the rest unfiltered.
         if (s != 0) {
            BaseTask.setInstances(new BaseTask[1]);
            break;
         }
      }

      return (BaseTask[])list.toArray(new BaseTask[list.size()]);
   }

   // The host's start: makes the services, keeps them, and enables the core first, then each of them.
   static final void start(PluginHost host, Map<Class, BaseTask> services) {
      for (BaseTask service : createServices(host)) {
         services.put(service.getClass(), service);
         if (service instanceof Cache) {
            host.setCache((Cache) service);
         }
         // A source that extends another (the tracker) registers itself when it is enabled.
         if (service.getClass().getSuperclass() == PlayerSourceBase.class) {
            host.setPlayerSource((PlayerSourceBase) service);
         }
      }
      enable(host, services.get(WelsaRaPlugin.class));
      for (BaseTask service : host.getServices()) {
         enable(host, service);
      }
   }

   // The host's stop: disables each service; one that stops (at hidden content) is logged.
   static final void stop(PluginHost host) {
      for (BaseTask service : host.getServices()) {
         try {
            service.onDisable();
         } catch (Throwable e) {
            host.getLogger().log(Level.WARNING, service.getClass().getName() + " stopped: " + e);
         }
      }
   }

   // Enables one service, if it could be made; one that stops (at hidden content) is logged, and the start goes on.
   private static final void enable(PluginHost host, BaseTask service) {
      if (service == null) {
         return;
      }
      try {
         service.onEnable();
      } catch (Throwable e) {
         host.getLogger().log(Level.WARNING, service.getClass().getName() + " stopped: " + e);
      }
   }

   // The config file in the data folder, written from the jar's config.yml when it is missing.
   static final File defaultConfig(PluginHost host) {
      File file = new File(host.getDataFolder(), "config.yml");
      try (InputStream in = EntityFilter.class.getResourceAsStream("/config.yml")) {
         if (!file.exists() && in != null) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath());
         }
      } catch (IOException e) {
         host.getLogger().log(Level.WARNING, "config.yml: " + e);
      }
      return file;
   }

   public static final void setState(int value) {
      state = value;
   }

   public static final int getState() {
      return state;
   }

   /**
    * Returns 65 when state is 0, otherwise 0.
    */
   public static final int stateCode() {
      int code = getState();

      try {
         if(code == 0) {
            return 65;
         }
      } catch (RuntimeException runtimeexception) {
         FlagHolder.clearFlag();
         throw rethrow(runtimeexception);
      }

      return 0;
   }

   private static final RuntimeException rethrow(RuntimeException arg1) {
      return arg1;
   }

   // class name integrity checks
   static {
      while (EntityFilter.class.getName().length() != 20) {}

      if(stateCode() == 0) {
         setState(57);
      }

      while (EntityFilter.class.getSimpleName().length() != 12) {}
   }
}
