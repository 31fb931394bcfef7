package welsara;

import java.util.List;
import java.util.Map;

// Writes values as JSON text for the JSON object bj and the JSON array aa.
final class JsonWriter {
   // Appends the JSON escape of text (without the quotes) to buffer.
   static final void writeString(String text, StringBuffer buffer) {
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
         case '"':
            buffer.append("\\\"");
            break;
         case '\\':
            buffer.append("\\\\");
            break;
         case '\b':
            buffer.append("\\b");
            break;
         case '\f':
            buffer.append("\\f");
            break;
         case '\n':
            buffer.append("\\n");
            break;
         case '\r':
            buffer.append("\\r");
            break;
         case '\t':
            buffer.append("\\t");
            break;
         default:
            if (c < 0x20 || (c >= 0x7F && c <= 0x9F) || c == '\u2028' || c == '\u2029') {
               buffer.append(String.format("\\u%04X", (int) c));
            } else {
               buffer.append(c);
            }
         }
      }
   }

   static final String toJsonValue(Object value) {
      if (value == null) {
         return "null";
      }
      // NaN and infinity have no JSON form, so they are written as null.
      if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())
            || value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite())) {
         return "null";
      }
      // Numbers and booleans are written without quotes.
      if (value instanceof Number || value instanceof Boolean) {
         return value.toString();
      }
      // Tested before Map and List, so a value that writes itself keeps its own form.
      if (value instanceof JsonAware) {
         return ((JsonAware) value).toJson();
      }
      if (value instanceof CollectionView) {
         return ((CollectionView) value).describe();
      }
      if (value instanceof Map) {
         return bj.mapToJson((Map) value);
      }
      if (value instanceof List) {
         return aa.formatList((List) value);
      }
      // Anything else is written as the quoted, escaped text of toString().
      StringBuffer buffer = new StringBuffer();
      buffer.append('"');
      writeString(value.toString(), buffer);
      buffer.append('"');
      return buffer.toString();
   }
}
