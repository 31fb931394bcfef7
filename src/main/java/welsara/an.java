/*
 * Declares accessors for a map and a list. The constant ready is set once during interface
 * initialization by computeReady, which loads the interface by name, checks its name and returns
 * true.
 */
package welsara;

import java.util.List;
import java.util.Map;

import javassist.runtime.DotClass;

interface an {
   Map getMap();

   List getItems();

   boolean ready = computeReady();

   static boolean computeReady() {
      Class type;
      do {
         Class current;
         try {
            current = Class.forName("welsara.an");
         } catch (ClassNotFoundException e) {
            throw DotClass.fail(e);
         }

         // The full name welsara.an has 'n' at index 9, so the first pass breaks out at once.
         if (current.getName().charAt(9) == 'n') {
            break;
         }

         try {
            type = Class.forName("welsara.an");
         } catch (ClassNotFoundException e) {
            throw DotClass.fail(e);
         }
      } while ((type.getModifiers() & 1) == 0);

      Object placeholder = null;

      Class check;
      do {
         try {
            check = Class.forName("welsara.an");
         } catch (ClassNotFoundException e) {
            throw DotClass.fail(e);
         }
      } while (check.getSimpleName().charAt(1) != 'n');

      return true;
   }
}
