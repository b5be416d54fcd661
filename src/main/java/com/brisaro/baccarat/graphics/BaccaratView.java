package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.baccarat.BetUtilities;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.activities.BaccaratActivity;
import com.brisaro.baccarat.connection.AbstractConnection;
import com.brisaro.baccarat.engine.ServerCommunicationHandler;
import com.brisaro.baccarat.engine.structures.BetAction;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.engine.structures.BettingRound;
import com.brisaro.baccarat.engine.structures.ChatMessage;
import com.brisaro.baccarat.engine.structures.ExtraPositionWon;
import com.brisaro.baccarat.engine.structures.GameAction;
import com.brisaro.baccarat.engine.structures.GameStateKnownByPlayer;
import com.brisaro.baccarat.engine.structures.GameStateKnownByPlayerForDeal;
import com.brisaro.baccarat.engine.structures.JackpotWin;
import com.brisaro.baccarat.engine.structures.PlayerState;
import com.brisaro.baccarat.engine.structures.RoundResult;
import com.brisaro.baccarat.utilities.SoundsRandomSelection;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.views.MyTextView;
import com.brisaro.common.views.WrapperForTheMYTextViewAnimation;

import java.util.ArrayList;
import java.util.List;

import com.brisaro.common.util.Log;
import unnamed.BetTracker;
import unnamed.BitmapCache;
import com.brisaro.common.util.Utilities;
import unnamed.ChatBubbles;
import com.brisaro.baccarat.handlers.BalanceHandler;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.EaseInterpolator;
import com.brisaro.baccarat.GiftWrapper;
import unnamed.GiftDialog;
import unnamed.GiftOverlayManager;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.baccarat.dialogs.InGameInfoDialog;
import com.brisaro.baccarat.runnables.GetMyAvatarRequest;
import unnamed.NumberFormatter;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.baccarat.runnables.GetBalanceToRequestSeat;
import com.brisaro.baccarat.runnables.GetAvatarRequest;
import com.brisaro.baccarat.SeatsRenderNotifierHandler;
import com.brisaro.baccarat.dialogs.InGameQuickSettingsDialog;
import unnamed.TickListener;

/**
 * Fields set in `init` stay null until it runs, and views such as seats, chips and the timer
 * receive this object through `setBaccaratView` or their constructors.
 */
public class BaccaratView {

	/**
	 * Text views in this list are also children of `rootLayout`; `cleanUpTableForBetting` removes
	 * each one from the layout and then empties the list.
	 */
	public final ArrayList<StrokedTextView> floatingTextViews = new ArrayList<StrokedTextView>();
	// prefix 'h' comes from the host activity
	public BaccaratActivity h_activity;
	public MyTextView balanceText;

	public MyTextView jackPotText;

	public TableLayout mTableLayout;

	public TimerLayout mTimerLayout;
	public Button coctailsTextButton, chatButton, statisticsButton;

	public GameControllersHostView gameControllersHost;
	public InfoMessages infoMessages;
	public RelativeLayout chatHolster;

	public LoosingAndWinningAnimation loosingAndWinningAnimation;
	public long tableId;

	public BetHolster betHolster;

	/**
	 * Filled by `createBaccaratSeats`, where the array index equals the seat index 0 to 4; many
	 * loops below dereference every entry, so they need that method to have run.
	 */
	public final Seat[] seats = new Seat[5]; // all baccarat seats including the customer seat
	/**
	 * Holds the first point that `mTableLayout.getSeatPosition` returns for each seat, that is,
	 * the point the seat view is centred on.
	 */
	public final PointF[] seatPositions = new PointF[5]; // the position of the seats as they were static on the table
	public SeatGraphicsHandler seatGraphicsHandler;
	public SeatsRenderNotifierHandler seatsRenderedHandler;
	/**
	 * Holds at most one bubble per seat once `showBetBubble` has run, because it removes a seat's
	 * bubbles of other bet types; `removeBubble` takes a bubble out of both the layout and this
	 * list.
	 */
	public final ArrayList<BettingBubble> betBubbles = new ArrayList<BettingBubble>();
	/**
	 * Every bet chip drawn on the table, for all seats. A locked chip is a tentative drag-and-drop
	 * chip that has not been sent to the server yet. Each removal must call both
	 * `rootLayout.removeView` and remove the chip from this list.
	 */
	public final ArrayList<BetChipView> betChipViews = new ArrayList<BetChipView>();

	/**
	 * The three chip lists are replaced together by `loadChipLists` and are matched to each other
	 * only by chip value, through `selectedChip`.
	 */
	public ArrayList<Chip> tableBetChips = new ArrayList<Chip>();
	public ArrayList<Chip> buttonChips = new ArrayList<Chip>();
	public ArrayList<Chip> draggedChips = new ArrayList<Chip>();

	public GiftOverlayManager giftHandler;
	public FrameLayout rootLayout;
	public Chip selectedChip;
	/**
	 * Started by `startTopBarAnims` and stopped by interrupting them in `cancelRunningHandlers`,
	 * which dereferences both, so the threads must have been started first.
	 */
	public Thread buttonBlinkThread, topBarPulseThread;
	public TimerGlow timerGlow;
	public Button sitOutButton;

	public ChatBubbles chatHandler;
	public ShowDownCards showDownCards;

	public HighLightCircles highLightCircles;
	public HighLightCircles sideBetHighLightCircles;
	public HighLightArcsView highLightArcsView;

	public ObjectAnimator highLightAnimator;

	public CardArea cardArea;

	public FrameLayout topBarRootLayout;

	/**
	 * Cleared by `cancelRunningAnimations` and readable through `getIsAlive`.
	 */
	public boolean isAlive = true;

	public CircularBetView circularBetView;

	public DraggedChip draggedChip;

	public DraggedChipBezier draggedBezier;

	public Handler uiHandler;

	public AnimatorSet fastBtnsAnimatorSet;

	public AnimatorSet chipsAnimatorSet;

	public String statisticsText;

	/**
	 * Gates `showChipToDrag` and the bezier display in `updateDraggedBezier`; it is set on when
	 * controls are shown and off when a hand ends or controls hide.
	 */
	public boolean userCanBet = false;

	/**
	 * True while the hero's seat sits at its drag-and-drop position; `resetDraggedSeat` clears it
	 * when the seat animates back.
	 */
	public boolean heroSeatDragged = false;

	public AnimatorSet draggedChipHideAnimation;

	public ObjectAnimator balanceRotationAnimator;

	public ObjectAnimator timerAnimator;

	public SignalMeter signalMeter;

	public ImageView jackpotStarLeft, jackpotStarRight;

	public JackPotAnimation jackPotAnimation;

	public ImageView balanceChipImage;

	/**
	 * The last value passed to `updateJackpot`, kept separately from the animated text.
	 */
	public long jackpotAmount = 0;

	public ScrolledTextView scrolledText;

	public ScrolledTextView scrolledText2;

	public InGameQuickSettingsDialog settingsDialog;

	public InGameInfoDialog infoDialog;

	public GiftOverlayManager getGiftHandler() {
		return giftHandler;
	}

	// updates the statistics, the result param should be: P (player), B (banker) or T
	// (tie)
	public void statisticsUpd(String value) {
		// The result letters accumulate over rounds; after announcing banker, player and tie the
		// text is "BPT". `init` sets it to an empty string first, so the concatenation never
		// starts from null.
		statisticsText += value;
		// map R to P (player) and F to B (banker), drop C and V
		statisticsText = statisticsText.replace("R", "P");
		statisticsText = statisticsText.replace("F", "B");
		statisticsText = statisticsText.replace("C", "");
		statisticsText = statisticsText.replace("V", "");
		// The filter is pushed only when the helper exists, and any exception it throws is logged
		// and not rethrown, so a statistics failure never interrupts the round announcement that
		// called this.
		if (h_activity.lifecycleHelper != null) {
			try {
				h_activity.lifecycleHelper.updateFilter(statisticsText);
			} catch (Exception e) {
				if (h_activity.lifecycleHelper == null) {
					logMessage(true,
							"statisticsUpd.mActivity.statisticsDialog is null, statisticsUpd.value: "
									+ statisticsText);

				}
				logMessage(true, e.toString());
			}

		}
	}

	public final void logMessage(boolean isError, String message) {
		if (!isError) {
			Log.debug("BaccaratView", message);
		} else {
			Log.error("BaccaratView", message);
		}
	}

	/**
	 * Casts the host activity and returns its gift dialog, which may be null; callers here check
	 * for null before using it.
	 */
	public GiftDialog getGiftsDialog() {
		return ((BaccaratActivity) getHostActivity()).getVirtualGiftDialogInstance();
	}

	public void highLightWinningArea(BetPositionType positionWon,
			ShowDownAnimationTimeLine showDownAnimationTimeLine,
			ExtraPositionWon[] extraPositionWon) {

		// Creates a new arcs view on each call, replacing the field's reference;
		// `removeHighLightView` removes only the view the field currently points at.
		highLightArcsView = new HighLightArcsView(CommonApplication.getInstance());
		if (highLightArcsView.getPointForPairSideBets() == null) {
			highLightArcsView.setPointForPairSideBetsHighLight(jackPotPairsBetArea
					.getPairAndJackpotPos());
		}

		// Gives the arcs view the player and banker side-bet chip points of all five seats, so it
		// can draw any seat's winning side bets.
		if (!highLightArcsView.areSideBetsPoisInitialized()) {
			for (int i = 0; i < 5; i++) {
				highLightArcsView.setPointForSideBetPlayerCircles(i,
						mTableLayout.getChipPointForHighLight(i, BettingType.SIDEBET_PLAYER));
				highLightArcsView.setPointForSideBetBankerCircles(i,
						mTableLayout.getChipPointForHighLight(i, BettingType.SIDEBET_BANKER));
			}
		}

		boolean playerWon = false;

		// Path index 1 is the banker area, 0 the player area and 2 the tie area; any other
		// position sets no path.
		if (positionWon == BetPositionType.BANKER) {
			highLightArcsView.setPathAndSidebetsToDraw(
					mTableLayout.getHighLightPath(1), extraPositionWon);
		} else if (positionWon == BetPositionType.PLAYER) {
			playerWon = true;
			highLightArcsView.setPathAndSidebetsToDraw(
					mTableLayout.getHighLightPath(0), extraPositionWon);
		} else if (positionWon == BetPositionType.TIE) {
			highLightArcsView.setPathAndSidebetsToDraw(
					mTableLayout.getHighLightPath(2), extraPositionWon);
		}

		// Inserts the highlight just above the jackpot pairs area, so it draws over the table and
		// pairs area but under views added after them.
		rootLayout.addView(highLightArcsView, rootLayout.indexOfChild(jackPotPairsBetArea) + 1);

		// Only on a player win, every seat and the first gift view found for it are raised above
		// the new highlight.
		if (playerWon) {
			for (Seat seat : seats) {
				getRootLayout().bringChildToFront(seat);
				for (GiftImageView view : (ArrayList<GiftImageView>) giftHandler.getGiftViews()) {
					if (view.getGiftImageSeat() == seat.getSeatIndex()) {
						getRootLayout().bringChildToFront(view);
						break;
					}
				}
			}
		}

		// Keeps the animator in a field so `cancelRunningAnimations` can strip its listeners and
		// cancel it; with no timeline the highlight is drawn without animation.
		if (showDownAnimationTimeLine != null) {
			highLightAnimator = highLightArcsView.animateHighLight(showDownAnimationTimeLine);
		}

	}

	// shows the hero's won amounts over the winning bet areas
	public final void showWinAmounts(RoundResult result, GameStateKnownByPlayer state,
			ArrayList<StrokedTextView> winTexts) {
		// Runs only when the hero has an active seat and the server state still places the current
		// user in it; otherwise no text is created.
		if (TableStatusHandler.getInstance().hasActiveSeat()
				&& state.getSeats()[TableStatusHandler.getInstance().getActiveSeat()] == TableStatusHandler.getInstance().getUserId()) {
			for (int seatIndex = 0; seatIndex < 5; seatIndex++) {
				if (seats[seatIndex].getSeatPlayerId() != TableStatusHandler.getInstance().getUserId()) {
					continue;
				}
				// Only positive results get a label: a loss (negative) or an untouched bet (zero)
				// is skipped.
				for (int betIndex = 0; betIndex < result.getBetResult()[seatIndex].length; betIndex++) {
					if (result.getBetResult()[seatIndex][betIndex] <= 0) {
						continue;
					}
					StrokedTextView winText = new StrokedTextView(CommonApplication.getInstance());
					winText.setText("+" + NumberFormatter.addThousandsSeparators(result.getBetResult()[seatIndex][betIndex]));
					// The text height is 6.5% of the screen height, for example 46.8 px when
					// HEIGHT is 720.
					winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.HEIGHT * 0.065f);
					winText.setTextColor(-10616991);
					// Measuring with unspecified specs gives a size before layout, which the
					// positioning below needs to centre the label.
					winText.measure(0, 0);
					winTexts.add(winText);
					rootLayout.addView(winText, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
					// bets 3, 6 and 7 are placed on the jackpot pairs area
					if (betIndex != 3 && betIndex != 6 && betIndex != 7) {
						// On the main table the label is centred horizontally on the chip point,
						// and its top sits at the chip's y.
						winText.setX(mTableLayout.getChipPoint(seatIndex,
								BettingType.mapIndexToBettingType(betIndex)).x
								- winText.getMeasuredWidth() / 2);
						winText.setY(mTableLayout.getChipPoint(seatIndex,
								BettingType.mapIndexToBettingType(betIndex)).y);
					} else {
						// On the jackpot pairs area the label is centred on the chip point in both
						// directions.
						winText.setX(jackPotPairsBetArea.getChipPointForPlayer(seatIndex,
								BettingType.mapIndexToBettingType(betIndex)).x
								- winText.getMeasuredWidth() / 2);
						winText.setY(jackPotPairsBetArea.getChipPointForPlayer(seatIndex,
								BettingType.mapIndexToBettingType(betIndex)).y
								- winText.getMeasuredHeight() / 2);
					}
					// Fades the label in over 333 ms; the caller keeps `winTexts` and is
					// responsible for removing these views later.
					ObjectAnimator.ofFloat(winText, "alpha", 0f, 1f).setDuration(333).start();
				}
			}
		}
	}

	public PointF getDraggedChipCenter(float fromScale) {
		return new PointF(UIUtils.getScreenX(draggedChip, fromScale),
				UIUtils.getScreenY(draggedChip, fromScale));
	}

	public boolean isChatEnabled() {
		return chatHandler.isMultiplayer(seats);
	}

	public void hideDraggedChipWithAnim() {
		// Keeps the hide animation so `showChipToDrag` can cancel it when a new drag starts before
		// it ends.
		draggedChipHideAnimation = draggedChip.hideWithAnimation();
	}

