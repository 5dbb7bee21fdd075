package app.fileio;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class Closeables {

    // Closes the resource; if a failure is already in flight, a close error is attached to it as suppressed.
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    ExceptionsKt.addSuppressed(cause, closeException);
                }
            }
        } catch (Throwable undeclared) {
            // With no failure in flight, an exception from close, including a checked IOException,
            // propagates unchanged without a throws clause.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
