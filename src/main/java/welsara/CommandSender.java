package welsara;

import java.util.UUID;

// A player or the console, on either side.
interface CommandSender {
   CommandSender[] EMPTY = new CommandSender[0];

   void dispatchCommand(String command);

   String getDisplayName();

   String getIp();

   String getName();

   UUID getUniqueId();

   boolean hasPermission(String permission);

   boolean isConsole();

   boolean isOnline();

   boolean isOp();

   boolean isPlayer();

   void kick(String reason);

   void sendMessage(String text);

   void sendData(String channel, byte... data);
}
