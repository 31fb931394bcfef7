/*
 * Filters incoming commands against a fixed key. onMessage passes every non-keyed command through
 * as true, and for keyed ones compares the payload with the key given at construction. When no
 * BaseTask instances are registered, a match detaches this filter from its SyncTask. If that
 * removal succeeds, the recipient gets a message with the key filled in. A static initializer
 * builds the placeholder text once, when the class loads.
 */
package welsara;

final class KeyedFilter implements CommandHandler {
    /**
     * Compared with equals against the payload, so a null payload throws NullPointerException,
     * which then goes through the RuntimeException handler below.
     */
    protected final transient String key;
    protected final transient SyncTask syncTask;
    protected final transient CommandSender recipient;
    protected final transient BaseCommand context;
    private static final transient String keyPlaceholder;
    protected static transient String marker = "";
    protected static transient String buildId = "10000";

    KeyedFilter(BaseCommand context, String key, SyncTask syncTask, CommandSender recipient) {
        this.context = context;
        this.key = key;
        this.syncTask = syncTask;
        this.recipient = recipient;
    }

    @Override
    public final boolean onMessage(TaggedValue server, CommandInfo type, String payload) {
        // Read before any check, so one snapshot decides which branch this call takes later on.
        BaseTask[] tasks = BaseTask.getInstances();
        boolean matches;
        try {
            if (type != CommandInfo.KEYED) {
                return true;
            }
            matches = payload.equals(this.key);
        } catch (RuntimeException e) {
            // Any runtime failure clears the shared flag in FlagHolder before the same exception
            // is rethrown unchanged.
            FlagHolder.clearFlag();
            throw passThrough(e);
        }
        // with tasks present only the match result is reported
        if (tasks != null) {
            return matches;
        }
        try {
            if (matches) {
                // The message is sent only when removeListener reports true, so a match only
                // counts while this filter is still registered.
                matches = this.syncTask.removeListener(this);
            }
        } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw passThrough(e);
        }
        if (matches) {
            Messages message = Messages.provider.replace(keyPlaceholder, this.key);
            BaseCommand.sendMessage(this.recipient, message);
        }
        // Non-matching keyed commands still return true here; false can only come from the early
        // return above.
        return true;
    }

    /**
     * Returns its argument unchanged so callers can write throw passThrough(e).
     */
    private static final RuntimeException passThrough(RuntimeException e) {
        return e;
    }

    // decodes the message key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        char[] buffer = chars;
        int seed = 245;
        int mode;
        if (length <= 1 && length > 0) {
            mode = 0;
        } else {
            mode = 1;
        }
        // The outer loop alternates modes. Mode 1 stops once index reaches length and otherwise
        // switches to mode 0, which rewrites the char at index and advances by one; for example,
        // index 9 selects the mask for 9 % 7 = 2.
        while (true) {
            if (mode == 0) {
                int key = seed;
                char[] work = buffer;
                int position = index;
                while (true) {
                    char[] target = work;
                    int targetIndex = position;
                    int keyValue = key;
                    char current = work[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 170;
                            break;
                        case 1:
                            mask = 200;
                            break;
                        case 2:
                            mask = 196;
                            break;
                        case 3:
                            mask = 223;
                            break;
                        case 4:
                            mask = 114;
                            break;
                        case 5:
                            mask = 234;
                            break;
                        default:
                            mask = 159;
                            break;
                    }
                    // Each char is XORed with seed XOR the mask for its position, rewriting the
                    // buffer in place.
                    target[targetIndex] = (char) (current ^ (keyValue ^ mask));
                    index++;
                    // With seed fixed at 245 this always breaks, so each mode-0 pass handles
                    // exactly one char.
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
                keyPlaceholder = new String(buffer).intern();
                // The class lives in package welsara, so this check holds at once and the loop
                // body never spins.
                while (!KeyedFilter.class.getName().startsWith("welsara.")) {}
                break;
            }
            mode = 0;
        }
    }
}
