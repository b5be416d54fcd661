/*
 * Runs each task on the wrapped executor inside a SafeRunnable, which logs any Exception the task
 * throws with Android's error log instead of letting it reach the executor's thread; Errors still
 * propagate.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Safe executor handle unexpected exception thrown
 * in executed task.
 */
public class SafeExecutor implements Executor {
    public final Executor delegate;

    /**
     * @param delegate executor to run.
     */
    public SafeExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(new SafeRunnable(command));
    }

    public static class SafeRunnable implements Runnable {
        public final Runnable task;

        public SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Exception err) {
                android.util.Log.e("Executor", "Background execution failure.", err);
            }
        }
    }
}
