package app.threads;

import android.os.Process;

// Runs the wrapped task at the default thread priority.
final class PriorityRunnable implements Runnable {
    private final  Runnable delegate;
    public PriorityRunnable(Runnable runnable, int priority) {
        this.delegate = runnable;
    }

    @Override
    public final void run() {
        // Set on the running thread before the task starts, so the whole task runs at it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        this.delegate.run();
    }
}
