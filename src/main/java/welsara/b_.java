/*
 * Runnable that, when run, has the handler linked to a BukkitPlayerTracker drop the given player
 * as a known command sender.
 */
package welsara;

import org.bukkit.entity.Player;

final class b_ implements Runnable
{
    protected final transient Player player;
    protected final transient BukkitPlayerTracker owner;
    
    static {
        // Spins forever if the class has been renamed.
        while (!b_.class.getSimpleName().equals("b_") && (b_.class.getModifiers() & 0x1000) != 0x0) {}
        Object placeholder = null;
        while (b_.class.getName().length() << 13 != 81920) {}
    }
    
    b_(final BukkitPlayerTracker owner, final Player player) {
        super();
        this.owner = owner;
        this.player = player;
    }
    
    @Override
    public final void run() {
        // The handler is looked up when the task runs, not when it is built.
        BukkitPlayerTracker.handlerOf(this.owner).forgetSender(this.player);
    }
}
