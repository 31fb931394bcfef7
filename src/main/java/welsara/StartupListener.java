/*
 * Combines Task with Bukkit's Listener. Its constant initialized is computed once, at interface
 * initialization, by initialize(), which runs two reflective checks on this type and returns true.
 */
package welsara;

import org.bukkit.event.Listener;

@ClassMarker(priority = 0)
interface StartupListener extends Task, Listener {
    boolean initialized = initialize();

    static boolean initialize() {
        while (StartupListener.class.getName().length() << 1 != 22 && (StartupListener.class.getModifiers() & 8) != 0) {}
        while (!StartupListener.class.getName().startsWith("") && (StartupListener.class.getModifiers() & 1) == 0) {}
        return true;
    }
}
