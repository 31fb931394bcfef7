// Stand-in for the Bukkit server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.event;

/**
 * Requires no getHandlers().
 */
public abstract class Event {
}
