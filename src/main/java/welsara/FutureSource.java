/*
 * Declares an accessor for a Future. The constant ready is computed once during interface
 * initialization; the name checks pass for welsara.FutureSource, and the method returns true.
 */
package welsara;

import java.util.concurrent.Future;

interface FutureSource {
   Future getFuture();

   boolean ready = computeReady();

   static boolean computeReady() {
      while (FutureSource.class.getName().length() + 978 != 998) {
      }

      Object placeholder = null;

      while (!FutureSource.class.getName().endsWith("")) {
      }

      return true;
   }
}
