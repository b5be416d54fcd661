/*
 * Shows chat messages as short-lived speech bubbles over table seats, one bubble per seat at a
 * time, with later messages for that seat queued behind it. addMessage appends a Bubble to the
 * shared list and draws it only when no earlier bubble for its seat is waiting. drawBubble adds a
 * TextView, positions it and pops it open after layout. 2.5 seconds later it plays a shrink
 * animation whose end removes the view and the bubble and draws that seat's next queued bubble.
 * clearSeat tears down both the shown view and the queued bubbles of a seat.
 */
package unnamed;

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

import java.util.ArrayList;

public class ChatBubbles {

    public final BaccaratView table;

    /**
     * Bubbles in arrival order; for each seat the earliest entry is the one on screen and later
     * ones wait their turn.
     */
    public final ArrayList<Bubble> bubbles = new ArrayList<>();

    /**
     * Indexed by seat index, so seat indices must fall in 0–4; a null entry means no bubble is
     * shown for that seat.
     */
    public final TextView[] views = new TextView[5];// one view per seat index

    public ChatBubbles(BaccaratView table) {
        this.table = table;
    }

    public void addMessage(final ChatMessage message) {
        Bubble bubble = new Bubble();
        bubble.setMessage(message);
        // new Handler() binds to the calling thread's Looper, so addMessage must run on a thread
        // that has one; the hide timer is posted through it.
        bubble.setHandler(new Handler());

        bubbles.add(bubble);
        // only one bubble per seat is drawn at a time, so we check if this is the first bubble of its seat
        for(Bubble bubbleExisting : bubbles) {
            if(bubbleExisting.getSeat() == message.getSeat()) {
                if(bubbleExisting.equals(bubble)) {
                    //is the first one so we can draw it
                    if (QuickSettingsPrefs.isChatBalloonsEnabled()) {
                        drawBubble(bubble);
                    } else {
                        bubbles.remove(bubble);
                    }
                }
                // Leaving the loop right after the first match also stops iteration before the
                // removal above could upset the iterator.
                break;
            }
        }
    }

    public void clearSeat(int seat) {
        //can already be drawn. so we need to remove possible animations and then the draw view
        if(views[seat] != null) {
            table.getRootLayout().removeView(views[seat]);
            for(Bubble bubbleExisting : bubbles) {
                if(bubbleExisting.getSeat() == seat && bubbleExisting.getAnimator() != null) {
                    // Listeners are removed before cancel because cancelling fires onAnimationEnd,
                    // which would otherwise remove views and draw a next bubble that is about to
                    // be discarded.
                    bubbleExisting.getAnimator().removeAllListeners();
                    bubbleExisting.getAnimator().cancel();
                }
            }
            views[seat] = null;
        }

        //remove all pending bubbles of this seat
        for(int i = bubbles.size()-1; i >= 0; i--) {
            if(bubbles.get(i).getSeat() == seat) {
                bubbles.get(i).getHandler().removeCallbacksAndMessages(null);
                bubbles.get(i).clear();
                bubbles.remove(i);
            }
        }
    }

