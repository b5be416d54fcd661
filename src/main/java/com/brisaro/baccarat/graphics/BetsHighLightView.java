/*
 * Draws a highlight over the round betting table for one selected slice, together with a separate
 * bitmap drawn at a given point. The caller sets the slice with setPosition (-1 hides everything)
 * and the bitmap point with setHighLighPairArea, then calls show or the fade methods. onDraw
 * squashes the canvas vertically, draws a 36-degree band across the rings, then asks
 * drawLabelsOnArcs to write each ring's label along that slice. All geometry comes from static
 * AllPrecomputations values, so those must be filled in before any constructor runs, because
 * initPaints reads them.
 */
package com.brisaro.baccarat.graphics;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import com.brisaro.common.util.Utilities;
import unnamed.EaseInterpolator;

public class BetsHighLightView extends View {

    public final Rect textBounds = new Rect();
    /**
     * -1 means draw nothing; values 0 to 4 pick a 36-degree slice, and only those five values also
     * get labels.
     */
    public int position = -1;
    public Path arcPath;
    public Paint arcPaint;
    public RectF arcBounds;
    public RectF arcRect;
    public Bitmap highLightBitmap;
    public PointF highLightPoint;
    public Paint textPaint;
    public Paint textStrokePaint;
    public Context context;
    /**
     * Indexed by ring: 0 is the player label, 1 the banker label, 2 the tie label, matching the
     * arc index in drawLabelsOnArcs.
     */
    public String labels[];
    /**
     * Holds the last fade so the next fade can cancel it instead of both animating alpha at once.
     */
    private ObjectAnimator alphaAnimator;

    public BetsHighLightView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public BetsHighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public BetsHighLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * For each of the three outer rings, builds the circle halfway between ring arc and ring arc+1
     * and writes that ring's label inside the selected slice, so tableCirclesRadius needs at least
     * four entries; only slice position + 1 matches, so nothing is written when position is
     * outside 0 to 4.
     */
    public final void drawLabelsOnArcs(Canvas canvas) {
        float left;
        float right;
        float top;
        float bottom;
        for (int arc = 0; arc <= 2; arc++) {

            // Halfway radius: with radii 200 and 150 the left edge is centerX - 200 + 25 = centerX
            // - 175, a circle of radius 175.
            left = (float) (AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[arc]
                    + (AllPrecomputations.tableCirclesRadius[arc] - AllPrecomputations.tableCirclesRadius[arc + 1]) * 0.5);
            top = (float) (AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[arc]
                    + (AllPrecomputations.tableCirclesRadius[arc] - AllPrecomputations.tableCirclesRadius[arc + 1]) * 0.5);
            right = (float) (AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[arc]
                    - (AllPrecomputations.tableCirclesRadius[arc] - AllPrecomputations.tableCirclesRadius[arc + 1]) * 0.5);
            bottom = (float) (AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[arc]
                    - (AllPrecomputations.tableCirclesRadius[arc] - AllPrecomputations.tableCirclesRadius[arc + 1]) * 0.5);

            arcRect.set(left, top, right, bottom);
            for (int slice = 1; slice <= 5; slice++) {
                if (slice == position + 1) {
                    arcPath.reset();
                    // The path starts at (position + 1) * 36 degrees and sweeps 90 degrees
                    // backwards; for position 2 it runs from 108 down to 18, and the text is laid
                    // out from that start.
                    arcPath.addArc(arcRect, slice * 36, -90);
                    textPaint.setTextSize(AllPrecomputations.tableCirclesRadius[arc] - AllPrecomputations.tableCirclesRadius[arc + 1]);
                    textStrokePaint.setTextSize(AllPrecomputations.tableCirclesRadius[arc] - AllPrecomputations.tableCirclesRadius[arc + 1]);
                    if (arc == 0) {
                        // Each branch replaces the ring-thickness size just set with that label's
                        // own text size before measuring.
                        textPaint.setTextSize(AllPrecomputations.tablePlayerTextSize);
                        textPaint.getTextBounds(labels[arc], 0, labels[arc].length(), textBounds);
                        // Two passes per label: a white pass with a glow shadow, then a
                        // translucent pass with a zero-radius shadow, which drops the shadow layer
                        // again.
                        textPaint.setShadowLayer(AllPrecomputations.betsShadowLayer, 0, 0, Color.parseColor("#00ffff"));
                        textPaint.setColor(Color.WHITE);
                        // Shifting by half the measured text height moves the glyphs off the path
                        // line by half their height.
                        canvas.drawTextOnPath(labels[arc], arcPath, AllPrecomputations.textSpaceOnArc, textBounds.height() / 2, textPaint);
                        textPaint.setColor(Color.parseColor("#2600ffff"));
                        textPaint.setShadowLayer(0, 0, 0, Color.parseColor("#aa00ffff"));
                        textPaint.getTextBounds(labels[arc], 0, labels[arc].length(), textBounds);
                        canvas.drawTextOnPath(labels[arc], arcPath, AllPrecomputations.textSpaceOnArc, textBounds.height() / 2, textPaint);
                    } else if (arc == 1) {
                        textPaint.setTextSize(AllPrecomputations.tableBankerTextSize);
                        textPaint.getTextBounds(labels[arc], 0, labels[arc].length(), textBounds);
                        textPaint.setShadowLayer(AllPrecomputations.betsShadowLayer, 0, 0, Color.parseColor("#00ffff"));
                        textPaint.setColor(Color.WHITE);
                        canvas.drawTextOnPath(labels[arc], arcPath, AllPrecomputations.textSpaceOnArc, textBounds.height() / 2, textPaint);
                        textPaint.setColor(Color.parseColor("#2600ffff"));
                        textPaint.setShadowLayer(0, 0, 0, Color.parseColor("#aa00ffff"));
                        textPaint.getTextBounds(labels[arc], 0, labels[arc].length(), textBounds);
                        canvas.drawTextOnPath(labels[arc], arcPath, AllPrecomputations.textSpaceOnArc, textBounds.height() / 2, textPaint);
                    } else if (arc == 2) {
                        textPaint.setTextSize(AllPrecomputations.tableTieTextSize);
                        textPaint.getTextBounds(labels[arc], 0, labels[arc].length(), textBounds);
                        textPaint.setShadowLayer(AllPrecomputations.betsShadowLayer, 0, 0, Color.parseColor("#00ffff"));
                        textPaint.setColor(Color.WHITE);
                        canvas.drawTextOnPath(labels[arc], arcPath, AllPrecomputations.textSpaceOnArc, textBounds.height() / 2, textPaint);
                        textPaint.setColor(Color.parseColor("#2600ffff"));
                        textPaint.setShadowLayer(0, 0, 0, Color.parseColor("#aa00ffff"));
                        textPaint.getTextBounds(labels[arc], 0, labels[arc].length(), textBounds);
                        canvas.drawTextOnPath(labels[arc], arcPath, AllPrecomputations.textSpaceOnArc, textBounds.height() / 2, textPaint);
                    }
                }
            }
        }
    }

