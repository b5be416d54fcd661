package unnamed;

import java.util.HashMap;

/**
 * A map keyed by long values.
 */
public class LongKeyMap extends HashMap<Long, Object> {

    public void put(long key, int value) {
        super.put(key, value);
    }

    public Object get(long key) {
        return super.get(key);
    }
}
