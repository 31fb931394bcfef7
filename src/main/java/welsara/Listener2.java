package welsara;

import net.md_5.bungee.api.plugin.Listener;

// The BungeeCord side's listeners.
@ClassMarker(priority = 1)
interface Listener2 extends Task, Listener {
}
