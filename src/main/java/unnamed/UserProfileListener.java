/*
 * Callback for actions in a player's profile. Six of its methods take the target user's id, while
 * report, block and close take nothing.
 */
package unnamed;

import com.brisaro.common.platform.responses.GeneralUserLightResponse;

/**
 * Told of what the user chose in a player's profile.
 */
public interface UserProfileListener {
    void onRemoveFriend(GeneralUserLightResponse user);

    void onReport();

    void onInviteUser(long userId);

    void onCloseProfile();

    /**
     * isPrivate is a boxed Boolean, so it may also be null.
     */
    void onMessageSent(String content, String pageId, Boolean isPrivate);

    void onBlock();

    void onAddFriend(long userId);

    void onSitUser(long userId, int avatarSize);

    void onSendPrivateMessage(long userId, String userName);

    void onRemoveFavorite(long userId);

    void onAddFavorite(long userId);
}
