package unnamed;

/**
 * Told whether a ConfirmDialog's question was confirmed.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
