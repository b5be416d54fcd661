/*
 * Mutable holder for one String, which can be reassigned after construction.
 */
package unnamed;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
