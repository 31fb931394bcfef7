// Stand-in Bukkit server for the example: the scheduler (one server thread, an async pool, ticks of 50 ms).
package host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class BukkitHostScheduler implements BukkitScheduler {
    static final long TICK_MS = 50;
    private static final long ONCE = -1;
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger asyncThreads = new AtomicInteger();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private volatile Thread serverThread;
    final ScheduledExecutorService sync = Executors.newSingleThreadScheduledExecutor(
            r -> serverThread = daemon(r, "Server thread"));
    /**
     * Async tasks share eight threads here. Bukkit's async pool grows as needed, so one blocking
     * task cannot hold back the others there.
     */
    final ScheduledExecutorService async = Executors.newScheduledThreadPool(8,
            r -> daemon(r, "Craft Scheduler Thread - " + asyncThreads.incrementAndGet()));

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    boolean isServerThread() {
        return Thread.currentThread() == serverThread;
    }

    final class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin plugin;
        volatile Future<?> future;
        volatile boolean cancelled;

        Task(Plugin plugin) {
            this.plugin = plugin;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
            Future<?> f = future;
            if (f != null) {
                f.cancel(false);
            }
            tasks.remove(id);
        }
    }

    private BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period, boolean onServer) {
        if (plugin == null || task == null) {
            throw new IllegalArgumentException("Plugin and task cannot be null");
        }
        if (!plugin.isEnabled()) {
            // Bukkit throws IllegalPluginAccessException here instead.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task t = new Task(plugin);
        tasks.put(t.id, t);
        Runnable body = () -> {
            if (t.cancelled) {
                return;
            }
            try {
                task.run();
            } catch (Throwable e) {
                System.out.println("! Task #" + t.id + " for " + plugin.getName() + " threw");
                e.printStackTrace(System.out);
            } finally {
                if (period == ONCE) {
                    tasks.remove(t.id);
                }
            }
        };
        ScheduledExecutorService executor = onServer ? sync : async;
        // Delays and periods count 50 ms of wall time, not server ticks, so a slow server thread
        // does not stretch them as in Bukkit.
        long wait = Math.max(0, delay) * TICK_MS;
        try {
            t.future = period == ONCE ? executor.schedule(body, wait, TimeUnit.MILLISECONDS)
                    : executor.scheduleAtFixedRate(body, wait, period * TICK_MS, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            System.out.println("! task #" + t.id + " of " + plugin.getName() + " rejected: the scheduler is shut down");
            t.cancel();
        }
        if (t.cancelled && t.future != null) {
            t.future.cancel(false);
        }
        return t;
    }

    private static long period(long period) {
        return period == 0 ? 1 : period < 0 ? ONCE : period;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, ONCE, true);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, ONCE, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period(period), true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, ONCE, false);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, ONCE, false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period(period), false);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task t : tasks.values()) {
            if (t.plugin == plugin) {
                t.cancel();
            }
        }
    }

    int pending() {
        return tasks.size();
    }

    void shutdown() throws InterruptedException {
        sync.shutdownNow();
        async.shutdownNow();
        sync.awaitTermination(2, TimeUnit.SECONDS);
        async.awaitTermination(2, TimeUnit.SECONDS);
    }
}
