/*
 * Creates threads through the platform default factory, naming them prefix[0], prefix[1] and so
 * on, and wraps each task in PriorityRunnable with default thread priority.
 */
package app.threads;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.common.internal.Preconditions;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Atomic, so concurrent newThread calls get distinct numbers.
     */
    private final AtomicInteger threadNumber = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String namePrefix;

    public NamedThreadFactory(String name) {
        // A null name is rejected at construction.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.namePrefix = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(new PriorityRunnable(runnable, Process.THREAD_PRIORITY_DEFAULT));
        newThread.setName(this.namePrefix + "[" + this.threadNumber.getAndIncrement() + "]");
        return newThread;
    }
}
