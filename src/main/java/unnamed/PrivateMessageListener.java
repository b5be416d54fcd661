package unnamed;

/**
 * Told of a private message to send.
 */
public interface PrivateMessageListener {
    void onSendPrivateMessage(long friendId, String message);
}
