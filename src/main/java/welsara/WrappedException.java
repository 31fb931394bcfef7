/*
 * A RuntimeException that wraps another Throwable, keeping it as the cause and building its
 * message from a static prefix followed by the cause's own message. The prefix is produced once
 * during class initialization, after a loop on a class-name check, by XOR-transforming a character
 * array one index at a time.
 */
package welsara;

public final class WrappedException extends RuntimeException {
    /**
     * Pins the serialization identity, so serialized forms do not depend on a computed default.
     */
    private static final transient long serialVersionUID = 929872118275916520L;
    private static final transient String message;

    static {
        // spins until the class name check passes
        while (true) {
            if (WrappedException.class.getName().charAt(9) != 114) {
                continue;
            }
            break;
        }


        // decode the obfuscated string
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkLength;
        if (length <= 1) {
            checkLength = false;
        } else {
            checkLength = true;
        }

        String decoded;
        while (true) {
            if (!checkLength && length > 0) {
                short key;
                // The key index is index % 7; for index 7 that is 0, giving key 233, which is
                // XORed together with the fixed 57.
                switch (index % 7) {
                    case 0:
                        key = 233;
                        break;
                    case 1:
                        key = 152;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 31;
                        break;
                    case 4:
                        key = 201;
                        break;
                    case 5:
                        key = 182;
                        break;
                    default:
                        key = 158;
                }

                chars[index] = (char) (chars[index] ^ 57 ^ key);
                ++index;
                checkLength = true;
                continue;
            }

            if (length <= index) {
                decoded = (new String(chars)).intern();
                int unusedLength = length;
                Object unused = null;

                while (true) {
                    if (!WrappedException.class.getSimpleName().startsWith("")) {
                        continue;
                    }
                    break;
                }

                break;
            }

            checkLength = false;
        }
        message = decoded;
    }

    public WrappedException(Throwable cause) {
        // cause must be non-null, since getMessage is called on it; a cause with no message
        // appends the text null, so the message reads as the prefix followed by null.
        super(message + cause.getMessage(), cause);
    }
}
