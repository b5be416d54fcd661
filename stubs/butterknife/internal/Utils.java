// Stand-in for Butter Knife's runtime (not served as a jar): the view lookup generated bindings call.
package butterknife.internal;

import android.view.View;

public final class Utils {

    private Utils() {
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        if (!cls.isInstance(view)) {
            throw new IllegalStateException("View " + who + " with ID " + id + " was of the wrong type " + view.getClass().getName() + ".");
        }
        return cls.cast(view);
    }
}
