package welsara;

import java.util.Collection;

import net.md_5.bungee.api.connection.ProxiedPlayer;

@ClassMarker(priority = 1)
class BungeePlayerSource extends PlayerSourceBase {

    protected transient static String emptyLabel = "";
    protected static transient String versionCode = "45014";

    public BungeePlayerSource(PluginHost host) {
        super(host);
    }

    @Override
    public final Object[] getPlayers() {
        return ((BungeePlugin) handler).getProxy().getPlayers().toArray();
    }

    @Override
    public final CommandSender[] getPlayerEntries() {
        BaseTask[] instances = BaseTask.getInstances();

        Collection<ProxiedPlayer> list = ((BungeePlugin) handler)
          .getProxy()
          .getPlayers();

        int size;
        try {
            size = list.isEmpty() ? 1 : 0;
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw rethrown(e);
        }
        if (instances == null) {
            if (size != 0) {
                return CommandSender.EMPTY;
            }
            size = list.size();
        }

        CommandSender[] array = new CommandSender[size];

        if (instances == null) {
            int index = 0;
            for (ProxiedPlayer player : list) {
                try {
                    array[index++] = handler.senderFor(player);
                } catch (RuntimeException e) {
                    FlagHolder.clearFlag();
                    throw rethrown(e);
                }
            }
        }

        return array;
    }

    @Override
    public void onEnable() {
    }

    private static final RuntimeException rethrown(RuntimeException e) {
        return e;
    }
}
