/*
 * Lifecycle contract for something that can be started, paused and cleared.
 */
package unnamed;

public interface Playable {
    void start();

    void pause();

    void clear();

    boolean isRunning();

    boolean isFinished();

    boolean isCanceled();

    boolean isPaused();

    boolean equalsTarget(Playable other);
}
