/*
 * Runs a full-screen dialog where the player picks a virtual gift from category tabs and chooses
 * which seated players receive it, then passes that choice to registered listeners. showGifts
 * stores the gift catalogue and opens the dialog. onCreate groups the gifts by category, builds
 * one radio button per category with icons fetched on background threads, and splits the checked
 * category between two horizontal lists. Tapping a gift opens an animated preview panel whose
 * avatar row mirrors the table seats. seatUser, highlightUser, confirmSelection and
 * deselectSelected move avatars between states, and updateTotalCost recomputes the price and the
 * send button. Sending notifies the listeners and fades the dialog out, and dismissal hides the
 * preview and resets the selection.
 */
package com.brisaro.baccarat.dialogs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.adapters.BaccaratVirtualGiftsAdapter;
import com.brisaro.baccarat.graphics.AllPrecomputations;
import com.brisaro.baccarat.graphics.GiftAvatarView;
import com.brisaro.baccarat.graphics.Seat;
import com.brisaro.baccarat.graphics.SeatGraphicsHandler;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import com.brisaro.baccarat.interfaces.GiftsDialogListener;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.graphics.TypeEvaluators;
import com.brisaro.common.platform.requests.GetGiftsCategoryImageRequest;
import com.brisaro.common.platform.requests.GetVirtualGiftImageRequest;
import com.brisaro.common.platform.responses.VirtualGiftResponse;
import com.brisaro.common.platform.responses.VirtualGiftsResponse;
import com.brisaro.common.util.AsyncDrawableMechanism;
import com.brisaro.common.views.HorizonListView;
import com.brisaro.common.views.MyTextView;
import com.brisaro.common.views.WrapperForTheMYTextViewAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaccaratVirtualGiftsDialog extends Dialog {

    /**
     * Category id to category name, filled in onCreate from the catalogue.
     */
    public final Map<Integer, String> categoryNames;
    /**
     * Category id to its gifts, sorted by descending gift id in onCreate. Each list is later split
     * in half between the top and bottom lists.
     */
    public final Map<Integer, List<VirtualGiftResponse>> categoryGifts;

    // avatar states: 0 = empty seat, 1 = selectable, 2 = selected
    public final GiftAvatarView[] avatars = new GiftAvatarView[5];
    /**
     * Used for resources, system services and the image requests, and given to both adapters.
     */
    public final Context context;
    /**
     * Receivers of the final gift choice. Being a HashSet, a listener added twice is held once and
     * call order is unspecified.
     */
    public final Set<GiftsDialogListener> listeners;

    /**
     * Seat objects that supply avatar bitmaps, indexed by table seat position.
     */
    public final Seat[] seats;
    /**
     * Catalogue set by showGifts. onCreate iterates it directly, so it must be set before the
     * dialog is first shown.
     */
    public VirtualGiftsResponse giftsResponse;
    /**
     * User to preselect. seatUser selects this user when they are seated and then sets it back to
     * 0, so only the first match is preselected.
     */
    public long targetUserId;

    /**
     * Price of the current gift times the number of selected recipients, or one price when none
     * are selected. It gates the send button and the send click.
     */
    public long totalCost = 0L;
    public ImageView spotlight;

    public MyTextView titleText;
    public Button checkmark;
    public ImageView bigGiftImage;
    public HorizonListView topItems;
    public HorizonListView bottomItems;
    public BaccaratVirtualGiftsAdapter topAdapter;
    public BaccaratVirtualGiftsAdapter bottomAdapter;
    public RadioGroup categoryGroup;
    public VirtualGiftResponse selectedGift;
    public Button sendButton;
    public RelativeLayout previewLayout;
    /**
     * Panel bitmap decoded once in onCreate and passed to both adapters and to the big gift image
     * load.
     */
    public Bitmap previewBitmap;
    public WrapperForTheMYTextViewAnimation costAnimation;
    public final SeatGraphicsHandler seatGraphicsHandler;
    public SoundPool soundPool;
    /**
     * Id returned by SoundPool.load in onStart. It is meaningful only while soundPool is non-null.
     */
    public int soundId;

    public BaccaratVirtualGiftsDialog(Context context, SeatGraphicsHandler seatGraphicsHandler, Seat[] seats) {
        super(context, R.style.FullScreenDialogTheme);

        this.context = context;
        listeners = new HashSet<GiftsDialogListener>();
        categoryNames = new HashMap<Integer, String>();
        categoryGifts = new HashMap<Integer, List<VirtualGiftResponse>>();
        this.seatGraphicsHandler = seatGraphicsHandler;
        this.seats = seats;

        // Whenever the dialog closes, by send, exit or back, the preview panel is faded out and
        // every seated avatar returns to selectable. A reopened dialog therefore starts with no
        // recipients chosen.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hidePreview();
                resetSelection();
            }
        });
    }

    /**
     * Sends the current gift and the recipient ids to each listener. The send click calls this
     * right after starting the fade-out, while avatar states are still intact; the dismiss
     * listener clears them only when the fade ends.
     */
    public final void notifyListeners() {
        for (GiftsDialogListener listener : listeners) {
            listener.onGiftSelected(selectedGift, getSelectedUserIds());
        }
    }

    /**
     * Collects the user ids of avatars in state 2 (selected) whose user id is nonzero, in avatar
     * array order. The size of this array drives the cost, the checkmark and the send button.
     */
    public final long[] getSelectedUserIds() {
        ArrayList<Long> result = new ArrayList<Long>();
        for (GiftAvatarView avatarView : avatars) {
            if (avatarView != null && avatarView.getAvatarState() == 2 &&
                avatarView.getUserId() != 0)
                result.add(avatarView.getUserId());
        }

        long[] finalResult = new long[result.size()];
        for (long i: result)
            finalResult[result.indexOf(i)] = i;

        return finalResult;
    }

    /**
     * Counts avatars holding a nonzero user id, that is, occupied seats whatever their selection
     * state.
     */
    public final int countSeatedUsers() {
        int counter = 0;

        for (GiftAvatarView a: avatars){
            if (a.getUserId() != 0){
                counter++;
            }
        }

        return counter;
    }

    /**
     * Fades the whole dialog layout to transparent over 333 ms, then dismisses. Dismissing on
     * cancel as well as on end means the dialog still closes if the fade is interrupted.
     */
    public final void fadeOutAndDismiss() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.parentLayout), "alpha", 0f).setDuration(333);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * Restores the whole dialog layout to full opacity. fadeOutAndDismiss leaves it at alpha 0, so
     * every show path calls this before the dialog is visible again.
     */
    public final void fadeInPreview() {
        ObjectAnimator.ofFloat(findViewById(R.id.parentLayout), "alpha", 1f).setDuration(333).start();
    }

    /**
     * On Honeycomb and later, fades the preview panel out over 333 ms. The selection is reset when
     * the fade starts, and the panel becomes INVISIBLE when the fade ends or is cancelled. On
     * older versions the panel is hidden at once and the selection is left as it is.
     */
    public final void hidePreview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(previewLayout, "alpha", 0f).setDuration(333);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    resetSelection();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    previewLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    previewLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        } else {
            previewLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True once showGifts has stored a catalogue.
     */
    public boolean hasGifts() {
        return giftsResponse != null;
    }

    /**
     * Plays the preview sound only when CommonApplication.F0() is true and a pool exists. Volume
     * is the music stream's current level over its maximum: for example 6 of 15 gives 0.4 on both
     * channels, with no loop and normal rate.
     */
    public final void playSelectSound() {
        if (!CommonApplication.F0())
            return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume;
        if (soundPool != null)
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }

    /**
     * Empties the avatar for a table seat. Avatars are stored mirrored: with 5 avatars, seat
     * position 0 is avatars[4] and position 4 is avatars[0]. It does nothing before setupAvatars
     * has created the views.
     */
    public void clearSeat(int position) {
        if (avatars[avatars.length - 1 - position] == null)
            return;
        avatars[avatars.length - 1 - position].setUserId(0);
        avatars[avatars.length - 1 - position].setAvatarBitmap(null);
        avatars[avatars.length - 1 - position].setAvatarToState(0);
    }

    /**
     * Selects every avatar in state 1. Empty seats in state 0 are left alone, so "all" means all
     * seated players. The cost is then recomputed.
     */
    public final void confirmSelection(){
        for (GiftAvatarView avatar : avatars) {
            if (avatar.getAvatarState() == 1) {
                avatar.setAvatarToState(2);
            }
        }

        updateTotalCost();
    };

    /**
     * Puts every seated avatar back to selectable and hides the all-selected checkmark. Null
     * entries are skipped because avatars are created only after the preview panel's first layout.
     */
    public final void resetSelection() {
        for (GiftAvatarView avatar : avatars) {
            if (avatar != null && avatar.getUserId() != 0){
                avatar.setAvatarToState(1);
            }
        }

        checkmark.setVisibility(View.GONE);
    }

    /**
     * Makes the given user the only selected recipient: other seated avatars become state 1 and
     * the avatar holding userId becomes state 2. The checkmark then reflects whether any seated
     * avatar is still unselected.
     */
    public final void highlightUser(long userId) {
        for (GiftAvatarView avatar : avatars) {
            if (avatar != null && avatar.getUserId() != 0 && avatar.getUserId() != userId)
                avatar.setAvatarToState(1);
            else if (avatar != null && avatar.getUserId() == userId)
                avatar.setAvatarToState(2);
        }

        if (allSeatsSelectable())
            checkmark.setVisibility(View.VISIBLE);
        else
            checkmark.setVisibility(View.GONE);
    }

    /**
     * Places a user in the avatar that mirrors a seat and copies that seat's avatar bitmap. The
     * user becomes selected if they are targetUserId, and targetUserId is then cleared so a later
     * seating does not preselect again.
     */
    public void seatUser(int position, long userId) {
        if (avatars[avatars.length - 1 - position] == null)
            return;
        avatars[avatars.length - 1 - position].setUserId(userId);
        avatars[avatars.length - 1 - position].setAvatarBitmap(seats[position].getSeatAvatarBtmp());

        if (userId != targetUserId){
            avatars[avatars.length - 1 - position].setAvatarToState(1);
        } else {
            avatars[avatars.length - 1 - position].setAvatarToState(2);
            targetUserId = 0;
        }

        if (allSeatsSelectable())
            checkmark.setVisibility(View.VISIBLE);
        else
            checkmark.setVisibility(View.GONE);
    }

    /**
     * Returns true when no seated avatar is still in state 1, so an empty table also returns true.
     * For example, with two seated players and one selected it returns false.
     */
    public final boolean allSeatsSelectable() {
        for (GiftAvatarView avatar : avatars){
            if (avatar != null && avatar.getUserId() != 0 && avatar.getAvatarState() == 1)
                return false;
        }

        return true;
    }

    public final void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    /**
     * A userId of 0 opens the dialog with nobody preselected. Any other id is stored as
     * targetUserId before showForUser, so a player who is seated later can still be preselected by
     * seatUser.
     */
    public void showGifts(VirtualGiftsResponse giftsResponse, long userId) {
        this.giftsResponse = giftsResponse;
        if (userId == 0) {
            show();
        } else {
            this.targetUserId = userId;

            showForUser(userId);
        }
    }

    /**
     * Recomputes the cost, then shows the chosen gift's name and large image. The entrance
     * animation runs only when the panel is not already visible, so picking another gift while the
     * preview is open swaps only the content.
     */
    public final void showPreview() {
        updateTotalCost();

        titleText.setText(selectedGift.name);
        AsyncDrawableMechanism.f(context, bigGiftImage, new GetVirtualGiftImageRequest((int) selectedGift.id, bigGiftImage.getHeight()), previewBitmap);
        if (previewLayout.getVisibility() != View.VISIBLE) {
            previewLayout.setVisibility(View.VISIBLE);

            // The gift image starts two thirds of the screen width to the right (720 px on a 1080
            // px screen) and slides back to 0 over 500 ms.
            int screenWidth = CommonApplication.v().R().widthPixels;
            // The panel, spotlight and title are first snapped to alpha 0 with zero-length
            // animators, so every fade-in starts from transparent whatever state was left behind.
            ObjectAnimator.ofFloat(previewLayout, "alpha", 0f).setDuration(0).start();
            ObjectAnimator.ofFloat(previewLayout, "alpha", 1f).setDuration(333).start();
            ObjectAnimator bigIconStartTranX = ObjectAnimator.ofFloat(bigGiftImage, "translationX", (screenWidth * 2) / 3).setDuration(0);
            bigIconStartTranX.start();

            ObjectAnimator spotlightAnimBeg = ObjectAnimator.ofFloat(spotlight, "alpha", 0).setDuration(0);
            spotlightAnimBeg.start();

            ObjectAnimator textAnimBeg = ObjectAnimator.ofFloat(titleText, "alpha", 0).setDuration(0);
            textAnimBeg.start();

            ObjectAnimator bigIconEndTranX = ObjectAnimator.ofFloat(bigGiftImage, "translationX", 0).setDuration(500);
            ObjectAnimator spotlightAnimEnd = ObjectAnimator.ofFloat(spotlight, "alpha", 1).setDuration(400);
            ObjectAnimator textAnimEnd = ObjectAnimator.ofFloat(titleText, "alpha", 1).setDuration(400);

            AnimatorSet textAndSpotlightAnimSet = new AnimatorSet();
            textAndSpotlightAnimSet.playTogether(spotlightAnimEnd, textAnimEnd);

            // The slide finishes before the spotlight and title fade in together over 400 ms. The
            // select sound plays when the whole sequence starts.
            AnimatorSet allAnimations = new AnimatorSet();
            allAnimations.playSequentially(bigIconEndTranX, textAndSpotlightAnimSet);
            allAnimations.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                    playSelectSound();

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
            allAnimations.start();
        }
    }

    /**
     * Calls Dialog.show directly, skipping this class's show override, so resetSelection is not
     * run and highlightUser can leave only the target user selected.
     */
    public void showForUser(long userId){

        super.show();
        fadeInPreview();
        hidePreview();

        highlightUser(userId);
    }

    /**
     * Returns early without touching the cost when nobody is selected. Otherwise every selected
     * avatar goes back to state 1 and the cost is recomputed, which then disables sending.
     */
    public final void deselectSelected() {
        if (getSelectedUserIds().length == 0)
            return;

        for (final GiftAvatarView avatar : avatars) {
            if (avatar != null && avatar.getAvatarState() == 2)
                avatar.setAvatarToState(1);
        }

        updateTotalCost();
    }

    /**
     * Does nothing until a gift has been picked. The checkmark shows when the selected count
     * equals the seated count. For a price of 50, three recipients give 150, and zero recipients
     * show one price, 50.
     */
    public void updateTotalCost() {
        if (selectedGift == null)
            return;

        if (getSelectedUserIds().length == countSeatedUsers()){
            checkmark.setVisibility(View.VISIBLE);
        } else {
            checkmark.setVisibility(View.GONE);
        }

        totalCost = 0;
        if (getSelectedUserIds().length == 0)
            totalCost = selectedGift.price;
        else
            totalCost = selectedGift.price * getSelectedUserIds().length;

        // Animates the cost text from the value it currently shows to the new total over 777 ms.
        ObjectAnimator.ofObject(costAnimation, costAnimation.getPropertyName1(), TypeEvaluators.a, costAnimation.getTv1Value(), totalCost).setDuration(777).start();

        // Sending needs at least one recipient and strictly more diamonds than the total. With 150
        // diamonds and a total of 150 the button stays disabled.
        setSendEnabled(CommonApplication.v().P().diamonds > totalCost && getSelectedUserIds().length > 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_dialog_baccarat_layout);

        // Scales the category buttons for wider screens: above 1100 px gives 2, above 820 px gives
        // 1.7, otherwise 1.
        float cellScale = 1f;
        float screenWidth = BaccaratApplication.U1();
        if(screenWidth > 1100) {
            cellScale = 2f;
        } else if(screenWidth > 820) {
            cellScale = 1.7f;
        }

        System.gc();
        previewBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_preview_panel, new BitmapFactory.Options());
        topAdapter = new BaccaratVirtualGiftsAdapter(context, previewBitmap);
        bottomAdapter = new BaccaratVirtualGiftsAdapter(context, previewBitmap);

        categoryGroup = (RadioGroup) findViewById(R.id.giftCategoryRadioGroup);

        ((Button) findViewById(R.id.exitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOutAndDismiss();
            }
        });

        topItems = (HorizonListView) findViewById(R.id.topItems);
        bottomItems = (HorizonListView) findViewById(R.id.bottomItems);

        CheckBox sendToAll = (CheckBox) findViewById(R.id.buyGiftForAllPlayersCheckBox);
        bigGiftImage = (ImageView) findViewById(R.id.bigGiftIMG);
        spotlight = (ImageView) findViewById(R.id.spotlight);

        checkmark = (Button) findViewById(R.id.checkmark);

        ((Button) findViewById(R.id.send_to_all_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (checkmark.getVisibility() == View.VISIBLE){
                    checkmark.setVisibility(View.GONE);
                    deselectSelected();
                } else {
                    checkmark.setVisibility(View.VISIBLE);
                    confirmSelection();
                }
            }
        });

        previewLayout = (RelativeLayout) findViewById(R.id.previewgiftRL);
        setupAvatars();

        MyTextView t = (MyTextView) findViewById(R.id.giftCost);
        t.setTypeface(CommonApplication.v().Y());
        t.setText("0");
        costAnimation = new WrapperForTheMYTextViewAnimation(t);

        titleText = (MyTextView) findViewById(R.id.giftTitle);

        ((Button) findViewById(R.id.exit_preview_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePreview();
            }
        });

        sendButton = (Button) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the diamond balance again at click time. The fade and dismiss start
                // before the listeners are notified, but the dismissal waits 333 ms, so the
                // recipients read by notifyListeners are still the current ones.
                if (CommonApplication.v().P().diamonds > totalCost) {
                    fadeOutAndDismiss();
                    notifyListeners();
                } else {
                    CommonApplication.v().S1(context.getString(R.string.you_dont_have_enough_diamonds), false);
                }
            }
        });

        // Groups the catalogue by category id. The last name seen for an id wins in categoryNames.
        for (final VirtualGiftResponse virtualGiftResponse : giftsResponse.virtualGiftsResponse) {
            categoryNames.put(virtualGiftResponse.category_id, virtualGiftResponse.category_name);
            List<VirtualGiftResponse> specificCategory = categoryGifts.get(virtualGiftResponse.category_id);

            if (specificCategory == null) {
                specificCategory = new ArrayList<VirtualGiftResponse>();
                categoryGifts.put(virtualGiftResponse.category_id, specificCategory);
            }

            specificCategory.add(virtualGiftResponse);
        }

        for (final int id : categoryGifts.keySet()) {
            // Sorts each category by descending gift id, so ids 3, 9, 5 become 9, 5, 3.
            Collections.sort(categoryGifts.get(id), new Comparator<VirtualGiftResponse>() {
                @Override
                public int compare(VirtualGiftResponse lhs, VirtualGiftResponse rhs) {
                    return -Integer.valueOf(lhs.id).compareTo(Integer.valueOf(rhs.id));
                }
            });
        }

        final int numberOfCategories = categoryGifts.keySet().size();

        final ArrayList<Integer> arrangedKeys = new ArrayList<Integer>(categoryGifts.keySet());
        // The cast to Integer calls remove(Object) rather than remove(int index). The main
        // category is then moved to the first tab position.
        arrangedKeys.remove((Integer) giftsResponse.main_category_id);
        arrangedKeys.add(0, giftsResponse.main_category_id);

        final float buttonWidth = 54.6f * 2 * cellScale;
        final float buttonHeight = 30f * 2 * cellScale;


        for (int i = 0; i < numberOfCategories; ++i) {
            // Button size in pixels is the scaled size times the display density. For example,
            // scale 1 at density 2 gives about 218 by 120 pixels.
            LinearLayout.LayoutParams specificButtonImageParams = new LinearLayout.LayoutParams((int) (buttonWidth * CommonApplication.v().R().density), (int) (buttonHeight * CommonApplication.v().R().density));
            specificButtonImageParams.gravity = Gravity.CENTER;
            final RadioButton radioButton = new RadioButton(getContext());
            final int categoryId = arrangedKeys.get(i);
            // The radio button id is the category id itself, so the checked-change listener can
            // use checkedId directly as a key into categoryGifts.
            radioButton.setId(categoryId);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setLayoutParams(specificButtonImageParams);

            // Both category icons (unchecked variant 0 and checked variant 1) are fetched on a new
            // thread. The drawable is applied through post on the button's thread. An
            // OutOfMemoryError is caught, leaving that button without a background.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap uncheckedSpecificMenuIcon = new GetGiftsCategoryImageRequest(CommonApplication.v().P().access_code, categoryId, 0).call().first;
                        Bitmap checkedSpecificMenuIcon = new GetGiftsCategoryImageRequest(CommonApplication.v().P().access_code, categoryId, 1).call().first;

                        final BitmapDrawable uncheckedSpecificMenuDrawable = new BitmapDrawable(context.getResources(), uncheckedSpecificMenuIcon);
                        final BitmapDrawable checkedSpecificMenuDrawable = new BitmapDrawable(context.getResources(), checkedSpecificMenuIcon);

                        final StateListDrawable stateListDrawable = new StateListDrawable();
                        // Checked state uses the checked icon, unchecked uses the other icon, and
                        // the empty state set is the fallback for any other state.
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedSpecificMenuDrawable);
                        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedSpecificMenuDrawable);
                        stateListDrawable.addState(new int[]{}, uncheckedSpecificMenuDrawable);

                        radioButton.post(new Runnable() {
                            @Override
                            public void run() {
                                radioButton.setBackgroundDrawable(stateListDrawable);
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            categoryGroup.addView(radioButton);
        }

        topItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGift = (VirtualGiftResponse) parent.getItemAtPosition(position);
                showPreview();
            }
        });

        bottomItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGift = (VirtualGiftResponse) parent.getItemAtPosition(position);
                showPreview();
            }
        });

        topItems.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topItems.getLayoutParams();
                // Sets the top margin so the list's bottom edge sits at 36% of
                // AllPrecomputations.HEIGHT. For example, HEIGHT 1000 and a list 200 high give a
                // margin of 160.
                params.setMargins(0, (int) (AllPrecomputations.HEIGHT * 0.36) - topItems.getHeight(), 0, 0);
                topItems.setLayoutParams(params);
                UIUtils.e(topItems, this);
            }
        });

        bottomItems.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomItems.getLayoutParams();
                // Same placement for the lower list, with its bottom edge at 62% of
                // AllPrecomputations.HEIGHT.
                params.setMargins(0, (int) (AllPrecomputations.HEIGHT * 0.62) - bottomItems.getHeight(), 0, 0);
                bottomItems.setLayoutParams(params);
                UIUtils.e(bottomItems, this);
            }
        });

        topItems.setAdapter(topAdapter);
        bottomItems.setAdapter(bottomAdapter);
        categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Splits the checked category in half with subList. Seven gifts give three on top
                // and four below, and a single gift leaves the top list empty.
                final int middle = categoryGifts.get(checkedId).size() / 2;

                final int end = categoryGifts.get(checkedId).size();

                topAdapter.setGifts(categoryGifts.get(checkedId).subList(0, middle));
                bottomAdapter.setGifts(categoryGifts.get(checkedId).subList(middle, end));
            }
        });

        // Posted so it runs after layout, when the lists have measured heights to give the
        // adapters. It then checks the main category and fills both lists with its halves
        // directly.
        categoryGroup.post(new Runnable() {
            @Override
            public void run() {
                topAdapter.setSize(topItems.getMeasuredHeight());
                bottomAdapter.setSize(bottomItems.getMeasuredHeight());

                categoryGroup.check(giftsResponse.main_category_id);

                final int middle = categoryGifts.get(giftsResponse.main_category_id).size() / 2;

                final int end = categoryGifts.get(giftsResponse.main_category_id).size();

                topAdapter.setGifts(categoryGifts.get(giftsResponse.main_category_id).subList(0, middle));
                bottomAdapter.setGifts(categoryGifts.get(giftsResponse.main_category_id).subList(middle, end));
            }
        });

        previewLayout.setVisibility(View.INVISIBLE);

        // Keeps the soft keyboard hidden when the dialog window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onStart() {
        // The sound pool is created only when CommonApplication.F0() is true. It allows up to 10
        // simultaneous streams on the music stream.
        if (CommonApplication.F0()) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(context, R.raw.virtual_bar_preview_gift, 1);
        }
        // Starts with sending disabled until updateTotalCost finds a gift and at least one
        // recipient.
        setSendEnabled(false);
    }

    @Override
    public void onStop() {
        // Setting the pool to null makes playSelectSound skip playback until onStart creates a new
        // pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool.unload(soundId);
            soundPool = null;
        }
    }

    @Override
    public void show() {
        // After showing, restores full opacity and hides the preview panel. Every seated avatar is
        // then returned to selectable.
        super.show();

        fadeInPreview();
        hidePreview();

        resetSelection();
    }

    public void addListener(final GiftsDialogListener giftsDialogListener) {
        listeners.add(giftsDialogListener);
    }

    /**
     * Avatar creation waits for the preview panel's global layout, because positions depend on its
     * height. Until then every avatars entry is null, and seatUser and clearSeat do nothing.
     */
    public final void setupAvatars(){
        previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (int i = 0; i < seats.length; i++){
                    avatars[i] = new GiftAvatarView(getContext());
                    avatars[i].setGiftDialog(BaccaratVirtualGiftsDialog.this);
                    // Avatars run in reverse seat order: avatars[0] shows the last seat. This
                    // matches the avatars.length - 1 - position mapping used by seatUser when
                    // there are 5 seats.
                    avatars[i].setSeatIndex(seats.length - 1 - i);
                    avatars[i].setSeatGraphicsHandler(seatGraphicsHandler);
                    // Each ring is 2r wide with a half-dimension gap before it. With r = 40 and a
                    // gap of 8, the x positions are 8, 96 and 184.
                    avatars[i].setX(i * AllPrecomputations.giftAvatarRingRadius * 2 + getContext().getResources().getDimensionPixelOffset(R.dimen.general_dimension_half) * (i + 1));
                    avatars[i].setY(previewLayout.getHeight() - AllPrecomputations.giftAvatarRingRadius * 1.81f);
                    previewLayout.addView(avatars[i], new FrameLayout.LayoutParams((int) (AllPrecomputations.giftAvatarRingRadius * 2), (int) (AllPrecomputations.giftAvatarRingRadius * 2)));
                    // A nonzero value from TableStatusHandler.d().e for that seat is passed to
                    // seatUser as the user id. Otherwise the avatar starts in state 0, the empty
                    // seat.
                    if (TableStatusHandler.d().e(seats.length - 1 - i) != 0){
                        seatUser(seats.length - 1 - i, TableStatusHandler.d().e(seats.length - 1 - i));
                    } else {
                        avatars[i].setAvatarToState(0);
                    }
                }

                MyTextView text = new MyTextView(getContext());
                text.setText(R.string.gifts_please_select_players);
                text.setTextColor(Color.WHITE);
                text.setTextSize(0, getContext().getResources().getDimensionPixelOffset(R.dimen.font_text_size10));
                text.setX(getContext().getResources().getDimensionPixelOffset(R.dimen.general_dimension));
                // The prompt text sits above the avatar row, one ring diameter plus two general
                // dimensions up from the panel's bottom edge.
                text.setY(previewLayout.getHeight() - AllPrecomputations.giftAvatarRingRadius * 2 - getContext().getResources().getDimensionPixelOffset(R.dimen.general_dimension) * 2);
                previewLayout.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                UIUtils.e(previewLayout, this);
            }
        });

    }
}
