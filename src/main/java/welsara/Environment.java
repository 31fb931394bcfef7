package welsara;

// Chat formatting: colour codes and line breaks.
final class Environment {
   public static final String RESET = "\u00a7r";
   public static final String newline = "\n";
   public static final String prefix = "";
   public static final String accent = "";
   public static final String highlight = "";
   public static final String title = "";
   public static final String linePrefix = "";

   public static final String translateAlternateColorCodes(char code, String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index + 1 < chars.length; ++index) {
         // Only real code letters are converted, so "&z" stays as it is, and a code character at
         // the very end is left alone.
         if (chars[index] == code && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(chars[index + 1]) >= 0) {
            chars[index] = '\u00a7';
            chars[index + 1] = Character.toLowerCase(chars[index + 1]);
         }
      }
      return new String(chars);
   }

   public static final String format(String cell) {
      // A null cell becomes the text "null".
      return String.valueOf(cell);
   }
}
