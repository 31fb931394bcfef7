/*
 * Runnable that borrows a connection from the given Database and executes the stored message under
 * CommandInfo.keyA, closing the connection once execution ends.
 */
package welsara;

final class ConnectorTask implements Runnable {

    protected final transient CommandDispatcher owner;
    protected final transient Database database;
    protected final transient String message;

    ConnectorTask(CommandDispatcher owner, Database database, String message) {
        this.owner = owner;
        this.database = database;
        this.message = message;
    }

    @Override
    public final void run() {
        BaseTask.getInstances();

        DatabaseConnection connection = database.getConnection();

        try {
            connection.execute(CommandInfo.keyA, message);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

}
