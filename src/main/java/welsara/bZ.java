/*
 * Runnable that binds an SqlExecutor to a JDBC connection and an SQL string, then hands both to
 * the executor when run. This lets the statement be executed whenever the task is run instead of
 * at the point where it is created.
 */
package welsara;

import java.sql.Connection;

final class bZ implements Runnable
{
    protected final transient Connection connection;
    protected final transient String sql;
    protected final transient SqlExecutor executor;
    protected static transient String token;
    protected static transient String fallbackToken;
    
    static {
        bZ.token = "1897870894043455794";
        bZ.fallbackToken = "67338";
        // Spins forever if the class has been renamed.
        while (!bZ.class.getName().equals("welsara.bZ") && (bZ.class.getModifiers() & 0x8) != 0x0) {
            if ((bZ.class.getModifiers() & 0x1) != 0x0) {
                break;
            }
        }
        Object placeholder = null;
        while (bZ.class.getSimpleName().length() != 2) {}
    }
    
    bZ(final SqlExecutor executor, final Connection connection, final String sql) {
        super();
        this.executor = executor;
        this.connection = connection;
        this.sql = sql;
    }
    
    @Override
    public final void run() {
        // run adds no error handling, so anything that execute throws propagates to whatever runs
        // this task.
        this.executor.execute(this.connection, this.sql);
    }
}
