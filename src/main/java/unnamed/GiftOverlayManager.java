/*
 * Manages gift images drawn over a table layout and keeps every added GiftImageView in giftViews,
 * tagged with its target seat. showGifts turns the sender and each recipient player id into seat
 * indexes and calls showGift. showGift replaces any gift already at the target seat and adds a new
 * view. On its first layout that view is either animated from the sender's seat to the target's
 * gift position or placed there hidden. Other methods hide, reveal or remove the views for one
 * seat, so the list and the layout's children must be changed together.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.brisaro.baccarat.graphics.AllPrecomputations;
import com.brisaro.baccarat.graphics.BaccaratResources;
import com.brisaro.baccarat.graphics.GiftImageView;
import com.brisaro.baccarat.graphics.Seat;
import com.brisaro.baccarat.GiftWrapper;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import java.util.ArrayList;

public class GiftOverlayManager {

    /**
     * Raw list holding only GiftImageView instances; a view removed from the layout must also be
     * removed here.
     */
    public final ArrayList giftViews = new ArrayList();

    /**
     * Adds a GiftImageView
     */
    public final void addGiftView(GiftImageView giftImageView) {
        giftViews.add(giftImageView);
    }

    /**
     * Indicates the presence of a gift to a specific seat
     */
    public final void showGift(final int giftFromSeat, final int giftToSeat, Bitmap giftImage,
                                final Seat [] seats, final FrameLayout baccaratLayout) {
        // A player id of 0 on either seat skips the gift entirely.
        if ((seats[giftFromSeat].getSeatPlayerId() != 0)
                && (seats[giftToSeat].getSeatPlayerId() != 0)) {
            // Iterates backwards so that removing an index does not shift entries still to be
            // checked.
            for (int i = giftViews.size() - 1; i >= 0; i--) {
                if (((GiftImageView)giftViews.get(i)).getGiftImageSeat() == giftToSeat) {
                    baccaratLayout.removeView((GiftImageView)giftViews.get(i));
                    giftViews.remove(i);
                }
            }
            final GiftImageView giftImageView = new GiftImageView(CommonApplication.getInstance());
            giftImageView.setImageBitmap(giftImage);
            giftImageView.setGiftImageSeat(giftToSeat);
            addGiftView(giftImageView);
            final FrameLayout.LayoutParams seatLayoutParams =
                    new FrameLayout.LayoutParams((int) AllPrecomputations.giftWidth,
                            (int) AllPrecomputations.giftHeight);
            baccaratLayout.addView(giftImageView, seatLayoutParams);
            // Positions are applied after the first layout pass; the listener removes itself at
            // the end, so this runs once per view.
            giftImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (!seats[giftToSeat].getIsDealClearViewVisible()) {
                            // The start point centres the gift on the sender's screen position by
                            // subtracting half the gift size. For example, a sender at x=400 with
                            // a gift 80 wide starts at translationX 360, then eases over 500 ms to
                            // the target's gift position.
                            ObjectAnimator translateXAnim =
                                    ObjectAnimator.ofFloat(giftImageView, "translationX", UIUtils.getScreenX(seats[giftFromSeat], 1.0f)
                                    - AllPrecomputations.giftWidth / 2,
                                    seats[giftToSeat].getSeatGiftPosition().x);
                            translateXAnim.setDuration(500);
                            ObjectAnimator translateYAnim =
                                    ObjectAnimator.ofFloat(giftImageView, "translationY", UIUtils.getScreenY(seats[giftFromSeat], 1.0f)
                                    - AllPrecomputations.giftHeight / 2,
                                    seats[giftToSeat].getSeatGiftPosition().y);
                            translateYAnim.setDuration(500);
                            AnimatorSet giftAnimatorSet = new AnimatorSet();
                            giftAnimatorSet.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));
                            giftAnimatorSet.playTogether(translateXAnim, translateYAnim);
                            giftAnimatorSet.start();
                        } else {
                            // While the deal-clear view is visible, the gift is parked at its
                            // target position but hidden; bringGiftsToFront can show it later.
                            giftImageView.setVisibility(View.GONE);
                            giftImageView.setX(seats[giftToSeat].getSeatGiftPosition().x);
                            giftImageView.setY(seats[giftToSeat].getSeatGiftPosition().y);
                        }

                        if (QuickSettingsPrefs.isSoundsEnabled()) {
                            BaccaratResources.getBaccaratSoundManager().playSound(65618);
                        }

                        UIUtils.removeLayoutListener(giftImageView,this);
                    }
                });
        }
    }

    /**
     * Gets the GiftImageViews
     */
    public ArrayList getGiftViews() {
        return giftViews;
    }

    /**
     * Adds the GiftImageViews
     */
    public void showGifts(GiftWrapper cg,
                              final Seat [] seats, final FrameLayout baccaratLayout) {
        if (cg != null) {
            for (int deliveryIndex = 0; deliveryIndex < cg.gift.toPlayerIds.length;
                 deliveryIndex++) {
                // -1 means not found; if several seats match, the last one wins.
                int fromSeat = -1;
                int toSeat = -1;
                for (int currentSeat = 0; currentSeat < seats.length; currentSeat++) {
                    if (seats[currentSeat].getSeatPlayerId() == cg.gift
                            .fromPlayerId) {
                        fromSeat = currentSeat;
                    }
                    if (seats[currentSeat].getSeatPlayerId()
                            == cg.gift.toPlayerIds[deliveryIndex]) {
                        toSeat = currentSeat;
                    }
                }
                // A gift whose sender or recipient is not seated is skipped for that recipient
                // only.
                if ((fromSeat != -1) && (toSeat != -1)) {
                    showGift(fromSeat, toSeat, cg.bitmap,
                            seats, baccaratLayout);
                }
            }
        }
    }

    /**
     * Hides the GiftImageViews for a seat
     */
    public void hideGiftsForSeat(int seatIndex) {
        // Only hides the views; they stay in both the list and the layout.
        for (GiftImageView currentGiftImageView : (ArrayList<GiftImageView>) giftViews) {
            if (currentGiftImageView.getGiftImageSeat() == seatIndex) {
                currentGiftImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the GiftImageViews for a seat
     */
    public void removeGiftsForSeat(int seatIndex, FrameLayout baccaratLayout) {
        for (int i = giftViews.size() - 1; i >= 0; i--) {
            if (((GiftImageView) giftViews.get(i)).getGiftImageSeat()
                    == seatIndex) {
                baccaratLayout.removeView((GiftImageView) giftViews.get(i));
                giftViews.remove(i);
            }
        }
    }

    /**
     * Shows the first GiftImageView for a seat and brings it to the front
     */
    public void bringGiftsToFront(int seatIndex, FrameLayout baccaratLayout) {
        for (GiftImageView currentGiftImageView : (ArrayList<GiftImageView>) giftViews) {
            if (currentGiftImageView.getGiftImageSeat() == seatIndex) {
                currentGiftImageView.setVisibility(View.VISIBLE);
                baccaratLayout.bringChildToFront(currentGiftImageView);
                break;
            }
        }
    }
}
