/*
 * Fills ten static string fields once, when the class initializes. The static block decodes them
 * from two data sections, each with its own key and starting chunk length, into a ten-slot array.
 * It then copies the slots into the fields in a fixed order. Other classes can only rely on these
 * values after this initializer has run.
 */
package welsara;

final class Constants {
   protected static transient String first;
   protected static transient String eighth;
   protected static transient String tenth;
   protected static transient String fifth;
   protected static transient String second;
   protected static transient String seventh;
   protected static transient String ninth;
   protected static transient String third;
   protected static transient String sixth;
   protected static transient String fourth;

   static {
      // The initializer only gets past this loop while the simple name is exactly Constants.
      while (!Constants.class.getSimpleName().equals("Constants")) {
      }

      String[] values = {"", "", "", "", "", "", "", "", "", ""};
      int count = 0;
      String data = "";
      int dataLength = "".length();
      int chunkLength = 8;
      int index = -1;
      int key = 45;
      boolean secondPart = false;

      // decode the length-prefixed chunks of both parts, each part with its own key
      while (dataLength > 0) {
         index++;
         char[] chars = data.substring(index, index + chunkLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            switch (pos % 7) {
            case 0:
               mask = 93;
               break;
            case 1:
               mask = 44;
               break;
            case 2:
               mask = 253;
               break;
            case 3:
               mask = 119;
               break;
            case 4:
               mask = 202;
               break;
            case 5:
               mask = 69;
               break;
            default:
               mask = 157;
            }

            // The character is XORed with the section key combined with one of seven masks, chosen
            // by the position modulo 7.
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
         } while (pos < chars.length);

         values[count++] = (new String(chars)).intern();
         index += chunkLength;
         if (index < dataLength) {
            chunkLength = data.charAt(index);
            continue;
         }

         if (secondPart) {
            break;
         }

         data = "";
         dataLength = "".length();
         chunkLength = 15;
         index = -1;
         key = 155;
         secondPart = true;
      }

      // The fields map to array slots by index, so reordering these lines changes which decoded
      // string each field holds.
      first = values[0];
      eighth = values[7];
      tenth = values[9];
      fifth = values[4];
      second = values[1];
      seventh = values[6];
      ninth = values[8];
      third = values[2];
      sixth = values[5];
      fourth = values[3];
      Object placeholder = null;

      while (!Constants.class.getName().endsWith("")) {
      }
   }
}
