/*
 * Wraps JDBC statement execution behind one ReentrantReadWriteLock per executor. execute,
 * executeBatch and executeUpdate hold the exclusive write lock while the driver call runs, and
 * executeQuery holds the shared read lock, so queries can overlap each other but never a write.
 * Every method rejects a null statement with a NullPointerException carrying nullArgMessage. Any
 * Throwable clears FlagHolder's flag and is rethrown unchanged through sneakyThrow. execute and
 * executeUpdate also read and replace the task arrays held in HandlerRegistry and BaseTask.
 */
package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class LockedStatementExecutor extends SqlExecutor2 {
    /**
     * One lock per instance, so locking only orders calls made through the same executor. The lock
     * is released as soon as the driver call returns, before the caller reads any returned
     * ResultSet.
     */
    private final transient ReadWriteLock lock;
    private static final transient String nullArgMessage;
    protected static transient String marker = "";
    protected static transient String buildId = "";
    protected static transient String revision = "";

    public LockedStatementExecutor() {
        super();
        this.lock = new ReentrantReadWriteLock();
    }

    @Override
    public final ResultSet execute(PreparedStatement preparedStatement) {
        try {
            // Fetched before the null check; whether the statement actually runs depends on this
            // snapshot.
            BaseTask[] handlers = HandlerRegistry.getHandlers();
            if (preparedStatement == null) {
                throw new NullPointerException(nullArgMessage);
            }
            ResultSet resultSet;
            // Starts true so that, when the statement is skipped, getResultSet is still asked for
            // the current result.
            boolean hasResult = true;
            try {
                this.lock.writeLock().lock();
                // the statement is only run while handlers are present
                if (handlers != null) {
                    hasResult = preparedStatement.execute();
                }
                // Per JDBC, execute returns false for an update count or no result, and in that
                // case null is returned instead of calling getResultSet.
                resultSet = hasResult ? preparedStatement.getResultSet() : null;
            }
            finally {
                this.lock.writeLock().unlock();
            }
            if (!hasResult && handlers == null) {
                BaseTask.setInstances(new BaseTask[3]);
            }
            return resultSet;
        } catch (Throwable throwable) {
            FlagHolder.clearFlag();
            // sneakyThrow rethrows even checked exceptions such as SQLException without declaring
            // them. The outer throw only satisfies the compiler, since the call never returns
            // normally.
            throw sneakyThrow(passThrough(throwable));
        }
    }

    @Override
    public final int[] executeBatch(Statement statement) {
        try {
            if (statement == null) {
                throw new NullPointerException(nullArgMessage);
            }
            try {
                this.lock.writeLock().lock();
                // Returns the driver's per-command update counts in batch order.
                return statement.executeBatch();
            }
            finally {
                this.lock.writeLock().unlock();
            }
        } catch (Throwable throwable) {
            FlagHolder.clearFlag();
            throw sneakyThrow(passThrough(throwable));
        }
    }

    @Override
    public final ResultSet executeQuery(PreparedStatement preparedStatement) {
        try {
            if (preparedStatement == null) {
                throw new NullPointerException(nullArgMessage);
            }
            try {
                // The read lock is shared, so several queries may run at once as long as no write
                // lock is held.
                this.lock.readLock().lock();
                return preparedStatement.executeQuery();
            }
            finally {
                this.lock.readLock().unlock();
            }
        } catch (Throwable throwable) {
            FlagHolder.clearFlag();
            throw sneakyThrow(passThrough(throwable));
        }
    }

    @Override
    public final int executeUpdate(PreparedStatement preparedStatement) {
        try {
            // Its result is not kept; the check after the update reads BaseTask instead.
            HandlerRegistry.getHandlers();
            int updated;
            if (preparedStatement == null) {
                throw new NullPointerException(nullArgMessage);
            }
            try {
                this.lock.writeLock().lock();
                updated = preparedStatement.executeUpdate();
            }
            finally {
                this.lock.writeLock().unlock();
            }
            // After a successful update with BaseTask instances present, the registry's handlers
            // are replaced by a new array of five null slots.
            if (BaseTask.getInstances() != null) {
                HandlerRegistry.setHandlers(new BaseTask[5]);
            }
            return updated;
        } catch (Throwable throwable) {
            FlagHolder.clearFlag();
            throw sneakyThrow(passThrough(throwable));
        }
    }

    // decodes the null argument message
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        char[] buffer = chars;
        int seed = 7;
        int mode;
        if (length <= 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        while (true) {
            // Zero-length input never enters mode 0, because this length check guards the array
            // access; the loop then ends on the first length test below.
            if (mode == 0 && length > 0) {
                int key = seed;
                char[] work = buffer;
                int position = index;
                while (true) {
                    char[] target = work;
                    int targetIndex = position;
                    int keyValue = key;
                    char current = work[position];
                    int mask;
                    // The mask is picked by index % 7, so positions 0 and 7 share a mask.
                    switch (index % 7) {
                        case 0:
                            mask = 44;
                            break;
                        case 1:
                            mask = 93;
                            break;
                        case 2:
                            mask = 223;
                            break;
                        case 3:
                            mask = 226;
                            break;
                        case 4:
                            mask = 157;
                            break;
                        case 5:
                            mask = 203;
                            break;
                        default:
                            mask = 218;
                            break;
                    }
                    target[targetIndex] = (char) (current ^ (keyValue ^ mask));
                    index++;
                    // Seed is fixed at 7, so this always breaks and each pass rewrites one char.
                    if (seed != 0) {
                        break;
                    }
                    key = seed;
                    work = buffer;
                    position = seed;
                }
                mode = 1;
                continue;
            }
            if (length <= index) {
                nullArgMessage = new String(buffer).intern();
                break;
            }
            mode = 0;
        }
    }

    private static final Throwable passThrough(Throwable throwable) {
        return throwable;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
