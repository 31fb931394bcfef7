/*
 * A Runnable that, when run, builds a class scanner for the given plugin and loads classes from
 * the location that ClassScanner.getPath reports for BukkitPlugin.
 */
package welsara;

final class TaskRunner implements Runnable {
   protected final transient BukkitPlugin target;

   TaskRunner(BukkitPlugin target) {
      this.target = target;
   }

   @Override
   public final void run() {
      ClassScanner scanner = new ClassScanner(this.target);
      scanner.loadClasses(ClassScanner.getPath(BukkitPlugin.class));
   }

   static {
      // The name welsara.TaskRunner has 18 characters, so both checks, 18+381=399 and 18+433=451,
      // hold and the loops exit.
      while (TaskRunner.class.getName().length() + 381 != 399) {
      }

      Object placeholder = null;

      while (TaskRunner.class.getName().length() + 433 != 451) {
      }

   }
}
