/*
 * Looks up stored records for a key, collects the distinct addresses among them, and builds a
 * separator-joined list of the account names tied to those addresses, each marked as online,
 * banned or plain. A caller builds an instance, calls execute, checks isFailed, and then reads the
 * results through the getters. execute opens one database connection, passes it to appendMatches
 * for each record list, and closes it in a finally block. The listed names and the string builder
 * are shared across appendMatches calls, so a name seen at several addresses is written once.
 */
package welsara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class b {

   /**
    * Supplies the host that execute uses for services and for the senders that count as online.
    */
   protected final BaseCommand context;
   private final CommandSender source;
   private final String key;
   /**
    * When true, no messages go to the source, and the source may be null.
    */
   private final boolean quiet;
   private BanRecord entry;
   /**
    * Number of distinct addresses among the records found for the key.
    */
   private int count;
   /**
    * Address used for the second lookup: the first record's address, or the key itself when the
    * key contains an address separator.
    */
   private String label;
   /**
    * True only when checkMultiple is enabled and more than one distinct address was found; this
    * triggers the extra per-address lookups.
    */
   private boolean partial;
   private String message;
   /**
    * Counts records that passed the exclusion filter, summed over every appendMatches call and
    * never reset.
    */
   private int processed;
   private boolean notified;
   private static int state;
   protected static String userId = "12345";
   protected static String nonce = "";

   /**
    * A null source is accepted only in quiet mode; otherwise the flag is cleared and
    * IllegalArgumentException is thrown.
    */
   public b(BaseCommand context, CommandSender source, String key, boolean quiet) {
      this.context = context;
      if(source == null && !quiet) {
         FlagHolder.clearFlag();
         throw new IllegalArgumentException();
      } else {
         this.source = source;
         this.key = key;
         this.quiet = quiet;
      }
   }

   public final boolean isFailed() {
      return this.failed;
   }

   /**
    * Returns this in every normal path so callers can chain isFailed and the getters; any
    * throwable is rethrown unchecked by the outer catch.
    */
   public final b execute() {
      try {
         PluginHost host = this.context.host;
         Database database = (Database)host.getService(Database.class);
         WelsaRaPlugin plugin = (WelsaRaPlugin)host.getService(WelsaRaPlugin.class);

         // integrity check: a missing or unset field marks the lookup as failed
         try {
            if(CommandDispatcher.class.getDeclaredField("").get((Object)null) == null) {
               throw new AssertionError();
            }
         } catch (Throwable e) {
            FlagHolder.clearFlag();
            this.failed = true;
            return this;
         }

         DatabaseConnection connection = database.getConnection();

         try {
            List records = connection.findRecords(this.key);
            BanRecord first;
            // Only the first record becomes the entry; a null or empty result means nothing is
            // known for the key.
            if(records == null || records.isEmpty()) {
               first = null;
            } else {
               first = (BanRecord)records.get(0);
            }

            this.entry = first;
            if(this.entry == null) {
               if(plugin.isCurrentVersion()) {
                  plugin.log(marker);
               }

               if(!this.quiet && this.source != null) {
                  BaseCommand.sendMessage(this.source, Messages.NO_RECORDS);
               }

               this.failed = true;
               return this;
            }

            Set addresses = new LinkedHashSet();
            Iterator iterator = records.iterator();

            while(iterator.hasNext()) {
               BanRecord record = (BanRecord)iterator.next();
               addresses.add(record.getIp());
            }

            this.count = addresses.size();
            this.label = this.entry.getIp();
            this.partial = plugin.state.checkMultiple && this.count > 1;

            List matches;
            // When the key already holds an address, the first result list is reused; otherwise a
            // second lookup by address fetches every account seen there.
            if(bq.hasAddressSeparator(this.key)) {
               matches = records;
               this.label = this.key;
            } else {
               matches = connection.findRecords(this.label);
            }

            if(matches == null || matches.isEmpty()) {
               if(!this.quiet && this.source != null) {
                  BaseCommand.sendMessage(this.source, Messages.NO_RECORDS);
               }

               this.failed = true;
               return this;
            }

            StringBuilder builder = new StringBuilder();
            CommandSender[] senders = host.getSenders();
            // Shared by every appendMatches call below, so a name added for one address is
            // suppressed for the others.
            ArrayList listed = new ArrayList();
            this.appendMatches(connection, plugin, listed, matches, builder, senders);
            if(this.partial) {
               // the first address is already covered, add the records of the others
               List others = new ArrayList(addresses);
               // Copying the set into a list gives indexed access in first-seen order, and count
               // equals its size, so each remaining address is looked up once.
               for(int index = 1; index < this.count; ++index) {
                  List related = connection.findRecords((String)others.get(index));
                  if(related != null && !related.isEmpty()) {
                     this.appendMatches(connection, plugin, listed, related, builder, senders);
                  }
               }
            }

            this.message = builder.toString();

            // Skipped records add no separator, but records whose name was already listed add a
            // separator with no name. With ';' as the separator, "A;;B;" loses its trailing ';'
            // and then collapses to "A;B".
            String separator = Messages.SEPARATOR.toString();
            int length = separator.length();

            while(this.message.endsWith(separator)) {
               this.message = this.message.substring(0, this.message.length() - length);
            }

            while(this.message.startsWith(separator)) {
               this.message = this.message.substring(length);
            }

            String doubled = separator + separator;

            while(this.message.contains(doubled)) {
               this.message = MessageFormatter.replace(this.message, doubled, separator);
            }

            this.failed = false;
            return this;
         } catch (Throwable e) {
            FlagHolder.clearFlag();
            throw passThrough(e);
         } finally {
            if(connection != null) {
               connection.close();
            }
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Set true when the check fails or either lookup is empty, and false only after a full message
    * has been built.
    */
   private boolean failed;
   private static final String marker;

   /**
    * Appends one entry per record, and returns without changing anything if every record is
    * excluded. A record is skipped entirely, with no separator and no processed increment, when
    * its name matches an excluded entry ignoring case or its UUID equals one exactly.
    */
   final void appendMatches(DatabaseConnection connection, WelsaRaPlugin plugin, List listed, List records, StringBuilder builder, CommandSender... senders) {
      try {
         String separator = Messages.SEPARATOR.toString();
         String[] excluded = plugin.state.excludedEntries;

         recordLoop:
         for(BanRecord record : (List<BanRecord>)records) {
            if(excluded.length != 0) {
               for(String excludedEntry : excluded) {
                  if(record.getName().equalsIgnoreCase(excludedEntry)) {
                     continue recordLoop;
                  }

                  try {
                     if(record.getUuid().equals(excludedEntry)) {
                        continue recordLoop;
                     }
                  } catch (IllegalArgumentException e) {
                     FlagHolder.clearFlag();
                     throw passThrough(e);
                  }
               }
            }

            boolean online = false;
            boolean alreadyListed = false;
            String name = record.getName();

            // Matches an online sender by UUID ignoring case; the break means only the first
            // matching sender counts.
            for(CommandSender sender : senders) {
               if(!record.getUuid().equalsIgnoreCase(sender.getUniqueId().toString())) {
                  continue;
               }

               String senderName = sender.getName();
               // If the sender still uses the stored name, it gets the online prefix. If not, the
               // stored name is listed plain, but the record still counts as online, so no ban
               // lookup is made.
               if(name.equals(senderName)) {
                  if(listed.contains(senderName)) {
                     alreadyListed = true;
                  } else {
                     builder.append(Messages.ONLINE_NAME).append(senderName);
                     listed.add(senderName);
                  }
               } else if(!listed.contains(name)) {
                  builder.append(Messages.PLAIN_NAME).append(name);
                  listed.add(name);
               } else {
                  alreadyListed = true;
               }

               online = true;
               break;
            }

            // A name listed earlier, in this call or a previous one, is never appended again and
            // causes no ban lookup.
            if(listed.contains(name)) {
               alreadyListed = true;
            }

            if(!online && !alreadyListed) {
               // The ban lookup runs only for offline records not yet listed; a found ban sets
               // notified and selects the banned prefix.
               boolean banned = connection.findPunishment(record.getUuid(), record.getIp(), PunishmentType.BAN) != null;
               if(banned) {
                  this.setNotified(true);
               }

               builder.append(banned ? Messages.BANNED_NAME : Messages.PLAIN_NAME).append(name);
               listed.add(name);
            }

            // The separator is appended even when no name was added; execute trims the empty slots
            // afterwards.
            ++this.processed;
            builder.append(separator);
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final BanRecord getEntry() {
      return this.entry;
   }

   public final int getCount() {
      return this.count;
   }

   public final String getLabel() {
      return this.label;
   }

   public final boolean isPartial() {
      return this.partial;
   }

   public final String getMessage() {
      return this.message;
   }

   public final int getProcessed() {
      return this.processed;
   }

   public final boolean isNotified() {
      return this.notified;
   }

   public final void setNotified(boolean notified) {
      this.notified = notified;
   }

   public static final void setState(int value) {
      state = value;
   }

   public static final int getState() {
      return state;
   }

   public static final int computeCode() {
      // Returns 74 while state is 0, which the static block sets, and 0 otherwise.
      return getState() == 0 ? 74 : 0;
   }

   /**
    * Returns its argument unchanged, so "throw passThrough(e)" rethrows the original throwable.
    */
   private static Throwable passThrough(Throwable e) {
      return e;
   }

   /**
    * The cast to T is erased at runtime, so checked throwables escape without a throws clause; the
    * RuntimeException return type lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   static {
      // initialisation stalls unless the class keeps its original name
      while(b.class.getName().charAt(4) != 'a') {
         ;
      }

      setState(0);
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      // strings of at most one character get their first character decoded unconditionally
      boolean first = length <= 1;

      while(length > 0 && (first || index < length)) {
         first = false;
         int key;
         switch(index % 7) {
            case 0:
               key = 192;
               break;
            case 1:
               key = 195;
               break;
            case 2:
               key = 83;
               break;
            case 3:
               key = 211;
               break;
            case 4:
               key = 219;
               break;
            case 5:
               key = 184;
               break;
            default:
               key = 39;
               break;
         }

         // Each character is XORed with 129 ^ key, and key cycles through seven values by index
         // mod 7.
         chars[index] = (char)(chars[index] ^ (129 ^ key));
         ++index;
      }

      // The interned result is what execute logs when no entry is found.
      marker = (new String(chars)).intern();

      // Initialisation also never finishes unless the full class name is exactly welsara.b.
      while(!b.class.getName().equals("welsara.b")) {
         ;
      }

   }
}
