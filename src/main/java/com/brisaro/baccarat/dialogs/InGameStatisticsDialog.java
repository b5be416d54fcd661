/*
 * Shows a baccarat scoreboard in a dialog, with five tab buttons choosing which road type a
 * StatisticsGridView draws, and slide-and-fade animations on show and dismiss. onCreate inflates
 * the layout, wires the tabs, creates both AnimatorSets and fills them through setupAnimators.
 * show() plays showAnimator, and dismiss() plays dismissAnimator, whose dismissListener ends by
 * calling dismissIfShowing to close the window for real. The shared statisticsType and
 * currentFilter fields are passed to gridView.setStatistics on every tab click, filter update
 * while showing, and show. onBackPressed and the close handlers use the animators without a null
 * check, so they assume onCreate has already run.
 */
package com.brisaro.baccarat.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.graphics.AllPrecomputations;
import com.brisaro.baccarat.graphics.BaccaratResources;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.baccarat.views.StatisticsGridView;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.interpolation.Easing.EasingInterpolator;
import com.brisaro.common.util.Utilities;

public class InGameStatisticsDialog extends Dialog {

    public final Context context;
    public RelativeLayout dialogLayout;
    /**
     * Road type drawn by the grid; set to BREADPLATE in onCreate, changed by tab clicks, and
     * reused on each show.
     */
    public StatisticsGridView.STATISTICS_TYPE statisticsType;
    /**
     * Filter passed with the type to the grid; stays null until showWithFilter or updateFilter
     * sets it.
     */
    public String currentFilter;
    public StatisticsGridView gridView;
    public FrameLayout parentLayout;
    public Button breadPlateButton;
    public Button bigRoadButton;
    public Button bigEyeBoyButton;
    public Button smallRoadButton;
    public Button cockroachPigButton;

    /**
     * Resets all five tabs to the normal background and text colour, then gives only the clicked
     * view the pressed background and black text, so just one tab looks selected.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            breadPlateButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_scoreboards_button));
            bigRoadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_scoreboards_button));
            bigEyeBoyButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_scoreboards_button));
            smallRoadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_scoreboards_button));
            cockroachPigButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_scoreboards_button));
            v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_scoreboards_button_pressed));
            breadPlateButton.setTextColor(context.getResources().getColor(R.color.fast_buttons_text_color));
            bigRoadButton.setTextColor(context.getResources().getColor(R.color.fast_buttons_text_color));
            bigEyeBoyButton.setTextColor(context.getResources().getColor(R.color.fast_buttons_text_color));
            smallRoadButton.setTextColor(context.getResources().getColor(R.color.fast_buttons_text_color));
            cockroachPigButton.setTextColor(context.getResources().getColor(R.color.fast_buttons_text_color));
            ((Button)v).setTextColor(context.getResources().getColor(android.R.color.black));

            if (v == breadPlateButton) {
                statisticsType = StatisticsGridView.STATISTICS_TYPE.BREADPLATE;
            } else if (v == bigRoadButton) {
                statisticsType = StatisticsGridView.STATISTICS_TYPE.BIGROAD;
            } else if (v == bigEyeBoyButton) {
                statisticsType = StatisticsGridView.STATISTICS_TYPE.BIGEYEBOY;
            } else if (v == smallRoadButton) {
                statisticsType = StatisticsGridView.STATISTICS_TYPE.SMALLROAD;
            } else if (v == cockroachPigButton) {
                statisticsType = StatisticsGridView.STATISTICS_TYPE.COCKROACHPIG;
            }
            // Redraws the grid with the newly chosen type, keeping the current filter.
            gridView.setStatistics(statisticsType, currentFilter);
        }
    };

    /**
     * Only stores the context; views and animators are built later in onCreate.
     */
    public InGameStatisticsDialog(final Context context) {
        super(context, R.style.CustomProgressDialogTheme);
        this.context = context;

    }

