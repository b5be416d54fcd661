package unnamed;

/**
 * Told of a player to add as a friend.
 */
public interface AddFriendListener {
    void onAddFriend(String accessCode, long userIdToAdd);
}
