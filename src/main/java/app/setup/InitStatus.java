/*
 * The status handed to InitListener: a single final flag saying whether start-up ended ready.
 */
package app.setup;

public class InitStatus {
    public final boolean ready;

    public InitStatus(boolean ready) {
        this.ready = ready;
    }
}
