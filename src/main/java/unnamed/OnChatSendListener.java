package unnamed;

/**
 * Told of the text a chat input sends.
 */
public interface OnChatSendListener {
    void onSend(String text);
}
