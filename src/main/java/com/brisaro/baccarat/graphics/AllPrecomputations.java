/*
 * Holds, as static fields, the pixel sizes and positions used to lay out the Baccarat table, all
 * derived from the shorter screen side. precompute takes the raw screen dimensions, stores the
 * longer as WIDTH and the shorter as HEIGHT, records their ratio and then calls
 * computeLayoutSizes, which fills the remaining fields. Most values are HEIGHT times a fixed
 * fraction, while the seat, table-circle and timer radii are further multiplied by a scale factor
 * fitted to the aspect ratio. The get overloads and the in-place array conversion turn fractions
 * of HEIGHT into pixels the same way, so computed fields stay zero and the helpers return zeros
 * until precompute has run.
 */
package com.brisaro.baccarat.graphics;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Class for holding and precomputing all sizes and sizes positions of objects relative to real
 * screen size in whole Baccarat game
 * 
 */
public class AllPrecomputations {

    /**
     * <Code>HEIGHT</code> Real height of the screen
     */
    public static int HEIGHT;

    /**
     * <Code>WIDTH</code> Real width of the screen
     */
    public static int WIDTH;

    /**
     * Set to 5% of HEIGHT, so 54 pixels when HEIGHT is 1080.
     */
    public static float bottomCircleRadius;
    public static float ringChipsDiameter;

    /**
     * <Code>avatarImageRadius</Code> Radius of every user avatar image
     */
    public static float avatarImageRadius;

    /**
     * <Code>avatarSeatRadius</Code> Radius of every user avatar image in a Seat.
     */
    public static float avatarSeatRadius;

    public static float badgeRingRadius;

    public static float badgeSeatRadius;

    public static float seatGlowRadius;

    public static float cardHeight;

    public static float cardWidth;

    public static float cardsYOffset;

    public static float circularBetViewRadius;

    public static float timerRadiusBig;

    public static float timerRadiusSmall;

    /**
     * <Code>tableCenterX</Code> This is the distance from left border of the screen to the table
     * center
     */
    public static int tableCenterX;

    /**
     * <Code>tableCenterY</Code> This is the distance from top border of the screen to the table
     * center
     */
    public static int tableCenterY;

    public static float cardAreaViewHeigth;

    public static float textSpaceOnArc;

    public static float animationLoseSeatShake;

    /**
     * Quick chat box and account buttons which are next to seats has some distance from central
     * seat image
     */
    public static float chatBoxRadius, profileBtnRadius;
    /**
     * Text size in chat dialog box
     */
    public static float chatBoxTextSize;
    public static int radiusForSeatsCircle;

    /**
     * Avatar icon size for users who are holding gift.
     */
    public static float giftWidth, giftHeight;
    /**
     * SeatsRadius and dragSeatsRadius start at 0 and become whole pixel counts; both depend on the
     * aspect-ratio scale factor, and for a positive factor the drag radius is never smaller than
     * the seat radius.
     */
    public static int SeatsRadius = 0;
    public static int dragSeatsRadius = 0;

    public static float cardAreaRoundSmallRectRadius;

    public static float cardAreaRoundBigRectRadius;
    public static float circlesTextSize;

    public static int CircularChipWidth;
    public static float tableStrokeWidth;
    public static int CircularChipHeight;
    public static float cardAreaViewWidth;
    public static float cardsAreasDistance;

    public static float cardsTopPosition;

    public static int highLightCirclesHeight;

    public static int highLightCirclesWidth;

    public static float jackPotBoxTextSize;

    public static int chatBoxMaxSize;

    public static float whiteCircleStrokeWidth;

    public static float betsShadowLayer;

    public static int tableRadiusForSeatsCircle;

    public static float cardsDistanceFromRect;

    public static float tableTieTextSize;

    public static float paymentsTextPositionHeight;

    public static float cardsEachOtherDistance;

    public static int tiePaymentTextSpace;

    public static int ChipForCircularWidth;

    public static int ChipForCircularHeight;

    public static float tableBankerTextSize;

    public static float tablePlayerTextSize;

