/*
 * ThreadLocal whose initial value on each thread is a new ch built from PaddingSpec.class and 16,
 * giving one instance per thread.
 */
package welsara;

import java.util.List;

final class ThreadLocalList extends ThreadLocal {
   protected static transient String placeholder = "92570";
   protected final transient PaddingCache source;

   static {
      while (ThreadLocalList.class.getName().length() + 980 != 1003) {
      }

      Object reference = null;
      while (ThreadLocalList.class.getName().charAt(6) != 'a') {
      }
   }

   ThreadLocalList(PaddingCache source) {
      this.source = source;
   }

   @Override
   protected final List initialValue() {
      // Runs on a thread's first get, or on the first get after remove, and only for that thread.
      return new ch(PaddingSpec.class, 16);
   }
}