    /**
     * Counts seats with a player id above zero and returns true as soon as a second one is found;
     * zero or one occupied seat gives false.
     */
    public boolean isMultiplayer(Seat[] seats) {
        int n = 0;
        for(Seat seat : seats) {
            if(seat.getSeatPlayerId() > 0) {
                n++;
                if(n > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void drawBubble(final Bubble bubble) {
        if(bubble == null || bubble.getMessage() == null || bubble.getMessage().getMessage() == null) {
            return;
        }
        for(final Seat seat : table.getBaccaratSeats()) {
            if(bubble.getSeat() != seat.getSeatIndex()) {
                continue;
            }
            views[seat.getSeatIndex()] = new TextView(table.getHostActivity());
            views[seat.getSeatIndex()].setTypeface(Typeface.DEFAULT_BOLD);
            // Texts of 35 characters or more are cut: a 40-character message shows its first 35
            // characters plus "...", 38 in all; the view also caps at two lines with an end
            // ellipsis.
            if(bubble.getMessage().getMessage().length() < 35) {
                views[seat.getSeatIndex()].setText(bubble.getMessage().getMessage());
            } else {
                views[seat.getSeatIndex()].setText(bubble.getMessage().getMessage().substring(0, 35) + "...");
            }
            //background image depends on the seat position
            if(bubble.getSeat() == 2 || bubble.getSeat() == 3) {
                views[seat.getSeatIndex()].setBackgroundDrawable(table.getHostActivity().getResources().getDrawable(seat.getSeatAvatarImageView().getBackgroundByPosAndIndex(seat.getSeatIndex(), 4)));
            } else if(bubble.getSeat() == 1) {
                views[seat.getSeatIndex()].setBackgroundDrawable(table.getHostActivity().getResources().getDrawable(seat.getSeatAvatarImageView().getBackgroundByPosAndIndex(seat.getSeatIndex(), 0)));
            } else {
                views[seat.getSeatIndex()].setBackgroundDrawable(table.getHostActivity().getResources().getDrawable(seat.getSeatAvatarImageView().getBackgroundByPosAndIndex(seat.getSeatIndex(), 2)));
            }
            views[seat.getSeatIndex()].setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.chatBoxTextSize);
            // Measuring with zero (unspecified) specs sizes the view to its text before it is
            // attached.
            views[seat.getSeatIndex()].measure(0, 0);
            // Runs once the view has real dimensions after addView, so placement over the seat can
            // use its size; it removes itself at the end so this setup happens once per view.
            views[seat.getSeatIndex()].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    //place bubble over the seat
                    views[seat.getSeatIndex()].setX(seat.getSentMsgPosOverSeat(views[seat.getSeatIndex()]).x);
                    views[seat.getSeatIndex()].setY(seat.getSentMsgPosOverSeat(views[seat.getSeatIndex()]).y);

                    AnimatorSet showView = new AnimatorSet();
                    // Only scaleX changes, so the bubble unfolds horizontally over 333 ms with an
                    // overshooting ease while its height stays fixed.
                    showView.playTogether(
                              ObjectAnimator.ofFloat(views[seat.getSeatIndex()], "scaleX", 0, 1f)
                            , ObjectAnimator.ofFloat(views[seat.getSeatIndex()], "scaleY", 1f, 1f));
                    showView.setDuration(333);
                    showView.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
                    showView.start();

                    //hide animation
                    if(seat.getSeatIndex() <= 1) {
                        views[seat.getSeatIndex()].setPivotX(views[seat.getSeatIndex()].getWidth());
                    } else {
                        views[seat.getSeatIndex()].setPivotX(0);
                    }


                    AnimatorSet hideView = new AnimatorSet();
                    hideView.playTogether(
                              ObjectAnimator.ofFloat(views[seat.getSeatIndex()], "scaleX", 1f, 0f)
                            , ObjectAnimator.ofFloat(views[seat.getSeatIndex()], "scaleY", 1f, 1f));
                    hideView.setDuration(333);
                    hideView.setInterpolator(new EaseInterpolator(Ease.BACK_IN));
                    // Stored on the bubble so clearSeat and the delayed task can cancel or start
                    // it.
                    bubble.setAnimator(hideView);

                    bubble.getAnimator().addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            table.getRootLayout().removeView(views[seat.getSeatIndex()]);
                            // Removing the finished bubble first makes the next same-seat bubble
                            // the first match, which is then drawn in turn.
                            bubbles.remove(bubble);//we start the next animation
                            for (Bubble next : bubbles) {
                                if (next.getSeat() == bubble.getSeat()) {
                                    drawBubble(next);
                                    break;
                                }
                            }
                            super.onAnimationEnd(animation);
                        }
                    });

                    UIUtils.removeLayoutListener(views[seat.getSeatIndex()],this);

                }
            });
            views[seat.getSeatIndex()].setTextColor(Color.BLACK);
            views[seat.getSeatIndex()].setGravity(Gravity.CENTER);
            views[seat.getSeatIndex()].setPadding((int) AllPrecomputations.chatBoxTextSize, 0, (int) AllPrecomputations.chatBoxTextSize, 0);
            views[seat.getSeatIndex()].setMaxWidth(AllPrecomputations.chatBoxMaxSize);
            views[seat.getSeatIndex()].setMaxLines(2);
            views[seat.getSeatIndex()].setEllipsize(TextUtils.TruncateAt.END);
            table.getRootLayout().addView(views[seat.getSeatIndex()], new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT
                    , FrameLayout.LayoutParams.WRAP_CONTENT));

            // This relies on the layout callback having stored the animator within these 2.5 s. If
            // clearSeat has nulled the view, the animator is cancelled instead, with listeners
            // removed so no next bubble is drawn.
            bubble.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(views[seat.getSeatIndex()] != null) {
                        bubble.getAnimator().start();
                    } else {
                        bubble.getAnimator().removeAllListeners();
                        bubble.getAnimator().cancel();
                    }
                }
            }, 2500);
            break;
        }
    }

    /**
     * Pairs a message with its seat, hide animator and timer handler; seat is copied from the
     * message in setMessage.
     */
    public class Bubble {
        public ChatMessage message;
        public int seat;
        public AnimatorSet animator;
        public Handler handler;

        public ChatMessage getMessage() {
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

        public Bubble() {
        }

        /**
         * Drops references once clearSeat has discarded the bubble; getSeat still returns the old
         * seat.
         */
        public void clear() {
            message = null;
            animator = null;
            handler = null;
        }

        public void setMessage(ChatMessage message) {
            this.message = message;
            seat = message.getSeat();
        }

        public void setAnimator(AnimatorSet animation) {
            this.animator = animation;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }
    }
}