    public static int bettingChipViewWidth;

    public static int bettingChipViewHeight;

    public static float giftAvatarRingRadius;
    public static float giftAvatarRadius;
    public static float winningHighlightCircleRadius;

    public static float timerGlowRadius;

    public static float bubbleBetTextSize;
    public static float bubbleBetTextHeight;
    public static float bubbleBetTextWidth;

    public static float jackPotCenterFromCirclesCenter;
    
    public static float tableJackPotWidth;
    
    public static float fastButtonsMoneyText;
	public static float winnerAnnouncementTextSize;
	public static float commonInfoTextSize;
	public static float signalMeterViewHeight;
	public static float signalMeterViewWidth;
	public static float signalMeterStrokeWidth;
	/**
	 * Final array filled in place by computeLayoutSizes with four decreasing radii, from 5.2% down
	 * to 0.45% of HEIGHT, truncated to whole pixels.
	 */
	public static final int signalCircleRadius[] = new int[4];
	public static float tableJackPotHeight;
	public static float signalMeterDistanceFromTop;
	public static int rotateChipWheelBtnHeight;
	public static int rotateChipWheelBtnWidth;
	
	/**
	 * Six fixed angles from 0 to 180 in 36-degree steps, set once in the static block and not
	 * changed by precompute.
	 */
	public static final float tableAngles[] = new float[6];
	static
	{
		tableAngles[0]=0;
		tableAngles[1]=36;
		tableAngles[2]=72;
		tableAngles[3]=108;
		tableAngles[4]=144;
		tableAngles[5]=180;
	}

	public static final float CenteredChipScaleInFactor = 1.0f;
	public static float SEAT_AVATAR_HEIGHT;

	/**
	 * Unlike signalCircleRadius this array is not final: computeLayoutSizes replaces it with a new
	 * one on each call, so a reference saved earlier keeps the old radii.
	 */
	public static int tableCirclesRadius[] = new int[4];
	public static float aspectRatio;

    /**
     * Converts a fraction of the shorter screen side to pixels, e.g. 0.155 with HEIGHT 1080 gives
     * 167.4; all three get overloads use HEIGHT for both axes, so x values are not scaled by
     * WIDTH.
     */
    public static float get(float value) {
        return HEIGHT * value;
    }

    /**
     * Returns a new rectangle and only reads the argument, leaving it unchanged.
     */
    public static RectF get(RectF rect) {
        return new RectF(rect.left * HEIGHT, rect.top * HEIGHT,
                rect.right * HEIGHT, rect.bottom * HEIGHT);
    }

    public static PointF get(PointF point) {
        return new PointF(point.x * HEIGHT, point.y * HEIGHT);
    }

    /**
     * Multiplies each element by HEIGHT in place, row by row, so rows may differ in length;
     * running it twice on the same array scales the values twice.
     */
    public static void inplaceConversionFromRelativeToAbsolute(final float[][] arr) {
        for (int i =0; i<arr.length;i++) {
            for (int j =0; j<arr[i].length; j++) {
                arr[i][j] *= HEIGHT;
            }
        }
    }
    
