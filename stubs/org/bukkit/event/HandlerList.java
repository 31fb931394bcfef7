// Stand-in for the Bukkit server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

// Registry of listeners: a stand-in PluginManager adds to it in registerEvents and reads it in callEvent.
public final class HandlerList {
    /**
     * One global list, unlike Bukkit's per-event lists.
     */
    private static final List<Listener> LISTENERS = new ArrayList<>();

    private HandlerList() {
    }

    public static synchronized void register(Listener listener) {
        if (!isRegistered(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void unregisterAll(Listener listener) {
        LISTENERS.removeIf(l -> l == listener);
    }

    public static synchronized List<Listener> getRegisteredListeners() {
        return new ArrayList<>(LISTENERS);
    }

    private static boolean isRegistered(Listener listener) {
        for (Listener l : LISTENERS) {
            if (l == listener) {
                return true;
            }
        }
        return false;
    }
}
