/*
 * Holds the app's singular and plural count-label string resource ids as constants for shared
 * formatting code.
 */
package unnamed;

import com.brisaro.baccarat.R;

/**
 * Strings the shared formatters read.
 */
public final class StringIds {
    public static final int countLabelSingular = R.string.count_label_singular;
    public static final int countLabelPlural = R.string.count_label_plural;

    private StringIds() {
    }
}
