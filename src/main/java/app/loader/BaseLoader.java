package app.loader;

import android.content.Context;

import app.settings.Settings;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs initialize() once, on a thread of its own, when load() is first called; readers wait for
 * it with awaitInitialized.
 */
public abstract class BaseLoader implements Loader {
    public final Context context;
    public final Settings settings;
    private final AtomicBoolean started = new AtomicBoolean();
    private final CountDownLatch initialized = new CountDownLatch(1);

    public BaseLoader(final Context context, final Settings settings) {
        this.context = context;
        this.settings = settings;
    }

    public abstract void initialize();

    @Override
    public final void load() {
        // Only the first call starts the thread; later or concurrent calls return at once.
        if (started.compareAndSet(false, true)) {
            new Thread(() -> {
                try {
                    initialize();
                } finally {
                    // Counted down in finally, so waiters are released even if initialize()
                    // throws.
                    initialized.countDown();
                }
            }, getClass().getSimpleName()).start();
        }
    }

    /** Waits up to timeoutMillis for initialize() to end; true if it has. */
    public final boolean awaitInitialized(final long timeoutMillis) {
        try {
            // Before load() has been called, this waits out the whole timeout and answers false.
            return initialized.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
