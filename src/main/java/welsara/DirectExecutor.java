/*
 * Runs each submitted task at once on the calling thread, so execute returns only after the task
 * is done. Any Throwable from the task is caught and logged through SLF4J instead of reaching the
 * caller. The log message pattern is decoded once in the static initializer.
 */
package welsara;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
   private static final transient String label;
   protected static transient String serial = "45267";

   @Override
   public final void execute(Runnable runnable) {
      try {
         runnable.run();
      } catch (Throwable e) {
         // The caller never sees the failure: the flag is cleared and the error only goes to the
         // log.
         FlagHolder.clearFlag();
         // SLF4J treats the trailing Throwable as the exception, so the stack trace is logged, and
         // the runnable's text fills the pattern's placeholder.
         org.slf4j.LoggerFactory.getLogger(LogTarget.class).error(label, runnable.toString(), e);
      }

   }

   static {
      // The full name welsara.DirectExecutor has 22 characters, and 22 shifted left by 2 is 88, so
      // this loop ends at once.
      while (DirectExecutor.class.getName().length() << 2 != 88) {
      }

      // decode the obfuscated string
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         int mask;
         switch (index % 7) {
         case 0:
            mask = 145;
            break;
         case 1:
            mask = 251;
            break;
         case 2:
            mask = 144;
            break;
         case 3:
            mask = 182;
            break;
         case 4:
            mask = 18;
            break;
         case 5:
            mask = 18;
            break;
         default:
            mask = 37;
         }

         chars[index] = (char) (chars[index] ^ (118 ^ mask));
         index++;
      } while (index < chars.length);

      label = (new String(chars)).intern();
      Object placeholder = null;

      while (!DirectExecutor.class.getName().startsWith("welsara")) {
      }
   }
}
