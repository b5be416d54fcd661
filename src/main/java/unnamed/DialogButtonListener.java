package unnamed;

/**
 * Told which of a ButtonsDialog's buttons was tapped, by its index.
 */
public interface DialogButtonListener {
    void onButtonClick(int id);
}
