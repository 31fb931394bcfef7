package welsara;

abstract class PlayerSourceBase extends BaseTask {

    private transient static boolean stopped;
    protected transient static String label = "";

    static {
        if (isRunning()) {
            setStopped(true);
        }
    }

    public PlayerSourceBase(PluginHost host) {
        super(host);
    }

    public abstract CommandSender[] getPlayerEntries();
    public abstract Object[] getPlayers();

    public void refreshPlayers() {
    }

    public final static void setStopped(boolean v) {
        stopped = v;
    }

    public final static boolean isStopped() {
        return stopped;
    }

    public final static boolean isRunning() {
        return !isStopped();
    }
}
