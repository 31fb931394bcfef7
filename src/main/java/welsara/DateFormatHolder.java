/*
 * A ThreadLocal that gives each thread its own SimpleDateFormat, all built from one pattern that
 * the static block decodes once when the class loads. One instance per thread is needed because
 * SimpleDateFormat is not thread-safe, so threads must not share a formatter.
 */
package welsara;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal {

    private static final transient String pattern;
    protected static transient String keyA = "";
    protected static transient String keyB = "";

    static {
        // the pattern is stored XOR-encoded with a repeating seven-value key
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 185;
                    break;
                case 1:
                    key = 192;
                    break;
                case 2:
                    key = 178;
                    break;
                case 3:
                    key = 225;
                    break;
                case 4:
                    key = 62;
                    break;
                case 5:
                    key = 145;
                    break;
                default:
                    key = 103;
                    break;
            }
            // Each character is XORed with 246 combined with a key chosen by index % 7, so the
            // keys repeat every seven positions; index 8, for example, gives 8 % 7 = 1 and uses
            // case 1, which is 192.
            chars[index] = (char) (chars[index] ^ (246 ^ key));
        }
        pattern = new String(chars).intern();
    }

    DateFormatHolder() {
    }

    @Override
    protected final SimpleDateFormat initialValue() {
        // Called once per thread, on that thread's first get, so the pattern must already be set
        // by the static block.
        return new SimpleDateFormat(pattern);
    }

}
