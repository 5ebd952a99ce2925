package app.setup;

/**
 * Hears once when the ads start-up has finished.
 */
public interface InitListener {
    /**
     * Receives the status start-up finished with; InitStatus.ready holds the answer.
     */
    void onResult(InitStatus status);
}
