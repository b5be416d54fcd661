/*
 * Shows chat messages as temporary speech bubbles over table seats, one bubble per seat at a time.
 * addMessage queues a displayer for each message and shows it at once only when no earlier message
 * for that seat is still queued. showMessageBubble builds the bubble view, animates it open on its
 * first layout and, 2.5 seconds later, starts a closing animation whose end removes the view and
 * the displayer and shows the next queued message for that seat. clearSeat tears all of this down
 * for one seat, cancelling animations and pending callbacks.
 */
package com.brisaro.baccarat.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisaro.baccarat.engine.structures.ChatMessage;
import com.brisaro.baccarat.graphics.AllPrecomputations;
import com.brisaro.baccarat.graphics.BaccaratView;
import com.brisaro.baccarat.graphics.Seat;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.interpolation.Easing.EasingInterpolator;

import java.util.ArrayList;

public class ChatHandler {
    public final BaccaratView baccaratView;
    /**
     * Messages being shown or waiting, in arrival order; the first entry for a seat is the one on
     * screen.
     */
    public final ArrayList<ChatMessageDisplayer> displayers = new ArrayList<>();
    /**
     * The bubble currently attached for each seat, null when none; the delayed close callback
     * checks this slot to decide whether to animate or cancel.
     */
    public final TextView[] seatMessageViews = new TextView[5];

    public ChatHandler(BaccaratView baccaratView) {
        this.baccaratView = baccaratView;
    }

    public void addMessage(ChatMessage message) {
        final ChatMessageDisplayer newDisplayer = new ChatMessageDisplayer();
        newDisplayer.setMessage(message);
        // Handler() binds to the calling thread's Looper, so addMessage must run on a thread that
        // has one, normally the UI thread.
        newDisplayer.setHandler(new Handler());
        displayers.add(newDisplayer);

        // Only the first queued displayer for this seat matters: if it is the new one, nothing was
        // ahead of it and it is shown now; otherwise it waits for the earlier bubble's end
        // listener to show it. With balloons turned off it is dropped, and the break right after
        // the removal stops the for-each before it can throw ConcurrentModificationException.
        for (ChatMessageDisplayer displayer : displayers) {
            if (displayer.getSeat() != message.getSeat()) continue;
            if (displayer.equals(newDisplayer)) {
                if (QuickSettingsPrefs.isChatBalloonsEnabled())
                    showMessageBubble(newDisplayer);
                else
                    displayers.remove(newDisplayer);
            }
            break;
        }
    }

    /**
     * Listeners are stripped before each animator is cancelled because cancelling fires
     * onAnimationEnd, which would otherwise show the next queued message for a seat being cleared.
     */
    public void clearSeat(int seatIndex) {
        if (seatMessageViews[seatIndex] != null) {
            baccaratView.getRootLayout().removeView(seatMessageViews[seatIndex]);
            for (ChatMessageDisplayer displayer : displayers) {
                if (displayer.getSeat() == seatIndex) {
                    if (displayer.getAnimator() != null) {
                        displayer.getAnimator().removeAllListeners();
                        displayer.getAnimator().cancel();
                    }
                }
            }
            seatMessageViews[seatIndex] = null;
        }
        // Backward iteration so removals do not skip entries; removing callbacks stops any pending
        // delayed close for the seat.
        for (int i = displayers.size() - 1; i >= 0; i--) {
            if (displayers.get(i).getSeat() == seatIndex) {
                displayers.get(i).getHandler().removeCallbacksAndMessages(null);
                displayers.get(i).clear();
                displayers.remove(i);
            }
        }
    }

    /**
     * Counts seats whose player id is positive and returns as soon as a second one is found.
     */
    public boolean hasMultiplePlayers(Seat[] baccaratSeats) {
        int numPlayers = 0;
        for (Seat baccaratSeat : baccaratSeats) {
            if (baccaratSeat.getSeatPlayerId() > 0) {
                numPlayers++;
                if (numPlayers > 1)
                    return true;
            }
        }
        return false;
    }

