/*
 * Rebuilds its children from a list of online friends, adding one MyButton per friend labelled
 * with the shown name. A tap is reported to the listener set through
 * setOnlineFriendsPanelInterface.
 */
package com.brisaro.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brisaro.common.platform.responses.OnlineUser;

import java.util.List;

import unnamed.OnlineFriendsPanelListener;

/**
 * The signed-in user's online friends, one button each; a tap picks that friend.
 */
public class OnlineFriendsPanel extends LinearLayout {

    private OnlineFriendsPanelListener listener;

    public OnlineFriendsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(List<OnlineUser> onlineUsers) {
        // Old buttons are cleared first, so each update shows exactly the new list, and an empty
        // list leaves the panel empty.
        removeAllViews();
        for (final OnlineUser onlineUser : onlineUsers) {
            Button friend = new MyButton(getContext());
            friend.setText(onlineUser.showName);
            friend.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after update still receives taps;
                // with none set, taps do nothing.
                if (listener != null) {
                    listener.onFriendSelected(onlineUser);
                }
            });
            addView(friend);
        }
    }

    public void setOnlineFriendsPanelInterface(OnlineFriendsPanelListener listener) {
        this.listener = listener;
    }
}
