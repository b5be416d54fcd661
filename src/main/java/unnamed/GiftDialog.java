/*
 * Presents a full-screen gift picker for a card table: gifts from a VirtualGiftsResponse are
 * grouped by category, shown as radio buttons, and each category's gifts are split across two
 * horizontal lists. Tapping a gift opens an animated preview panel with a row of seat avatars,
 * where the player picks recipients. The cost (price times recipients) is animated, and the send
 * button is enabled only when the player's diamonds exceed it. showForGifts must store the
 * response before the first show, because onCreate iterates it to build the categories, and the
 * avatars exist only after the preview panel's first layout pass. On send, registered listeners
 * receive the chosen gift and the selected user ids.
 */
package unnamed;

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
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.brisaro.baccarat.graphics.TypeEvaluators;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import com.brisaro.baccarat.interfaces.GiftsDialogListener;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.common.CommonApplication;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dialog shown in a full-screen theme; its views are looked up in onCreate, so methods that touch
 * them need the dialog to have been shown once.
 */
public class GiftDialog extends Dialog {
    private HorizonListView topList;
    private HorizonListView bottomList;
    private final Context context;
    private RadioGroup categoryGroup;
    private VirtualGiftsResponse giftsResponse;
    /**
     * Holds GiftsDialogListener instances in a HashSet, so adding the same listener twice still
     * notifies it only once.
     */
    private final Set listeners;
    private final Map categoryNames;
    /**
     * Maps a category id to that category's gifts, sorted by descending id in onCreate; the keys
     * also serve as RadioButton ids.
     */
    private final Map categoryGifts;
    private ImageView bigGiftImage;
    private ImageView spotlight;
    private BaccaratVirtualGiftsAdapter topAdapter;
    private BaccaratVirtualGiftsAdapter bottomAdapter;
    private WrapperForTheMYTextViewAnimation costAnimation;
    private RelativeLayout previewLayout;
    private Bitmap defaultBitmap;
    private VirtualGiftResponse selectedGift;
    /**
     * Cleared back to 0 as soon as seatUser seats this user and selects them.
     */
    private long pendingUserId;// user to preselect once seated
    private final SeatGraphicsHandler seatGraphics;
    private final Seat[] seats;// all seats in game
    /**
     * Avatar views in reverse seat order: seat index i lives at avatars[4 - i], so seat 0 is the
     * last slot. Slots stay null until layoutAvatars builds them on the preview panel's first
     * layout.
     */
    private final GiftAvatarView[] avatars = new GiftAvatarView[5];
    private SoundPool soundPool;
    private int soundId;
    /**
     * Cost of the current selection, recomputed by updateCostDisplay and compared with the
     * player's diamonds when sending.
     */
    private long cost = 0;
    private Button sendButton;
    private Button checkButton;
    private boolean allSelected;
    private MyTextView titleText;

