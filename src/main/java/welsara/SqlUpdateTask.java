/*
 * Runnable that stores a name, UUID and IP through a database connection taken from the
 * LoginHandler's plugin services, then logs a fixed label. The connection is closed in a finally
 * block before logging begins. A runtime failure while logging clears a flag in FlagHolder and is
 * then rethrown.
 */
package welsara;

final class SqlUpdateTask implements Runnable {

    protected final transient String name;
    protected final transient String uuid;
    protected final transient String ip;
    protected final transient LoginHandler context;

    SqlUpdateTask(LoginHandler context, String name, String uuid, String ip) {
        this.context = context;
        this.name = name;
        this.uuid = uuid;
        this.ip = ip;
    }

    private static final transient String label;
    protected static transient String keyA = "29135";
    protected static transient String keyB = "68603";

    static {
        // the label is stored XOR-encoded with a repeating seven-value key
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 130;
                    break;
                case 1:
                    key = 248;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 205;
                    break;
                case 4:
                    key = 190;
                    break;
                case 5:
                    key = 97;
                    break;
                default:
                    key = 133;
                    break;
            }
            // Same scheme as the other decoders: each character is XORed with 84 combined with a
            // key picked by index % 7, so positions 0, 7 and 14 all use 130.
            chars[index] = (char) (chars[index] ^ (84 ^ key));
        }
        label = new String(chars).intern();
    }

    @Override
    public final void run() {
        EntityFilter.getState();

        // The Database is looked up from the plugin's service registry on every run instead of
        // being passed to the constructor.
        Database database = (Database) LoginHandler.getPlugin(context).getService(Database.class);
        DatabaseConnection connection = database.getConnection();
        try {
            connection.execute(name, uuid, ip);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
        try {
            // The label is logged only when BaseTask.getInstances returns a non-null value.
            if (BaseTask.getInstances() != null) {
                WelsaRaPlugin.getInstance().log(label);
            }
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            // Rethrowing after clearing the flag lets the caller still see the original failure.
            throw e;
        }
    }

}