    // Shows the message over its seat and schedules the hide animation
    public final void showMessageBubble(final ChatMessageDisplayer displayer) {
        if (displayer == null || displayer.getMessage2() == null || displayer.getMessage2().getMessage() == null)
            return;
        Seat[] baccaratSeats = baccaratView.getBaccaratSeats();
        for (final Seat seat : baccaratSeats) {
            if (displayer.getSeat() == seat.getSeatIndex()) {
                seatMessageViews[seat.getSeatIndex()] = new TextView(baccaratView.getHostActivity());
                seatMessageViews[seat.getSeatIndex()].setTypeface(Typeface.DEFAULT_BOLD);


                // Messages of 35 or more characters are cut to their first 35 followed by "...": a
                // 35-character message still gains the ellipsis, a 34-character one is shown
                // whole.
                if (displayer.getMessage2().getMessage().length() < 35)
                    seatMessageViews[seat.getSeatIndex()].setText(displayer.getMessage2().getMessage());
                else
                    seatMessageViews[seat.getSeatIndex()].setText(
                            displayer.getMessage2().getMessage().substring(0, 35) + "...");

                // Seats 2 and 3, seat 1 and the remaining seats each take a different background
                // index from the avatar view.
                if (displayer.getSeat() == 2 || displayer.getSeat() == 3) {
                    seatMessageViews[seat.getSeatIndex()].setBackgroundDrawable(baccaratView.getHostActivity()
                            .getResources().getDrawable(seat.getSeatAvatarImageView()
                                    .getBackgroundByPosAndIndex(seat.getSeatIndex(), 4)));
                } else if (displayer.getSeat() == 1) {
                    seatMessageViews[seat.getSeatIndex()].setBackgroundDrawable(baccaratView.getHostActivity()
                            .getResources().getDrawable(seat.getSeatAvatarImageView()
                                    .getBackgroundByPosAndIndex(seat.getSeatIndex(), 0)));
                } else {
                    seatMessageViews[seat.getSeatIndex()].setBackgroundDrawable(baccaratView.getHostActivity()
                            .getResources().getDrawable(seat.getSeatAvatarImageView()
                                    .getBackgroundByPosAndIndex(seat.getSeatIndex(), 2)));
                }

                seatMessageViews[seat.getSeatIndex()].setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.chatBoxTextSize);

                // Measures with zero, unspecified specs so the view has a measured size before it
                // is laid out.
                seatMessageViews[seat.getSeatIndex()].measure(0, 0);
                // Runs once after the bubble's first layout, when its width is known: positions it
                // over the seat, plays the opening scale, prepares the closing animator and then
                // unregisters itself.
                seatMessageViews[seat.getSeatIndex()]
                        .getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        seatMessageViews[seat.getSeatIndex()]
                                .setX(seat.getSentMsgPosOverSeat(
                                        seatMessageViews[seat.getSeatIndex()]).x);
                        seatMessageViews[seat.getSeatIndex()]
                                .setY(seat.getSentMsgPosOverSeat(
                                        seatMessageViews[seat.getSeatIndex()]).y);

                        AnimatorSet animatorSet1 = new AnimatorSet();
                        animatorSet1.playTogether(
                                ObjectAnimator.ofFloat(seatMessageViews[seat.getSeatIndex()],
                                        "scaleX", 0, 1f),
                                ObjectAnimator.ofFloat(seatMessageViews[seat.getSeatIndex()],
                                        "scaleY", 1f, 1f));
                        animatorSet1.setDuration(333);
                        animatorSet1.setInterpolator(new EasingInterpolator(Ease.BACK_OUT));
                        animatorSet1.start();

                        // Seats 0 and 1 scale about the bubble's right edge, the other seats about
                        // its left edge.
                        if (seat.getSeatIndex() <= 1)
                            seatMessageViews[seat.getSeatIndex()].setPivotX(
                                    seatMessageViews[seat.getSeatIndex()].getWidth());
                        else
                            seatMessageViews[seat.getSeatIndex()].setPivotX(0);

                        AnimatorSet animatorSet2 = new AnimatorSet();
                        animatorSet2.playTogether(
                                ObjectAnimator.ofFloat(seatMessageViews[seat.getSeatIndex()],
                                        "scaleX", 1, 0),
                                ObjectAnimator.ofFloat(seatMessageViews[seat.getSeatIndex()],
                                        "scaleY", 1, 1));

                        animatorSet2.setDuration(333) ;
                        animatorSet2.setInterpolator(new EasingInterpolator(Ease.BACK_IN));
                        // The closing animator is stored on the displayer so the delayed callback
                        // and clearSeat can start or cancel it.
                        displayer.setAnimator(animatorSet2);
                        displayer.getAnimator().addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // On close, the bubble and its displayer are removed and the next
                                // queued message for the same seat, if any, is shown, which keeps
                                // the per-seat queue moving.
                                baccaratView.getRootLayout()
                                        .removeView(seatMessageViews[seat.getSeatIndex()]);
                                displayers.remove(displayer);
                                for (ChatMessageDisplayer displayer2 : displayers) {
                                    if (displayer2.getSeat() == displayer.getSeat()) {
                                        showMessageBubble(displayer2);
                                        break;
                                    }
                                }
                                super.onAnimationEnd(animation);
                            }
                        });
                        UIUtils.removeLayoutListener(seatMessageViews[seat.getSeatIndex()],
                                this);
                    }
                });
                seatMessageViews[seat.getSeatIndex()].setTextColor(Color.BLACK);
                seatMessageViews[seat.getSeatIndex()].setGravity(Gravity.CENTER);
                seatMessageViews[seat.getSeatIndex()].setPadding((int) AllPrecomputations.chatBoxTextSize, 0, (int) AllPrecomputations.chatBoxTextSize, 0);
                seatMessageViews[seat.getSeatIndex()].setMaxWidth(AllPrecomputations.chatBoxMaxSize);
                seatMessageViews[seat.getSeatIndex()].setMaxLines(2);
                seatMessageViews[seat.getSeatIndex()].setEllipsize(TextUtils.TruncateAt.END);
                baccaratView.getRootLayout()
                        .addView(seatMessageViews[seat.getSeatIndex()],
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT));


                // After 2.5 seconds the close starts only if the seat still has a bubble;
                // clearSeat nulls that slot, in which case the animator is cancelled with its
                // listeners stripped.
                displayer.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (seatMessageViews[seat.getSeatIndex()] != null)
                            displayer.getAnimator().start();
                        else {
                            displayer.getAnimator().removeAllListeners();
                            displayer.getAnimator().cancel();
                        }
                    }
                }, 2500);

                break;
            }
        }
    }


    /**
     * Queue entry tying one message to its seat, its delayed-close Handler and its closing
     * animator.
     */
    public class ChatMessageDisplayer {
        public ChatMessage message;
        public AnimatorSet animator;
        public int seat;
        public Handler handler;

        public ChatMessage getMessage2() {
            return message;
        }

        public AnimatorSet getAnimator() {
            return animator;
        }

        public int getSeat() {
            return seat;
        }

        public Handler getHandler() {
            return handler;
        }

        /**
         * Drops the message, animator and handler, but seat keeps its value.
         */
        public void clear() {
            this.message = null;
            this.animator = null;
            this.handler = null;
        }

        /**
         * Copies the seat from the message so queue lookups need not reach into it; message must
         * not be null.
         */
        public void setMessage(ChatMessage message) {
            this.message = message;
            this.seat = message.getSeat();
        }

        public void setAnimator(AnimatorSet animator) {
            this.animator = animator;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }
    }
}