    /**
     * Creates the gift dialog.
     *
     * @param context context of the dialog
     * @param seatGraphics seat graphics handler passed to the avatars
     * @param seats table seats whose avatars are shown
     */
    public GiftDialog(Context context, SeatGraphicsHandler seatGraphics, Seat[] seats) {
        super(context, R.style.FullScreenDialogTheme);
        this.context = context;
        this.listeners = new HashSet();
        this.categoryNames = new HashMap();
        this.categoryGifts = new HashMap();
        this.seatGraphics = seatGraphics;
        this.seats = seats;
        // Hides the preview and clears recipient selection on every dismissal, so the next show
        // starts fresh.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                fadePreviewOut();
                deselectAllAvatars();
            }
        });
    }

    private void notifyListeners() {
        // Runs before the dismiss fade finishes, so the selection read here still reflects the
        // player's choice.
        for (Object o : listeners) {
            ((GiftsDialogListener) o).onGiftSelected(selectedGift, getSelectedUserIds());
        }
    }

    /**
     * Collects the user ids of avatars in state 2 that hold a seated user, in slot order, which is
     * highest seat index first.
     */
    private long[] getSelectedUserIds() {
        final ArrayList uIds = new ArrayList();
        for (GiftAvatarView giftAvatarView : avatars) {
            if (giftAvatarView == null)
                continue;
            // avatar state 2 = selected
            if (giftAvatarView.getAvatarState() == 2 && giftAvatarView.getUserId() != 0)
                uIds.add(giftAvatarView.getUserId());
        }
        // Copies the boxed ids into a primitive array; indexOf finds each id's position in the
        // list.
        long[] result = new long[uIds.size()];
        for (Object l : uIds) {
            result[uIds.indexOf(l)] = (Long) l;
        }
        return result;
    }

    /**
     * Counts slots holding a non-zero user id, so updateCostDisplay can tell whether every seated
     * player is selected.
     */
    private int countSeatedUsers() {
        int count = 0;
        for (GiftAvatarView giftAvatarView : avatars) {
            if (giftAvatarView.getUserId() != 0)
                count++;
        }
        return count;
    }

    private void fadeOutAndDismiss() {
        // Fades the whole dialog to transparent over 333 ms and dismisses on end or on cancel, so
        // the dismiss listener still runs if the fade is interrupted.
        ObjectAnimator a = ObjectAnimator.ofFloat(findViewById(R.id.parentLayout), "alpha", 0).setDuration(333);
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismiss();
            }
        });
        a.start();
    }

    private void fadeOverlayIn() {
        // Restores full opacity, undoing the transparency that fadeOutAndDismiss leaves when the
        // dialog is shown again.
        ObjectAnimator a = ObjectAnimator.ofFloat(findViewById(R.id.parentLayout), "alpha", 1).setDuration(333);
        a.start();
    }

    /**
     * Fades the preview panel out and marks it INVISIBLE on end or cancel; the selection is
     * cleared as soon as the fade starts.
     */
    private void fadePreviewOut() {
        ObjectAnimator a = ObjectAnimator.ofFloat(previewLayout, "alpha", 0).setDuration(333);
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
                previewLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                previewLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                deselectAllAvatars();
            }
        });
        a.start();
    }

    public boolean hasGifts() {
        // True once showForGifts has stored a response, which onCreate needs.
        return giftsResponse != null;
    }

    private void playSelectSound() {
        // Plays the preview sound scaled to the music stream volume: stream volume 6 of a maximum
        // of 15 gives 0.4 for both channels. soundPool is null when sounds were off at onStart.
        if (QuickSettingsPrefs.isSoundsEnabled()) {
            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float norm = volume / maxVolume;
            if (soundPool != null)
                soundPool.play(soundId, norm, norm, 1, 0, 1);
        }
    }

    /**
     * Remove user at index from gift Dialog
     *
     * @param index = only possible values are 0,1,2,3,4
     */
    public void clearSeat(int index) {
        // Seat index maps to the reversed slot, so index 0 clears avatars[4]. Calls made before
        // layoutAvatars has built the avatars are ignored.
        if (avatars[avatars.length - 1 - index] == null)
            return;
        avatars[avatars.length - 1 - index].setUserId(0);
        avatars[avatars.length - 1 - index].setAvatarBitmap(null);
        // State 0 marks an empty seat; with user id 0 it is skipped by deselectAllAvatars and
        // noPendingAvatars.
        avatars[avatars.length - 1 - index].setAvatarToState(0);
    }

    private void selectPendingAvatars() {
        // Promotes every avatar in state 1 to selected state 2 and leaves empty seats in state 0,
        // then refreshes the cost and the send button.
        allSelected = true;
        for (GiftAvatarView giftAvatarView : avatars) {
            if (giftAvatarView.getAvatarState() == 1) {
                giftAvatarView.setAvatarToState(2);
            }
        }
        updateCostDisplay();
    }

    /**
     * Returns every seated avatar to state 1 and hides the check mark, while empty seats keep
     * state 0. It touches checkButton, so it needs onCreate to have run.
     */
    private void deselectAllAvatars() {
        for (GiftAvatarView giftAvatarView : avatars) {
            if (giftAvatarView == null)
                continue;
            if (giftAvatarView.getUserId() != 0)
                giftAvatarView.setAvatarToState(1);
        }
        allSelected = false;
        checkButton.setVisibility(View.GONE);
    }

    /**
     * Selects only the avatar holding userId and resets the other seated avatars to state 1. The
     * check mark shows only if no seated avatar is left in state 1, for example when this user is
     * the only one seated.
     */
    private void updateSelectionState(long userId) {
        for (GiftAvatarView a : avatars) {
            if (a != null && a.getUserId() != 0 && a.getUserId() != userId)
                a.setAvatarToState(1);
            else if (a != null && a.getUserId() == userId) {
                a.setAvatarToState(2);
            }
        }
        if (noPendingAvatars()) {
            allSelected = true;
            checkButton.setVisibility(View.VISIBLE);
        }
        else {
            allSelected = false;
            checkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Placed user at index, with specific seat avatar image on gift dialog
     *
     * @param index =only possible values are 0,1,2,3,4
     * @param userId=user Id at specific seat
     */
    public void seatUser(int index, long userId) {
        // Stores the user and copies that seat's avatar bitmap from seats[index]; index 2 maps to
        // avatars[2], and index 0 maps to avatars[4].
        if (avatars[avatars.length - 1 - index] == null)
            return;
        avatars[avatars.length - 1 - index].setUserId(userId);
        avatars[avatars.length - 1 - index].setAvatarBitmap(seats[index].getSeatAvatarBtmp());
        // A user requested through showForGifts before being seated is selected now. The pending
        // id is then cleared, so a later reseat does not select them again.
        boolean isIndexPendingAvatar = userId == pendingUserId;
        if (!isIndexPendingAvatar) {
            avatars[avatars.length - 1 - index].setAvatarToState(1);
        } else {
            avatars[avatars.length - 1 - index].setAvatarToState(2);
            pendingUserId = 0;
        }
        // Same check-mark rule as in updateSelectionState: visible only when no seated avatar
        // remains in state 1.
        if (noPendingAvatars()) {
            allSelected = true;
            checkButton.setVisibility(View.VISIBLE);
        }
        else {
            allSelected = false;
            checkButton.setVisibility(View.GONE);
        }
    }

    private void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    /**
     * Shows the gift dialog; a non-zero userId is preselected as recipient.
     *
     * @param giftsResponse gifts offered in the dialog
     * @param userId user to preselect, or 0 for none
     */
    public void showForGifts(VirtualGiftsResponse giftsResponse, long userId) {
        // The response must be stored before showing, since the first show triggers onCreate,
        // which iterates it.
        this.giftsResponse = giftsResponse;
        if (userId != 0) {
            this.pendingUserId = userId;
            // showForUser selects the user at once if they are already seated; otherwise the
            // pending id lets seatUser select them when they sit down.
            showForUser(userId);
        }
        else {
            show();
        }
    }

    /**
     * Fills the title, cost and large image for selectedGift, and animates the panel in only when
     * it was hidden.
     */
    private void showPreview() {
        updateCostDisplay();
        titleText.setText(selectedGift.name);
        // The gift id is narrowed to int, and the image is requested at the view's current height;
        // defaultBitmap shows until the image loads.
        AsyncDrawableMechanism.loadWithPlaceholder(context, bigGiftImage,
                      new GetVirtualGiftImageRequest((int) (long) selectedGift.id, bigGiftImage.getHeight()),
                      defaultBitmap);
        // While the panel is already open, tapping another gift just swaps its content without
        // replaying the entrance.
        if (previewLayout.getVisibility() != View.VISIBLE) {
            previewLayout.setVisibility(View.VISIBLE);
            DisplayMetrics dm = CommonApplication.getInstance().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            ObjectAnimator
                    .ofFloat(previewLayout, "alpha", 0)
                    .setDuration(0)
                    .start();
            ObjectAnimator
                    .ofFloat(previewLayout, "alpha", 1)
                    .setDuration(333)
                    .start();
            // Zero-length animators set the starting values: the image is shifted two thirds of
            // the screen width to the right (720 px on a 1080 px screen), and the spotlight and
            // title are made transparent.
            ObjectAnimator.ofFloat(bigGiftImage, "translationX", widthPixels * 2 / 3).setDuration(0)
                    .start();
            ObjectAnimator
                    .ofFloat(spotlight, "alpha", 0)
                    .setDuration(0).start();
            ObjectAnimator
                    .ofFloat(titleText, "alpha", 0)
                    .setDuration(0).start();
            ObjectAnimator a = ObjectAnimator
                    .ofFloat(bigGiftImage, "translationX", 0)
                    .setDuration(500);
            ObjectAnimator b = ObjectAnimator
                    .ofFloat(spotlight, "alpha", 1)
                    .setDuration(400);
            ObjectAnimator c = ObjectAnimator
                    .ofFloat(titleText, "alpha", 1)
                    .setDuration(400);
            // The image slides back over 500 ms, then the spotlight and title fade in together
            // over 400 ms; the select sound plays when the sequence starts.
            AnimatorSet bc = new AnimatorSet();
            bc.playTogether(b, c);
            AnimatorSet s = new AnimatorSet();
            s.playSequentially(a, bc);
            s.addListener(new Animator.AnimatorListener() {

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
            s.start();
        }
    }

    /**
     * Shows the gift dialog with the given user preselected.
     *
     * @param userId user to preselect
     */
    public void showForUser(long userId) {
        // Same steps as show, except that it ends by selecting only userId instead of deselecting
        // everyone.
        super.show();
        fadeOverlayIn();
        fadePreviewOut();
        updateSelectionState(userId);
    }

    /**
     * Turns every selected avatar back to state 1. It returns early, skipping the cost refresh,
     * when nothing is selected.
     */
    private void resetSelection() {
        allSelected = false;
        if (getSelectedUserIds().length == 0)
            return;
        GiftAvatarView[] allAvatars = avatars;
        for (GiftAvatarView a : allAvatars) {
            if (a == null)
                continue;
            if (a.getAvatarState() == 2) {
                a.setAvatarToState(1);
            }
        }
        updateCostDisplay();
    }

    public void updateCostDisplay() {
        // Does nothing until a gift has been tapped, since the cost depends on selectedGift.price.
        if (selectedGift == null) {
            return;
        }
        // The check mark shows when the selected count equals the seated count, for example 3 of
        // 3.
        if (getSelectedUserIds().length == countSeatedUsers()) {
            checkButton.setVisibility(View.VISIBLE);
            allSelected = true;
        }
        else {
            checkButton.setVisibility(View.GONE);
            allSelected = false;
        }

        // Cost is price times recipients, so 50 × 3 gives 150; with no recipients it shows the
        // price of a single gift.
        cost = 0;
        if (getSelectedUserIds().length == 0)
            cost = selectedGift.price;
        else
            cost = selectedGift.price * getSelectedUserIds().length;

        // Counts the displayed value from its current number up to the new cost over 777 ms.
        ObjectAnimator
                .ofObject(costAnimation, costAnimation.getPropertyName1(), TypeEvaluators.interpolatingLongEvaluator, costAnimation.getTv1Value(),
                          cost)
                .setDuration(777)
                .start();
        long userMoney = CommonApplication.getInstance().getCurrentUser().diamonds;
        boolean enabled = false;
        // Send stays disabled unless the diamonds strictly exceed the cost and at least one
        // recipient is selected; the send handler checks the money again.
        if (userMoney <= cost)
            enabled = false;
        else if (getSelectedUserIds().length > 0)
            enabled = true;
        setSendEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_dialog_baccarat_layout);
        // Scales the category buttons by the largest screen dimension in dp: above 1100 doubles
        // them, above 820 uses 1.7, otherwise 1.
        float screenRatio = BaccaratApplication.getLargestScreenDimensionDp();
        float g = 1;
        if (screenRatio > 1100) {
            g = 2;
        }
        else if (screenRatio > 820)
            g = 1.7f;
        else
            g = 1.f;

        System.gc();
        // One placeholder bitmap is shared by both adapters and the preview image.
        defaultBitmap =
                BitmapFactory.decodeResource(context.getResources(), R.drawable.baccarat_default_gift, new BitmapFactory.Options());
        topAdapter = new BaccaratVirtualGiftsAdapter(context, defaultBitmap);
        bottomAdapter = new BaccaratVirtualGiftsAdapter(context, defaultBitmap);
        categoryGroup = (RadioGroup) findViewById(R.id.giftCategoryRadioGroup);
        Button closeButton = (Button) findViewById(R.id.exitButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fadeOutAndDismiss();
            }
        });
        topList = (HorizonListView) findViewById(R.id.topItems);
        bottomList = (HorizonListView) findViewById(R.id.bottomItems);
        CheckBox buyGiftForAllPlayers = (CheckBox) findViewById(R.id.buyGiftForAllPlayersCheckBox);
        bigGiftImage = (ImageView) findViewById(R.id.bigGiftIMG);
        spotlight = (ImageView) findViewById(R.id.spotlight);
        checkButton = (Button) findViewById(R.id.checkmark);
        Button chooseAllBtn = (Button) findViewById(R.id.send_to_all_btn);
        // Toggles select-all, using the check mark's visibility as the current state.
        chooseAllBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkButton.getVisibility() == View.VISIBLE) {
                    checkButton.setVisibility(View.GONE);
                    GiftDialog.this.resetSelection();
                }
                else {
                    checkButton.setVisibility(View.VISIBLE);
                    GiftDialog.this.selectPendingAvatars();
                }
            }
        });
        previewLayout = (RelativeLayout) findViewById(R.id.previewgiftRL);
        // Registers the listener that builds the avatars once previewLayout is laid out, so it
        // must come after previewLayout is found.
        layoutAvatars();
        MyTextView giftCost = (MyTextView) findViewById(R.id.giftCost);
        giftCost.setTypeface(CommonApplication.getInstance().getDefaultTypeface());
        giftCost.setText("0");
        // Wraps the cost text so that ObjectAnimator can drive it as a long property.
        costAnimation = new WrapperForTheMYTextViewAnimation(giftCost);
        titleText = (MyTextView) findViewById(R.id.giftTitle);
        Button chancelButton = (Button) findViewById(R.id.exit_preview_btn);
        chancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadePreviewOut();
            }
        });
        sendButton = (Button) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                long myMoney = CommonApplication.getInstance().getCurrentUser().diamonds;
                // Listeners are notified after the fade starts but before dismiss runs, so they
                // receive the selection before the dismiss listener clears it.
                if (myMoney > cost) {

                    fadeOutAndDismiss();
                    notifyListeners();

                }
                else {
                    CommonApplication.getInstance()
                            .showToast(context.getString(R.string.you_dont_have_enough_diamonds), false);
                }
            }
        });


        // Groups gifts by category id; for a repeated id, the last category name seen replaces the
        // earlier one.
        Iterator iterator = giftsResponse.virtualGiftsResponse.iterator();
        while (iterator.hasNext()) {
            VirtualGiftResponse gift = (VirtualGiftResponse) iterator.next();
            categoryNames.put(gift.category_id, gift.category_name);
            List gifts = (List) categoryGifts.get(gift.category_id);
            if (gifts == null) {
                gifts = new ArrayList();
                categoryGifts.put(gift.category_id, gifts);
            }
            gifts.add(gift);
        }
        // Sorts each category by descending gift id, so higher ids come first in the lists.
        for (int i : (Set<Integer>) categoryGifts.keySet()) {
            Collections.sort((List<VirtualGiftResponse>) categoryGifts.get(i),
                             new Comparator<VirtualGiftResponse>() {
                                 public int compare(VirtualGiftResponse lhs, VirtualGiftResponse rhs) {
                                     return -((Integer) lhs.id).compareTo(rhs.id);
                                 }
                             });
        }
        // Makes one radio button per category, with the main category moved to the front. remove
        // is given an Integer, so it removes by value, not by position.
        int extraButtons = categoryGifts.keySet().size();
        List<Integer> categoryIds = new ArrayList(categoryGifts.keySet());
        categoryIds.remove(Integer.valueOf(giftsResponse.main_category_id));
        categoryIds.add(0, giftsResponse.main_category_id);
        for (int i = 0; i < extraButtons; i++) {
            // Size is dp times density: g = 2 on a density-2 screen gives 240 × 436 px.
            float buttonHeightDp = 1.f * 60 * g;

            float buttonWidthDp = 1.f * 109.2f * g;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (buttonWidthDp * CommonApplication.getInstance().getDisplayMetrics().density),
                                                  (int) (buttonHeightDp * CommonApplication.getInstance().getDisplayMetrics().density));
            param.gravity = Gravity.CENTER;
            final RadioButton rb = new RadioButton(getContext());
            final int categoryId = categoryIds.get(i);

            // The category id becomes the button id, so RadioGroup's checkedId is the key into
            // categoryGifts.
            rb.setId(categoryId);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setLayoutParams(param);
            // The unchecked and checked icons are fetched off the UI thread, and the resulting
            // StateListDrawable is applied through post on the button.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        GetGiftsCategoryImageRequest request =
                                new GetGiftsCategoryImageRequest(CommonApplication.getInstance().getCurrentUser().access_code, categoryId, 0);
                        Bitmap normalIcon = (Bitmap) request.call().first;
                        GetGiftsCategoryImageRequest selectedRequest =
                                new GetGiftsCategoryImageRequest(CommonApplication.getInstance().getCurrentUser().access_code, categoryId, 1);
                        Bitmap selectedIcon = (Bitmap) selectedRequest.call().first;
                        BitmapDrawable normalIconDrawable = new BitmapDrawable(context.getResources(), normalIcon);
                        BitmapDrawable selectedIconDrawable = new BitmapDrawable(context.getResources(), selectedIcon);
                        final StateListDrawable states = new StateListDrawable();
                        states.addState(new int[]{android.R.attr.state_checked}, selectedIconDrawable);
                        states.addState(new int[]{-android.R.attr.state_checked}, normalIconDrawable);
                        // An empty state set is the fallback when neither checked rule matches.
                        states.addState(new int[0], normalIconDrawable);
                        rb.post(new Runnable() {
                            @Override
                            public void run() {
                                rb.setBackgroundDrawable(states);
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        // Only OutOfMemoryError is caught; the button is then left without its
                        // icon background.
                        e.printStackTrace();
                    }

                }
            }).start();
            categoryGroup.addView(rb);
        }

        // Both lists store the tapped gift and open the preview for it.
        topList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDialog.this.selectedGift = (VirtualGiftResponse) parent.getItemAtPosition(position);
                showPreview();
            }
        });

        bottomList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDialog.this.selectedGift = (VirtualGiftResponse) parent.getItemAtPosition(position);
                showPreview();
            }
        });


        ViewTreeObserver vto = topList.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) topList
                                .getLayoutParams();
                // After the first layout, the top margin places the list's bottom edge at 36% of
                // AllPrecomputations.HEIGHT: with HEIGHT 1000 and a list height of 200, the margin
                // is 160. The listener removes itself, so this runs once.
                layoutParams.setMargins(0, (int) (AllPrecomputations.HEIGHT * 0.36)
                        - topList.getHeight(), 0, 0);

                topList.setLayoutParams(layoutParams);
                UIUtils.removeLayoutListener(topList, this);

            }
        });

        ViewTreeObserver vto2 = bottomList.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) bottomList
                                .getLayoutParams();
                // Same placement for the bottom list, with its bottom edge at 62% of HEIGHT.
                layoutParams.setMargins(0, (int) (AllPrecomputations.HEIGHT * 0.62)
                        - bottomList.getHeight(), 0, 0);

                bottomList.setLayoutParams(layoutParams);

                UIUtils.removeLayoutListener(bottomList, this);

            }
        });

        topList.setAdapter(topAdapter);
        bottomList.setAdapter(bottomAdapter);
        categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Splits the category in two, with the top list getting the smaller first half: 7
                // gifts gives 3 on top and 4 below.
                int halfOfAllGiftsInCategory =
                        ((List<VirtualGiftResponse>) categoryGifts.get(checkedId)).size() / 2;
                int allGiftsInCategory =
                        ((List<VirtualGiftResponse>) categoryGifts.get(checkedId)).size();

                topAdapter.setGifts(((List<VirtualGiftResponse>) categoryGifts.get(checkedId)).subList(0,
                                                                                                halfOfAllGiftsInCategory));
                bottomAdapter.setGifts(((List<VirtualGiftResponse>) categoryGifts
                        .get(checkedId)).subList(halfOfAllGiftsInCategory, allGiftsInCategory));

            }
        });

        // Posted so that it runs after layout, when the measured list heights are known for sizing
        // the items. Checking the main category fires the change listener, and the same split is
        // then applied here directly.
        categoryGroup.post(new Runnable() {
            @Override
            public void run() {
                topAdapter.setSize(topList.getMeasuredHeight());
                bottomAdapter.setSize(bottomList.getMeasuredHeight());
                categoryGroup.check(giftsResponse.main_category_id);
                int halfOfAllGiftsInCategory =
                        ((List<VirtualGiftResponse>) categoryGifts.get(giftsResponse.main_category_id)).size() / 2;
                int allGiftsInCategory =
                        ((List<VirtualGiftResponse>) categoryGifts.get(giftsResponse.main_category_id)).size();

                topAdapter.setGifts(((List<VirtualGiftResponse>) categoryGifts.get(giftsResponse.main_category_id))
                                     .subList(0, halfOfAllGiftsInCategory));
                bottomAdapter.setGifts(((List<VirtualGiftResponse>) categoryGifts
                        .get(giftsResponse.main_category_id)).subList(halfOfAllGiftsInCategory, allGiftsInCategory));


            }
        });


        // The preview starts hidden, so the first showPreview animates it in.
        previewLayout.setVisibility(View.INVISIBLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public void onStart() {
        // The pool lives from onStart to onStop and is created only if sounds are on at start.
        if (QuickSettingsPrefs.isSoundsEnabled()) {
            this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            this.soundId = soundPool.load(context, R.raw.virtual_bar_preview_gift, 1);
        }

        // Send starts disabled until updateCostDisplay finds a recipient and enough diamonds.
        setSendEnabled(false);
    }


    @Override
    public void onStop() {
        if (this.soundPool != null) {
            this.soundPool.release();
            soundPool.unload(this.soundId);
            this.soundPool = null;
        }

    }

    @Override
    public void show() {
        // On every show, restores opacity, hides the preview and clears the selection.
        super.show();
        fadeOverlayIn();
        fadePreviewOut();
        deselectAllAvatars();
    }


    public void addListener(GiftsDialogListener giftSentListener) {
        listeners.add(giftSentListener);
    }

    /**
     * True when no seated avatar is in state 1; an empty table also returns true.
     */
    private boolean noPendingAvatars() {
        for (GiftAvatarView a : avatars) {
            if (a == null || a.getUserId() == 0)
                continue;
            if (a.getAvatarState() == 1)
                return false;
        }
        return true;
    }

    private void layoutAvatars() {
        ViewTreeObserver vto = previewLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            public void onGlobalLayout() {
                // Runs once, on the first layout. Slot i represents seat seats.length - 1 - i,
                // which matches the reversed indexing in seatUser when there are five seats.
                for (int i = 0; i < seats.length; i++) {
                    avatars[i] = new GiftAvatarView(getContext());

                    avatars[i].setGiftDialog(GiftDialog.this);
                    avatars[i].setSeatIndex(seats.length - 1 - i);
                    avatars[i].setSeatGraphicsHandler(seatGraphics);

                    // Avatars sit in a row, each 2r wide with a half-dimension gap before it: with
                    // r = 40 and a gap of 8, slot 2 sits at x = 160 + 24 = 184. y places the row
                    // near the bottom of the panel.
                    avatars[i].setX(i * AllPrecomputations.giftAvatarRingRadius * 2 + (i + 1) * getContext()
                            .getResources().getDimensionPixelOffset(R.dimen.general_dimension_half));
                    avatars[i].setY(
                            previewLayout.getHeight() - AllPrecomputations.giftAvatarRingRadius * 1.81f);
                    previewLayout.addView(avatars[i],
                                          new FrameLayout.LayoutParams(
                                                  (int) (2 * AllPrecomputations.giftAvatarRingRadius),
                                                  (int) (2 * AllPrecomputations.giftAvatarRingRadius)));
                    // Seats that TableStatusHandler reports as occupied are filled now through
                    // seatUser; the others start empty in state 0.
                    if (TableStatusHandler.getInstance().getSeatValue(seats.length - 1 - i) != 0)
                        seatUser(seats.length - 1 - i,
                                 TableStatusHandler.getInstance().getSeatValue(seats.length - 1 - i));
                    else
                        avatars[i].setAvatarToState(0);

                }
                MyTextView infoText = new MyTextView(getContext());
                infoText.setText(R.string.gifts_please_select_players);
                infoText.setTextColor(Color.WHITE);
                infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.font_text_size10));
                int generalDimension = getContext().getResources().getDimensionPixelOffset(R.dimen.general_dimension);
                infoText.setX(generalDimension);
                // The prompt sits above the avatar row, two general dimensions above the row's
                // top.
                infoText.setY(previewLayout.getHeight() - (AllPrecomputations.giftAvatarRingRadius*2)-(generalDimension*2));
                previewLayout.addView(infoText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                UIUtils.removeLayoutListener(previewLayout, this);
            }
        });
    }
}
