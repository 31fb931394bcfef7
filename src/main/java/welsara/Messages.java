package welsara;

// The plug-in's message templates. Their texts are not in the code, so each template reads as its own name.
final class Messages implements CharSequence {
   /**
    * Each template's text is its own name, so a replacement only changes it when the name holds
    * the placeholder.
    */
   public static final Messages ADDRESS_DENIED = new Messages("ADDRESS_DENIED");
   public static final Messages ADDRESS_DENIED_NOTIFY = new Messages("ADDRESS_DENIED_NOTIFY");
   public static final Messages BANNED_JOIN_NOTIFICATION = new Messages("BANNED_JOIN_NOTIFICATION");
   public static final Messages BANNED_NAME = new Messages("BANNED_NAME");
   public static final Messages BAN_DETAIL = new Messages("BAN_DETAIL");
   public static final Messages DATE_FORMAT = new Messages("DATE_FORMAT");
   public static final Messages DENIED_JOIN_NOTIFY = new Messages("DENIED_JOIN_NOTIFY");
   public static final Messages EXPIRY_MESSAGE = new Messages("EXPIRY_MESSAGE");
   public static final Messages GLOBAL_MESSAGE = new Messages("GLOBAL_MESSAGE");
   public static final Messages HISTORY_ACTIVE_PERMANENT = new Messages("HISTORY_ACTIVE_PERMANENT");
   public static final Messages HISTORY_ACTIVE_TEMPORARY = new Messages("HISTORY_ACTIVE_TEMPORARY");
   public static final Messages HISTORY_BAN_EXTRA = new Messages("HISTORY_BAN_EXTRA");
   public static final Messages HISTORY_BAN_REMOVED = new Messages("HISTORY_BAN_REMOVED");
   public static final Messages HISTORY_HEADER = new Messages("HISTORY_HEADER");
   public static final Messages HISTORY_MUTE_EXTRA = new Messages("HISTORY_MUTE_EXTRA");
   public static final Messages HISTORY_MUTE_REMOVED = new Messages("HISTORY_MUTE_REMOVED");
   public static final Messages HISTORY_PERMANENT = new Messages("HISTORY_PERMANENT");
   public static final Messages HISTORY_REMOVED_MARKER = new Messages("HISTORY_REMOVED_MARKER");
   public static final Messages HISTORY_SERVER = new Messages("HISTORY_SERVER");
   public static final Messages HISTORY_TEMPORARY = new Messages("HISTORY_TEMPORARY");
   public static final Messages INVALID_DURATION = new Messages("INVALID_DURATION");
   public static final Messages IP_BLOCKED = new Messages("IP_BLOCKED");
   public static final Messages IP_BLOCKED_NOTIFICATION = new Messages("IP_BLOCKED_NOTIFICATION");
   public static final Messages LIST_ENTRY = new Messages("LIST_ENTRY");
   public static final Messages LIST_HEADER = new Messages("LIST_HEADER");
   public static final Messages MUTE_DETAIL = new Messages("MUTE_DETAIL");
   public static final Messages NEVER = new Messages("NEVER");
   public static final Messages NOT_FOUND = new Messages("NOT_FOUND");
   public static final Messages NO_RECORDS = new Messages("NO_RECORDS");
   public static final Messages ONLINE_NAME = new Messages("ONLINE_NAME");
   public static final Messages PERMANENT_MESSAGE = new Messages("PERMANENT_MESSAGE");
   public static final Messages PLAIN_NAME = new Messages("PLAIN_NAME");
   public static final Messages PLAYER_NOT_FOUND = new Messages("PLAYER_NOT_FOUND");
   public static final Messages PREFIX = new Messages("PREFIX");
   public static final Messages PUBLIC_NOTICE = new Messages("PUBLIC_NOTICE");
   public static final Messages SCOPED_MESSAGE = new Messages("SCOPED_MESSAGE");
   public static final Messages SCOPE_NOTE = new Messages("SCOPE_NOTE");
   public static final Messages SEPARATOR = new Messages("SEPARATOR");
   public static final Messages SILENT_NOTICE = new Messages("SILENT_NOTICE");
   public static final Messages STATUS_ACTIVE = new Messages("STATUS_ACTIVE");
   public static final Messages STATUS_INACTIVE = new Messages("STATUS_INACTIVE");
   public static final Messages SUCCESS = new Messages("SUCCESS");
   public static final Messages SUFFIX = new Messages("SUFFIX");
   public static final Messages TEMPORARY_MESSAGE = new Messages("TEMPORARY_MESSAGE");
   public static final Messages USAGE = new Messages("USAGE");
   public static final Messages commandFailed = new Messages("commandFailed");
   public static final Messages connectionFailed = new Messages("connectionFailed");
   public static final Messages connectionOk = new Messages("connectionOk");
   public static final Messages countFormat = new Messages("countFormat");
   public static final Messages disabled = new Messages("disabled");
   public static final Messages executionComplete = new Messages("executionComplete");
   public static final Messages executionFailed = new Messages("executionFailed");
   public static final Messages executionUnavailable = new Messages("executionUnavailable");
   public static final Messages historyEntry = new Messages("historyEntry");
   public static final Messages historyHeader = new Messages("historyHeader");
   public static final Messages historyUsage = new Messages("historyUsage");
   public static final Messages lookupFailed = new Messages("lookupFailed");
   public static final Messages missingArgs = new Messages("missingArgs");
   public static final Messages missingOption = new Messages("missingOption");
   public static final Messages noAccess = new Messages("noAccess");
   public static final Messages noData = new Messages("noData");
   public static final Messages noHistoryFound = new Messages("noHistoryFound");
   public static final Messages placeholderLine = new Messages("placeholderLine");
   public static final Messages playerNotFound = new Messages("playerNotFound");
   public static final Messages provider = new Messages("provider");
   public static final Messages result = new Messages("result");
   public static final Messages toggledOff = new Messages("toggledOff");
   public static final Messages toggledOn = new Messages("toggledOn");
   public static final Messages usage = new Messages("usage");
   /**
    * These four are the results of forType, one for each punishment kind.
    */
   public static final Messages BAN = new Messages("BAN");
   public static final Messages MUTE = new Messages("MUTE");
   public static final Messages WARNING = new Messages("WARNING");
   public static final Messages KICK = new Messages("KICK");
   /**
    * A single empty array shared by every caller. With length 0 it has no contents to change.
    */
   private static final transient int[] codes = new int[0];
   private final transient String text;

