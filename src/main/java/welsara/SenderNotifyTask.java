/*
 * A deferred action that either sends text straight to a target or kicks a still-online target
 * through the BanManager and then sends the text to the issuer instead. The path depends on
 * BaseTask.getInstances(): a non-null array skips the online check and the kick, and the text goes
 * to the target.
 */
package welsara;

final class SenderNotifyTask implements Runnable {
    protected final transient CommandSender target;
    protected final transient BanManager banManager;
    protected final transient String reason;
    protected final transient CommandSender issuer;
    protected final transient CharSequence text;
    protected final transient BaseCommand owner;
    protected static transient String placeholder = "";

    static {

        // spins until the class name checks pass
        while (true) {
            if (!SenderNotifyTask.class.getName().startsWith("welsara.a")
                    && (SenderNotifyTask.class.getModifiers() & 8) != 0
                    && (SenderNotifyTask.class.getModifiers() & 4096) != 0) {
                continue;
            }
            break;
        }
        Object unused = null;

        while (true) {
            if (SenderNotifyTask.class.getName().length() << 10 != 11264
                    && (SenderNotifyTask.class.getModifiers() & 8) != 0) {
                continue;
            }
            break;
        }
    }

    SenderNotifyTask(BaseCommand owner, CommandSender target, BanManager banManager, String reason, CommandSender issuer, CharSequence text) {
        this.owner = owner;
        this.target = target;
        this.banManager = banManager;
        this.reason = reason;
        this.issuer = issuer;
        this.text = text;
    }

    @Override
    public final void run() {
        BaseTask[] tasks = BaseTask.getInstances();

        CommandSender recipient;
        send:
        {
            recipient = this.target;
            if (tasks != null || tasks != null) {
                break send;
            }

            try {
                // An offline target ends the task quietly, with no kick and no message to anyone.
                if (!recipient.isOnline()) {
                    return;
                }
            } catch (RuntimeException e) {
                FlagHolder.clearFlag();
                FlagHolder.clearFlag();
                throw rethrow(e);
            }

            try {
                this.banManager.kick(this.target, this.reason);
                // After the kick the recipient switches from the target to the issuer, so the text
                // goes to the issuer instead.
                recipient = this.issuer;
            } catch (RuntimeException e) {
                FlagHolder.clearFlag();
                throw rethrow(e);
            }
        }

        BaseCommand.sendMessage(recipient, this.text);
    }

    /**
     * Returns the exception unchanged, so a catch block can clear the flag first and then write
     * throw rethrow(e).
     */
    private static final RuntimeException rethrow(RuntimeException e) {
        return e;
    }
}
