package welsara;

// Fills a placeholder of a message. An empty placeholder matches nothing.
final class MessageFormatter {
   public static final String replace(CharSequence text, String placeholder, Object value) {
      String result = text.toString();
      // An empty placeholder would match between every character, so the text is returned as it
      // is. A null value becomes "null".
      return placeholder.isEmpty() ? result : result.replace(placeholder, String.valueOf(value));
   }
}
