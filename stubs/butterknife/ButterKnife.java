// Stand-in for Butter Knife's runtime (not served as a jar): binds a target through its generated
// <target's binary name>_ViewBinding class, found by name.
package butterknife;

import android.view.View;

import java.lang.reflect.Constructor;

public final class ButterKnife {

    private ButterKnife() {
    }

    public static Unbinder bind(Object target, View source) {
        Class<?> targetClass = target.getClass();
        try {
            Class<?> bindingClass = Class.forName(targetClass.getName() + "_ViewBinding", true, targetClass.getClassLoader());
            Constructor<?> constructor = bindingClass.getConstructor(targetClass, View.class);
            return (Unbinder) constructor.newInstance(target, source);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + targetClass.getName(), e);
        }
    }
}