    /**
     * Cubic fit of the table scale factor against the screen aspect ratio
     */
    public static float computeTableScale(float ratio)
    {
		// With a 16:9 ratio of about 1.778 this gives about 1.073, with 2.0 about 1.165 and with
		// 4:3 about 0.935.
		return (float) (-4.28853 + 9.38006 * ratio + - 5.64654 * Math.pow(ratio,2) + 1.16242 * Math.pow(ratio,3));
    }
    /**
     * Reads HEIGHT, WIDTH and aspectRatio, so they must already be set, as precompute does; each
     * call overwrites every field it assigns but leaves SEAT_AVATAR_HEIGHT alone.
     */
    public static void computeLayoutSizes() {
        // Only the seat, table-circle, seats-circle and timer radii use this factor; every other
        // size scales with HEIGHT alone.
        double tableScaleFactor = computeTableScale(aspectRatio);
    	
        bottomCircleRadius = (float)( HEIGHT * 0.05 );
        avatarImageRadius = (float)(HEIGHT * 0.076);
        avatarSeatRadius = (float)(HEIGHT * 0.089);
        badgeSeatRadius = (float)(HEIGHT * 0.062);
        // The ring and glow radii are derived from badgeSeatRadius, so that line must come first;
        // with HEIGHT 1000 the seat badge is 62, the ring about 88.6 and the glow about 129.2.
        badgeRingRadius = (float)(badgeSeatRadius / 0.7);
        seatGlowRadius = (float)(badgeSeatRadius / 0.48);
        // Card sizes go through get and are then shrunk to 92.5%, so HEIGHT 1000 gives a card of
        // about 143.4 by 116.6.
        cardHeight = get(0.155f) * 0.925f ;
        cardWidth = get(0.126f) * 0.925f;
        cardsYOffset = get(0.018f) * 0.9f;
        

        circularBetViewRadius= get(0.2f);

        // For HEIGHT 1080 and a scale of about 1.073, 1080 × 0.745 × 1.073 is about 863.3, stored
        // as 863 after truncation.
        SeatsRadius = (int) (HEIGHT * 0.745 * tableScaleFactor);
        dragSeatsRadius = (int) (HEIGHT * 0.800  * tableScaleFactor);
        CircularChipWidth = (int) (HEIGHT * 0.15);
        CircularChipHeight = (int) (HEIGHT * 0.15);

        tableCirclesRadius = new int[4];
        tableCirclesRadius[0] = (int)((float)HEIGHT * 0.70 * tableScaleFactor);
        tableCirclesRadius[1] = (int)((float)HEIGHT * 0.55 * tableScaleFactor);
        tableCirclesRadius[2] = (int)((float)HEIGHT * 0.419 * tableScaleFactor);
        tableCirclesRadius[3] = (int)((float)HEIGHT * 0.347  * tableScaleFactor);
        
        // The int cast rounds the timer radii down to whole pixels before they are stored in float
        // fields.
        timerRadiusBig = (int)((float)HEIGHT * 0.332  * tableScaleFactor);
        timerRadiusSmall = (int)((float)HEIGHT * 0.310  * tableScaleFactor);

        // Integer division, so an odd WIDTH such as 1921 gives 960; the vertical centre depends on
        // HEIGHT only.
        tableCenterX = WIDTH / 2;
        tableCenterY = (int) (HEIGHT * 0.258);

        cardAreaViewHeigth = (float)(HEIGHT * 0.113);
        cardAreaViewWidth = (float)(HEIGHT * 0.39);
        cardsAreasDistance = (float)(HEIGHT * 0.007);

        paymentsTextPositionHeight = (float)(HEIGHT * 0.239);
        tableStrokeWidth = (float)(HEIGHT * 0.0061);

        cardsTopPosition = (float)(HEIGHT * 0.1);

        highLightCirclesHeight = (int) (HEIGHT * 0.200);
        highLightCirclesWidth = (int) (HEIGHT * 0.200);
        
        cardsDistanceFromRect = (float)(HEIGHT * 0.0177);
        cardsEachOtherDistance = (float)(HEIGHT * 0.004);
        
        ChipForCircularWidth = (int) (HEIGHT * 0.145);
        ChipForCircularHeight = (int)(HEIGHT * 0.145);
        
        tableRadiusForSeatsCircle = (int) (HEIGHT * 0.76 * tableScaleFactor);
        radiusForSeatsCircle = (int) (HEIGHT * 0.04);
        // Derived from the already truncated radiusForSeatsCircle, so HEIGHT 1080 gives 43 × 1.5 =
        // 64.5.
        circlesTextSize = radiusForSeatsCircle * 1.5f;

        ringChipsDiameter = (float)(HEIGHT*0.270);
        tableJackPotWidth = (float)(HEIGHT * 0.59508);
        tableJackPotHeight = (float)(HEIGHT * 0.233);
        jackPotCenterFromCirclesCenter = (float)(HEIGHT * 0.0085);
        
        bettingChipViewHeight =(int) (HEIGHT * 0.074);
        bettingChipViewWidth = (int) (HEIGHT * 0.074);
        
        // Each table text size is a fraction of HEIGHT enlarged by 1.5; for HEIGHT 1000 player,
        // banker and tie text come to about 56.3, 48 and 39.
        tablePlayerTextSize = (float)(HEIGHT * 0.03755) *1.5f;
        tableBankerTextSize = (float)(HEIGHT * 0.032) * 1.5f;
        tableTieTextSize = (float)(HEIGHT * 0.026) * 1.5f;

        bubbleBetTextSize = (float)(HEIGHT * 0.032);
        bubbleBetTextHeight = (float)(HEIGHT * 0.06);
        bubbleBetTextWidth = (float)(HEIGHT * 0.13);

        timerGlowRadius = (float)(HEIGHT * 0.016);

        textSpaceOnArc = (float)(HEIGHT * 0.027);
        tiePaymentTextSpace = (int) (HEIGHT * 0.037);
        
        // These text sizes pass through an int cast, so they hold whole numbers even though the
        // fields are float.
        fastButtonsMoneyText = (int) (HEIGHT * 0.04);
        
        winnerAnnouncementTextSize = (int) (HEIGHT * 0.1);
        commonInfoTextSize = (int) (HEIGHT * 0.0752);
        
        signalMeterDistanceFromTop = (float)(HEIGHT * 0.153);
        
        signalMeterViewHeight = (float)(HEIGHT * 0.06);
        signalMeterViewWidth = (float)(HEIGHT * 0.078);
        signalMeterStrokeWidth = (float)(HEIGHT * 0.009);
        
        signalCircleRadius[0] = (int) (HEIGHT * 0.052);
        signalCircleRadius[1] = (int) (HEIGHT * 0.036);
        signalCircleRadius[2] = (int) (HEIGHT * 0.020);
        signalCircleRadius[3] = (int) (HEIGHT * 0.0045);
        
        rotateChipWheelBtnHeight = (int)(HEIGHT * 0.086);
        rotateChipWheelBtnWidth = (int)(HEIGHT * 0.086);
        
        animationLoseSeatShake = (int) (HEIGHT * 0.011);
        
        // chatBoxRadius and the gift size are based on avatarSeatRadius, so they must stay after
        // the line that sets it.
        chatBoxRadius= (float)(avatarSeatRadius * 1.14);
        chatBoxTextSize= (float)(HEIGHT * 0.033);

        profileBtnRadius = (float)(HEIGHT * 0.041);
        giftHeight = avatarSeatRadius;
        giftWidth = avatarSeatRadius;

        cardAreaRoundSmallRectRadius = (float)(HEIGHT * 0.011);
        cardAreaRoundBigRectRadius = (float)(HEIGHT * 0.0131);

        chatBoxMaxSize = (int)(HEIGHT * 0.26);
        
        whiteCircleStrokeWidth = HEIGHT * 0.0055f;
        betsShadowLayer = (float) (HEIGHT * 0.0037);
        jackPotBoxTextSize = HEIGHT * 0.055f;

        giftAvatarRingRadius = (float)(HEIGHT * 0.102);
        giftAvatarRadius = (float)(HEIGHT * 0.0726);
        winningHighlightCircleRadius = (float)(HEIGHT * 0.055);
    }

    /**
     * Orientation does not matter: (1080, 1920) and (1920, 1080) both give WIDTH 1920, HEIGHT 1080
     * and an aspectRatio of about 1.778, so for positive sizes the ratio is never below 1.
     */
    public static void precompute(int width, int height) {
        WIDTH = Math.max(width, height);
        HEIGHT = Math.min(width, height);
        // WIDTH is cast to float first so the ratio keeps its fraction instead of using integer
        // division.
        aspectRatio = (float) WIDTH / HEIGHT;
        computeLayoutSizes();
        // Set after computeLayoutSizes, so calling that method on its own does not refresh this
        // value.
        SEAT_AVATAR_HEIGHT = AllPrecomputations.HEIGHT * 0.2f;
    }
}
