/*
 * Runnable that captures a command sender and a message when constructed and, each time it is run,
 * delivers that message to that sender, so sending can be deferred to whatever later executes the
 * task.
 */
package welsara;

final class bX implements Runnable
{
    protected final transient CommandSender sender;
    protected final transient String message;
    protected final transient BanManager owner;
    protected static transient String token;
    
    static {
        bX.token = "479099192590621917";
        // Spins forever if the class has been renamed.
        while (!bX.class.getName().startsWith("welsara.")) {}
        Object placeholder = null;
        while (bX.class.getName().length() + 726 != 736) {}
    }
    
    bX(final BanManager owner, final CommandSender sender, final String message) {
        super();
        this.owner = owner;
        this.sender = sender;
        this.message = message;
    }
    
    @Override
    public final void run() {
        // The message is sent exactly as captured, with no formatting or null check here.
        this.sender.sendMessage(this.message);
    }
}
