package welsara;

final class SenderNotifyTask implements Runnable {
    protected final transient CommandSender sender;
    protected final transient BanManager notifier;
    protected final transient String message;
    protected final transient CommandSender targetSender;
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

    SenderNotifyTask(BaseCommand owner, CommandSender sender, BanManager notifier, String message, CommandSender targetSender, CharSequence text) {
        this.owner = owner;
        this.sender = sender;
        this.notifier = notifier;
        this.message = message;
        this.targetSender = targetSender;
        this.text = text;
    }

    @Override
    public final void run() {
        BaseTask[] tasks = BaseTask.getInstances();

        CommandSender recipient;
        send:
        {
            recipient = this.sender;
            if (tasks != null || tasks != null) {
                break send;
            }

            try {
                if (!recipient.isOnline()) {
                    return;
                }
            } catch (RuntimeException e) {
                FlagHolder.clearFlag();
                FlagHolder.clearFlag();
                throw rethrow(e);
            }

            try {
                this.notifier.notifyStaff(this.sender, this.message);
                recipient = this.targetSender;
            } catch (RuntimeException e) {
                FlagHolder.clearFlag();
                throw rethrow(e);
            }
        }

        BaseCommand.sendMessage(recipient, this.text);
    }

    private static final RuntimeException rethrow(RuntimeException e) {
        return e;
    }
}
