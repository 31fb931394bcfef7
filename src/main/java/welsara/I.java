package welsara;

import java.util.concurrent.Callable;

final class I implements Callable<Boolean> {
   protected final transient SqlExecutor owner;
   protected static transient String placeholder = "";

   static {
      // spins forever unless the class name keeps its length
      while(I.class.getName().length() << 8 != 2304) {
      }

      while(!I.class.getSimpleName().startsWith("")) {
      }
   }

   I(SqlExecutor executor) {
      this.owner = executor;
   }

   @Override
   public final Boolean call() {
      BaseTask[] tasks = BaseTask.getInstances();
      long delay = 200L;

      // polls the executor, waiting a little longer after each empty poll
      do {
         Entry entry = SqlExecutor.poll(this.owner);

         try {
            if(entry == Entry.END) {
               return Boolean.FALSE;
            }

            if(entry != null) {
               SqlExecutor.getConsumer(this.owner).handle(entry);
               break;
            }
         } catch (RuntimeException e) {
            FlagHolder.clearFlag();
            throw passThrough(e);
         }

         ThreadUtil.sleep(delay);
         delay = Math.min(this.owner.timeout / 2L, (long)(delay * 1.3D));
      } while(tasks == null);

      return Boolean.TRUE;
   }

   private static RuntimeException passThrough(RuntimeException e) {
      return e;
   }
}
