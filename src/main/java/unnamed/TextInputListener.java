package unnamed;

/**
 * Told of the text the signed-in user entered.
 */
public interface TextInputListener {
    void onTextEntered(String accessCode, String text);
}
