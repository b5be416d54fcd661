package unnamed;

import com.brisaro.common.platform.responses.OnlineUser;

/**
 * Told of the friend tapped in the main menu's online-friends panel.
 */
public interface OnlineFriendsPanelListener {
    void onFriendSelected(OnlineUser onlineUser);
}
