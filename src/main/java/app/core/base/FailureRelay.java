package app.core.base;

/**
 * Hands a failure on to its callback.
 */
public class FailureRelay {
    /**
     * Final, so the relay always hands on to the callback it was built with.
     */
    public final Callback callback;

    public FailureRelay(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onFailure(Exception exception);
    }
}
