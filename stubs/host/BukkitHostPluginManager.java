// Stand-in Bukkit server for the example: the plug-in manager (listeners found by @EventHandler, called by priority).
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

final class BukkitHostPluginManager implements PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info) {
    }

    private final BukkitServer server;
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final Map<Listener, Plugin> owners = Collections.synchronizedMap(new IdentityHashMap<>());

    BukkitHostPluginManager(BukkitServer server) {
        this.server = server;
    }

    void add(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    private static List<Method> handlers(Listener listener) {
        List<Method> result = new ArrayList<>();
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && !m.isBridge() && !m.isSynthetic()
                    && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                result.add(m);
            }
        }
        return result;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (plugin == null || !plugin.isEnabled()) {
            // Bukkit throws IllegalPluginAccessException here, not IllegalStateException.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        HandlerList.register(listener);
        owners.put(listener, plugin);
        List<String> names = new ArrayList<>();
        for (Method m : handlers(listener)) {
            names.add(m.getName() + "(" + m.getParameterTypes()[0].getSimpleName() + ")");
        }
        System.out.println("  [events] " + plugin.getName() + " registered " + listener.getClass().getSimpleName()
                + " " + names);
    }

    @Override
    public Plugin getPlugin(String name) {
        return name == null ? null : plugins.get(name);
    }

    @Override
    public void callEvent(Event event) {
        List<Handler> list = new ArrayList<>();
        for (Listener listener : HandlerList.getRegisteredListeners()) {
            for (Method m : handlers(listener)) {
                if (m.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    list.add(new Handler(listener, m, m.getAnnotation(EventHandler.class)));
                }
            }
        }
        list.sort(Comparator.comparingInt(h -> h.info().priority().ordinal()));
        for (Handler h : list) {
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                h.method().setAccessible(true);
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                Plugin owner = owners.get(h.listener());
                System.out.println("! event " + event.getClass().getSimpleName() + " failed in "
                        + (owner == null ? "?" : owner.getName()) + " (" + h.listener().getClass().getSimpleName()
                        + "." + h.method().getName() + ")");
                e.getCause().printStackTrace(System.out);
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("! Could not call " + h.method() + ": " + e);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin jp && jp.isEnabled()) {
            System.out.println("  [plugins] disabling " + plugin.getName());
            try {
                jp.setEnabled(false);
            } catch (Throwable e) {
                System.out.println("! Error occurred while disabling " + plugin.getName());
                e.printStackTrace(System.out);
            }
        }
        // Outgoing channels stay registered here. Bukkit also unregisters the plug-in's messenger
        // channels on disable.
        server.getScheduler().cancelTasks(plugin);
        synchronized (owners) {
            owners.entrySet().removeIf(e -> {
                if (e.getValue() == plugin) {
                    HandlerList.unregisterAll(e.getKey());
                    return true;
                }
                return false;
            });
        }
    }
}
