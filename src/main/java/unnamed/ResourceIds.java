/*
 * Two integer resource identifiers, fixed once in a static initializer.
 */
package unnamed;

public abstract class ResourceIds {

    public static final int resIdPrimary;
    public static final int resIdSecondary;

    static {
        resIdPrimary = 2131165415;
        resIdSecondary = 2131165416;
    }
}