	// completes the initialization from the host activity
	public void init(final BaccaratActivity hActivity, long tableId, BitmapCache bitmapCache) {

		// Resets the table status for the signed-in user first, so every `hasActiveSeat` check
		// made during setup starts from an empty table.
		TableStatusHandler.getInstance().resetTable(CommonApplication.getInstance().getCurrentUser().general_uid);

		h_activity = hActivity;
		this.tableId = tableId;

		statisticsText = "";

		rootLayout = (FrameLayout) h_activity.findViewById(R.id.table_root_layout);

		mTableLayout = (TableLayout) h_activity.findViewById(R.id.table_layout);

		mTableLayout.setBaccaratView(this);

		mTableLayout.setTableId(tableId);

		// Tapping the table surface closes the hero seat's chat quick messages and profile button;
		// nothing happens when the user is not seated.
		mTableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TableStatusHandler.getInstance().hasActiveSeat()) {
					seats[TableStatusHandler.getInstance().getActiveSeat()]
							.forceHideChatFastMsgsAndProfileBtn(true);
				}
			}
		});

		// The bet highlight stays hidden until `updateHighLights` shows it during a chip drag.
		betsHighLightView = (BetsHighLightView) h_activity.findViewById(R.id.bets_highlight);

		betsHighLightView.setVisibility(View.GONE);

		// Must follow the assignment of `rootLayout` and `h_activity`, because the highlight
		// circles are added to the root with the activity as their context.
		createHighLightViews();

		// winner star
		jackpotStarLeft = (ImageView) h_activity.findViewById(R.id.jackpot_win_star_left);
		jackpotStarRight = (ImageView) h_activity.findViewById(R.id.jackpot_win_star_right);

		jackpotStarRight.setVisibility(View.GONE);
		jackpotStarLeft.setVisibility(View.GONE);

		chatHolster = (RelativeLayout) h_activity.findViewById(R.id.coctails_chat_holster);
		setupChatLayoutListener();

		balanceChipImage = (ImageView) h_activity.findViewById(R.id.balance_chip);
		Utilities.setupImageView(balanceChipImage);

		circularBetView = (CircularBetView) h_activity.findViewById(R.id.circular_bet_view);
		circularBetView.setBaccaratView(this);

		gameControllersHost = (GameControllersHostView) h_activity
				.findViewById(R.id.game_controllers);

		FrameLayout parentLayout = (FrameLayout) h_activity
				.findViewById(R.id.parent_relative_layout);
		FrameLayout infoMessageHolster = (FrameLayout) h_activity
				.findViewById(R.id.infoMessagesView);

		infoMessages = new InfoMessages(CommonApplication.getInstance(), infoMessageHolster, parentLayout);

		scrolledText = (ScrolledTextView) h_activity.findViewById(R.id.scrolled_text);
		scrolledText2 = (ScrolledTextView) h_activity.findViewById(R.id.scrolled_text2);

		balanceText = (MyTextView) h_activity.findViewById(R.id.balance_text);
		balanceText.setTypeface(CommonApplication.getInstance().getTypeface());
		balanceText.setText("");

		jackPotText = (MyTextView) h_activity.findViewById(R.id.jack_pot_textview);
		jackPotText.setTypeface(CommonApplication.getInstance().getTypeface());
		jackPotText.setText("");

		// On screens whose largest side is under 820 dp, the balance text size follows the chip
		// holster's width once layout has happened.
		if (BaccaratApplication.getLargestScreenDimensionDp() < 820) {
			final RelativeLayout balanceChipHolster = (RelativeLayout) h_activity
					.findViewById(R.id.balance_chip_holster);
			// this will make the balance text responsive
			balanceChipHolster.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// The size is 10% of the holster width, for example 20 px for a 200 px
							// holster.
							balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									balanceChipHolster.getWidth() * 0.10f);

							// Removing the listener after the first pass makes the sizing run once
							// and not on every later layout.
							UIUtils.removeLayoutListener(balanceChipHolster, this);
						}
					});

		}

		mTimerLayout = (TimerLayout) h_activity.findViewById(R.id.timer);
		mTimerLayout.setBaccaratView(this);
		mTimerLayout.setProgress(0f);

		statisticsButton = (Button) h_activity.findViewById(R.id.statistics_button);

		final FrameLayout chatHolsterLayout = (FrameLayout) h_activity
				.findViewById(R.id.chat_holster);
		// The signal meter is positioned from the chat holster's screen coordinates, which exist
		// only after its first layout, so creation waits for this callback and then unregisters
		// it.
		chatHolsterLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						createSignalMeter(chatHolsterLayout);

						UIUtils.removeLayoutListener(chatHolsterLayout, this);
					}
				});

		seatGraphicsHandler = new SeatGraphicsHandler(CommonApplication.getInstance());
		seatsRenderedHandler = new SeatsRenderNotifierHandler(h_activity);

		// GIFT HANDLER
		giftHandler = new GiftOverlayManager();

		// Chat opens only for a seated hero; otherwise a toast asks the user to sit down.
		chatButton = (Button) h_activity.findViewById(R.id.chat_button);
		chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (TableStatusHandler.getInstance().hasActiveSeat()) {
					h_activity.chatDialog.show();

				} else {
					CommonApplication
							.getInstance()
							.showToast(h_activity.getString(R.string.you_need_to_be_seated_to_chat), false);

				}

			}
		});

		// Opens the profile of the player in the hero's seat; `openProfile` ignores seat value 0.
		coctailsTextButton = (Button) h_activity.findViewById(R.id.coctails_text);
		coctailsTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TableStatusHandler.getInstance().hasActiveSeat()) {
					openProfile(seats[TableStatusHandler.getInstance().getActiveSeat()].getSeatPlayerId());
				}
			}
		});

		topBarRootLayout = (FrameLayout) h_activity.findViewById(R.id.top_bar_root_layout);

		final FrameLayout settingsHolster = (FrameLayout) h_activity.findViewById(R.id.settingsHolster);

		final Button openerButton = (Button) h_activity.findViewById(R.id.openerButton);

		sitOutButton = (Button) h_activity.findViewById(R.id.sit_out_btn);

		final Button moreSettingsButton = (Button) h_activity.findViewById(R.id.more_settings_btn);

		final Button infoButton = (Button) h_activity.findViewById(R.id.info_btn);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Creates a new dialog on each click; its close callback hides and cancels it and
				// clears the field so the next click starts fresh.
				infoDialog = new InGameInfoDialog(h_activity, new InGameInfoDialog.InGameInfoDialogListener() {

					@Override
					public void onClose() {
						if (infoDialog != null) {
							infoDialog.hide();
							infoDialog.cancel();
							infoDialog = null;
						}
					}
				});
				infoDialog.show();

			}
		});

		// Leaves the table first and then plays the click sound if sounds are enabled.
		final Button settingsExitButton = (Button) h_activity.findViewById(R.id.settings_exit_btn);
		settingsExitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				h_activity.leaveTable();
				if (QuickSettingsPrefs.isSoundsEnabled()) {
					BaccaratResources.getBaccaratSoundManager().playSound(65581);
				}

			}
		});

		// The four menu buttons start hidden, and the opener below toggles them together with the
		// settings holster.
		infoButton.setVisibility(View.INVISIBLE);
		sitOutButton.setVisibility(View.INVISIBLE);
		moreSettingsButton.setVisibility(View.INVISIBLE);
		settingsExitButton.setVisibility(View.INVISIBLE);

		// Toggles on the holster's visibility: if it is visible, the holster and the four buttons
		// are hidden; otherwise all of them are shown.
		openerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (settingsHolster.getVisibility() == View.VISIBLE) {
					settingsHolster.setVisibility(View.GONE);
					sitOutButton.setVisibility(View.INVISIBLE);
					moreSettingsButton.setVisibility(View.INVISIBLE);
					infoButton.setVisibility(View.INVISIBLE);
					settingsExitButton.setVisibility(View.INVISIBLE);
				} else {
					settingsHolster.setVisibility(View.VISIBLE);
					sitOutButton.setVisibility(View.VISIBLE);
					moreSettingsButton.setVisibility(View.VISIBLE);
					infoButton.setVisibility(View.VISIBLE);
					settingsExitButton.setVisibility(View.VISIBLE);
				}

			}
		});

		// Asks the server to sit out the active seat, or shows a toast when there is none, and in
		// either case closes the menu through the opener.
		sitOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (TableStatusHandler.getInstance().hasActiveSeat()) {
					communicationHandler.requestSitOut(TableStatusHandler.getInstance().getActiveSeat());
				} else {
					CommonApplication.getInstance()
							.showToast(h_activity.getString(R.string.please_select_a_seat), false);
				}

				// A simulated opener click flips the menu state; the menu was open for this button
				// to be reachable, so this closes it.
				openerButton.performClick();

				if (QuickSettingsPrefs.isSoundsEnabled()) {
					BaccaratResources.getBaccaratSoundManager().playSound(65581);
				}

			}

		});

		// Opens a new quick settings dialog, whose close callback hides, cancels and clears it,
		// and then closes the settings menu.
		moreSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				settingsDialog = new InGameQuickSettingsDialog(h_activity, new InGameQuickSettingsDialog.QuickSettingsDialogListener() {
					@Override
					public void onClose() {
						if (settingsDialog != null) {
							settingsDialog.hide();
							settingsDialog.cancel();
							settingsDialog = null;
						}
					}
				});

				settingsDialog.show();

				openerButton.performClick();

				if (QuickSettingsPrefs.isSoundsEnabled()) {
					BaccaratResources.getBaccaratSoundManager().playSound(65581);
				}

			}

		});

		// Added at child index 1, so the glow sits behind almost every other view in the root.
		timerGlow = new TimerGlow(CommonApplication.getInstance());
		timerGlow.setVisibility(View.GONE);
		rootLayout.addView(timerGlow, 1);
		// A `Handler` built without a looper binds to the calling thread's looper; its queue is
		// cleared in `cleanUpTableForBetting` and `cancelRunningAnimations`.
		uiHandler = new Handler();
		chatHandler = new ChatBubbles(this);
		// A half turn about the Y axis in 555 ms, restarted every cycle by
		// `startBalanceRotationLoop`.
		balanceRotationAnimator = ObjectAnimator.ofFloat(balanceChipImage, "rotationY", 0, 180f);
		balanceRotationAnimator.setDuration(555);
		balanceRotationAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));

		// The build order matters: `createDraggedChip` needs `circularBetView`,
		// `createJackPotPairsArea` needs `mTableLayout`, and `createCardAreas` inserts relative to
		// `topBarRootLayout`.
		betHolster = new BetHolster(CommonApplication.getInstance(), bitmapCache);
		createCardAreas();

		createGameControllers();

		createDraggedChip();
		createJackPotPairsArea();
		gameControllersHost.hideChildren();
		// The default avatar is cropped to a circle and scaled to the avatar diameter, twice
		// `avatarImageRadius`; seats use it until a real photo is loaded.
		defaultAvatar = Utilities.getCircleBitmap(BitmapFactory.decodeResource(
				CommonApplication.getInstance().getResources(), R.drawable.default_avatar_bitmap));

		defaultAvatar = Bitmap.createScaledBitmap(defaultAvatar,
				(int) (AllPrecomputations.avatarImageRadius * 2),
				(int) (AllPrecomputations.avatarImageRadius * 2), true);

		// Posted to the UI thread; the runnable receives this view and the seat avatar height.
		h_activity.runOnUiThread(new GetMyAvatarRequest(h_activity, (int)
				AllPrecomputations.SEAT_AVATAR_HEIGHT, this));

		// Created last because the losing and winning animation takes references to `seats`,
		// `betChipViews`, the jackpot pairs area, the table layout and the bet holster, which must
		// exist by now. The seat array's entries are filled later by `createBaccaratSeats`.
		showDownCards = new ShowDownCards(this, rootLayout);

		loosingAndWinningAnimation = new LoosingAndWinningAnimation(this, seats, betChipViews,
				rootLayout, jackPotPairsBetArea, mTableLayout, betHolster);

	}

	/**
	 * Matches seats by `getPositionOfSeat`, not by index, raises the first match and its first
	 * gift view, and always re-raises the controllers so a raised seat never covers them.
	 */
	public final void bringSeatToFront(int position) {
		for (Seat seat : seats) {
			if (seat.getPositionOfSeat() == position) {
				getRootLayout().bringChildToFront(seat);
				for (GiftImageView view : (ArrayList<GiftImageView>) giftHandler.getGiftViews()) {
					if (view.getGiftImageSeat() == seat.getSeatIndex()) {
						getRootLayout().bringChildToFront(view);
						break;
					}
				}
				break;
			}
		}

		getRootLayout().bringChildToFront(gameControllersHost);

	}

	public final void createSignalMeter(FrameLayout chatHolster) {

		signalMeter = new SignalMeter(CommonApplication.getInstance());
		// The x position centres the meter on the holster's screen x. The y position is the
		// holster's screen y times 2.6 minus half the meter height; for a holster at y 40 the
		// meter's centre lands at 104.
		signalMeter.setPosition(new PointF(UIUtils.getScreenX(chatHolster, 1)
				- (AllPrecomputations.signalMeterViewWidth / 2), UIUtils.getScreenY(
				chatHolster, 1) * 2.6f
				- (AllPrecomputations.signalMeterViewHeight / 2)));

		rootLayout.addView(signalMeter, new FrameLayout.LayoutParams(
				(int) AllPrecomputations.signalMeterViewWidth,
				(int) AllPrecomputations.signalMeterViewHeight));
	}

	public void convertChipToButton() {

		// Shows the button version of the selected chip; `findSelectedChipInButtons` returns null
		// when no button chip has the selected value.
		draggedChip.setChip(findSelectedChipInButtons(), true);

	}

	public void cancelOtherSeatsAnims() {
		for (Seat seat : seats) {
			// Only empty seats, those with player id 0, have their animations cancelled; occupied
			// seats keep theirs.
			if (seat != null && seat.getSeatPlayerId() == 0) {
				seat.cancelAllSeatAnims();
			}
		}
	}

	public void cancelRunningAnimations() {

		// The alive flag is cleared before anything else, so work that checks `getIsAlive` stops
		// while the rest is torn down.
		isAlive = false;
		cancelOtherSeatsAnims();

		cancelChipRingAnimation();

		// Pending runnables are removed here, although `cleanUpTableForBetting` itself only posts
		// its cleanup to the UI thread, so that part runs later.
		uiHandler.removeCallbacksAndMessages(null);

		cleanUpTableForBetting();

		if (timerAnimator != null) {
			timerAnimator.cancel();
		}
		showDownCards.resetAnimations();

		infoMessages.cancelAll();

		timerGlow.cancelGlowAnim();

		if (highLightAnimator != null) {
			highLightAnimator.removeAllListeners();
			highLightAnimator.cancel();
		}

		removeHighLightView();

		for (Animator winningBet : loosingAndWinningAnimation.getAnimations()) {
			winningBet.cancel();
		}

		scrolledText.cancelScrolledTextAnim();

		scrolledText2.cancelScrolledTextAnim();

		// The jackpot text is forced visible again before any jackpot win animation is stopped.
		if (jackPotText.getVisibility() != View.VISIBLE) {
			jackPotText.setVisibility(View.VISIBLE);
		}

		if (jackPotAnimation != null) {
			jackPotAnimation.stopWinAnimation();

		}

	}

	public final void cancelChipRingAnimation() {
		circularBetView.cancelRingAnim();
	}

	public void cancelRunningHandlers() {
		// Both threads exit their loops on interruption; they must have been started by
		// `startTopBarAnims` before this is called.
		buttonBlinkThread.interrupt();
		topBarPulseThread.interrupt();

	}

	/**
	 * Resets the table for a new hand on the UI thread: it cancels pending handler work and card
	 * animations, removes the highlight, all bet chips and bubbles and the floating texts, and
	 * tells a seated hero to wait for the next round.
	 */
	public void cleanUpTableForBetting() {
		/* clean up table for new hand */
		h_activity.runOnUiThread(new Runnable() {
			public void run() {

				uiHandler.removeCallbacksAndMessages(null);

				showDownCards.resetAnimations();
				showDownCards.clearCards();

				removeHighLightView();

				clearAllTableBets();

				// Removes each floating text from the layout before the list is cleared, so no
				// view stays behind without a reference.
				for (StrokedTextView view : floatingTextViews) {
					rootLayout.removeView(view);

				}

				floatingTextViews.clear();

				if (TableStatusHandler.getInstance().hasActiveSeat()) {
					infoMessages.showInfoMessage(
							CommonApplication.getInstance().getResources()
									.getString(R.string.waitForTheNextRoundInfoMsg),
							2, Gravity.BOTTOM);
				}

			}
		});
	}

	/**
	 * Goes through `clearSeatBets` for each of the five seats, so `BetTracker` is also cleared for
	 * every seat, not only the views.
	 */
	public void clearAllTableBets() {
		for (int i = 0; i < 5; i++) {
			clearSeatBets(i);

		}
	}

	public void convertChipToNotButton() {
		draggedChip.setChip(findSelectedChipInDragged(), false);

	}

	/**
	 * creates the baccarat seats from the centers on the table layout
	 */
	public void createBaccaratSeats() {

		// Each seat view is a square 9 seat radii wide, offset by 4.5 radii so that it is centred
		// on the table's seat point; with a radius of 20 the view is 180 px and its corner sits 90
		// px up and left of the point.
		for (int i = 0; i < 5; i++) {
			seatPositions[i] = mTableLayout.getSeatPosition(i)[0];
			seats[i] = new Seat(CommonApplication.getInstance(), i, seatGraphicsHandler);
			// The drag position is built from the second point of the seat position pair and uses
			// the same 4.5-radius offset.
			seats[i].setDraggedPos(new PointF(mTableLayout.getSeatPosition(i)[1].x
					- AllPrecomputations.avatarSeatRadius * 4.5f, mTableLayout.getSeatPosition(i)[1].y
					- AllPrecomputations.avatarSeatRadius * 4.5f));
			seats[i].setX(seatPositions[i].x - AllPrecomputations.avatarSeatRadius * 4.5f);
			seats[i].setY(seatPositions[i].y - AllPrecomputations.avatarSeatRadius * 4.5f);
			seats[i].setInitSeatPosition(new PointF(seats[i].getX(), seats[i].getY()));
			// The cast applies to the radius before multiplying, so both layout sides are nine
			// times the truncated radius.
			getRootLayout().addView(
					seats[i],
					new FrameLayout.LayoutParams((int) AllPrecomputations.avatarSeatRadius * 9,
							9 * (int) AllPrecomputations.avatarSeatRadius));
			seats[i].setBaccaratView(this);
			seats[i].setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * creates the card areas ( 2 )
	 */
	public final void createCardAreas() {

		// Only the player card area is kept in `cardArea`; `getCardAreaY` reads this one.
		cardArea = new CardArea(CommonApplication.getInstance());

		cardArea.setCardAreaTypeAndHostView(BetPositionType.PLAYER);

		// Inserted just below the top bar; the banker area's index is computed after this
		// insertion, so the banker area lands one slot further down.
		rootLayout.addView(
				cardArea,
				rootLayout.indexOfChild(topBarRootLayout) - 1,
				new FrameLayout.LayoutParams((int) AllPrecomputations.cardAreaViewWidth,
						(int) AllPrecomputations.cardAreaViewHeigth));

		CardArea bankerCardArea = new CardArea(CommonApplication.getInstance());

		bankerCardArea.setCardAreaTypeAndHostView(BetPositionType.BANKER);

		rootLayout.addView(
				bankerCardArea,
				rootLayout.indexOfChild(topBarRootLayout) - 2,
				new FrameLayout.LayoutParams((int) AllPrecomputations.cardAreaViewWidth,
						(int) AllPrecomputations.cardAreaViewHeigth));

	}

	/**
	 * The guard counts the circular view's children, so a second call adds no duplicate chips,
	 * dragged chip or bezier.
	 */
	public final void createDraggedChip() {
		// create the 4 chips only once

		if (circularBetView.getChildCount() < 4) {
			// The dragged chip starts hidden until `showChipToDrag` shows it.
			draggedChip = new DraggedChip(CommonApplication.getInstance());

			draggedChip.setBaccaratView(this);

			draggedChip.hide();

			// Adds four chip views to the circular picker, the count the guard above checks.
			for (int i = 0; i < 4; i++) {
				circularBetView.addView(new ChipView(CommonApplication.getInstance()));
			}

			rootLayout.addView(draggedChip, new FrameLayout.LayoutParams(
					AllPrecomputations.CircularChipWidth, AllPrecomputations.CircularChipHeight));

			draggedBezier = new DraggedChipBezier(CommonApplication.getInstance());

			// The bezier goes just under the circular picker, so the curve is drawn behind the
			// chips.
			rootLayout.addView(draggedBezier, rootLayout.indexOfChild(circularBetView) - 1);

		}

	}

	/**
	 * Builds one controller group per `ControllType` value, in enum order, and gives each group
	 * its enum index.
	 */
	public final void createGameControllers() {
		for (int i = 0; i < Constants.ControllType.values().length; i++) {
			GameController controller = new GameController(CommonApplication.getInstance());
			controller.setControllerType(Constants.ControllType.values()[i]);
			controller.setRadius(AllPrecomputations.bottomCircleRadius);

			controller.setBaccaratView(this);
			GameControllerViewGroup controllerViewGroup = new GameControllerViewGroup(
					CommonApplication.getInstance());
			controllerViewGroup.setControllerType(Constants.ControllType.values()[i]);
			// The group radius is 1.7 × 1.2 = 2.04 times the controller radius; for a radius of 50
			// the group radius is 102.
			controllerViewGroup.setViewGroupRadius((float) ((AllPrecomputations.bottomCircleRadius
					* 1.7 * 1.2f)));
			controllerViewGroup.setViewGroupIndex(i);

			GameControllerBackgroundView backgroundView = new GameControllerBackgroundView(
					CommonApplication.getInstance());
			backgroundView.setControllerType(Constants.ControllType.values()[i]);
			// The background radius is the controller radius minus its stroke width, so the
			// background fills only the inside of the stroke.
			backgroundView.setRadius(controller.getRadius() - controller.getStrokeWidth());
			ControllerRingView ringView = new ControllerRingView(CommonApplication.getInstance());
			ringView.setRingRadius(controllerViewGroup.getRingRadius());

			// The add order sets the drawing order: background first, then ring, with the
			// controller on top.
			controllerViewGroup.addView(backgroundView);
			controllerViewGroup.addView(ringView);
			controllerViewGroup.addView(controller);
			controller.setControllerBackGroundAndRing(backgroundView, ringView);
			gameControllersHost.addView(controllerViewGroup);
		}
	}

	/**
	 * Only acts while the controls are shown, since the jackpot fast button is part of them.
	 */
	public final void disableJackpotFastBtnIfNeeded() {
		if (gameControllersHost != null && controlsShown) {
			gameControllersHost.disableJackPotFastBtn();
		}
	}

	/**
	 * The `what` code of the message that `notifySeatsRenderedThread` sends to
	 * `seatsRenderedHandler`.
	 */
	private static final int MESSAGE_NOTIFY_PLAYER_JOINED_TABLE = 0;
	/**
	 * Set by `showSeatedPlayerControls` and cleared by `hidePlayerControlls`; both return early
	 * when it already has the target value.
	 */
	public boolean controlsShown = false;
	public BetsHighLightView betsHighLightView;

	public final void setupChatLayoutListener() {

		chatHolster.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						// The right padding is applied only on displays with density above 1.5,
						// once, after the first layout pass.
						if (h_activity.getResources().getDisplayMetrics().density > 1.5f) {
							chatHolster.setPadding(
									0,
									0,
									h_activity
											.getResources()
											.getDimensionPixelOffset(
													R.dimen.cocktails_chat_padding_right), 0);
						}

						UIUtils.removeLayoutListener(chatHolster, this);

					}
				});
	}

	public void animateInfoMessage(String message, int infoType, int gravity) {
		infoMessages.showInfoMessage(message, infoType, gravity);
	}

	/**
	 * Announces the winner and appends its letter to the statistics unless `ignoreStatistics` is
	 * set; any position other than banker, player or tie does nothing.
	 */
	public void announceResults(BetPositionType positionWon,
			ShowDownAnimationTimeLine showDownAnimationTimeLine, boolean ignoreStatistics) {

		if (positionWon == BetPositionType.BANKER) {

			infoMessages.showWinnerAnnouncement(
					h_activity.getString(R.string.banker_wins).toUpperCase(),
					showDownAnimationTimeLine, positionWon);

			if (!ignoreStatistics) {
				statisticsUpd("B");
			}
		} else if (positionWon == BetPositionType.PLAYER) {
			infoMessages.showWinnerAnnouncement(
					h_activity.getString(R.string.player_wins).toUpperCase(),
					showDownAnimationTimeLine, positionWon);

			if (!ignoreStatistics) {
				statisticsUpd("P");
			}
		} else if (positionWon == BetPositionType.TIE) {
			infoMessages.showWinnerAnnouncement(
					h_activity.getString(R.string.tie).toUpperCase(), showDownAnimationTimeLine,
					positionWon);

			if (!ignoreStatistics) {
				statisticsUpd("T");
			}
		}

	}

	/**
	 * Returns null when no seat index equals the active seat, for example while it is -1.
	 */
	public final View getHeroSeatView() {
		for (Seat view : seats) {
			if (view.getSeatIndex() == TableStatusHandler.getInstance().getActiveSeat()) {
				return view;
			}
		}

		return null;
	}

	/**
	 * Both lookups compare by value and need `selectedChip` to be set; they return null when no
	 * chip in their list matches.
	 */
	public final Chip findSelectedChipInButtons() {
		for (Chip c : buttonChips) {
			if (c.getValue() == selectedChip.getValue()) {
				return c;
			}

		}
		return null;
	}

	public final Chip findSelectedChipInDragged() {
		for (Chip c : draggedChips) {
			if (c.getValue() == selectedChip.getValue()) {
				return c;
			}

		}
		return null;
	}

	/**
	 * Removes queued messages and drops the handler, after which `getSeatsRendered` and
	 * `notifySeatsRenderedThread` must not be called.
	 */
	public void destroySeatsNoifierHandlerHandler() {
		if (seatsRenderedHandler != null) {
			seatsRenderedHandler.removeCallbacksAndMessages(null);
			seatsRenderedHandler = null;
		}
	}

	/**
	 * Draws the chip a third of its width to the right of the touch point and a third of its
	 * height above it; a 90 px chip moves 30 px each way.
	 */
	public void dragChip(PointF position) {
		draggedChip.setX(position.x + draggedChip.getWidth() / 3);
		draggedChip.setY(position.y - draggedChip.getHeight() / 3);
	}

	/**
	 * Moves only the hero's seat to its drag position and sets the flag; other seats stay where
	 * they are.
	 */
	public void dragHeroSeat() {
		for (Seat seat : seats) {
			if (seat.getSeatIndex() != TableStatusHandler.getInstance().getActiveSeat()) {
				continue;
			}

			seat.animateHeroSeatToDragAndDropPosition();
			// Only for the middle seat, index 2, is the seat raised and the z-order of the drag
			// views restored afterwards.
			if (TableStatusHandler.getInstance().getActiveSeat() == 2) {
				bringSeatToFront(2);
				updateZAxisForDraggedChipAndControllers();
			}
			heroSeatDragged = true;
			break;
		}
	}

	/**
	 * Sets up one seat from the initial state. The hero gets their seat, avatar, chip lists and
	 * picker chips; any other player gets the default avatar while the real one is fetched.
	 */
	public void initGameState(boolean isCustomerPlayer, int position, long playerId) {

		if (isCustomerPlayer) {
			TableStatusHandler.getInstance().setActiveSeat(position);

			seats[position].sitHeroAtPos(myAvatarPhoto == null ? defaultAvatar : myAvatarPhoto);

			gameControllersHost.setAreGameControllersFirstTimeAnimated(true);

			seats[position].setSeatBadgeClickable(false);

			// Chip lists are loaded from the balance only when none exist yet, so a buy-in that
			// already loaded them is kept.
			if (buttonChips == null || buttonChips.size() == 0) {
				loadChipLists(BalanceHandler.getInstance().getBalance());
			}

			circularBetView.setChipsForCircular(buttonChips,
					BalanceHandler.getInstance().getBalance());

		} else {
			seats[position].setSeatBadgeClickable(false);

			final Activity mainActivity = h_activity;
			// The avatar request is posted to the UI thread, and `getAvatarRequestGotBitmap` later
			// replaces the default avatar set below.
			mainActivity.runOnUiThread(new GetAvatarRequest(mainActivity, playerId, (int)
					AllPrecomputations.SEAT_AVATAR_HEIGHT, position, this));

			seats[position].sitOtherPlayer(defaultAvatar);

		}
		// Every seat taken this way starts with a zeroed wins counter and no gifts shown.
		seats[position].resetWinsCounter();

		giftHandler.hideGiftsForSeat(position);
	}

	public boolean isHeroSeatDragged() {
		return heroSeatDragged;
	}

	/**
	 * Handles the server confirming the hero's seat: it animates the balance, marks the seat
	 * active, makes all seats unclickable and empties the other unoccupied seats, then picks the
	 * next info message from the betting round.
	 */
	public final void seatHeroPlayer(int position, long balance, BettingRound round) {

		// The new balance is animated in over 500 ms.
		BalanceHandler.getInstance().setBalance(balance, true, this,
				500);

		seats[position].resetWinsCounter();

		TableStatusHandler.getInstance().setActiveSeat(position);

		infoMessages.showInfoMessage(
				CommonApplication.getInstance().getResources().getString(R.string.pleaseSelectSeatInfoMsg),
				2, Gravity.BOTTOM);

		seats[position].sitHeroAtPos(myAvatarPhoto == null ? defaultAvatar : myAvatarPhoto);
		updateStandUpBtnState(true);

		// Seats with player id 0 other than the hero's are set to their empty look, since a seated
		// hero cannot pick another seat.
		for (Seat seat : seats) {

			seat.setSeatBadgeClickable(false);

			if (seat.getSeatPlayerId() == 0 && seat.getSeatIndex() != position) {
				seat.setSeatEmpty();
			}
		}

		// In the betting round the controls appear at once; in the waiting round only the wait
		// message is shown; any other round adds neither.
		if (round == BettingRound.BETTING) {
			infoMessages.showInfoMessage(
					CommonApplication.getInstance().getResources()
							.getString(R.string.placeYourBetsInfoMsg),
					0, Gravity.CENTER);
			showSeatedPlayerControls();

		} else if (round == BettingRound.WAITING) {

			infoMessages.showInfoMessage(
					CommonApplication.getInstance().getResources()
							.getString(R.string.waitForTheNextRoundInfoMsg),
					0, Gravity.CENTER);
		}

		updateZAxisForDraggedChipAndControllers();

	}

	/**
	 * Shows the default avatar right away and posts a request that later swaps in the real one.
	 */
	public final void seatOtherPlayer(long playerID, int position) {

		final Activity mainActivity = h_activity;
		mainActivity.runOnUiThread(new GetAvatarRequest(mainActivity, playerID, (int)
				AllPrecomputations.SEAT_AVATAR_HEIGHT, position, this));
		seats[position].sitOtherPlayer(defaultAvatar);

	}

	/**
	 * The first loop clears the seat's chat, gifts and view and, if no hero is seated, offers it
	 * to the hero. The hero check is taken only after that loop, and it still sees the old active
	 * seat.
	 */
	public final void removeSeatPlayer(int seatIndex) {

		for (Seat seat : seats) {
			if (seat.getSeatIndex() == seatIndex) {
				chatHandler.clearSeat(seat.getSeatIndex());
				seat.removeChatFastBoxes();
				seat.forceHideDealClear();
				seat.sitOutPlayer(seatIndex == TableStatusHandler.getInstance().getActiveSeat());
				if (getGiftsDialog() != null) {
					getGiftsDialog().clearSeat(seatIndex);
				}
				giftHandler.removeGiftsForSeat(seatIndex, rootLayout);

				if (!TableStatusHandler.getInstance().hasActiveSeat()) {
					seat.makeItAvailableForHero();
				}

				break;
			}
		}

		// Computed before the active seat is reset below, so it records whether the player who
		// left was the hero.
		boolean isHero = seatIndex == TableStatusHandler.getInstance().getActiveSeat();

		if (isHero) {

			// An active seat of -1 means no hero; every empty seat and the seat just freed become
			// available to pick.
			TableStatusHandler.getInstance().setActiveSeat(-1);
			updateStandUpBtnState(false);
			hidePlayerControlls();

			gameControllersHost.setAreGameControllersFirstTimeAnimated(false);
			for (Seat seat : seats) {
				if (seat.getSeatPlayerId() == 0 || seat.getSeatIndex() == seatIndex) {
					seat.makeItAvailableForHero();
				}
			}

			animateInfoMessage(CommonApplication.getInstance().getResources()
					.getString(R.string.pleaseSelectSeatInfoMsg), 1, Gravity.BOTTOM);
		}

		// Iterates backwards so removing an element does not skip the next one.
		for (int i = betChipViews.size() - 1; i >= 0; i--) {

			if (!(betChipViews.get(i).getBetPlayerPostion() == seatIndex)) {
				continue;
			}

			rootLayout.removeView(betChipViews.get(i));
			betChipViews.remove(i);

		}

		clearSeatBets(seatIndex);

		setStateForChatBtn(TableStatusHandler.getInstance().hasActiveSeat());
		// With no hero left, a balance of -1 makes `updateBalance` clear the balance text, and
		// chat is cleared for every seat.
		if (!TableStatusHandler.getInstance().hasActiveSeat()) {
			BalanceHandler.getInstance().setBalance(-1, true, this, 500);

			for (Seat seat : seats) {
				chatHandler.clearSeat(seat.getSeatIndex());

			}

			// The seat picker and gift dialogs are dismissed only when the hero was the player who
			// left.
			if (h_activity.getSeatPickerDialog() != null && h_activity.getSeatPickerDialog().isShowing() && isHero){
				h_activity.getSeatPickerDialog().dismiss();
			}

			if (h_activity.getVirtualGiftDialogInstance() != null && h_activity.getVirtualGiftDialogInstance().isShowing() && isHero){
				h_activity.getVirtualGiftDialogInstance().dismiss();
			}

		}

	}

	/**
	 * Points the bezier from the left edge of the centred picker chip to a locked chip; with
	 * several locked chips the last one in the list sets the final points.
	 */
	public void lockDraggedBezier() {

		for (BetChipView betChip : betChipViews) {
			if (!betChip.getIsLocked()) {
				continue;
			}

			draggedBezier.setPoints(new PointF(circularBetView.getCenteredChipPos().x
					- (circularBetView.getCenteredChipWidth() * 1.0f
							/ 2), circularBetView.getCenteredChipPos().y), new PointF(UIUtils
					.getScreenX(betChip, 1), UIUtils.getScreenY(betChip, 1)));

		}
	}

	/**
	 * Cancels any running show animations before hiding, so a show still in progress cannot make
	 * chips or buttons reappear after this.
	 */
	public void hidePlayerControlls() {

		if (!controlsShown) {
			return;
		}

		if (chipsAnimatorSet != null) {
			chipsAnimatorSet.cancel();
		}

		if (fastBtnsAnimatorSet != null) {
			fastBtnsAnimatorSet.cancel();
		}

		circularBetView.hideChips();
		gameControllersHost.hideWithAnimation();

		setUserCanBet(false);
		controlsShown = false;

		resetDraggedChip();

		hideDraggedBezier();
		removeLockedChipViews();

		resetDraggedSeat();

	}

	/**
	 * Brings a seat's stack for one bet type to the server total. With 150 tracked and 200
	 * received, the difference of 50 is split into chips and added. With 150 tracked and 100
	 * received, the stack is cleared and 100 rebuilt. A 0 value clears an existing bet.
	 */
	public final void applyRemoteBet(long value, int seatIndex, BettingType type, boolean fromMe) {
		if (value == 0 && BetTracker.getInstance().getTotalBet(seatIndex, type) != 0) {
			clearBetsOfType(seatIndex, type, false);
			return;
		}

		// When the value is 0 and nothing is tracked, the difference is 0 and the method returns
		// without change.
		long diff = value - BetTracker.getInstance().getTotalBet(seatIndex, type);

		if (diff == 0) {
			return;
		}
		// The new chips are recorded in the tracker before each placement, so each chip's stack
		// index includes itself.
		if (diff > 0) {
			List<Chip> chips = BetUtilities.chipsForAmount(diff, betHolster);
			for (int i = 0; i < chips.size(); i++) {
				BetTracker.getInstance().addBet(chips.get(i).getValue(), seatIndex, type);

				// Only the last added chip animates in from the fast buttons, and only it passes
				// `fromMe` along; earlier chips snap to the top of the stack.
				placeBetChip(seatIndex, chips.get(i), type, BetUtilities.betPlacementType.REMOTE,
						i == chips.size() - 1, i == chips.size() - 1 && fromMe);
			}
		} else if (diff < 0) {
			// A lower total rebuilds the whole stack from the new value, and these chips are
			// placed without animation.
			clearBetsOfType(seatIndex, type, false);
			for (Chip chip : (List<Chip>) BetUtilities.chipsForAmount(value, betHolster)) {

				BetTracker.getInstance().addBet(chip.getValue(), seatIndex, type);
				placeBetChip(seatIndex, chip, type, BetUtilities.betPlacementType.REMOTE, false,
						false);
			}
		}
	}

	/**
	 * Finalises the first locked drag-and-drop chip, if any. It is dropped when the selected chip
	 * value exceeds the balance; otherwise it becomes a pending chip and the bet is requested.
	 */
	public void finalizeLockedBet(BetArc arc) {
		if (betChipViews == null || betChipViews.size() <= 0) {
			return;
		}

		for (BetChipView betChipView : betChipViews) {

			if (!betChipView.getIsLocked()) {
				continue;
			}

			// The balance check is done here because `requestBet` skips it for drag-and-drop
			// placements; removing from the list inside the loop is followed by a return, so the
			// iteration does not continue.
			if (getSelectedChipValue() > BalanceHandler.getInstance().getBalance()) {
				showToast(h_activity.getString(R.string.out_of_balance), false);

				rootLayout.removeView(betChipView);
				betChipViews.remove(betChipView);

				hideDraggedBezier();

				return;
			}

			// Marking the chip pending lets `onBetFailed` find and remove it when the server
			// rejects the bet.
			betChipView.setIsLocked(false);
			betChipView.setIsChipPendingFromDragAndDrop(true);

			// A drag-and-drop placement places no new chip in `requestBet`, because this view
			// already stands for the bet.
			requestBet(getSelectedChipValue(), TableStatusHandler.getInstance().getActiveSeat(),
					BetUtilities.bettingTypeFor(arc.getBettingArc(), arc.isSideBet(), arc.isPairBanker()),
					BetUtilities.betPlacementType.DRAG_N_DROP);

			// The index is read after `requestBet` has added the bet to the tracker, so the chip
			// moves to the top of the updated stack.
			betChipView.setChipIndex(BetTracker.getInstance().getBetCount(
					betChipView.getBetPlayerPostion(), betChipView.getBettingType()));

			betChipView.animateDraggedLockedChipToStackTop();

			return;

		}

	}

	/**
	 * A seated hero only clears the removed seat and its gifts; without a hero the seat is
	 * force-cleared and the controls are hidden. Both paths then clear that seat's bets.
	 */
	public void forceSitOutPlayer(int playerToRemovePos) {

		for (Seat seat : seats) {
			if (seat.getSeatIndex() != playerToRemovePos) {
				continue;
			}

			if (TableStatusHandler.getInstance().hasActiveSeat()) {

				clearSeatAndGift(playerToRemovePos);

			} else {
				seat.forceClearSeat();
				hidePlayerControlls();
			}

			clearSeatBets(playerToRemovePos);

			break;

		}

	}

	public void forceStopTimer() {
		if (timerAnimator != null) {
			timerAnimator.cancel();
		}

		setTimerProgress(0f);

	}

	/**
	 * The three lists are built from the same amount, so chips at the same position in each list
	 * can be matched by value.
	 */
	public final void loadChipLists(long value) {
		tableBetChips = betHolster.chipsNear(value, BetHolster.ChipType.TABLE_BETS);
		buttonChips = betHolster.chipsNear(value, BetHolster.ChipType.BUTTONS);
		draggedChips = betHolster.chipsNear(value, BetHolster.ChipType.DRAGGED);

	}

	public Bitmap defaultAvatar;

	public Bitmap myAvatarPhoto;

	/**
	 * The bitmap is cropped and scaled on the calling thread; only assigning it to the seat is
	 * posted to the UI thread.
	 */
	public void getAvatarRequestGotBitmap(final int playerIdentification, Bitmap bitmap,
			final long seatPlayerID) {

		bitmap = Utilities.getCircleBitmap(bitmap);

		final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
				(int) (AllPrecomputations.avatarImageRadius * 2),
				(int) (AllPrecomputations.avatarImageRadius * 2), true);

		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The avatar is dropped if the seat's occupant changed while it was loading, so it
				// never lands on a different player's seat.
				if (TableStatusHandler.getInstance()
						.getSeatValue(playerIdentification) != seatPlayerID) {
					return;
				}
				seats[playerIdentification].setPlayerAvatar(scaledBitmap);

				if (h_activity != null) {
					if (h_activity.getVirtualGiftDialogInstance() != null) {
						h_activity.getVirtualGiftDialogInstance().seatUser(playerIdentification,
								seatPlayerID);
					}

				}

			}
		});

	}

	public Seat[] getBaccaratSeats() {
		return seats;
	}

	public View getBalanceChipView() {
		return balanceChipImage;
	}

	public float getCardAreaY() {
		return cardArea.getY();
	}

	public float getCenteredChipHeight() {
		return circularBetView.getCenteredChipHeight() * 1.0f;
	}

	public float getCenteredChipWidth() {
		return circularBetView.getCenteredChipWidth() * 1.0f;
	}

	public ChatBubbles getChatHandler() {
		return chatHandler;
	}

	/**
	 * Returns null while the chip is still a button. Otherwise it checks the main table arcs first
	 * and then the jackpot pairs image.
	 */
	public BetArc getDraggedChipPositionDetails() {
		if (!draggedChip.isButton) {
			BetArc arc = mTableLayout.getChipBettingAreaDetails(new PointF(UIUtils.getScreenX(
					draggedChip, 1), UIUtils.getScreenY(draggedChip, 1)));
			if (arc != null) {
				return arc;
			} else {
				arc = jackPotPairsBetArea
						.getChipBettingAreaOnJackpotPairsImage(new PointF(UIUtils.getScreenX(
								draggedChip, 1), UIUtils.getScreenY(draggedChip, 1)));
				if (arc != null) {
					// The jackpot pairs image is shared by all seats, so the arc is assigned to
					// the active seat here.
					arc.setPlayerPos(TableStatusHandler.getInstance().getActiveSeat());

					return arc;

				}
			}
		}
		return null;
	}

	public Activity getHostActivity() {
		return h_activity;
	}

	public long getJackpotAmount() {
		return jackpotAmount;
	}

	public FrameLayout getRootLayout() {
		return rootLayout;
	}

	public Seat[] getSeats() {
		return seats;
	}

	public SeatGraphicsHandler getSeatsGraphicHandler() {
		return seatGraphicsHandler;
	}

	public int getSeatsRendered() {
		return seatsRenderedHandler.getRenderCount();
	}

	// return the chip of the table that has this value
	public Chip getSelectedChip() {

		// Finds the table chip with the selected value; when nothing is selected or nothing
		// matches, the holster's small chip is returned.
		for (Chip tableChip : tableBetChips) {

			if (selectedChip != null && tableChip.getValue() == selectedChip.getValue()) {
				return tableChip;
			}

		}
		// This fallback means the method always returns a chip, as long as the holster supplies
		// one.
		return betHolster.smallChip();

	}

	/**
	 * With nothing selected the value is 1, so balance comparisons and bets still get a positive
	 * amount.
	 */
	public long getSelectedChipValue() {
		return selectedChip != null ? selectedChip.getValue() : 1l;
	}

	// if true user is allowed to do bet actions, otherwise not( first time is
	// false )
	public boolean getUserCanBet() {
		return userCanBet;
	}

	// if true user is allowed to do bet actions, otherwise not( first time is
	// false )
	public final void setUserCanBet(boolean value) {
		userCanBet = value;
	}

	public void hideProgressRunnable() {
		h_activity.hideProgress();
	}

	/**
	 * Marks the no-more-bets sound as already played before setting the progress; the timer
	 * animator's start listener in `updateTimer` sets the flag back to false.
	 */
	public final void setTimerProgress(float value) {

		mTimerLayout.setNoMoreBetsSoundPlayed(true);

		mTimerLayout.setProgress(value);

	}

	/**
	 * Sends a message with no payload; whatever the handler does with it is up to
	 * `seatsRenderedHandler`.
	 */
	public void notifySeatsRenderedThread() {

		seatsRenderedHandler
				.sendMessage(seatsRenderedHandler.obtainMessage(MESSAGE_NOTIFY_PLAYER_JOINED_TABLE,
						null));

	}

	/**
	 * Creates one chip view, positions it on the table or pairs area, adds it to the list and the
	 * layout, animates it according to the placement type, and then fixes the z-order.
	 */
	public final void placeBetChip(int seatIndex, Chip chip, BettingType type,
			BetUtilities.betPlacementType placement, boolean lastChip, boolean fromMe) {

		BetChipView betChip = new BetChipView(CommonApplication.getInstance());

		betChip.setChipForView(chip);

		// Bet areas 0 to 2 are on the main table layout; area 3 and above use the jackpot pairs
		// area's points.
		if (type.getBetArea() < 3) {
			betChip.setPointToPlaceChipAndBaccaratView(mTableLayout.getChipPoint(seatIndex, type),
					this);
		} else {
			betChip.setPointToPlaceChipAndBaccaratView(
					jackPotPairsBetArea.getChipPointForPlayer(seatIndex, type), this);
		}

		// The stack index is the tracker's current count, so callers that record a bet do it
		// before placing, and the new chip stacks above the ones already tracked.
		betChip.setChipIndex(BetTracker.getInstance().getBetCount(seatIndex, type));

		betChip.setBettingType(type);

		betChip.setPlayerPostion(seatIndex);

		betChipViews.add(betChip);

		// The view is sized to the chip's bitmap.
		rootLayout.addView(betChipViews.get(betChipViews.size() - 1), new FrameLayout.LayoutParams(
				chip.getImage().getWidth(), chip.getImage().getHeight()));

		// Remote and replacing placements animate only the last chip; a locked drag-and-drop chip
		// goes under the stack bottom; a fast-button chip always animates; any other placement
		// type is added without animation.
		if (placement.equals(BetUtilities.betPlacementType.REMOTE)) {

			if (lastChip) {

				betChip.animateChipPlacementFromFastButtons(fromMe, false, true, 0);

			} else {

				betChip.placeChipToStackTop();
			}

		} else if (placement.equals(BetUtilities.betPlacementType.REPLACING)) {

			if (lastChip) {
				betChip.animateChipPlacementFromFastButtons(false, false, false, 0);

			} else {
				betChip.placeChipToStackTop();
			}

		} else if (placement.equals(BetUtilities.betPlacementType.DRAG_N_DROP_WITHOUT_FINALIZED)) {

			// Locked chips are the tentative ones that `finalizeLockedBet`, `removeLockedBetChip`
			// and `removeLockedChipViews` search for.
			betChip.setIsLocked(true);

			betChip.placeChipToStackUnderBottom();

		} else if (placement.equals(BetUtilities.betPlacementType.FAST_BUTTONS)) {

			betChip.animateChipPlacementFromFastButtons(true, true, true, 0);

		}

		// For pair side bets, chips of seats 0, 2 and 4 are raised first and those of seats 1 and
		// 3 after, so the latter end up drawn on top.
		if (type.getBetArea() >= 3) {
			for (BetChipView betChipView : betChipViews) {
				if (betChipView.getBetPlayerPostion() == 0 || betChipView.getBetPlayerPostion() == 2
						|| betChipView.getBetPlayerPostion() == 4) {
					if (betChipView.getBettingType() == BettingType.SIDEBET_PAIR_BANKER
							|| betChipView.getBettingType() == BettingType.SIDEBET_PAIR_PLAYER) {
						rootLayout.bringChildToFront(betChipView);
					}
				}
			}

			for (BetChipView betChipView : betChipViews) {
				if (betChipView.getBetPlayerPostion() == 1 || betChipView.getBetPlayerPostion() == 3) {
					if (betChipView.getBettingType() == BettingType.SIDEBET_PAIR_BANKER
							|| betChipView.getBettingType() == BettingType.SIDEBET_PAIR_PLAYER) {
						rootLayout.bringChildToFront(betChipView);
					}
				}
			}

			updateZAxisForDraggedChipAndControllers();
		}

		// Bets on areas 0 and 1 raise their seat and then restore the drag views above it.
		if (type.getBetArea() == 0 || type.getBetArea() == 1) {
			bringSeatToFront(seatIndex);
			updateZAxisForDraggedChipAndControllers();

		}

	}

	/**
	 * Entering an arc places a locked chip for the active seat and hides the dragged chip, so the
	 * drop shows as a chip on the arc.
	 */
	public void onArcEnter(BetArc arc) {

		placeBetChip(
				TableStatusHandler.getInstance().getActiveSeat(),
				getSelectedChip(),
				BetUtilities.bettingTypeFor(arc.getBettingArc(), arc.isSideBet(), arc.isPairBanker()),
				BetUtilities.betPlacementType.DRAG_N_DROP_WITHOUT_FINALIZED, false, false);

		// The locked flag on the dragged chip pairs with the locked bet chip; `onArcExit` undoes
		// both.
		draggedChip.setIsLocked(true);
		draggedChip.hide();

	}

	/**
	 * Removes the most recent locked chip and shows the dragged chip again.
	 */
	public void onArcExit() {

		removeLockedBetChip();
		draggedChip.setVisibility(View.VISIBLE);
		draggedChip.setIsLocked(false);

	}

	/**
	 * Runs on the UI thread and does nothing when the hero is already seated.
	 */
	public void onBalanceUpdatedForBuyIn(final int buyInResult) {

		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TableStatusHandler.getInstance().hasActiveSeat()) {
					return;
				}

				// The buy-in dialog opens only when the user's chips reach the table's minimum
				// buy-in; otherwise a toast explains there are not enough chips.
				if (CommonApplication.getInstance().getCurrentUser().chips >= communicationHandler
						.getGameStateAndConfiguration().getConfiguration()
						.getMinimumBuyIn()) {
					h_activity
							.showBuyInDialog(
									communicationHandler
											.getGameStateAndConfiguration(),
									buyInResult);
					h_activity.getSeatPickerDialog().syncSeekBar();
					// Each tick of the picker forwards the chosen buy-in and flow step to
					// `applySeatRequest`.
					h_activity.getSeatPickerDialog().setCallback(new TickListener() {
						@Override
						public void onTick(long buyInValue,
								int buyinDialogFlowStep) {
							applySeatRequest(buyInValue, buyinDialogFlowStep);
						}
					});

				} else {
					showNotEnoughChipsToPlayToast();
					h_activity.getChipsHandler();
				}
			}
		});
	}

	/**
	 * The toast is shown at once; the chip cleanup is posted to the UI thread.
	 */
	public void onBetFailed(final BetAction action) {

		CommonApplication
				.getInstance()
				.showToast(h_activity.getString(R.string.bet_failed) + " " + action.toString(), false);

		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Removes only the first pending drag-and-drop chip whose bet type and amount
				// match the failed action; other chips of the same value stay.
				for (BetChipView betChip : betChipViews) {
					if (betChip.isChipPendingFromDragAndDrop()
							&& betChip.getBettingType() == BetPositionType.mapBettingType(action
									.getBetPosition())
							&& betChip.getChipOfView().getValue() == action.getAmount()) {

						rootLayout.removeView(betChip);
						betChipViews.remove(betChip);

						break;
					}
				}

			}
		});

	}

	public void onBuyInPressed(long value, int customerSeatIndex) {
		loadChipLists(value);
		circularBetView.setChipsForCircular(buttonChips, value);

	}

	public void onHeroPressedClearButton() {
		if (TableStatusHandler.getInstance().hasActiveSeat()) {
			clearPlayerBets();
			this.updateStandUpBtnState(true);
		}
	}

	/**
	 * Makes every empty seat selectable again after a failed seat request.
	 */
	public void onSitInFailed() {
		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (Seat seat : seats) {
					if (seat != null && seat.getSeatPlayerId() == 0) {
						seat.makeItAvailableForHero();
					}
				}
			}
		});
	}

	public void onSuccessfulRefill(final GameStateKnownByPlayer state) {

		// -1 clears the pending buy-in that `showDialogForRefill` set.
		TableStatusHandler.getInstance().setPendingBuyIn(-1);
		if (TableStatusHandler.getInstance().hasActiveSeat()) {

			h_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					BalanceHandler.getInstance().setBalance(state.getStakes()[TableStatusHandler.getInstance().getActiveSeat()], true,BaccaratView.this,500);

					// Betting resumes only if the refill arrives during the betting round; in
					// other rounds only the balance changes.
					if (state.getBettingRound() == BettingRound.BETTING) {
						setUserCanBet(true);
						loadChipLists(state.getStakes()[TableStatusHandler.getInstance().getActiveSeat()]);
						if (circularBetView != null) {
							circularBetView.setChipsForCircular(buttonChips,
									state.getStakes()[TableStatusHandler.getInstance().getActiveSeat()]);
						}
						BaccaratView.this.showSeatedPlayerControls();
					}

				}
			});

		}
	}

	public void playNoMoreBetsSound() {
		if (QuickSettingsPrefs.isDealerVoiceEnabled()) {
			BaccaratResources.getBaccaratSoundManager().playSound(
					SoundsRandomSelection.SoundType.NO_MORE_BETS.getRandomSound());
		}
	}

	public void playShuffleAnimation() {
		ShuffleCards shuffleAnimation = new ShuffleCards(rootLayout, showDownCards);
		shuffleAnimation.animateShuffle();
	}

	/**
	 * removes the last locked bet chip view
	 */
	public final void removeLockedBetChip() {
		// Scans from the end, so the most recently placed locked chip is the one removed; null
		// entries are skipped.
		for (int index = betChipViews.size() - 1; index >= 0; index--) {

			if (betChipViews.get(index) == null) {
				continue;
			}

			if (!betChipViews.get(index).getIsLocked()) {
				continue;
			}
			rootLayout.removeView(betChipViews.get(index));
			betChipViews.remove(index);
			break;
		}

	}

	/**
	 * Removes every locked chip; iterating backwards keeps the indexes valid while removing.
	 */
	public final void removeLockedChipViews() {
		for (int index = betChipViews.size() - 1; index >= 0; index--) {
			BetChipView view = betChipViews.get(index);
			if (view != null && view.getIsLocked()) {
				rootLayout.removeView(view);
				betChipViews.remove(index);
			}
		}
	}

	public void removeBubble(BettingBubble bubble) {
		bubble.cancelAnimations();
		rootLayout.removeView(bubble.getTextView());
		betBubbles.remove(bubble);
	}

	public void removeGlowFromTimer() {

		if (timerGlow != null) {
			timerGlow.cancelGlowAnim();
			timerGlow.setVisibility(View.GONE);
		}

	}

	public void removeHighLightView() {

		if (highLightArcsView != null) {
			rootLayout.removeView(highLightArcsView);
		}

	}

	/**
	 * Flow of a local bet: check the balance, debit it, record the bet and send the seat's summed
	 * actions, place the chip, then update the hero seat's buttons.
	 */
	public void requestBet(long value, int playerID, BettingType type,
			BetUtilities.betPlacementType placementType) {

		// Drag-and-drop skips this check because `finalizeLockedBet` has already compared the
		// selected chip with the balance.
		if (value > BalanceHandler.getInstance().getBalance()
				&& !(placementType == BetUtilities.betPlacementType.DRAG_N_DROP)) {

			showToast(h_activity.getString(R.string.out_of_balance), false);
			return;
		}

		// The balance is debited before the server answers; with 1000 and a bet of 50 the display
		// animates to 950 over 500 ms.
		BalanceHandler.getInstance().setBalance(
				BalanceHandler.getInstance().getBalance() - value, true,this,500);


		if (placementType == BetUtilities.betPlacementType.FAST_BUTTONS) {

			if (QuickSettingsPrefs.isSoundsEnabled()) {
				BaccaratResources.getBaccaratSoundManager().playSound(65604);
			}

		}

		// A jackpot bet is not recorded from `value`; its chips are recorded below instead.
		if (type != BettingType.JACKPOT) {
			BetTracker.getInstance().addBet(value, playerID, type);
			communicationHandler.requestSumBetAction(BetTracker.getInstance()
					.buildBetActions(TableStatusHandler.getInstance().getActiveSeat()));
		}

		// Drag-and-drop places no chip here, because the locked chip view already exists.
		if (placementType != BetUtilities.betPlacementType.DRAG_N_DROP) {
			if (type != BettingType.JACKPOT) {
				placeBetChip(playerID, getSelectedChip(), type, placementType, false, false);
			} else {

				// A jackpot bet is split into chips for the table's jackpot bet amount; each chip
				// is recorded and placed, then one summed action is sent.
				for (Chip chip : (List<Chip>) BetUtilities.chipsForAmount(
						TableStatusHandler.getInstance().getJackpotBetAmount(), betHolster)) {
					BetTracker.getInstance().addBet(chip.getValue(), playerID, type);
					placeBetChip(playerID, chip, type, placementType, false, false);

				}
				communicationHandler.requestSumBetAction(BetTracker.getInstance()
						.buildBetActions(TableStatusHandler.getInstance().getActiveSeat()));
			}
		}

		if (type == BettingType.JACKPOT) {
			disableJackpotFastBtnIfNeeded();
		}

		// After the hero bets, the deal/clear view is shown and sitting out is disabled.
		if (playerID == TableStatusHandler.getInstance().getActiveSeat()) {
			seats[TableStatusHandler.getInstance().getActiveSeat()].showDealClearView();
			updateStandUpBtnState(false);
		}

	}

	public void requestDealForHero() {
		if (TableStatusHandler.getInstance().hasActiveSeat()) {
			communicationHandler.requestDeal();
		}

	}

	/**
	 * The info message is shown even when no configuration has arrived yet, in which case the
	 * request stops there.
	 */
	public void requestSeat(int position) {
		infoMessages.showInfoMessage(CommonApplication.getInstance().getResources()
				.getString(R.string.pleaseSelectSeatInfoMsg), 2,
				Gravity.BOTTOM);

		if (communicationHandler.getGameStateAndConfiguration() == null) {
			return;
		}

		h_activity.showProgress();

		// Locks the empty seats (value 0 or less) while the request is in flight;
		// `enableClickOnSeats` or `onSitInFailed` unlock them.
		for (Seat s : seats) {
			if (TableStatusHandler.getInstance()
					.getSeatValue(s.getSeatIndex()) <= 0) {
				s.setSeatBadgeClickable(false);
			}

		}

		// The balance lookup runs on the application executor, off the UI thread.
		BaccaratApplication.executor.submit(new GetBalanceToRequestSeat(TableStatusHandler.getInstance().getUserId(),
				position, this));


	}

	public void resetDraggedSeat() {
		for (Seat seat : seats) {
			if (seat.getSeatIndex() == TableStatusHandler.getInstance().getActiveSeat()) {
				seat.animateHeroSeatToInitPosition();
				seat.hideDealClearView(false);

				heroSeatDragged = false;

				break;
			}
		}

	}

	public void resetStatistics() {
		statisticsText = "";
	}

	public void sendHeroMsgFromFastBtns(String message) {
		h_activity.sendChatMessage(message);
	}

	public void setCenteredChipPosition(float x, float y) {
		draggedChip.setInitialPosition(new PointF(x, y));

	}

	public void setHeroSeatToNormalPosition() {
		seats[TableStatusHandler.getInstance().getActiveSeat()].hideDealClearView(false);

	}

	public void setHeroToDealClearState() {
		seats[TableStatusHandler.getInstance().getActiveSeat()].showDealClearView();
	}

	public void setIsAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	public void setIsHeroSeatDragged(boolean selectionFlag) {
		heroSeatDragged = selectionFlag;
	}

	public void setMyAvatar(final Bitmap bitmap) {

		this.myAvatarPhoto = bitmap;

		if (TableStatusHandler.getInstance().hasActiveSeat()) {

			h_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					seats[TableStatusHandler.getInstance().getActiveSeat()]
							.setPlayerAvatar(bitmap);

				}
			});

		}

	}

	public void setSelectedChip(Chip chip) {

		selectedChip = chip;

	}

	public void setStateForChatBtn(boolean customerPlayerSeated) {
		chatButton.setEnabled(customerPlayerSeated);

	}

	public void setToWaitingState() {

		forceStopTimer();

	}

	/**
	 * Shows or updates the amount bubble for one seat and bet type; it does nothing when the
	 * tracked total is 0.
	 */
	public void showBetBubble(BettingType type, int seatIndex, long diff, float x, float y,
			boolean fromMe) {
		if (BetTracker.getInstance().getTotalBet(seatIndex, type) == 0) {
			return;
		}

		BettingBubble bubble = null;

		for (BettingBubble b : betBubbles) {
			if (b.getBettingType() == type && b.getSeatIndex() == seatIndex) {
				bubble = b;
				break;
			}
		}

		// Other bet types' bubbles for the same seat are removed, so a seat shows only one bubble
		// at a time.
		for (int i = betBubbles.size() - 1; i >= 0; i--) {
			if (betBubbles.get(i).getBettingType() != type
					&& betBubbles.get(i).getSeatIndex() == seatIndex) {
				removeBubble(betBubbles.get(i));
			}
		}

		if (bubble == null) {

			MyTextView textView = new MyTextView(CommonApplication.getInstance());

			bubble = new BettingBubble();
			bubble.setBettingType(type);
			bubble.setSeatIndex(seatIndex);
			bubble.setHostView(this);
			bubble.setTextView(textView);
			textView.setBackgroundDrawable(CommonApplication.getInstance().getResources()
					.getDrawable(R.drawable.table_amount_box));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.bubbleBetTextSize);
			textView.setX(x - (AllPrecomputations.bubbleBetTextWidth / 2));
			textView.setY(y);

			textView.setPadding(0, (int) ((AllPrecomputations.bubbleBetTextHeight / 8)), 0, 0);

			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			rootLayout.addView(textView,
					new FrameLayout.LayoutParams((int) AllPrecomputations.bubbleBetTextWidth,
							(int) AllPrecomputations.bubbleBetTextHeight));

			// The amount animates from the old total to the new one: with a total of 300 after
			// adding 100 it counts from 200 to 300; a diff of 0 or less counts from 0.
			if (diff > 0) {
				bubble.updateAmount(
						BetTracker.getInstance().getTotalBet(seatIndex, type) - diff, BetTracker
								.getInstance().getTotalBet(seatIndex, type), fromMe);
			} else {
				bubble.updateAmount(
						0,
						BetTracker.getInstance().getTotalBet(seatIndex, type),
						fromMe);
			}

			betBubbles.add(bubble);

			// New and reused bubbles both fade out and remove themselves; a reused bubble has its
			// earlier animations cancelled first so they don't clash.
			bubble.fadeOutAndRemove();
		} else {
			bubble.cancelAnimations();

			if (diff > 0) {
				bubble.updateAmount(
						BetTracker.getInstance().getTotalBet(seatIndex, type) - diff, BetTracker
								.getInstance().getTotalBet(seatIndex, type), fromMe);
			} else {
				bubble.updateAmount(
						0,
						BetTracker.getInstance().getTotalBet(seatIndex, type),
						fromMe);
			}

			bubble.fadeOutAndRemove();
		}

	}

	/**
	 * Unlike `showBetBubble`, bubbles of other types stay, the bubble blinks instead of fading
	 * out, and the amount always counts from 0.
	 */
	public void showBetBubbleForRmtBet(BettingType type, int seatIndex, float x, float y) {
		if (BetTracker.getInstance().getTotalBet(seatIndex, type) == 0) {
			return;
		}

		BettingBubble bubble = null;

		for (BettingBubble b : betBubbles) {
			if (b.getBettingType() == type && b.getSeatIndex() == seatIndex) {
				bubble = b;
				break;
			}
		}

		if (bubble == null) {

			MyTextView textView = new MyTextView(CommonApplication.getInstance());

			bubble = new BettingBubble();
			bubble.setBettingType(type);
			bubble.setSeatIndex(seatIndex);
			bubble.setHostView(this);
			bubble.setTextView(textView);
			textView.setBackgroundDrawable(CommonApplication.getInstance().getResources()
					.getDrawable(R.drawable.table_amount_box));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.bubbleBetTextSize);
			textView.setX(x - (AllPrecomputations.bubbleBetTextWidth / 2));
			textView.setY(y);

			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, (int) ((AllPrecomputations.bubbleBetTextHeight / 8)), 0, 0);

			// New bubbles start transparent; the blink animation brings them in, while a reused
			// bubble is set back to fully opaque.
			textView.setAlpha(0);

			rootLayout.addView(textView,
					new FrameLayout.LayoutParams((int) AllPrecomputations.bubbleBetTextWidth,
							(int) AllPrecomputations.bubbleBetTextHeight));

			bubble.updateAmount(0,
					BetTracker.getInstance().getTotalBet(seatIndex, type), false);
			betBubbles.add(bubble);
			bubble.startBlink();
		} else {
			bubble.cancelAnimations();
			bubble.getTextView().setAlpha(1);
			bubble.updateAmount(0,
					BetTracker.getInstance().getTotalBet(seatIndex, type), false);
			bubble.startBlink();

		}
		// Raises the seat so the bubble's seat view is drawn above the table.
		bringSeatToFront(seatIndex);

	}

	/**
	 * Starts a drag only while betting is allowed: it loads the selected chip, cancels a pending
	 * hide, raises the chip to the top and shows the highlights.
	 */
	public void showChipToDrag(final PointF position) {
		if (getUserCanBet()) {
			draggedChip.setIsButton(false);
			draggedChip.setChip(findSelectedChipInButtons(), true);

			// Without this cancel, a hide animation started by `hideDraggedChipWithAnim` could
			// hide the chip that was just shown.
			if (draggedChipHideAnimation != null) {
				draggedChipHideAnimation.cancel();
			}

			draggedChip.show();
			draggedChip.setIsLocked(false);

			getRootLayout().bringChildToFront(draggedChip);

			draggedChip.setX(position.x);

			draggedChip.setY(position.y);

			updateHighLights();

			if (QuickSettingsPrefs.isSoundsEnabled()) {
				BaccaratResources.getBaccaratSoundManager().playSound(65601);
			}

		}

	}

	/**
	 * Needs `states` to hold at least as many entries as there are seats.
	 */
	public void showDealBadgeForDealedPlayers(PlayerState[] states) {

		for (int i = 0; i < seats.length; i++) {
			seats[i].setDealIndicator(states[i] == PlayerState.DEAL);
		}

	}

	// shows the dialog that asks for buying in the game with chips
	public void showDialogForRefill() {

		// Skips the request while the seat picker is already open.
		if (h_activity.getSeatPickerDialog() != null
				&& h_activity.getSeatPickerDialog().isShowing()) {
			return;
		}

		// Records the active seat as waiting for a buy-in; `onSuccessfulRefill` resets it to -1.
		TableStatusHandler.getInstance().setPendingBuyIn(TableStatusHandler.getInstance().getActiveSeat());
		h_activity.refreshInGameProfile();
	}

	public void showGlowForTimer() {

		timerGlow.setVisibility(View.VISIBLE);
		timerGlow.animateGlow();

	}

	public void showNotEnoughChipsToPlayToast() {

		showToast(
				h_activity.getString(R.string.you_do_not_have_enough_chips_to_play_on_this_table),
				true);

	}

	public final void showToast(String text, boolean isLong) {
		CommonApplication.getInstance().showToast(text, isLong);
	}

	public void showProfile(long playerId) {
		h_activity.requestSitAtSeat(playerId);
	}

	/**
	 * A player id of 0 stands for an empty seat, so it never opens a profile.
	 */
	public final void openProfile(long playerId) {
		if (TableStatusHandler.getInstance().hasActiveSeat() && playerId != 0) {
			h_activity.showCocktails(playerId);
		}
	}

	/**
	 * Shows controls only for a seated hero and only once; `controlsShown` stays set until
	 * `hidePlayerControlls`.
	 */
	public void showSeatedPlayerControls() {

		if (!TableStatusHandler.getInstance().hasActiveSeat()) {
			return;
		}

		if (controlsShown) {
			return;
		}

		// The jackpot fast button shows as enabled only when the balance is strictly above the
		// jackpot bet amount and the seat has no jackpot bet yet.
		fastBtnsAnimatorSet = gameControllersHost.showFastBtnsAnimated((
				BalanceHandler.getInstance().getBalance() > TableStatusHandler.getInstance().getJackpotBetAmount()
						&& BetTracker.getInstance().getTotalBet(
						TableStatusHandler.getInstance().getActiveSeat(),
						BettingType.JACKPOT) == 0));

		chipsAnimatorSet = circularBetView.showChips();

		controlsShown = true;
		setUserCanBet(true);

	}

	public void showWaitForTheNextRoundMsg() {
		infoMessages.showInfoMessage(CommonApplication.getInstance().getResources()
				.getString(R.string.waitForTheNextRoundInfoMsg),
				1, Gravity.BOTTOM);

	}

	public void startLoosingAndWinningAnim(long[][] betResult, long[][] betsMade, long stake,
			int whoWon, ShowDownAnimationTimeLine showDownAnimationTimeLine) {
		loosingAndWinningAnimation.playLosingAnimation(betResult, betsMade, stake, whoWon,
				showDownCards, showDownAnimationTimeLine);
	}

	public void startTopBarAnims() {

		startBalanceRotationLoop();

		startDealButtonBlink();

	}

	/**
	 * Each cycle sleeps 5 s, starts the rotation on the UI thread, then sleeps 350 ms, so a
	 * rotation starts about every 5.35 s until the thread is interrupted.
	 */
	public final void startBalanceRotationLoop() {
		topBarPulseThread = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {

						// An interrupt during either sleep ends the thread through the catch
						// below.
						Thread.sleep(5000);

						h_activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								balanceRotationAnimator.start();

							}
						});

						Thread.sleep(350);

					}
				} catch (InterruptedException e) {
					return;
				}

			}
		};

		topBarPulseThread.start();

	}

	/**
	 * One cycle lasts 1433 + 100 + 100 + 866 + 933 = 3432 ms and dims the button to 30% twice; an
	 * interrupt prints the stack trace and ends the thread.
	 */
	public final void startDealButtonBlink() {
		buttonBlinkThread = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {

						// Each alpha change is posted to the UI thread, because the views must not
						// be touched from this thread.
						Thread.sleep(1433);

						h_activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								coctailsTextButton.setAlpha(0.3f);

							}
						});

						Thread.sleep(100);

						h_activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								coctailsTextButton.setAlpha(1f);

							}
						});

						Thread.sleep(100);

						h_activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								coctailsTextButton.setAlpha(0.3f);

							}
						});

						Thread.sleep(866);

						h_activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								coctailsTextButton.setAlpha(1f);

							}
						});

						Thread.sleep(933);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		};

		buttonBlinkThread.start();

	}

	/**
	 * Only stacks with more than five chips are considered. The total is re-split through
	 * `chipsForAmount`, and when that yields a different chip count the stack is rebuilt with the
	 * new chips.
	 */
	public void updateBetStackOnArea(BettingType type, int seatIndex, boolean keepBubble) {
		if (BetTracker.getInstance().getBets(seatIndex, type) != null
				&& BetTracker.getInstance().getBets(seatIndex, type).size() > 5) {
			List<Chip> chips = BetUtilities.chipsForAmount(
					BetTracker.getInstance().getTotalBet(seatIndex, type), betHolster);
			// When the re-split has as many chips as the current stack, nothing changes and no
			// view is replaced.
			if (chips.size() == BetTracker.getInstance().getBets(seatIndex, type).size()) {
				return;
			}

			// The tracker entries are removed before the rebuild, so each re-added chip gets the
			// right stack index.
			BetTracker.getInstance().removeBets(seatIndex, type);
			clearBetsOfType(seatIndex, type, keepBubble);

			for (Chip chip : chips) {
				BetTracker.getInstance().addBet(chip.getValue(), seatIndex, type);
				placeBetChip(seatIndex, chip, type, BetUtilities.betPlacementType.REPLACING, false,
						false);
			}
		}
	}

	/**
	 * Shows the bezier if it is hidden and betting is allowed, and always sets its points from the
	 * left edge of the centred picker chip to the dragged chip.
	 */
	public void updateDraggedBezier() {

		if (draggedBezier.getVisibility() != View.VISIBLE) {
			if (userCanBet) {
				showDraggedBezier();
			}

		}

		draggedBezier.setPoints(new PointF(circularBetView.getCenteredChipPos().x
				- (circularBetView.getCenteredChipWidth() * 1.0f / 2),
				circularBetView.getCenteredChipPos().y),
				new PointF(UIUtils.getScreenX(draggedChip, 1), UIUtils
						.getScreenY(draggedChip, 1)));
	}

	/**
	 * The scale is the chip's y divided by the screen height times 1.7, with a floor of 0.5 and no
	 * upper bound. With HEIGHT 720, y 360 gives 0.85 and y 100 gives 0.5; at y equal to HEIGHT the
	 * scale is 1.7.
	 */
	public void updateDraggedChipScale() {

		if (!draggedChip.isButton) {

			draggedChip.setScaleX(draggedChip.getY() / AllPrecomputations.HEIGHT
					* 1.7f > 0.5f ? draggedChip.getY()
					/ AllPrecomputations.HEIGHT * 1.7f : 0.5f);

			draggedChip.setScaleY(draggedChip.getY() / AllPrecomputations.HEIGHT
					* 1.7f > 0.5f ? draggedChip.getY()
					/ AllPrecomputations.HEIGHT * 1.7f : 0.5f);
		}
	}

	/**
	 * Closes betting on the UI thread: it hides the controls, stops the timer, clears the deal
	 * badges and drag state, and returns the hero seat to its place.
	 */
	public void handleHandEnded() {

		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				hidePlayerControlls();
				forceStopTimer();

				for (int i = 0; i < 5; i++) {
					seats[i].setDealIndicator(false);
				}

				setUserCanBet(false);

				hideDraggedBezier();

				removeLockedChipViews();

				draggedChip.hide();

				resetDraggedSeat();

			}
		});

	}

	public final void clearSeatAndGift(int playerPos) {

		seats[playerPos].setSeatEmpty();
		seats[playerPos].resetWinsCounter();

		getGiftHandler().removeGiftsForSeat(playerPos, rootLayout);

	}

	/**
	 * Starts the card reveal for the round and then runs the same betting-closed cleanup as
	 * `handleHandEnded`.
	 */
	public void handleShowDownCards(final List<String> playerCards,
			final List<String> bankerCards, final RoundResult result,
			final GameStateKnownByPlayer state, final JackpotWin jackpotWin, final ExtraPositionWon[] extras) {

		h_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The stake is -1 when the user does not appear in any seat of the state.
				long playerStake = hasHeroSeat(state) ? state
						.getStakes()[TableStatusHandler.getInstance().getActiveSeat()] : -1l;

				clearShowDownCardsState();
				// Sitting out is enabled only if the hero's seat has no tracked bets.
				updateStandUpBtnState(BetTracker.getInstance().getTotalForPosition(
						TableStatusHandler.getInstance().getActiveSeat()) == 0);
				showDownCards.startRound(playerCards, bankerCards, result.getPositionWon(), result
						.getBetResult(), state.bets, playerStake, state.shuffled,
						jackpotWin, extras);

				hidePlayerControlls();
				forceStopTimer();

				for (int i = 0; i < 5; i++) {
					seats[i].setDealIndicator(false);
				}

				setUserCanBet(false);

				hideDraggedBezier();

				removeLockedChipViews();

				draggedChip.hide();

				resetDraggedSeat();

			}

		});
	}

	/**
	 * Clears the hero's non-jackpot chips: it animates them off the bottom of the screen, removes
	 * their bubbles, clears the tracker, sends the new sums and refunds the total to the balance.
	 */
	public final void clearPlayerBets() {

		AnimatorSet animatorSet = new AnimatorSet();

		int numberOfClearedBets = 0;

		// The first pass only counts matching chips, to size the animator array at three animators
		// per chip.
		for (int index = 0; index < betChipViews.size(); index++) {

			if (betChipViews.get(index).getBetPlayerPostion() == TableStatusHandler.getInstance().getActiveSeat()
					&& betChipViews.get(index).getBettingType() != BettingType.JACKPOT) {
				numberOfClearedBets += 1;
			}

		}

		// With no chip to clear, the method returns before touching the tracker or the server.
		if (numberOfClearedBets == 0) {
			return;
		}
		ObjectAnimator[] animatorArray = new ObjectAnimator[3 * numberOfClearedBets];

		final List<BetChipView> chipsToRemove = new ArrayList<BetChipView>();

		long sum = 0;
		int arrayIndex = 0;
		for (int index = 0; index < betChipViews.size(); index++) {

			if (!(betChipViews.get(index).getBetPlayerPostion() == TableStatusHandler.getInstance().getActiveSeat())
					|| betChipViews.get(index).getBettingType() == BettingType.JACKPOT) {
				continue;
			}

			animatorArray[arrayIndex++] = ObjectAnimator.ofFloat(betChipViews.get(index), "alpha",
					1, 0).setDuration(333);

			// Each chip animates translationX from its current x to 0 and translationY from its y
			// to the screen height in 633 ms, while fading out in 333 ms.
			animatorArray[arrayIndex++] = ObjectAnimator.ofFloat(betChipViews.get(index),
					"translationX", betChipViews.get(index).getX(), 0).setDuration(633);

			animatorArray[arrayIndex++] = ObjectAnimator.ofFloat(betChipViews.get(index),
					"translationY", betChipViews.get(index).getY(), AllPrecomputations.HEIGHT)
					.setDuration(633);

			// The refund is the sum of the chip values being cleared.
			sum += betChipViews.get(index).getChipOfView().value;

			chipsToRemove.add(betChipViews.get(index));

		}

		// Bubbles are removed at once, while the chips stay in `betChipViews` until the animation
		// ends.
		for (int index = betBubbles.size() - 1; index >= 0; index--) {
			if (betBubbles.get(index).getSeatIndex() != TableStatusHandler.getInstance().getActiveSeat()) {
				continue;
			}
			betBubbles.get(index).cancelAnimations();
			betBubbles.get(index).textView.setVisibility(View.GONE);
			rootLayout.removeView(betBubbles.get(index).textView);
			betBubbles.remove(index);

		}

		animatorSet.playTogether(animatorArray);

		animatorSet.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

		// When the animation ends, the chips are removed from the layout and the list; until then
		// they still count as table chips.
		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {

				for (int index = chipsToRemove.size() - 1; index >= 0; index--) {
					rootLayout.removeView(chipsToRemove.get(index));
					betChipViews.remove(chipsToRemove.get(index));

				}

				chipsToRemove.clear();

				super.onAnimationEnd(animation);
			}

		});

		// The jackpot bet type is skipped in the tracker as well, matching the chips left on the
		// table.
		for (BettingType type : BettingType.values()) {

			// do not remove jackpot bets on clear button
			if (type != BettingType.JACKPOT) {
				BetTracker.getInstance().removeBets(TableStatusHandler.getInstance().getActiveSeat(), type);
			}

		}

		// Sends the hero's remaining sums right away, before the animation has started.
		communicationHandler.requestSumBetAction(BetTracker.getInstance().buildBetActions(
				TableStatusHandler.getInstance().getActiveSeat()));

		// The refund is animated over 500 ms, for example 950 back to 1000 after clearing 50.
		BalanceHandler.getInstance().setBalance(
				BalanceHandler.getInstance().getBalance() + sum, true, this,500);

		animatorSet.start();

	}

	// animates away the chips of the lost bets
	public final void animateLosingBets(RoundResult result) {
		ArrayList<Animator> animators = new ArrayList<Animator>();

		for (int seatIndex = 0; seatIndex < 5; seatIndex++) {
			// Empty seats, and seats with nothing tracked, are skipped.
			if (seats[seatIndex].getSeatPlayerId() == 0
					|| BetTracker.getInstance().getTotalForPosition(seatIndex) == 0) {
				continue;
			}

			for (int betIndex = 0; betIndex < result.getBetResult()[seatIndex].length; betIndex++) {
				// Only negative results count as lost; wins and bets left at zero keep their
				// chips.
				if (result.getBetResult()[seatIndex][betIndex] >= 0) {
					continue;
				}

				for (BetChipView betChipView : betChipViews) {
					if (betChipView.getBetPlayerPostion() == seatIndex
							&& betChipView.getBettingType() == BettingType.mapIndexToBettingType(betIndex)) {
						animators.add(betChipView.getLooseXAnimation());
						animators.add(betChipView.getLooseYAnimation());
					}
				}
			}
		}

		if (animators.size() == 0) {
			return;
		}

		int size = animators.size();
		ObjectAnimator[] animatorArray = new ObjectAnimator[size];
		animators.toArray(animatorArray);

		// The loss sound plays when the last animator starts; every animator runs together in one
		// set, so they all start at the same time.
		animatorArray[size - 1].addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				if (QuickSettingsPrefs.isSoundsEnabled()) {
					BaccaratResources.getBaccaratSoundManager().playSound(65548);
				}
				super.onAnimationStart(animation);
			}
		});

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
		animatorSet.playTogether(animatorArray);
		animatorSet.start();
	}

	/**
	 * Drops every chip view and bubble of one seat and its tracker entries, and turns off the
	 * seat's deal badge.
	 */
	public final void clearSeatBets(int playerPos) {

		if (seats[playerPos] != null) {
			seats[playerPos].setDealIndicator(false);
		}

		// When a hero is seated and the cleared seat has tracked bets, the hero's deal/clear view
		// is hidden, whichever seat is being cleared.
		if (TableStatusHandler.getInstance().getActiveSeat() != -1
				&& BetTracker.getInstance().getTotalForPosition(playerPos) > 0
				&& seats[TableStatusHandler.getInstance().getActiveSeat()] != null) {
			seats[TableStatusHandler.getInstance().getActiveSeat()].hideDealClearView(false);
		}

		for (int i = betChipViews.size() - 1; i >= 0; i--) {

			if (!(betChipViews.get(i).getBetPlayerPostion() == playerPos)) {
				continue;
			}

			rootLayout.removeView(betChipViews.get(i));
			betChipViews.remove(i);

		}

		for (int i = betBubbles.size() - 1; i >= 0; i--) {
			if (betBubbles.get(i).getSeatIndex() == playerPos) {
				removeBubble(betBubbles.get(i));
			}
		}

		// The tracker is cleared last; the check above reads it before it is emptied.
		BetTracker.getInstance().clearBets(playerPos);

	}

	/**
	 * Removes one bet type's chips for a seat and its tracker entries; bubbles of that type go too
	 * unless `keepBubble` is set.
	 */
	public final void clearBetsOfType(int playerPos, BettingType bettingType, boolean keepBubble) {
		// clear the bet chips of the type
		for (int i = betChipViews.size() - 1; i >= 0; i--) {

			if (betChipViews.get(i).getBetPlayerPostion() != playerPos) {
				continue;
			}

			if (!betChipViews.get(i).getBettingType().equals(bettingType)) {
				continue;
			}

			rootLayout.removeView(betChipViews.get(i));
			betChipViews.remove(i);

		}

		// With `keepBubble` set, the loop stops on its first pass, so no bubble is removed.
		for (int index = betBubbles.size() - 1; index >= 0; index--) {
			if (keepBubble) {
				break;
			}
			if (betBubbles.get(index).getSeatIndex() == playerPos
					&& betBubbles.get(index).getBettingType() == bettingType) {
				removeBubble(betBubbles.get(index));
			}
		}

		// The tracker entries are removed after the views, so the stack and the tracked amount for
		// the type both end empty.
		BetTracker.getInstance().removeBets(playerPos, bettingType);
	}

	public final void clearShowDownCardsState() {

		showDownCards.clearCards();
	}

	public void playMiniJackPotAnimation(JackpotWin jackpotData) {
		jackPotAnimation = new JackPotAnimation();
		jackPotAnimation.setWinViews(scrolledText, scrolledText2, jackpotStarRight, jackpotStarLeft,
				jackPotText);
		jackPotAnimation.showJackpotWinners(jackpotData);
	}

	public void playJackpotAnimation(JackpotWin jackpotData,
			ShowDownAnimationTimeLine showDownAnimationTimeLine) {

		// Each winner's share is the jackpot amount divided by the number of winner ids, using
		// integer division; 9000 over 3 winners gives 3000 each.
		jackPotAnimation = new JackPotAnimation(rootLayout,
				getHostActivity(), balanceChipImage, this,
				jackpotData.getAmount() / jackpotData.getGuids().length, showDownAnimationTimeLine);
		jackPotAnimation.setUpViews();
		jackPotAnimation.setWinViews(scrolledText, scrolledText2, jackpotStarRight, jackpotStarLeft,
				jackPotText);
		jackPotAnimation.showJackpotWinners(jackpotData);

	}

	public boolean hasAtLeastOneLockedBet() {
		for (BetChipView betChipView : betChipViews) {
			if (betChipView.getIsLocked()) {
				return true;
			}

		}

		return false;
	}

	public final boolean hasHeroSeat(GameStateKnownByPlayer state) {
		for (int i = 0; i < state.getSeats().length; i++) {
			if (state.getSeats()[i] == TableStatusHandler.getInstance().getUserId()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Loads chips for the chosen buy-in, asks the server for the seat, hides every other empty
	 * seat and puts the chosen one in its waiting state.
	 */
	public final void applySeatRequest(long value, int seatId) {
		loadChipLists(value);
		circularBetView.setChipsForCircular(buttonChips, value);
		communicationHandler.requestSeatFromServer(seatId, value);
		// Seats that are occupied, other than the requested one, stay as they are.
		for (Seat seat : seats) {
			if (TableStatusHandler.getInstance()
					.isSeatEmpty(seat.getSeatIndex()) && seat.getSeatIndex() != seatId) {
				seat.setVisibility(View.GONE);
			} else if (seat.getSeatIndex() == seatId) {
				seat.setSeatToWaitingRequestFromServer();
			}
		}
	}

	/**
	 * Nothing happens when no seat has a positive value, that is, when the table is empty.
	 */
	public void handleNewRoundStart(final GameStateKnownByPlayer state) {

		if (!TableStatusHandler.getInstance().hasPositiveSeatValues()){
			return;
		}

		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TableStatusHandler.getInstance().hasActiveSeat()) {

					// The balance shown is the hero's stake from the server state.
					BalanceHandler.getInstance().setBalance(state.getStakes()[
							TableStatusHandler.getInstance().getActiveSeat()], true,BaccaratView.this,500);

					// With too little balance the refill dialog opens instead of the betting
					// controls.
					if (BalanceHandler.getInstance().hasMinimumBalance()) {

						setUserCanBet(true);

						infoMessages.showInfoMessage(
								CommonApplication.getInstance().getResources()
										.getString(R.string.placeYourBetsInfoMsg),
								0, Gravity.CENTER);

						if (QuickSettingsPrefs.isDealerVoiceEnabled()) {
							BaccaratResources.getBaccaratSoundManager().playSound(
									SoundsRandomSelection.SoundType.BET_ROUND_START
											.getRandomSound());
						}

						// reload the chips when the stake is below the smallest button chip
						if (buttonChips.size() >= 3 && isBelowMinimumChip(state.getStakes()[
								TableStatusHandler.getInstance().getActiveSeat()])) {
							// The `size() >= 3` check keeps `isBelowMinimumChip`'s `get(0)` off an
							// empty list; a stake below the smallest button chip reloads the lists
							// near that stake.
							loadChipLists(state.getStakes()[TableStatusHandler.getInstance().getActiveSeat()]);
						}

						if (circularBetView != null) {
							// An empty list is filled before it is handed to the circular picker.
							if (buttonChips.size() == 0) {
								loadChipLists(state.getStakes()[TableStatusHandler.getInstance().getActiveSeat()]);
							}
							circularBetView.setChipsForCircular(buttonChips,
									state.getStakes()[TableStatusHandler.getInstance().getActiveSeat()]);
						}

						BaccaratView.this.showSeatedPlayerControls();

					} else {
						showDialogForRefill();
					}
				}

				// The table's bets are cleared whether or not the hero is seated, and sitting out
				// is enabled only for a seated hero.
				clearAllTableBets();

				updateStandUpBtnState(TableStatusHandler.getInstance().hasActiveSeat());

			}
		});
	}

	/**
	 * Applies the server's bets for every occupied seat on the UI thread, through `applyRemoteBet`
	 * per seat and bet index.
	 */
	public void handleRemotePlayerBets(final GameStateKnownByPlayer state,
			final boolean considerCustomerBets, final boolean fromMe) {
		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < state.getBets().length; i++) {
					for (int j = 0; j < state.getBets()[i].length; j++) {
						// The hero's own row is skipped unless `considerCustomerBets` is set, so
						// local stacks aren't rebuilt from server totals.
						if (!considerCustomerBets
								&& i == TableStatusHandler.getInstance().getActiveSeat()) {
							continue;
						}

						// Only seats with a positive occupant id are applied.
						if (state.getSeats()[i] > 0) {
							applyRemoteBet(state.getBets()[i][j], i,
									BettingType.mapIndexToBettingType(j), fromMe);
						}
					}
				}
			}
		});

	}

	public void handleNewGift(GiftWrapper gb) {
		giftHandler.showGifts(gb, this.getSeats(), this.getRootLayout());
	}

	/**
	 * Compares against the first button chip; the list must not be empty.
	 */
	public final boolean isBelowMinimumChip(long value) {

		return value < buttonChips.get(0).value;
	}

	/**
	 * A value of -1 clears the text; any other value animates from the shown number to the new one
	 * over the given duration, then the picker and jackpot button are adjusted.
	 */
	public void updateBalance(long value, long animationDuration) {

		if (value == -1) {
			if (balanceAnimator != null) {
				balanceAnimator.cancel();
			}
			balanceText.setText("");
			return;
		}

		// The text wrapper is created while no balance animator exists yet, so it is normally
		// built once, on the first real update.
		if (balanceAnimator == null) {
			balanceTextAnimation = new WrapperForTheMYTextViewAnimation(balanceText);
		}

		if (balanceAnimator != null) {
			balanceAnimator.cancel();
		}

		// Cancelling first means a new balance always animates from what is on screen now.
		balanceAnimator = ObjectAnimator.ofObject(balanceTextAnimation,
				balanceTextAnimation.getPropertyName1(), TypeEvaluators.interpolatingLongEvaluator,
				balanceTextAnimation.getTv1Value(), value).setDuration(animationDuration);

		balanceAnimator.start();

		// While the controls are shown, the picker moves to the biggest chip the new balance
		// allows.
		if (getSelectedChipValue() != 0 && controlsShown) {
			circularBetView.animateToBiggestAvailableChip();
		}

		// The jackpot button is enabled at a balance equal to or above the jackpot bet amount,
		// provided the hero has no jackpot bet yet; otherwise it is disabled.
		if (value >= TableStatusHandler.getInstance().getJackpotBetAmount()
				&& BetTracker.getInstance().getTotalBet(
						TableStatusHandler.getInstance().getActiveSeat(),
						BettingType.JACKPOT) == 0) {
			gameControllersHost.enableJackPot(true);
		} else {
			gameControllersHost.disableJackPotFastBtn();
		}

	}

	public void updateStandUpBtnState(boolean state) {
		sitOutButton.setEnabled(state);
	}

	/**
	 * Acts only during betting and not on a hand-ended action.
	 */
	public void updatePlayersStatus(final GameAction action) {
		if (action.getState().getBettingRound() == BettingRound.BETTING
				&& action.getType() != GameAction.Type.HAND_ENDED) {
			h_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (Seat seat : seats) {
						// A seat shows the deal badge only if its player state is DEAL, its own
						// deal/clear view is hidden and more than one seat is taken.
						if (action.getState().getPlayersState()[seat.getSeatIndex()] == PlayerState.DEAL
								&& !seat.dealClearViewVisible
								&& TableStatusHandler.getInstance().hasMultipleSeatsOccupied()) {
							seat.setDealIndicator(true);
						} else {
							seat.setDealIndicator(false);
						}
					}
				}
			});
		}
	}

	// applies the seats of the game state to the baccarat table
	public void updateSeats(final GameAction action) {

		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Compares the cached seat values with the new state and acts only on seats whose
				// occupant changed.
				for (int i = 0; i < TableStatusHandler.getInstance().getSeatValues().length; i++) {
					if (TableStatusHandler.getInstance().getSeatValues()[i] != action.getState().getSeats()[i]) {
						// A seat emptied outside the showdown removes its player at once.
						if (action.getState().getSeats()[i] == 0
								&& action.getState().getBettingRound() != BettingRound.SHOWDOWN) {
							removeSeatPlayer(i);
						} else if (action.getState().getSeats()[i] == 0
								&& action.getState().getBettingRound() == BettingRound.SHOWDOWN) {
							// During the showdown an emptied seat is skipped, and the cached value
							// is not updated either, so the change is seen again and applied on a
							// later update after the showdown.
							continue;
						} else if (action.getState().getSeats()[i] != 0) {

							if (action.getState().getSeats()[i] == TableStatusHandler.getInstance().getUserId()) {
								seatHeroPlayer(i, action.getState().getStakes()[i],
										action.getState().bettingRound);

							} else {

								seatOtherPlayer(action.getState().getSeats()[i], i);

							}

							if (BaccaratView.this.getGiftsDialog() != null) {
								BaccaratView.this.getGiftsDialog().seatUser(i,
										action.getState().getSeats()[i]);
							}

						}
						// The cache is updated only after the seat has been processed, so each
						// change is handled once.
						TableStatusHandler.getInstance()
								.setSeatValue(action.getState().getSeats()[i], i);
					}
				}

				setStateForChatBtn(TableStatusHandler.getInstance().hasActiveSeat());
				// The timer runs in the betting round when someone is seated.
				if (action.getState().getBettingRound() == BettingRound.BETTING
						&& TableStatusHandler.getInstance().hasPositiveSeatValues()) {
					updateTimer(action.getState());

				} else {
					// Otherwise the timer stops, except in the jackpot round with players seated,
					// where it keeps running; in the betting round with nobody seated it also
					// stops.
					if (!(action.getState().getBettingRound() == BettingRound.BETTING || action
							.getState().getBettingRound() == BettingRound.JACKPOT)
							|| !TableStatusHandler.getInstance().hasPositiveSeatValues()) {
						forceStopTimer();
					}
				}
			}
		});
	}

	/**
	 * Derives the remaining betting time from the server's start time and duration, then animates
	 * the timer down from that fraction to 0 on the UI thread.
	 */
	public void updateTimer(GameStateKnownByPlayer state) {
		long globalTime = CommonApplication.getCurrentTimeMillis();

		final long serverGTS = state.globalTimeOutTime;
		final long timeoutDuration = state.timeOutDuration;

		// A negative difference means the client clock is behind the server's start time, and the
		// timer is left untouched.
		long diff = globalTime - serverGTS;
		if (diff < 0) {
			return;
		}

		float value;

		// The start fraction is the share of time left; with a duration of 15000 ms and 5000 ms
		// elapsed it is 0.667, and the animation lasts 10000 ms. Once the time is up, both are 0.
		if (diff > timeoutDuration) {
			value = 0f;
		} else {

			value = (float) (timeoutDuration - diff) / (float) timeoutDuration;
		}

		final float startValue = value;

		final long duration = (long) (timeoutDuration * value);

		logDebug("CLIENT_GTS: " + globalTime + " - SERVER_GTS: " + serverGTS
				+ " - TIMEOUT_DURATION: " + timeoutDuration + " - DIFF: " + diff + " - percent: "
				+ value + " - duration: " + duration);

		h_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (timerAnimator != null) {
					timerAnimator.cancel();
				}

				// Any running timer is cancelled first, so only one animator drives the progress.
				timerAnimator = ObjectAnimator.ofFloat(mTimerLayout, "progress", startValue, 0f);

				timerAnimator.setInterpolator(new LinearInterpolator());

				timerAnimator.setDuration(duration);

				// Replaces the listener set of the new animator, which holds only this listener.
				timerAnimator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationCancel(Animator animation) {
						// Removes the listeners when cancelled, so a cancelled timer does not
						// reach the hand-end logic in `onAnimationEnd` through this listener.
						animation.removeAllListeners();

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// When the timer runs out the hand closes locally; if the tracker and the
						// server's bets differ, the hero's sums are sent once more.
						BaccaratView.this.handleHandEnded();
						if (TableStatusHandler.getInstance().hasActiveSeat()) {
							seats[TableStatusHandler.getInstance().getActiveSeat()].hideDealClearView(false);

							if(!BetTracker.getInstance().matchesBets(TableStatusHandler.getInstance().getActiveSeat())) {
								communicationHandler.requestSumBetAction(
										BetTracker.getInstance().buildBetActions(
												TableStatusHandler.getInstance().getActiveSeat()));
							}

						}

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationStart(Animator animation) {
						// Resets the sound flag that `setTimerProgress` sets, so the no-more-bets
						// sound can play during this countdown.
						mTimerLayout.setNoMoreBetsSoundPlayed(false);

					}
				});

				timerAnimator.start();

			}
		});
	}

	/**
	 * Rebuilds the top of the z-order: the hero seat and its gift, then the controllers, bezier,
	 * circular picker and dragged chip, with the dragged chip last and on top.
	 */
	public void updateZAxisForDraggedChipAndControllers() {

		if (TableStatusHandler.getInstance().hasActiveSeat()) {
			getRootLayout().bringChildToFront(getHeroSeatView());
			for (GiftImageView view : (ArrayList<GiftImageView>) giftHandler.getGiftViews()) {
				if (view.getGiftImageSeat() == TableStatusHandler.getInstance().getActiveSeat()) {
					getRootLayout().bringChildToFront(view);
					break;
				}
			}

		}

		getRootLayout().bringChildToFront(gameControllersHost);
		getRootLayout().bringChildToFront(draggedBezier);
		getRootLayout().bringChildToFront(circularBetView);
		getRootLayout().bringChildToFront(draggedChip);

	}

	/**
	 * Must be set through `setCommunicationHandler` before any method that sends requests runs.
	 */
	public ServerCommunicationHandler communicationHandler;

	public Animator balanceAnimator;

	public Animator jackpotAnimator;

	public WrapperForTheMYTextViewAnimation balanceTextAnimation;

	public WrapperForTheMYTextViewAnimation jackPotTextAnimation;

	public JackPotPairsBetArea jackPotPairsBetArea;

	/**
	 * Moves the highlights only when the active seat differs from the one the bets highlight
	 * already shows, then always shows all three with their animations.
	 */
	public final void updateHighLights() {

		// The bets highlight's stored position works as the cache key, so repeated drags from the
		// same seat skip the repositioning.
		if (TableStatusHandler.getInstance().getActiveSeat() != betsHighLightView.getPosition()) {
			highLightCircles.setPosition(TableStatusHandler.getInstance().getActiveSeat());
			highLightCircles.setSideBetHighLightCircle(mTableLayout.getChipPointForHighLight(
					TableStatusHandler.getInstance().getActiveSeat(), BettingType.SIDEBET_PLAYER));
			sideBetHighLightCircles.setPosition(TableStatusHandler.getInstance().getActiveSeat());
			sideBetHighLightCircles.setSideBetHighLightCircle(mTableLayout.getChipPointForHighLight(
					TableStatusHandler.getInstance().getActiveSeat(), BettingType.SIDEBET_BANKER));
			betsHighLightView.setHighLighPairArea(jackPotPairsBetArea.getPairAndJackpotPos());
			betsHighLightView.setPosition(TableStatusHandler.getInstance().getActiveSeat());
			betsHighLightView.invalidate();
			highLightCircles.invalidate();
			sideBetHighLightCircles.invalidate();
		}

		betsHighLightView.showHighLightsWithAnim();
		highLightCircles.showHighLightCircles();
		sideBetHighLightCircles.showHighLightCircles();

	}

	public final void hideHighLights() {

		betsHighLightView.hideHighLightsWithAnim();
		highLightCircles.hideHighLightCircles();
		sideBetHighLightCircles.hideHighLightCircles();

	}

	/**
	 * Both circle views start hidden at the same size; `updateHighLights` sets their positions.
	 */
	public final void createHighLightViews() {
		highLightCircles = new HighLightCircles(h_activity);

		highLightCircles.setVisibility(View.GONE);

		FrameLayout.LayoutParams highLighCircleLayout = new FrameLayout.LayoutParams(
				(int) AllPrecomputations.highLightCirclesWidth,
				(int) AllPrecomputations.highLightCirclesHeight);

		rootLayout.addView(highLightCircles, highLighCircleLayout);

		sideBetHighLightCircles = new HighLightCircles(h_activity);

		sideBetHighLightCircles.setVisibility(View.GONE);

		FrameLayout.LayoutParams sideBetHighLighCircleLayout = new FrameLayout.LayoutParams(
				(int) AllPrecomputations.highLightCirclesWidth,
				(int) AllPrecomputations.highLightCirclesHeight);

		rootLayout.addView(sideBetHighLightCircles, sideBetHighLighCircleLayout);

	}

	/**
	 * Centres the pairs area on the table centre and inserts it just above the table layout.
	 */
	public final void createJackPotPairsArea() {

		jackPotPairsBetArea = new JackPotPairsBetArea(CommonApplication.getInstance());

		jackPotPairsBetArea.setTableJackPotCenter(mTableLayout.getTableCenter());

		rootLayout.addView(jackPotPairsBetArea, rootLayout.indexOfChild(mTableLayout) + 1,
				new FrameLayout.LayoutParams((int) AllPrecomputations.tableJackPotWidth,
						(int) AllPrecomputations.tableJackPotHeight));

	}

	/**
	 * Needs `signalMeter`, which exists only after the chat holster's first layout pass.
	 */
	public void updateNetworkSignal(final AbstractConnection.Signal value) {

		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				signalMeter.updateSignal(value);

			}
		});

	}

	public void disableGameGameControllers() {
		gameControllersHost.disableGameControllers();
	}

	public void enableGameControllers() {
		gameControllersHost.enableGameControllers();
	}

	/**
	 * Raises the bezier, picker and dragged chip in that order before showing the curve, so the
	 * dragged chip is drawn over the curve.
	 */
	public final void showDraggedBezier() {
		getRootLayout().bringChildToFront(draggedBezier);
		getRootLayout().bringChildToFront(circularBetView);
		getRootLayout().bringChildToFront(draggedChip);
		draggedBezier.setVisibility(View.VISIBLE);

	}

	/**
	 * Hiding the bezier also unlocks the picker and hides the bet highlights.
	 */
	public void hideDraggedBezier() {
		draggedBezier.setVisibility(View.GONE);
		circularBetView.setIsLocked(false);

		hideHighLights();
	}

	public final void resetDraggedChip() {
		draggedChip.hide();
		draggedChip.setIsLocked(false);
		circularBetView.setIsLocked(false);
	}

	public void enableStatisticsBtn() {
		// The click reads `statisticsText` at click time, so the dialog always gets the latest
		// results.
		statisticsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				h_activity.lifecycleHelper
						.showWithFilter(statisticsText);
			}
		});

	}

	/**
	 * Runs on the UI thread and makes every empty seat (value 0 or less) clickable again.
	 */
	public void enableClickOnSeats() {
		h_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (Seat seat : seats) {
					if (TableStatusHandler.getInstance().getSeatValue(seat.getSeatIndex()) <= 0) {
						seat.setSeatBadgeClickable(true);
					}

				}
			}
		});

	}

	/**
	 * Chat messages are dropped while the user is not seated.
	 */
	public void handleChatMessage(final ChatMessage message) {
		if (TableStatusHandler.getInstance().hasActiveSeat()) {
			chatHandler.addMessage(message);
		}

	}

	/**
	 * The jackpot counter animates from the shown number to the new value over 500 ms; any running
	 * jackpot animation is cancelled first.
	 */
	public void updateJackpot(long value) {
		jackpotAmount = value;
		if (jackpotAnimator != null) {
			jackpotAnimator.cancel();
		}

		// The jackpot wrapper is created only once and reused on every later update.
		if (jackPotTextAnimation == null) {
			jackPotTextAnimation = new WrapperForTheMYTextViewAnimation(jackPotText, false);
		}

		jackpotAnimator = ObjectAnimator
				.ofObject(jackPotTextAnimation, jackPotTextAnimation.getPropertyName1(),
						TypeEvaluators.interpolatingLongEvaluator, jackPotTextAnimation.getTv1Value(), value)
				.setDuration(500);
		jackpotAnimator.start();

	}

	public boolean getIsAlive() {
		return isAlive;
	}

	public void setCommunicationHandler(ServerCommunicationHandler serverCommunicationHandler) {
		this.communicationHandler = serverCommunicationHandler;
	}

	/**
	 * Reveals the cards of a deal state later than the result; `state` must be a
	 * `GameStateKnownByPlayerForDeal` for the casts, and no jackpot win is passed.
	 */
	public void handleDelayedShowDownCards(final GameStateKnownByPlayer state,
			final RoundResult result, final long playerStake,
			final ExtraPositionWon[] extras) {

		h_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				showDownCards.startRound(
						((GameStateKnownByPlayerForDeal) state).getPlayerCards(),
						((GameStateKnownByPlayerForDeal) state).getBankerCards(), result
								.getPositionWon(), result.getBetResult(), state.bets,
						playerStake, state.shuffled, null,
						extras);
			}
		});

	}

	public final void logDebug(String message) {
		Log.debug("BaccaratView", message);

	}

}
