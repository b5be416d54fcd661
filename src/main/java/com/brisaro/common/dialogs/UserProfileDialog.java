/*
 * Builds a player-profile dialog on top of a one-button dialog. The body gets an avatar, the
 * game's own statistics view and a row of action buttons, and the single button closes the dialog.
 * showProfile parses the platform's JSON into the shown profile, fills the views from it and shows
 * the dialog; each action button then reads that profile and calls the listener. So the listener
 * must be set, and showProfile called, before any action is clicked, since those handlers read
 * both without a null check.
 */
package com.brisaro.common.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.responses.GeneralUserProfileResponse;
import com.brisaro.common.views.StatisticsCommonView;
import com.google.gson.JsonObject;

import unnamed.ButtonsDialog;
import unnamed.UserNameFormatter;
import unnamed.UserProfileListener;

/**
 * A player's profile: avatar, name, the game's statistics view, and what the user may do with
 * the player. Each choice goes to the listener.
 */
public class UserProfileDialog extends ButtonsDialog {

    private final ImageView avatar;
    private final StatisticsCommonView statisticsView;
    private final Button friendButton;
    private final Button favoriteButton;
    private final Button inviteButton;
    private final LinearLayout actions;
    private UserProfileListener listener;
    private GeneralUserProfileResponse profile;

    public UserProfileDialog(Activity activity) {
        super(activity, "", new int[]{R.layout.general_dialog_green_button}, new int[]{R.string.close});
        avatar = new ImageView(activity);
        int avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.avatar_in_in_game_player_dialog_dimension);
        body.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        try {
            // The application names the statistics view class, which needs a public constructor
            // taking a Context and an AttributeSet. Any reflection failure stops the dialog's
            // construction.
            statisticsView = CommonApplication.getInstance().getStatisticsViewClass()
                    .getConstructor(android.content.Context.class, android.util.AttributeSet.class).newInstance(activity, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The game's statistics view can't be made", e);
        }
        body.addView(statisticsView);
        actions = new LinearLayout(activity);
        body.addView(actions);
        // Toggles: for a friend it removes them, passing the whole light profile; otherwise it
        // adds them by id.
        friendButton = action(R.id.profile_friend, v -> {
            if (profile.friend) {
                listener.onRemoveFriend(profile.generalUserLightResponse);
            } else {
                listener.onAddFriend(profile.generalUserLightResponse.id);
            }
        });
        favoriteButton = action(R.id.profile_favorite, v -> {
            if (profile.favorite) {
                listener.onRemoveFavorite(profile.generalUserLightResponse.id);
            } else {
                listener.onAddFavorite(profile.generalUserLightResponse.id);
            }
        });
        // Sends the player's id together with their name as formatted for display.
        action(R.id.profile_message, v -> listener.onSendPrivateMessage(profile.generalUserLightResponse.id,
                UserNameFormatter.format(profile.generalUserLightResponse))).setText(R.string.message);
        inviteButton = action(R.id.profile_invite, v -> listener.onInviteUser(profile.generalUserLightResponse.id));
        inviteButton.setText(R.string.invite);
        // The close button dismisses first, then tells the listener, if one is set.
        setListener(id -> {
            dismiss();
            if (listener != null) {
                listener.onCloseProfile();
            }
        });
    }

    /**
     * Makes a button with the given id and click handler, adds it to the actions row and returns
     * it for labelling. The message and invite labels are set in the constructor, the friend and
     * favourite labels in showProfile.
     */
    private Button action(int id, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setOnClickListener(onClick);
        actions.addView(button);
        return button;
    }

    /** In a game, the player may also be invited. */
    public void setInGame(boolean inGame) {
        // The invite button is visible until this is called.
        inviteButton.setVisibility(inGame ? View.VISIBLE : View.GONE);
    }

    public void setListener(UserProfileListener listener) {
        this.listener = listener;
    }

    /** Shows the profile the platform answered; the user's own profile offers no actions. */
    public void showProfile(JsonObject json, Bitmap avatarBitmap) {
        profile = CommonApplication.getGson().fromJson(json, GeneralUserProfileResponse.class);
        contentView.setText(UserNameFormatter.format(profile.generalUserLightResponse));
        // A null bitmap leaves the avatar view as it was.
        if (avatarBitmap != null) {
            avatar.setImageBitmap(avatarBitmap);
        }
        // The statistics view gets the raw JSON text, not the parsed profile.
        statisticsView.setGeneralUserProfileResponse(json.toString());
        friendButton.setText(profile.friend ? R.string.remove_friend : R.string.add_friend);
        favoriteButton.setText(profile.favorite ? R.string.remove_favorite : R.string.add_favorite);
        // The row is hidden when the profile's id equals the signed-in user's general_uid.
        actions.setVisibility(profile.generalUserLightResponse.id == CommonApplication.getInstance().getCurrentUser().general_uid ? View.GONE : View.VISIBLE);
        show();
    }
}
