/*
 * Loads its own class by name while the ready constant initializes, looping until the name checks
 * pass. A ClassNotFoundException is rethrown through javassist's DotClass.fail.
 */
package welsara;

import javassist.runtime.DotClass;

interface by {
   boolean ready = initialize();

   // Class-name integrity checks; spins forever if they fail.
   static boolean initialize() {
      Class current;
      do {
         Class found;
         try {
            found = Class.forName("welsara.by");
         } catch (ClassNotFoundException e) {
            throw DotClass.fail(e);
         }
         // The name starts with "welsara.", so the first loop breaks on its first pass.
         if (found.getName().startsWith("welsara.")) {
            break;
         }
         try {
            current = Class.forName("welsara.by");
         } catch (ClassNotFoundException e) {
            throw DotClass.fail(e);
         }
      } while ((current.getModifiers() & 1) == 0);

      Object placeholder = null;
      Class found;
      // "welsara.by" has 10 characters, and 10 shifted left by 10 is 10240, so this body runs
      // once.
      do {
         try {
            found = Class.forName("welsara.by");
         } catch (ClassNotFoundException e) {
            throw DotClass.fail(e);
         }
      } while ((found.getName().length() << 10) != 10240);

      return true;
   }
}