    /**
     * Both sets stay null until onCreate creates them.
     */
    public AnimatorSet showAnimator;
    public AnimatorSet dismissAnimator;

    @Override
    public void dismiss() {
        // Plays the exit animation and leaves the real close to dismissListener.onAnimationEnd.
        // That path calls dismissIfShowing, which goes to super.dismiss rather than this method,
        // so it does not recurse.
        if (dismissAnimator != null && isShowing()) {
            dismissAnimator.start();
        } else {
            dismissIfShowing();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the entry animation so it and the exit animation do not both drive translationX
        // and alpha.
        showAnimator.cancel();
        super.onBackPressed();
        // The guard keeps the exit animation from restarting if the cancel done by
        // super.onBackPressed already started it through dismiss().
        if (!dismissAnimator.isStarted()) {
            dismissAnimator.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Default tab, matching the pressed styling given to breadPlateButton below.
        statisticsType = StatisticsGridView.STATISTICS_TYPE.BREADPLATE;
        setContentView(R.layout.ingame_statistics_dialog);
        dialogLayout = (RelativeLayout) findViewById(R.id.statisticsDialogLinear);
        parentLayout = (FrameLayout) findViewById(R.id.statistics_parent);
        // The fit scale depends on the measured size, so it is applied only after layout; the
        // layout is scaled equally on both axes.
        Utilities.runAfterLayout(dialogLayout, new Runnable() {
            @Override
            public void run() {
                float scale = Utilities.getFitScale(dialogLayout, 0.9f);
                dialogLayout.setScaleX(scale);
                dialogLayout.setScaleY(scale);
            }
        });
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as onBackPressed: stop the entry, then let the exit animation's
                // listener close the dialog.
                showAnimator.cancel();
                dismissAnimator.start();
            }
        });
        breadPlateButton = (Button) findViewById(R.id.b1);
        breadPlateButton.setOnClickListener(buttonClickListener);
        bigRoadButton = (Button) findViewById(R.id.b2);
        bigRoadButton.setOnClickListener(buttonClickListener);
        bigEyeBoyButton = (Button) findViewById(R.id.b3);
        bigEyeBoyButton.setOnClickListener(buttonClickListener);
        smallRoadButton = (Button) findViewById(R.id.b4);
        smallRoadButton.setOnClickListener(buttonClickListener);
        cockroachPigButton = (Button) findViewById(R.id.b5);
        cockroachPigButton.setOnClickListener(buttonClickListener);

        // Both sets must exist before setupAnimators, which adds children and listeners to them.
        showAnimator = new AnimatorSet();
        dismissAnimator = new AnimatorSet();
        setupAnimators();

