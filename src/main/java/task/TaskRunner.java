/*
 * Queues work onto one daemon thread named nf_task, so tasks run one at a time in the order they
 * were submitted and never keep the process alive. When a task throws a RuntimeException, the
 * error is logged with the task's name and the thread moves on to the next task.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.Logger;

/**
 * Runs start-up work off the main thread, one task after another.
 */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "nf_task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public static void execute(String name, Runnable task) {
        EXECUTOR.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger.error("nf_common_lib", "task ", name, " failed: ", e);
            }
        });
    }
}
