// Stand-in for Butter Knife's runtime (not served as a jar): what a view binding returns.
package butterknife;

public interface Unbinder {
    void unbind();
}
