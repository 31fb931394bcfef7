package welsara;

import java.util.Collection;

import org.bukkit.entity.Player;

@ClassMarker(priority = 0)
class BukkitPlayerSource extends PlayerSourceBase {

    public BukkitPlayerSource(PluginHost host) {
        super(host);
    }

    @Override
    public Object[] getPlayers() {
        return ((BukkitPlugin) handler).getServer().getOnlinePlayers().toArray();
    }

    @Override
    public CommandSender[] getPlayerEntries() {
        String[] aliases = BukkitPlugin.getAliases();

        Collection<? extends Player> list = ((BukkitPlugin) handler).getServer().getOnlinePlayers();

        int size;
        try {
            size = list.isEmpty() ? 1 : 0;
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw rethrown(e);
        }
        if (aliases == null) {
            if (size != 0) {
                return CommandSender.EMPTY;
            }
            size = list.size();
        }

        CommandSender[] array = new CommandSender[size];

        if (aliases == null) {
            int index = 0;
            for (Player player : list) {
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
