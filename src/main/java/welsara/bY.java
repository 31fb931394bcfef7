/*
 * Reloads the database setup, reconnects, and then tells a command sender whether the new
 * connection works. The run method is a small state machine. Step 0 rebuilds the plugin's database
 * manager, step 1 drops and reopens the database connection, and any other step falls through to
 * fetching a connection. The starting step depends on whether BaseTask returns instances and on
 * whether the two configs are the same object. Failures are caught at the top level, which clears
 * the shared FlagHolder flag and logs through the database.
 */
package welsara;

final class bY implements Runnable
{
    protected final transient DatabaseConfig primary;
    protected final transient DatabaseConfig secondary;
    protected final transient WelsaRaPlugin plugin;
    protected final transient PluginHost host;
    protected final transient Database database;
    protected final transient CommandSender sender;
    protected final transient CommandDispatcher dispatcher;
    protected static transient String token;
    
    static {
        bY.token = "71831";
        // Spins forever if the class has been renamed.
        while (bY.class.getName().length() != 10) {}
        Object placeholder = null;
        while (bY.class.getSimpleName().length() + 29 != 31) {}
    }
    
    bY(final CommandDispatcher dispatcher, final DatabaseConfig primary, final DatabaseConfig secondary, final WelsaRaPlugin plugin, final PluginHost host, final Database database, final CommandSender sender) {
        super();
        this.dispatcher = dispatcher;
        this.primary = primary;
        this.secondary = secondary;
        this.plugin = plugin;
        this.host = host;
        this.database = database;
        this.sender = sender;
    }
    
    /**
     * Any exception raised by a step clears the flag and is passed to the database's error
     * handler instead of propagating.
     */
    @Override
    public final void run() {
        final BaseTask[] tasks = BaseTask.getInstances();
        try {
            int step;
            // A non-null task array skips the reload and reconnect and goes straight to fetching a
            // connection.
            if (tasks != null) {
                step = 2;
            }
            else {
                try {
                    // This is a reference comparison. Distinct config objects only need a
                    // reconnect, while one object passed as both first gets a fresh DatabaseConfig
                    // from the host and then takes the full path from step 0.
                    if (this.primary != this.secondary) {
                        step = 1;
                    }
                    else {
                        this.plugin.state = new DatabaseConfig(this.host);
                        step = 0;
                    }
                }
                catch (Exception ex) {
                    FlagHolder.clearFlag();
                    throw passThrough(ex);
                }
            }
            while (true) {
                switch (step) {
                    // Order matters: the manager is reloaded before the database drops and
                    // reopens its connection.
                    case 0: {
                        this.plugin.databaseManager = new DatabaseManager(this.host).load();
                        step = 1;
                        continue;
                    }
                    case 1: {
                        this.database.disconnect();
                        this.database.connect();
                        step = 2;
                        continue;
                    }
                    default: {
                        break;
                    }
                }
                // Reached only when step is 2, because only the default case leaves the switch
                // instead of continuing the loop.
                final DatabaseConnection connection = this.database.getConnection();
                // With a non-null task array the loop restarts at step 0, so the manager reload
                // and reconnect run before a connection is fetched again.
                if (tasks != null) {
                    step = 0;
                    continue;
                }
                // Reports whether the new connection is valid, then closes it.
                try {
                    boolean valid;
                    try {
                        valid = connection.isValid();
                    }
                    catch (Exception ex) {
                        FlagHolder.clearFlag();
                        throw passThrough(ex);
                    }
                    if (valid) {
                        BaseCommand.sendMessage(this.sender, Messages.connectionOk);
                    }
                    else {
                        BaseCommand.sendMessage(this.sender, Messages.connectionFailed);
                    }
                }
                finally {
                    // Guarded because the connection may be null; in that case isValid has already
                    // thrown, and the outer handler logs it.
                    if (connection != null) {
                        connection.close();
                    }
                }
                // One validity report ends the task, since the loop only repeats through its
                // continue statements.
                return;
            }
        }
        catch (Exception ex) {
            FlagHolder.clearFlag();
            this.database.logError(ex);
        }
    }
    
    /**
     * Returns the exception unchanged so callers can write throw passThrough(ex), keeping its type
     * and stack trace.
     */
    private static final Exception passThrough(final Exception ex) {
        return ex;
    }
}
