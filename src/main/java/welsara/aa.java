/*
 * Extends ArrayList so that toString renders the list through formatList instead of the inherited
 * format. formatList writes the elements between brackets, separated by commas, turning each
 * non-null element into text with JsonWriter.toJsonValue. A null list or a null element is written
 * as nullText, a string decoded in the static initializer. describe and toString both return that
 * text.
 */
package welsara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javassist.runtime.DotClass;

public final class aa extends ArrayList implements List, CollectionView, Initializer {
   private static final transient long serialVersion = 3957988303675231981L;
   private static final transient String nullText;

   /**
    * With a null value from bj.getLabel, a list of 1 and 2 gives "[" plus both converted values
    * joined by a comma plus "]", and an empty list gives "[]".
    */
   public static final String formatList(List list) {
      String flag = bj.getLabel();

      try {
         if (list == null) {
            return nullText;
         }
      } catch (RuntimeException e) {
         // A RuntimeException from the null check clears the FlagHolder flag before it is
         // rethrown.
         FlagHolder.clearFlag();
         throw e;
      }

      boolean first = true;
      StringBuffer buffer = new StringBuffer();
      Iterator iterator = list.iterator();
      buffer.append('[');

      while (iterator.hasNext()) {
         // a non-null flag stops after one separator and one consumed element
         if (flag != null) {
            buffer.append(',');
            iterator.next();
            break;
         }

         // first suppresses the comma before the leading element, so commas only go between
         // elements.
         if (first) {
            first = false;
         } else {
            buffer.append(',');
         }

         Object element = iterator.next();
         if (element == null) {
            buffer.append(nullText);
         } else {
            buffer.append(JsonWriter.toJsonValue(element));
         }
      }

      buffer.append(']');
      return buffer.toString();
   }

   public final String describe() {
      return formatList(this);
   }

   public final String toString() {
      return this.describe();
   }

   static {
      // The class is looked up by name until its name starts with "welsara."; a missing class is
      // rethrown through DotClass.fail.
      while (true) {
         Class type;
         try {
            type = Class.forName("welsara.aa");
         } catch (ClassNotFoundException e) {
            throw DotClass.fail(e);
         }

         if (type.getName().startsWith("welsara.")) {
            break;
         }
      }

      // decode the obfuscated string
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0)
      do {
         int mask;
         switch (index % 7) {
         case 0:
            mask = 159;
            break;
         case 1:
            mask = 213;
            break;
         case 2:
            mask = 148;
            break;
         case 3:
            mask = 243;
            break;
         case 4:
            mask = 65;
            break;
         case 5:
            mask = 108;
            break;
         default:
            mask = 111;
         }

         // Each character is XORed with 227 combined with one of seven masks, chosen by the
         // position modulo 7.
         chars[index] = (char) (chars[index] ^ (227 ^ mask));
         index++;
      } while (index < chars.length);

      nullText = (new String(chars)).intern();
      Object placeholder = null;

      Class check;
      do {
         try {
            check = Class.forName("welsara.aa");
         } catch (ClassNotFoundException e) {
            throw DotClass.fail(e);
         }
      } while (check.getSimpleName().length() << 10 != 2048);
   }
}
