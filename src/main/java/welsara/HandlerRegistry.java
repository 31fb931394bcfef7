/*
 * Static holder for a shared ThreadLocal, created as a DateFormatHolder, and a replaceable array
 * of BaseTask handlers that starts as two null slots.
 */
package welsara;

final class HandlerRegistry {
   protected static final transient ThreadLocal dateFormat;
   private static transient BaseTask[] handlers;
   protected static transient String placeholder = "90791";
   protected static transient String placeholder2 = "";

   static {
      while (HandlerRegistry.class.getName().length() != 23) {
      }

      BaseTask[] initial = new BaseTask[2];
      dateFormat = new DateFormatHolder();
      // setHandlers stores the array reference itself, so writes into the array returned by
      // getHandlers are seen by every caller.
      setHandlers(initial);
      Object reference = null;
      while (HandlerRegistry.class.getSimpleName().length() != 15) {
      }
   }

   public static final void setHandlers(BaseTask... handlers) {
      HandlerRegistry.handlers = handlers;
   }

   public static final BaseTask[] getHandlers() {
      return handlers;
   }
}
