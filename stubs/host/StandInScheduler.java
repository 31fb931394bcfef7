// Stand-in BungeeCord proxy for the example: the proxy's TaskScheduler on a small daemon thread pool.
package host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

final class StandInScheduler implements TaskScheduler {
   private final AtomicInteger ids = new AtomicInteger();
   private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
   private final Logger logger;
   private final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(8, r -> {
      Thread t = new Thread(r, "stand-in-scheduler");
      t.setDaemon(true);
      return t;
   });

   StandInScheduler(Logger logger) {
      this.logger = logger;
      this.pool.setRemoveOnCancelPolicy(true);
   }

   private final class Task implements ScheduledTask {
      final int id = ids.incrementAndGet();
      final Plugin owner;
      final Runnable task;
      volatile Future<?> future;

      Task(Plugin owner, Runnable task) {
         this.owner = owner;
         this.task = task;
      }

      public int getId() { return id; }
      public Plugin getOwner() { return owner; }
      public Runnable getTask() { return task; }

      public void cancel() {
         tasks.remove(id);
         Future<?> f = future;
         if (f != null) {
            f.cancel(false);
         }
      }
   }

   private ScheduledTask submit(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
      Task t = new Task(owner, task);
      tasks.put(t.id, t);
      Runnable body = () -> {
         try {
            task.run();
         } catch (Throwable e) {
            logger.log(Level.WARNING, "Task " + t.id + " of " + owner.getDescription().getName() + " encountered an exception", e);
         } finally {
            if (period <= 0) {
               tasks.remove(t.id);
            }
         }
      };
      t.future = period > 0 ? pool.scheduleWithFixedDelay(body, delay, period, unit) : pool.schedule(body, delay, unit);
      return t;
   }

   public ScheduledTask runAsync(Plugin owner, Runnable task) {
      return submit(owner, task, 0, 0, TimeUnit.MILLISECONDS);
   }

   public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
      return submit(owner, task, delay, 0, unit);
   }

   public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
      // A period of zero or less repeats every single unit here, while BungeeCord's scheduler runs
      // such a task once.
      return submit(owner, task, delay, Math.max(period, 1), unit);
   }

   public void cancel(int id) {
      Task t = tasks.get(id);
      if (t != null) {
         t.cancel();
      }
   }

   public void cancel(ScheduledTask task) {
      task.cancel();
   }

   public int cancel(Plugin plugin) {
      int n = 0;
      for (Task t : tasks.values()) {
         if (t.owner == plugin) {
            t.cancel();
            n++;
         }
      }
      return n;
   }

   public Unsafe unsafe() {
      // BungeeCord returns an Unsafe that hands out each plug-in's executor; this stub throws.
      throw new UnsupportedOperationException("stand-in scheduler: unsafe()");
   }

   // Waits (at most maxMillis) until no task is running and none is due now, so output stays in order.
   void awaitQuiet(long maxMillis) throws InterruptedException {
      long end = System.currentTimeMillis() + maxMillis;
      int quiet = 0;
      while (quiet < 2 && System.currentTimeMillis() < end) {
         Thread.sleep(50);
         boolean due = pool.getQueue().stream().anyMatch(r -> r instanceof java.util.concurrent.Delayed d && d.getDelay(TimeUnit.MILLISECONDS) <= 0);
         quiet = pool.getActiveCount() == 0 && !due ? quiet + 1 : 0;
      }
   }

   void shutdown() throws InterruptedException {
      pool.shutdownNow();
      if (!pool.awaitTermination(5, TimeUnit.SECONDS)) {
         System.out.println("[proxy] scheduler threads still running after 5 s (left as daemons)");
      }
   }
}