        // Marks the default tab as selected, the same way the click listener does.
        breadPlateButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ui_scoreboards_button_pressed));
        breadPlateButton.setTextColor(context.getResources().getColor(android.R.color.black));

        breadPlateButton.setTypeface(CommonApplication.getInstance().getTypeface());
        bigRoadButton.setTypeface(CommonApplication.getInstance().getTypeface());
        bigEyeBoyButton.setTypeface(CommonApplication.getInstance().getTypeface());
        smallRoadButton.setTypeface(CommonApplication.getInstance().getTypeface());
        cockroachPigButton.setTypeface(CommonApplication.getInstance().getTypeface());

        gridView = (com.brisaro.baccarat.views.StatisticsGridView) findViewById(R.id.grid);
        // Runs on every show. It sets the grid's width in layout params to 300 and reloads the
        // grid with the stored type and filter.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewGroup.LayoutParams layoutParamsCBDialog = gridView.getLayoutParams();
                layoutParamsCBDialog.width = 300;
                gridView.setLayoutParams(layoutParamsCBDialog);
                gridView.requestLayout();
                gridView.setStatistics(statisticsType, currentFilter);
            }
        });
    }

    /**
     * Closes without the exit animation or its sound.
     */
    public void dismissImmediately(){
        dismissIfShowing();
    }

    public void updateFilter(String filter) {
        currentFilter = filter;
        // While hidden, only the field changes; the onShow listener applies it on the next show.
        if (isShowing()) {
            gridView.setStatistics(statisticsType, filter);
        }
    }

    /**
     * Needs dialogLayout and parentLayout already found, because the ObjectAnimators bind to those
     * views when they are built here.
     */
    public final void setupAnimators() {
        Ease winAnimationsEasing = Ease.EXPO_OUT;
        // Enters from AllPrecomputations.WIDTH to its resting position 0, so it slides in from the
        // right, while the backdrop fades from 0 to 1 over the same 500 ms.
        ObjectAnimator slidein = ObjectAnimator.ofFloat(dialogLayout, "translationX", AllPrecomputations.WIDTH, 0);
        slidein.setDuration(500);
        slidein.setInterpolator(new EasingInterpolator(winAnimationsEasing));

        Animator fadein = ObjectAnimator.ofFloat(parentLayout, "alpha", 0f, 1).setDuration(500);
        fadein.setInterpolator(new EasingInterpolator(winAnimationsEasing));

        showAnimator.playTogether(slidein, fadein);

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(QuickSettingsPrefs.isSoundsEnabled()){
                    BaccaratResources.getBaccaratSoundManager().playSound(65612);
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Tapping outside the panel closes the dialog once it has slid in
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAnimator.cancel();
                        dismiss();
                        // Clears the listener so a second tap cannot start another dismissal.
                        parentLayout.setOnClickListener(null);
                    }
                });
                super.onAnimationEnd(animation);
            }
        });

        // Leaves toward -WIDTH, to the left, the opposite side from the entry.
        Animator slideout = ObjectAnimator.ofFloat(dialogLayout, "translationX", 0, -AllPrecomputations.WIDTH).setDuration(500);
        slideout.setInterpolator(new EasingInterpolator(winAnimationsEasing));

        Animator fadeout = ObjectAnimator.ofFloat(parentLayout, "alpha", 1, 0).setDuration(500);
        fadeout.setInterpolator(new EasingInterpolator(winAnimationsEasing));

        dismissAnimator.playTogether(slideout, fadeout);
        // Clearing first means dismissListener is attached once, not once per call.
        dismissAnimator.removeAllListeners();
        dismissAnimator.addListener(dismissListener);
    }

    public void showWithFilter(String filter) {
        // Whichever branch runs, currentFilter ends up equal to filter.
        if (currentFilter == null || !currentFilter.equals(filter)) {
            currentFilter = filter;
        }
        show();
    }

    @Override
    public void show() {
        // Read before super.show(), because afterwards isShowing() is always true.
        boolean wasShowing = isShowing();
        super.show();
        if (!wasShowing) {
            // On the first show, the entry animation waits for a layout pass. The listener then
            // removes itself, so the animation starts once per show.
            dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    showAnimator.start();
                    UIUtils.removeLayoutListener(dialogLayout, this);
                }
            });
        } else {
            if (dismissAnimator != null) {
                dismissAnimator.cancel();
                // dismissListener.onAnimationCancel strips every listener from the set it belongs
                // to, so after a cancel the listener has to be added again, or the next exit
                // animation would never close the dialog.
                dismissAnimator.removeAllListeners();
                dismissAnimator.addListener(dismissListener);
            }
            showAnimator.start();
        }
    }

    /**
     * Plays the exit sound when the animation starts and closes the dialog when it ends. On cancel
     * it removes all listeners from the animation, so show() adds this listener back before the
     * set is reused.
     */
    public final Animator.AnimatorListener dismissListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if(QuickSettingsPrefs.isSoundsEnabled()){
                BaccaratResources.getBaccaratSoundManager().playSound(65613);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            dismissIfShowing();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    // Dismisses without the exit animation
    public final void dismissIfShowing(){
        if(isShowing()){
            super.dismiss();
        }
    }
}
