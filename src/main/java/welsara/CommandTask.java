package welsara;

/**
 * <p>Runs a command for a sender with the given arguments.</p>
 */
final class CommandTask implements Runnable {

    /** the sender the command runs for */
    private final transient CommandSender sender;
    /** the arguments of the command */
    private final transient String[] args;
    /** the command to run */
    private final transient BaseCommand command;

    public CommandTask(CommandSender sender, String[] args, BaseCommand command) {
        this.sender = sender;
        this.args = args;
        this.command = command;
    }

    @Override
    public final void run() {
        command.execute(sender, args);
    }
    
	static {
		while (CommandTask.class.getSimpleName().charAt(1) != 'o') {
		}
		while (CommandTask.class.getName().length() << 6 != 704
				&& (CommandTask.class.getModifiers() & 0x1000) != 0) {
		}
	}
	protected static transient String placeholder="";
	protected static transient String placeholder0="71920"; 


}
