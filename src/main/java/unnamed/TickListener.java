/*
 * Callback that receives a long clock value and an int flag.
 */
package unnamed;

public interface TickListener {
    void onTick(long gameClock, int flag);
}
