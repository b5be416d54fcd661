/*
 * Animates gift images sent between seated players and tracks the resulting views by destination
 * seat. showWrapperGifts turns a gift's sender and recipient player ids into seat indices and
 * calls showGiftAnimation once per recipient. That method replaces any gift already at the
 * destination seat, adds a new view to the root layout and, on its first layout, either flies it
 * from the sender's seat to the recipient's gift spot or places it there hidden. The remaining
 * methods hide, remove or reveal the tracked views for one seat.
 */
package com.brisaro.baccarat.handlers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.brisaro.baccarat.GiftWrapper;
import com.brisaro.baccarat.graphics.AllPrecomputations;
import com.brisaro.baccarat.graphics.BaccaratResources;
import com.brisaro.baccarat.graphics.GiftImageView;
import com.brisaro.baccarat.graphics.Seat;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.interpolation.Easing.EasingInterpolator;

import java.util.ArrayList;

public class GiftHandler {
    /**
     * Every gift view added to the layout, each tagged with its destination seat.
     */
    public final ArrayList<GiftImageView> giftViews = new ArrayList<>();

    public final void addGiftView(
            final GiftImageView giftImageView) {
        this.giftViews.add(giftImageView);
    }

    public final void showGiftAnimation(final int sourceSeat, final int seat, Bitmap giftBitmap, final Seat[] baccaratSeats, final FrameLayout rootLayout) {
        // Either seat having player id 0 ends the call before any view is touched.
        if (baccaratSeats[sourceSeat].getSeatPlayerId() == 0 ||
                baccaratSeats[seat].getSeatPlayerId() == 0) return;

        // Removing the existing gift at the destination first leaves at most one gift view per
        // seat this method targets.
        for (int i = giftViews.size() - 1; i >= 0; i--) {
            if (giftViews.get(i).getGiftImageSeat() == seat) {
                rootLayout.removeView(giftViews.get(i));
                giftViews.remove(i);
            }
        }

        final GiftImageView giftView =
                new GiftImageView(CommonApplication.getAppContext());
        giftView.setImageBitmap(giftBitmap);
        giftView.setGiftImageSeat(seat);
        addGiftView(giftView);
        rootLayout.addView(giftView, new FrameLayout.LayoutParams((int) AllPrecomputations.giftWidth, (int) AllPrecomputations.giftHeight));

        // Waits for the first layout so positions are set after the view is attached, and
        // unregisters itself after one run.
        giftView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!baccaratSeats[seat].getIsDealClearViewVisible()) {
                    // The flight starts centred on the sender's seat, its screen coordinate minus
                    // half the gift's size, and ends at the recipient's gift position, both axes
                    // over 500 ms with an exponential ease-out.
                    ObjectAnimator oa1 =
                            ObjectAnimator.ofFloat(
                                    giftView, "translationX",
                                    UIUtils.getScreenX(baccaratSeats[sourceSeat], 1) -
                                            AllPrecomputations.giftWidth / 2,
                                    baccaratSeats[seat].getSeatGiftPosition().x)
                                    .setDuration(500);
                    ObjectAnimator oa2 = ObjectAnimator.ofFloat(
                            giftView, "translationY",
                            UIUtils.getScreenY(baccaratSeats[sourceSeat], 1) -
                                    AllPrecomputations.giftHeight / 2,
                            baccaratSeats[seat].getSeatGiftPosition().y)
                            .setDuration(500);
                    final AnimatorSet as = new AnimatorSet();
                    as.setInterpolator(new EasingInterpolator(Ease.EXPO_OUT));
                    as.playTogether(oa1, oa2);
                    as.start();
                } else {
                    // While the seat's deal-clear view is visible the gift is hidden and placed
                    // directly at its final spot without animation.
                    giftView.setVisibility(View.GONE);
                    giftView.setX(baccaratSeats[seat].getSeatGiftPosition().x);
                    giftView.setY(baccaratSeats[seat].getSeatGiftPosition().y);
                }
                // The sound plays in both branches when sounds are enabled.
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65618);
                }
                UIUtils.removeLayoutListener(giftView, this);
            }
        });
    }

    public ArrayList<GiftImageView> getGiftViews() {
        return giftViews;
    }

    public void showWrapperGifts(GiftWrapper giftWrapper, Seat[] baccaratSeats, FrameLayout rootLayout) {
        if (giftWrapper != null) {
            // For each recipient id, scans all seats for the sender's and the recipient's indices;
            // if an id sits at several seats the last match wins, and an unseated sender or
            // recipient skips that recipient.
            for (int i = 0; i < giftWrapper.gift.toPlayerIds.length; i++) {
                int giftSource = -1;
                int giftDestination = -1;
                for (int j = 0; j < baccaratSeats.length; j++) {
                    if (baccaratSeats[j].getSeatPlayerId() == giftWrapper.gift.fromPlayerId)
                        giftSource = j;
                    if (baccaratSeats[j].getSeatPlayerId() == giftWrapper.gift.toPlayerIds[i])
                        giftDestination = j;
                }
                if (giftSource != -1 && giftDestination != -1) {
                    showGiftAnimation(giftSource, giftDestination, giftWrapper.bitmap, baccaratSeats, rootLayout);
                }
            }
        }
    }

    public void hideGiftsAtSeat(int seatIndex) {
        for (GiftImageView giftImageView : giftViews) {
            if (giftImageView.getGiftImageSeat() == seatIndex)
                giftImageView.setVisibility(View.GONE);
        }
    }

    public void removeGiftsAtSeat(int seatIndex, FrameLayout rootLayout) {
        for (int i = giftViews.size() - 1; i >= 0; i--) {
            if (giftViews.get(i).getGiftImageSeat() == seatIndex) {
                rootLayout.removeView(giftViews.get(i));
                giftViews.remove(i);
            }
        }
    }

    /**
     * Shows only the first tracked gift for the seat and raises it above the layout's other
     * children.
     */
    public void revealGiftAtSeat(int seatIndex, FrameLayout rootLayout) {
        for (GiftImageView giftImageView : giftViews) {
            if (giftImageView.getGiftImageSeat() == seatIndex) {
                giftImageView.setVisibility(View.VISIBLE);
                rootLayout.bringChildToFront(giftImageView);
                break;
            }
        }
    }
}
