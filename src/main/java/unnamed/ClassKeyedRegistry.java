/*
 * Maps classes to handlers. find walks the entries in registration order and returns the handler
 * of the first entry whose class equals, or is a supertype of, the queried class, or null when
 * none match. Both methods are synchronized on the registry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ClassKeyedRegistry {
    public final List entries = new ArrayList();

    public synchronized void register(Class matchingClass, Object handler) {
        this.entries.add(new RegistryEntry(matchingClass, handler));
    }

    public synchronized Object find(Class screenClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            RegistryEntry entry = (RegistryEntry)this.entries.get(i);
            // The first match wins, so narrower classes must be registered before broader ones to
            // be found.
            if (entry.matches(screenClass)) {
                return entry.handler;
            }
        }

        return null;
    }

    public static final class RegistryEntry {
        public final Class type;
        public final Object handler;

        public RegistryEntry(Class type, Object handler) {
            this.type = type;
            this.handler = handler;
        }

        public boolean matches(Class screenClass) {
            return this.type.isAssignableFrom(screenClass);
        }
    }
}
