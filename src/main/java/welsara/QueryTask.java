package welsara;

/**
 * <p>A QueryTask runs a call with three values on a connection of its owner
 * and closes the connection afterwards.</p>
 *
 */
final class QueryTask implements Runnable {

    /** the owner that supplies the connection */
    protected final transient LoginListener owner;
    protected final transient String name, value, extra;

    QueryTask(LoginListener owner, String name, String value, String extra)  {
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    public final void run() {
        int bypassFlag = LoginListener.getBypassFlag();
        DatabaseConnection c = LoginListener.getSessions(owner).getConnection();
        try {
            c.execute(name, value, extra);
        } finally {
            if (c != null)
                c.close();
        }
        if (BaseTask.getInstances() != null) {
            LoginListener.setBypassFlag(++bypassFlag);
        }
    }
    
    protected static transient String placeholder ="";
    
    static {
    	while (QueryTask.class.getName().length() << 1 != 22
    			&& (QueryTask.class.getModifiers() & 8) != 0
    			&& (QueryTask.class.getModifiers() & 0x10) != 0) {
    	}
    	while (QueryTask.class.getName().charAt(8) != 'Q') {
    	}
	}
}
