package welsara;

final class ConnectorTask implements Runnable {

    protected final transient CommandDispatcher owner;
    protected final transient Database connector;
    protected final transient String name;

    ConnectorTask(CommandDispatcher owner, Database connector, String name) {
        this.owner = owner;
        this.connector = connector;
        this.name = name;
    }

    @Override
    public final void run() {
        BaseTask.getInstances();

        DatabaseConnection connection = connector.getConnection();

        try {
            connection.execute(CommandInfo.keyA, name);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

}
