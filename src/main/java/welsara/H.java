package welsara;

import java.text.SimpleDateFormat;

final class H extends ThreadLocal<SimpleDateFormat> {
   protected final transient WelsaRaPlugin factory;
   private static final transient String pattern;
   protected static transient String placeholder = "";

   static {
      // spins forever unless the class keeps its name
      while(!H.class.getName().endsWith("welsara.H")) {
      }

      String encoded = "";
      int key = 252;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;
      // strings of at most one char are decoded before the length is checked
      boolean checkLength = length > 1 || length == 0;

      while(true) {
         if(!checkLength) {
            int position = index;

            while(true) {
               int mask;
               switch(index % 7) {
               case 0:
                  mask = 13;
                  break;
               case 1:
                  mask = 164;
                  break;
               case 2:
                  mask = 103;
                  break;
               case 3:
                  mask = 108;
                  break;
               case 4:
                  mask = 73;
                  break;
               case 5:
                  mask = 252;
                  break;
               default:
                  mask = 152;
               }

               chars[position] = (char)(chars[position] ^ (key ^ mask));
               ++index;
               if(key != 0) {
                  break;
               }

               position = key;
            }

            checkLength = true;
            continue;
         }

         if(length <= index) {
            pattern = (new String(chars)).intern();

            while(!H.class.getName().startsWith("")) {
            }

            break;
         }

         checkLength = false;
      }
   }

   H(WelsaRaPlugin plugin) {
      this.factory = plugin;
   }

   @Override
   protected final SimpleDateFormat initialValue() {
      return this.factory.createDateFormat(Messages.DATE_FORMAT, pattern);
   }
}