   /**
    * Private, so new instances come only from the constants and replace().
    */
   private Messages(String text) {
      this.text = text;
   }

   /**
    * Always the same empty array.
    */
   public static final int[] flags() {
      return codes;
   }

   /**
    * Any type other than BAN, MUTE and WARNING maps to KICK.
    */
   public static final Messages forType(PunishmentType type) {
      switch (type) {
         case BAN:
            return BAN;
         case MUTE:
            return MUTE;
         case WARNING:
            return WARNING;
         default:
            return KICK;
      }
   }

   public static final String colorize(String text) {
      return Environment.translateAlternateColorCodes('&', text);
   }

   /**
    * Returns a new instance and leaves this one unchanged, so the shared constants are never
    * altered.
    */
   public final Messages replace(String key, String value) {
      return new Messages(MessageFormatter.replace(this.text, key, value));
   }

   /**
    * The CharSequence methods pass straight through to the text, so a template can go wherever
    * text is expected.
    */
   @Override
   public final int length() {
      return this.text.length();
   }

   @Override
   public final char charAt(int index) {
      return this.text.charAt(index);
   }

   @Override
   public final CharSequence subSequence(int start, int end) {
      return this.text.subSequence(start, end);
   }

   /**
    * Gives the raw text, which is the same value MessageFormatter reads.
    */
   @Override
   public final String toString() {
      return this.text;
   }
}