    /**
     * Shared setup run by every constructor; the label strings are read and uppercased once here,
     * so a later locale change is not picked up.
     */
    public final void initPaints() {
        labels = new String[]{context.getString(R.string.player).toUpperCase(), context.getString(R.string.banker).toUpperCase(), context.getString(R.string.tie).toUpperCase()};
        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#2600FFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        // The stroke spans ring 0 to ring 3 minus the table stroke; with radii 300 and 150 and a
        // stroke of 10 it is 140 wide, centred on radius 225 in onDraw, covering 155 to 295.
        arcPaint.setStrokeWidth((AllPrecomputations.tableCirclesRadius[0] - AllPrecomputations.tableCirclesRadius[3]) - AllPrecomputations.tableStrokeWidth);

        Paint arcStroke = new Paint();
        arcStroke.setStyle(Paint.Style.STROKE);
        arcStroke.setAntiAlias(true);

        arcPath = new Path();
        arcBounds = new RectF();
        arcRect = new RectF();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTypeface(BaccaratApplication.typeface);
        textStrokePaint = new Paint();
        textStrokePaint.setStyle(Paint.Style.STROKE);
        textStrokePaint.setTypeface(CommonApplication.getInstance().getStrokeTypeface());
        // Loaded once here and reused on every draw.
        highLightBitmap = Utilities.loadScaledBitmap(AllPrecomputations.HEIGHT, getContext(), R.drawable.bg_case, 0.246f);
        // Renders this view into a software layer instead of drawing it directly on a hardware
        // canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Fades from whatever alpha the view has now down to 0; visibility stays VISIBLE.
     */
    public void hideHighLightsWithAnim() {
        // clearAnimation only stops view Animations, so the ObjectAnimator is cancelled
        // separately.
        clearAnimation();
        if (alphaAnimator != null) alphaAnimator.cancel();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f).setDuration(383L);
        alphaAnimator = fadeOut;
        fadeOut.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        fadeOut.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (position == -1)
            return;
        // The scale is undone by restore before the bitmap is drawn, so the bitmap is not
        // squashed.
        canvas.save();
        // squash the table circles vertically around the table center
        canvas.scale(1f, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);
        // Centred on radius (ring 0 + ring 3) / 2, which matches the stroke width set on arcPaint.
        arcBounds.set(AllPrecomputations.tableCenterX - (AllPrecomputations.tableCirclesRadius[0] + AllPrecomputations.tableCirclesRadius[3]) / 2, AllPrecomputations.tableCenterY - (
                        AllPrecomputations.tableCirclesRadius[0] + AllPrecomputations.tableCirclesRadius[3]) / 2,
                AllPrecomputations.tableCenterX + (AllPrecomputations.tableCirclesRadius[0] + AllPrecomputations.tableCirclesRadius[3]) / 2, AllPrecomputations.tableCenterY + (
                        AllPrecomputations.tableCirclesRadius[0] + AllPrecomputations.tableCirclesRadius[3]) / 2);
        // Start angle position * 36 degrees: position 2 draws from 72 to 108; 180 is divisible by
        // 5, so the integer division loses nothing.
        canvas.drawArc(arcBounds, (position * 180) / 5, 36, false, arcPaint);
        drawLabelsOnArcs(canvas);
        canvas.restore();
        // highLightPoint must have been set through setHighLighPairArea before a draw with a
        // position other than -1.
        canvas.drawBitmap(highLightBitmap, highLightPoint.x, highLightPoint.y, null);
    }

    public void setHighLighPairArea(PointF pairArea) {
        highLightPoint = pairArea;
    }

    public void setPosition(int value) {
        position = value;
    }

    /**
     * Only requests a redraw with the current position; alpha and visibility are left unchanged.
     */
    public void show() {
        invalidate();
    }

    public void showHighLightsWithAnim() {
        setVisibility(VISIBLE);
        if (alphaAnimator != null) alphaAnimator.cancel();
        // Resetting alpha to 0 means the fade always starts from transparent, even if an earlier
        // fade-out was interrupted part way.
        setAlpha(0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(383L);
        alphaAnimator = fadeIn;
        fadeIn.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        fadeIn.start();
    }
}
