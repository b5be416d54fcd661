/*
 * Draws a half-round baccarat betting table in a custom View and converts between its geometry and
 * screen points. Every constructor runs initPaintsAndPaths, which builds the paints, labels,
 * bitmaps and fixed edge points from static AllPrecomputations values. onDraw draws the payout
 * text first, then squashes the canvas vertically by 0.7465 about the table center and draws the
 * bands, labels, markers and seat numbers, rebuilding the betting positions and highlight paths
 * every frame. Positions are worked out in unsquashed coordinates around tableArcsCenter. The
 * lookup methods apply or undo the same 0.7465 factor so callers get screen coordinates. A
 * BaccaratView must be attached before the first draw, which asks it once to create the seats.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

import java.util.ArrayList;

import com.brisaro.common.util.Utilities;

/**
 * onTouch always returns false, so this view never consumes touches itself; other classes call its
 * lookup methods with points they received.
 */
public class TableLayout extends View implements Touchable {

    /**
     * All three constructors end in initPaintsAndPaths, so the labels, paints, bitmaps, edge
     * points and tableArcsCenter exist before any draw or lookup.
     */
    public TableLayout(Context context) {
        super(context);
        initPaintsAndPaths();
    }


    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintsAndPaths();
    }

    public TableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaintsAndPaths();
    }

    /**
     * One entry per seat index 0 to 4 and per BettingType. buildBettingPositions clears and
     * refills it on each onDraw and after each getChipPoint or getWinningChipPoint hit.
     */
    public final ArrayList<BettingPosition> bettingPositions = new ArrayList<>();
    /**
     * Scratch oval that buildHighLightPaths reuses for every arc; its value means something only
     * while that method runs.
     */
    public final RectF tempBounds = new RectF();
    /**
     * Set in onDraw; getChipBettingAreaDetails measures touch distances from it, so that lookup
     * depends on at least one draw having happened.
     */
    public final PointF tableCenterPoint = new PointF();
    public Paint tableStrokePaint;
    /**
     * Row 0 holds points on circle 3 and row 1 holds points on circle 0, at the six angles 0, 36,
     * ..., 180 degrees; each pair is joined by a radial divider in onDraw.
     */
    public final PointF[][] edgePoints = new PointF[2][6];
    /**
     * Ovals of the four table circles, refilled from AllPrecomputations on every onDraw.
     */
    public final RectF[] circleBounds = new RectF[4];
    /**
     * Center around which getPointX and getPointY place betting positions and drawSeatNumbers and
     * getSeatPosition place seats; assigned in initPaintsAndPaths and replaced by getTableCenter.
     */
    public PointF tableArcsCenter = null;
    public long tableId;
    public Paint arcTextPaint;
    public Path textPath;
    /**
     * Color resource ids in seat order, resolved through getResources each time drawSeatNumbers
     * runs.
     */
    public final int[] seatColors = {R.color.pink_circle, R.color.purple_circle, R.color.cyan_circle, R.color.yellow_circle, R.color.orange_circle};
    /**
     * Entries 0 to 2 are drawn along bands 0 to 2 in onDraw; entry 3 is the payout text that is
     * drawn only in band 2 after the tie label.
     */
    public String[] areaLabels;
    /**
     * drawPaymentsText draws entry 0 on the left of the table and entry 1 on the right.
     */
    public String[] paymentLabels;
    public final Rect labelBounds = new Rect();
    public final Rect tiePaymentBounds = new Rect();
    /**
     * drawPaymentsText reuses this for each measurement, so after a draw it holds the bounds of
     * the table-number label, which getPaymentsTextHeight reports.
     */
    public final Rect paymentsTextBounds = new Rect();
    public final Rect seatNumberBounds = new Rect();
    public Bitmap chipBitmap = null;
    public Bitmap seatBitmap = null;
    public BaccaratView baccaratView;
    public RectF arcBounds;
    public Paint tiePaymentPaint;
    public Paint paymentsTextPaint;
    public RectF sideBetArcBounds;
    /**
     * Color resource ids indexed by band, 0 for the player band and 1 for the banker band, so
     * onDraw can index it with its circle loop variable.
     */
    public final int[] arcColors = new int[2];
    public Paint sideBetArcPaint;
    /**
     * Ensures BaccaratView.createBaccaratSeats is called only on the first draw, once the table
     * geometry has been drawn.
     */
    public boolean seatsCreated;
    /**
     * Closed outlines of the five sectors in each band; buildHighLightPaths builds them and
     * getHighLightPath hands them out. They stay null until the first onDraw.
     */
    public final Path[] bankerHighLightPaths = new Path[5];
    public final Path[] playerHighLightPaths = new Path[5];
    public final Path[] tieHighLightPaths = new Path[5];


    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    /**
     * Reads static AllPrecomputations sizes and BaccaratApplication.typeface, so these must hold
     * their final values before the view is constructed. Paints, bitmaps, edgePoints and
     * tableArcsCenter are computed only here, whereas onDraw rereads AllPrecomputations every
     * frame.
     */
    public final void initPaintsAndPaths() {

        areaLabels = new String[]{
                getContext().getString(R.string.player).toUpperCase(),
                getContext().getString(R.string.banker).toUpperCase(),
                getContext().getString(R.string.tie).toUpperCase(),
                getContext().getString(R.string.pays_8_1).toUpperCase()
        };
        paymentLabels = new String[]{
                getContext().getString(R.string.koi_pays).toUpperCase(),
                getContext().getString(R.string.frog_pays).toUpperCase()
        };

        tableStrokePaint = new Paint();
        tableStrokePaint.setColor(getResources().getColor(R.color.table_arcs_stroke));
        tableStrokePaint.setStrokeWidth(AllPrecomputations.tableStrokeWidth);
        tableStrokePaint.setStyle(Paint.Style.STROKE);


        // Only style and anti-aliasing are fixed here; onDraw sets the color and stroke width
        // separately for each band it fills.
        sideBetArcPaint = new Paint();
        sideBetArcPaint.setStyle(Paint.Style.STROKE);
        sideBetArcPaint.setAntiAlias(true);
        arcColors[1] = R.color.banker_arc_color;
        arcColors[0] = R.color.player_arc_color;


        arcTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcTextPaint.setStyle(Paint.Style.FILL);
        arcTextPaint.setTypeface(BaccaratApplication.typeface);

        tiePaymentPaint = new Paint();
        tiePaymentPaint.setColor(Color.parseColor("#CD6A69"));

        paymentsTextPaint = new Paint();
        paymentsTextPaint.setColor(Color.parseColor("#A6ffa500"));
        paymentsTextPaint.setTextSize((float) (AllPrecomputations.HEIGHT * 0.03));
        paymentsTextPaint.setTypeface(BaccaratApplication.typeface);

        textPath = new Path();
        // Both bitmaps are scaled against AllPrecomputations.HEIGHT by the same factor; onDraw
        // centers them on the sector marker points.
        chipBitmap = Utilities.loadScaledBitmap(AllPrecomputations.HEIGHT, getContext(), 2131230847, 0.084f);
        seatBitmap = Utilities.loadScaledBitmap(AllPrecomputations.HEIGHT, getContext(), 2131230846, 0.084f);

        arcBounds = new RectF();
        sideBetArcBounds = new RectF();
        // Only allocated here; onDraw sets their bounds before use.
        for (int i = 0; i < circleBounds.length; i++) {

            circleBounds[i] = new RectF();
        }


        // The table is drawn squashed vertically, so its arcs' center is the scaled table center
        final Matrix tableScaling = new Matrix();
        float[] tablePoints = {AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY};
        // A scale whose pivot is the table center leaves that point where it is, so
        // tableArcsCenter ends up equal to (tableCenterX, tableCenterY).
        tableScaling.postScale(1, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);
        tableScaling.mapPoints(tablePoints);
        tableArcsCenter = new PointF();
        tableArcsCenter.x = tablePoints[0];
        tableArcsCenter.y = tablePoints[1];

        // i runs from 0 to 5 to give six angles, 0, 36, 72, 108, 144 and 180 degrees, which are
        // the edges of five 36-degree sectors. With y growing downward, sine is positive there, so
        // the points lie on the lower half of the circles.
        for (int i = 0; i <= 5; i++) {

            edgePoints[0][i] = new PointF(
                    (float) AllPrecomputations.tableCenterX + (float) ((AllPrecomputations.tableCirclesRadius[3]) * Math.cos(Math.toRadians(180f * i / 5f))),
                    (float) AllPrecomputations.tableCenterY + (float) ((AllPrecomputations.tableCirclesRadius[3]) * Math.sin(Math.toRadians(180f * i / 5f)))
            );

            edgePoints[1][i] = new PointF(
                    (float) AllPrecomputations.tableCenterX + (float) ((AllPrecomputations.tableCirclesRadius[0]) * Math.cos(Math.toRadians(180f * i / 5f))),
                    (float) AllPrecomputations.tableCenterY + (float) ((AllPrecomputations.tableCirclesRadius[0]) * Math.sin(Math.toRadians(180f * i / 5f)))
            );
        }
    }

    /**
     * Both payout labels and the table label share the baseline paymentsTextPositionHeight. Each
     * side label is centered halfway between circle 0 and circle 3 on its side. For example, with
     * center x 500, radius[0] 400, radius[3] 100 and text width 60, the left label starts at 500 -
     * 400 + 150 - 30 = 220, centering it at 250.
     */
    public final void drawPaymentsText(Canvas canvas) {

        paymentsTextPaint.getTextBounds(paymentLabels[0], 0, paymentLabels[0].length(), paymentsTextBounds);
        canvas.drawText(paymentLabels[0], (float) (AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[0] + (AllPrecomputations.tableCirclesRadius[0] - AllPrecomputations.tableCirclesRadius[3]) * 0.5 - paymentsTextBounds.width() / 2), AllPrecomputations.paymentsTextPositionHeight, paymentsTextPaint);
        paymentsTextPaint.getTextBounds(paymentLabels[1], 0, paymentLabels[1].length(), paymentsTextBounds);
        canvas.drawText(paymentLabels[1], (float) (AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[0] - (AllPrecomputations.tableCirclesRadius[0] - AllPrecomputations.tableCirclesRadius[3]) * 0.5 - paymentsTextBounds.width() / 2), AllPrecomputations.paymentsTextPositionHeight, paymentsTextPaint);

        // For example, a tableId of 7 gives the upper-cased table string followed by ":7",
        // centered on tableCenterX. This is the last measurement, so it stays in
        // paymentsTextBounds.
        String tableNumberLabel = getContext().getString(R.string.table).toUpperCase() + ":" + tableId;
        paymentsTextPaint.getTextBounds(tableNumberLabel, 0, tableNumberLabel.length(), paymentsTextBounds);
        canvas.drawText(tableNumberLabel, AllPrecomputations.tableCenterX - (paymentsTextBounds.width() / 2), AllPrecomputations.paymentsTextPositionHeight, paymentsTextPaint);

    }

    /**
     * Draws five seat circles and their numbers at 18 + 36*i degrees (18, 54, 90, 126 and 162),
     * which puts each one mid-sector, on a circle of tableRadiusForSeatsCircle around
     * tableArcsCenter. onDraw calls it after scaling the canvas, so the circles come out squashed
     * like the table. The two paints are allocated again on every call.
     */
    public final void drawSeatNumbers(Canvas canvas) {

        Paint txtPaint = new Paint();
        txtPaint.setColor(Color.parseColor("#88fafafa"));
        txtPaint.setTextSize(AllPrecomputations.circlesTextSize);
        txtPaint.setTypeface(BaccaratApplication.typeface);

        Paint seatCircle = new Paint();
        seatCircle.setStrokeWidth(tableStrokePaint.getStrokeWidth());
        seatCircle.setStyle(Paint.Style.STROKE);

        for (int i = 0; i < 5; i++) {
            seatCircle.setColor(getResources().getColor(seatColors[i]));
            int y = (int) (tableArcsCenter.y + (float) ((AllPrecomputations.tableRadiusForSeatsCircle) * Math.sin(Math.toRadians(18 + 180f * i / 5f))));
            int x = (int) (tableArcsCenter.x + (float) ((AllPrecomputations.tableRadiusForSeatsCircle) * Math.cos(Math.toRadians(18 + 180f * i / 5f))));
            canvas.drawCircle(x, y, AllPrecomputations.radiusForSeatsCircle, seatCircle);
            // Each number is rotated about its own circle center by an angle chosen per seat, and
            // i == 2, at 90 degrees, stays upright. save and restore keep one seat's rotation from
            // carrying over to the next.
            canvas.save();
            if (i == 0)
                canvas.rotate(-70f, x, y);
            else if (i == 1)
                canvas.rotate(-30f, x, y);
            else if (i == 3)
                canvas.rotate(26f, x, y);
            else if (i == 4)
                canvas.rotate(50f, x, y);


            // Seat numbers skip 4
            if (i <= 2) {
                // Only the first character is measured, which covers the single-digit labels drawn
                // here (1, 2, 3, 5 and 6). Shifting left by half the width and down by half the
                // height centers the glyph on the circle.
                txtPaint.getTextBounds(String.valueOf(i + 1), 0, 1, seatNumberBounds);
                canvas.drawText(String.valueOf(i + 1), x - seatNumberBounds.width() / 2, y + seatNumberBounds.height() / 2, txtPaint);
            } else {

                txtPaint.getTextBounds(String.valueOf(i + 2), 0, 1, seatNumberBounds);
                canvas.drawText(String.valueOf(i + 2), x - seatNumberBounds.width() / 2, y + seatNumberBounds.height() / 2, txtPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Order within a frame is: payout text, canvas squash, circles and side-bet fills, rebuilt
     * betting positions and highlight paths, dividers, arc labels with markers, one-time seat
     * creation, then seat numbers. The scale is never undone, so everything after it is drawn
     * squashed.
     */
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Drawn before the scale below, so this text keeps its normal proportions.
        drawPaymentsText(canvas);

        // Everything after this point is computed in unsquashed table coordinates and appears
        // compressed toward tableCenterY by 0.7465 on screen.
        canvas.scale(1f, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);
        tableStrokePaint.setStrokeWidth(2);
        tableStrokePaint.setStrokeWidth(AllPrecomputations.tableStrokeWidth);
        // Kept for the touch hit test in getChipBettingAreaDetails.
        tableCenterPoint.x = AllPrecomputations.tableCenterX;
        tableCenterPoint.y = AllPrecomputations.tableCenterY;

        for (int i = 0; i < circleBounds.length; i++) {

            circleBounds[i].set(
                    AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[i],
                    AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[i],
                    AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[i],
                    AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[i]
            );
            // Android arc angles start at three o'clock and grow clockwise, so a 0 to 180 degree
            // sweep draws the lower half of each circle.
            canvas.drawArc(circleBounds[i], 0, 180, false, tableStrokePaint);

            // Bands 0 and 1 are filled by stroking an arc on their middle circle, with a width
            // equal to the band thickness minus one table stroke. For example, radii 400 and 300
            // with stroke 4 give a 96-wide stroke at radius 350, covering 302 to 398 and leaving
            // the 4-wide circle lines visible.
            if (i == 1 || i == 0) {

                sideBetArcPaint.setColor(getResources().getColor(arcColors[i]));
                sideBetArcPaint.setStrokeWidth(AllPrecomputations.tableCirclesRadius[i] - AllPrecomputations.tableCirclesRadius[i + 1] - AllPrecomputations.tableStrokeWidth);
                sideBetArcBounds.set(
                        AllPrecomputations.tableCenterX - (AllPrecomputations.tableCirclesRadius[i] + AllPrecomputations.tableCirclesRadius[i + 1]) / 2,
                        AllPrecomputations.tableCenterY - (AllPrecomputations.tableCirclesRadius[i] + AllPrecomputations.tableCirclesRadius[i + 1]) / 2,
                        AllPrecomputations.tableCenterX + (AllPrecomputations.tableCirclesRadius[i] + AllPrecomputations.tableCirclesRadius[i + 1]) / 2,
                        AllPrecomputations.tableCenterY + (AllPrecomputations.tableCirclesRadius[i] + AllPrecomputations.tableCirclesRadius[i + 1]) / 2
                );

                canvas.drawArc(sideBetArcBounds, 0, 180, false, sideBetArcPaint);
            }

            // Fallback that takes the center of the first circle's oval, which is the table
            // center, if no arcs center has been set.
            if (tableArcsCenter == null) {

                tableArcsCenter = new PointF();
                tableArcsCenter.x = circleBounds[i].centerX();
                tableArcsCenter.y = circleBounds[i].centerY();
            }
        }

        // Rebuilt every frame from the current AllPrecomputations values, so lookups made after a
        // draw use the latest geometry.
        buildBettingPositions();
        buildHighLightPaths();

        // Six radial lines from circle 3 out to circle 0 mark the sector edges.
        for (int i = 0; i <= 5; i++) {
            canvas.drawLine(
                    edgePoints[0][i].x,
                    edgePoints[0][i].y,
                    edgePoints[1][i].x,
                    edgePoints[1][i].y,
                    tableStrokePaint
            );
        }

        for (int i = 0; i <= 2; i++) {

            // The oval sits on the middle line of band i, because (1f - 0.5f) takes half the band
            // thickness off each side. For example, radii 400 and 300 give an oval of radius 350.
            arcBounds.set(
                    AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[i] + ((AllPrecomputations.tableCirclesRadius[i] - AllPrecomputations.tableCirclesRadius[i + 1]) * (1f - 0.5f)),
                    AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[i] + ((AllPrecomputations.tableCirclesRadius[i] - AllPrecomputations.tableCirclesRadius[i + 1]) * (1f - 0.5f)),
                    AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[i] - ((AllPrecomputations.tableCirclesRadius[i] - AllPrecomputations.tableCirclesRadius[i + 1]) * (1f - 0.5f)),
                    AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[i] - ((AllPrecomputations.tableCirclesRadius[i] - AllPrecomputations.tableCirclesRadius[i + 1]) * (1f - 0.5f))

            );

            // For each sector k, the text path starts at 36k degrees and sweeps 90 degrees
            // counter-clockwise. The label for sector k-1, which spans 36(k-1) to 36k, therefore
            // begins at that sector's higher-angle edge; k = 1, for instance, runs from 36 back to
            // -54.
            for (int k = 1; k <= 5; k++) {

                textPath.reset();
                textPath.addArc(arcBounds, (k * 36), -90);
                arcTextPaint.setTextSize(AllPrecomputations.tableCirclesRadius[i] - AllPrecomputations.tableCirclesRadius[i + 1]);

                if (i == 0) {

                    arcTextPaint.setTextSize(AllPrecomputations.tablePlayerTextSize);
                    arcTextPaint.getTextBounds(areaLabels[i], 0, areaLabels[i].length(), labelBounds);
                    arcTextPaint.setColor(getResources().getColor(R.color.player_text_color));

                } else if (i == 1) {

                    arcTextPaint.setTextSize(AllPrecomputations.tableBankerTextSize);
                    arcTextPaint.getTextBounds(areaLabels[i], 0, areaLabels[i].length(), labelBounds);
                    arcTextPaint.setColor(getResources().getColor(R.color.banker_text_color));
                } else if (i == 2) {

                    arcTextPaint.setTextSize(AllPrecomputations.tableTieTextSize);
                    arcTextPaint.getTextBounds(areaLabels[i], 0, areaLabels[i].length(), labelBounds);
                    arcTextPaint.setColor(getResources().getColor(R.color.tie_text_color));
                }

                // A vertical offset of half the label height drops the glyphs across the path, so
                // the text sits centered on the band's middle line.
                canvas.drawTextOnPath(areaLabels[i], textPath, AllPrecomputations.textSpaceOnArc, (labelBounds.height() / 2), arcTextPaint);


                // The tie area also shows its payout next to the label
                if (i == 2) {

                    // The payout text goes on an identical arc just past the tie label, at the
                    // label's measured width plus tiePaymentTextSpace. Its size is a quarter of
                    // the band thickness, so a 100-wide band gives a size of 25.
                    textPath.reset();
                    textPath.addArc(arcBounds, (k * 36), -90);
                    tiePaymentPaint.setTextSize((float) ((AllPrecomputations.tableCirclesRadius[i] - AllPrecomputations.tableCirclesRadius[i + 1]) * 0.25));
                    tiePaymentPaint.setTypeface(CommonApplication.getInstance().getCommonTypeface());
                    tiePaymentPaint.getTextBounds(areaLabels[i + 1], 0, areaLabels[i + 1].length(), tiePaymentBounds);
                    canvas.drawTextOnPath(areaLabels[i + 1], textPath, labelBounds.width() + AllPrecomputations.tiePaymentTextSpace, (tiePaymentBounds.height() / 2), tiePaymentPaint);

                }

                // The chip bitmap goes on the middle of band 0 and the seat bitmap on the middle
                // of band 1, both 6 degrees past the sector's start edge. These points do not
                // depend on i, so each of the three band passes draws them at the same spots.
                PointF textPoint = getInnerMarkerPoint(k - 1);
                PointF seatPoint = getSeatMarkerPoint(k - 1);

                Matrix matrix = new Matrix();
                // The rotation is (k-1)*36 - 90 degrees about the bitmap center, giving -90 for k
                // = 1, -18 for k = 3 and 54 for k = 5. The translate then centers the bitmap on
                // its marker point.
                matrix.postRotate(((k - 1) * 180 / 5) - 90, chipBitmap.getWidth() / 2, chipBitmap.getHeight() / 2);
                matrix.postTranslate(textPoint.x - chipBitmap.getWidth() / 2, textPoint.y - chipBitmap.getHeight() / 2);
                canvas.drawBitmap(chipBitmap, matrix, null);

                matrix.reset();
                matrix.postRotate(((k - 1) * 180 / 5) - 90, chipBitmap.getWidth() / 2, chipBitmap.getHeight() / 2);
                matrix.postTranslate(seatPoint.x - seatBitmap.getWidth() / 2, seatPoint.y - seatBitmap.getHeight() / 2);
                canvas.drawBitmap(seatBitmap, matrix, null);
            }
        }

        // baccaratView must have been set through setBaccaratView before the first draw, because
        // this call runs on that draw.
        if (!seatsCreated) {

            baccaratView.createBaccaratSeats();
            seatsCreated = true;
        }

        drawSeatNumbers(canvas);
    }

    /**
     * Returns a point midway through band 1 (between radius[1] and radius[2]) at 36*index + 6
     * degrees around the table center. For example, index 2 gives 78 degrees. Coordinates are
     * truncated to whole pixels and are unsquashed, matching the canvas state in onDraw.
     */
    public final PointF getSeatMarkerPoint(int index) {

        float angle = ((float) index * 180f / 5f + 6);
        int radius = AllPrecomputations.tableCirclesRadius[1];
        int height = AllPrecomputations.tableCirclesRadius[2];

        float midRadius = (float) (radius - (radius - height) * 0.5);

        int y = (int) ((float) AllPrecomputations.tableCenterY + (float) (Math.sin(Math.toRadians(angle)) * midRadius));
        int x = (int) ((float) AllPrecomputations.tableCenterX + (float) (midRadius * Math.cos(Math.toRadians(angle))));

        return new PointF(x, y);
    }

    /**
     * Same calculation as getSeatMarkerPoint but midway through band 0, between radius[0] and
     * radius[1].
     */
    public final PointF getInnerMarkerPoint(int index) {

        float angle = ((float) index * 180f / 5f + 6);
        int radius = AllPrecomputations.tableCirclesRadius[0];
        int height = AllPrecomputations.tableCirclesRadius[1];

        float midRadius = (float) (radius - (radius - height) * 0.5);

        int y = (int) ((float) AllPrecomputations.tableCenterY + (float) (Math.sin(Math.toRadians(angle)) * midRadius));
        int x = (int) ((float) AllPrecomputations.tableCenterX + (float) (midRadius * Math.cos(Math.toRadians(angle))));

        return new PointF(x, y);
    }

    /**
     * Returns two screen points for a seat at 18 + 36*seatIndex degrees: element 0 on SeatsRadius
     * and element 1 on dragSeatsRadius. Each is placed around tableArcsCenter, truncated to int,
     * and then squashed by 0.7465 about the table center, because callers draw them on an unscaled
     * canvas.
     */
    public PointF[] getSeatPosition(int seatIndex) {

        PointF[] dragSetPoints = new PointF[2];

        final Matrix tableScaling = new Matrix();
        float[] tablePoints1 = {AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY};
        tableScaling.postScale(1, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);


        // For example, seatIndex 0 gives 18 degrees and seatIndex 4 gives 162; the starting values
        // in tablePoints1 are overwritten before the mapping.
        int y = (int) (tableArcsCenter.y + (float) ((AllPrecomputations.SeatsRadius) * Math.sin(Math.toRadians(18 + 180f * seatIndex / 5f))));
        int x = (int) (tableArcsCenter.x + (float) ((AllPrecomputations.SeatsRadius) * Math.cos(Math.toRadians(18 + 180f * seatIndex / 5f))));

        tablePoints1[0] = x;
        tablePoints1[1] = y;
        // The mapping keeps x and pulls y toward tableCenterY, so a point 100 pixels below the
        // center ends up 74.65 below it.
        tableScaling.mapPoints(tablePoints1);

        dragSetPoints[0] = new PointF(tablePoints1[0], tablePoints1[1]);

        final Matrix tableScaling2 = new Matrix();
        float[] tablePoints2 = {AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY};
        tableScaling2.postScale(1, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);


        y = (int) (tableArcsCenter.y + (float) ((AllPrecomputations.dragSeatsRadius) * Math.sin(Math.toRadians(18 + 180f * seatIndex / 5f))));
        x = (int) (tableArcsCenter.x + (float) ((AllPrecomputations.dragSeatsRadius) * Math.cos(Math.toRadians(18 + 180f * seatIndex / 5f))));

        tablePoints2[0] = x;
        tablePoints2[1] = y;
        tableScaling2.mapPoints(tablePoints2);

        dragSetPoints[1] = new PointF(tablePoints2[0], tablePoints2[1]);

        return dragSetPoints;
    }

    /**
     * Maps a bet type to the band it sits in. That band lies between tableCirclesRadius[index] and
     * tableCirclesRadius[index + 1], so the result is never above 2 and index + 1 always stays
     * within the four radii.
     */
    public final int getRadiusIndex(BettingType bettingType) {

        if (bettingType == BettingType.PLAYER || bettingType == BettingType.SIDEBET_PLAYER)
            return 0;
        else if (bettingType == BettingType.BANKER || bettingType == BettingType.SIDEBET_BANKER)
            return 1;
        else
            return 2;
    }

    /**
     * Creates 5 times the number of BettingType values positions, each holding a label point and a
     * corner point in unsquashed coordinates around tableArcsCenter. The PLAYER, BANKER and TIE
     * branches read tableAngles[i + 1], so tableAngles needs at least six entries.
     */
    public final void buildBettingPositions() {

        bettingPositions.clear();

        for (int i = 0; i < 5; i++) {

            for (int k = 0; k < BettingType.values().length; k++) {

                // r is the middle radius of the type's band. For example, radii 400 and 300 give a
                // height of 100 and r = 350.
                float height = AllPrecomputations.tableCirclesRadius[getRadiusIndex(BettingType.values()[k])] - AllPrecomputations.tableCirclesRadius[getRadiusIndex(BettingType.values()[k]) + 1];
                float r = AllPrecomputations.tableCirclesRadius[getRadiusIndex(BettingType.values()[k]) + 1] + (height / 2);

                BettingPosition bettingPosition = new BettingPosition();

                bettingPosition.setIndex(i);
                bettingPosition.setBettingType(BettingType.values()[k]);

                PointF labelPoint = new PointF();
                PointF cornersPoint = new PointF();

                if (BettingType.values()[k] == BettingType.BANKER) {

                    // The banker label sits 6 degrees past the sector midpoint and its corner 9
                    // degrees before that label. For example, with tableAngles 0 and 36, the label
                    // is at 24 degrees and the corner at 15.
                    labelPoint.x = getPointX((AllPrecomputations.tableAngles[i] + 12 + AllPrecomputations.tableAngles[i + 1]) / 2f, r);
                    labelPoint.y = getPointY((AllPrecomputations.tableAngles[i] + 12 + AllPrecomputations.tableAngles[i + 1]) / 2f, r);

                    float radiusHeight = r;
                    cornersPoint.x = getPointX((AllPrecomputations.tableAngles[i] + 12 + AllPrecomputations.tableAngles[i + 1]) / 2f - 9, radiusHeight);
                    cornersPoint.y = getPointY((AllPrecomputations.tableAngles[i] + 12 + AllPrecomputations.tableAngles[i + 1]) / 2f - 9, radiusHeight);

                } else if (BettingType.values()[k] == BettingType.PLAYER) {

                    // The player label sits about 13.85 degrees past the sector midpoint and its
                    // corner about 5.45 past it. With tableAngles 0 and 36, that puts them near
                    // 31.85 and 23.45 degrees.
                    labelPoint.x = getPointX((AllPrecomputations.tableAngles[i] + 27.692307692307693f + AllPrecomputations.tableAngles[i + 1]) / 2f, r);
                    labelPoint.y = getPointY((AllPrecomputations.tableAngles[i] + 27.692307692307693f + AllPrecomputations.tableAngles[i + 1]) / 2f, r);

                    cornersPoint.x = getPointX((AllPrecomputations.tableAngles[i] + 10.909090909090908f + AllPrecomputations.tableAngles[i + 1]) / 2f, r);
                    cornersPoint.y = getPointY((AllPrecomputations.tableAngles[i] + 10.909090909090908f + AllPrecomputations.tableAngles[i + 1]) / 2f, r);

                } else if (BettingType.values()[k] == BettingType.TIE) {

                    // The tie label sits on the sector midpoint and its corner 12 degrees before
                    // it, so tableAngles 0 and 36 give 18 and 6 degrees.
                    labelPoint.x = getPointX((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i + 1]) / 2f, r);
                    labelPoint.y = getPointY((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i + 1]) / 2f, r);

                    cornersPoint.x = getPointX((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i + 1]) / 2f - 12, r);
                    cornersPoint.y = getPointY((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i + 1]) / 2f - 12, r);

                } else if (i == 0) {

                    // Every other type ends up in these per-seat branches, where the label and
                    // corner coincide. They sit at tableAngles[i] plus half of a fixed offset
                    // (about 6.82 degrees here) on a radius pushed slightly outward by a factor
                    // chosen for each seat. If i matched none of these branches, both points would
                    // stay at (0,0).
                    float radiusHeight = r * 1.009f;
                    labelPoint.x = getPointX((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 13.636363636363637f) / 2f, radiusHeight);
                    labelPoint.y = getPointY((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 13.636363636363637f) / 2f, radiusHeight);
                    cornersPoint.x = labelPoint.x;
                    cornersPoint.y = labelPoint.y;

                } else if (i == 1) {

                    float radiusHeight = r * 1.015f;
                    labelPoint.x = getPointX((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 13.333333333333666f) / 2f, radiusHeight);
                    labelPoint.y = getPointY((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 13.333333333333666f) / 2f, radiusHeight);
                    cornersPoint.x = labelPoint.x;
                    cornersPoint.y = labelPoint.y;

                } else if (i == 2) {

                    float radiusHeight = r * 1.02f;
                    labelPoint.x = getPointX((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 12f) / 2f, radiusHeight);
                    labelPoint.y = getPointY((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 12f) / 2f, radiusHeight);
                    cornersPoint.x = labelPoint.x;
                    cornersPoint.y = labelPoint.y;

                } else if (i == 3) {

                    float radiusHeight = r * 1.015f;
                    labelPoint.x = getPointX((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 12f) / 2f, radiusHeight);
                    labelPoint.y = getPointY((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 12f) / 2f, radiusHeight);
                    cornersPoint.x = labelPoint.x;
                    cornersPoint.y = labelPoint.y;

                } else if (i == 4) {

                    labelPoint.x = getPointX((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 10.909090909090908f) / 2f, r);
                    labelPoint.y = getPointY((AllPrecomputations.tableAngles[i] + AllPrecomputations.tableAngles[i] + 10.909090909090908f) / 2f, r);
                    cornersPoint.x = labelPoint.x;
                    cornersPoint.y = labelPoint.y;
                }

                // Stored unsquashed; getChipPoint and getWinningChipPoint apply the 0.7465 squash
                // when handing them out.
                bettingPosition.setLabelPoints(new float[]{labelPoint.x, labelPoint.y});
                bettingPosition.setCornerPoints(new float[]{cornersPoint.x, cornersPoint.y});

                bettingPositions.add(bettingPosition);
            }
        }
    }

    public void setBaccaratView(BaccaratView baccaratView) {
        this.baccaratView = baccaratView;
    }

    /**
     * Returns the view's laid-out size, which is zero in both entries before layout.
     */
    public float[] getTableWidthAndHeight() {
        return new float[]{getWidth(), getHeight()};
    }

    /**
     * Converts an angle a in degrees and a radius p into an unsquashed point around
     * tableArcsCenter; a = 90 gives a point p pixels straight below the center.
     */
    public final float getPointX(float a, float p) {
        return tableArcsCenter.x + (float) (p * Math.cos(Math.toRadians(a)));
    }

    public final float getPointY(float a, float p) {
        return tableArcsCenter.y + (float) (p * Math.sin(Math.toRadians(a)));
    }

    /**
     * Hit-tests a screen point against the squashed table and returns the band, the seat position
     * and whether the point lies in the side-bet strip, or null when the point is off the bands,
     * above the center line, or past 180 degrees.
     */
    public BetArc getChipBettingAreaDetails(PointF pointF) {

        BetArc betArc = new BetArc();

        // Ellipse equation values for each table circle: <= 1 means inside
        float distance1 = (float) (((Math.pow(pointF.x - AllPrecomputations.tableCenterX, 2) / Math.pow(AllPrecomputations.tableCirclesRadius[0], 2)) + (Math.pow(pointF.y - AllPrecomputations.tableCenterY, 2) / Math.pow((AllPrecomputations.tableCirclesRadius[0] * 0.7465f), 2))));
        float distance2 = (float) (((Math.pow(pointF.x - AllPrecomputations.tableCenterX, 2) / Math.pow(AllPrecomputations.tableCirclesRadius[1], 2)) + (Math.pow(pointF.y - AllPrecomputations.tableCenterY, 2) / Math.pow((AllPrecomputations.tableCirclesRadius[1] * 0.7465f), 2))));
        float distance3 = (float) (((Math.pow(pointF.x - AllPrecomputations.tableCenterX, 2) / Math.pow(AllPrecomputations.tableCirclesRadius[2], 2)) + (Math.pow(pointF.y - AllPrecomputations.tableCenterY, 2) / Math.pow((AllPrecomputations.tableCirclesRadius[2] * 0.7465f), 2))));
        float distance4 = (float) (((Math.pow(pointF.x - AllPrecomputations.tableCenterX, 2) / Math.pow(AllPrecomputations.tableCirclesRadius[3], 2)) + (Math.pow(pointF.y - AllPrecomputations.tableCenterY, 2) / Math.pow((AllPrecomputations.tableCirclesRadius[3] * 0.7465f), 2))));

        // Each table circle appears on screen as an ellipse with semi-axes r and r*0.7465, and a
        // value of 1 or less means inside it. Band n requires being inside ellipse n and outside
        // ellipse n+1. For example, with radii 400, 300 and 200, a point 300 to the right of
        // center gives 0.5625, 1.0 and 2.25, so it lands in band 1, since lying exactly on a
        // circle counts as inside it.
        if (distance1 <= 1 && distance2 > 1) {

            betArc.setBettingArc(0);

        } else if (distance2 <= 1 && distance3 > 1) {

            betArc.setBettingArc(1);

        } else if (distance3 <= 1 && distance4 > 1) {

            betArc.setBettingArc(2);

        } else
            return null;

        // y grows downward and only the lower half of the table is drawn, so points above the
        // center line are rejected.
        if (pointF.y < AllPrecomputations.tableCenterY) {
            return null;
        }

        // Undo the vertical squash so the angle is measured in table coordinates.
        PointF tablePoint = new PointF(pointF.x, AllPrecomputations.tableCenterY + (pointF.y - AllPrecomputations.tableCenterY) / 0.7465f);
        // tableCenterPoint is set in onDraw, so this relies on the view having drawn at least
        // once.
        double hotPointDistance = MathUtils.distance(tableCenterPoint, tablePoint);
        // The x offset is the same in squashed and table coordinates, so the acos gives 0 radians
        // for a point straight right of center, rising to π for one straight left. The raw angle
        // is kept for the left or right test below, while the degree value comes from
        // MathUtils.adjustAngle.
        double angle = Math.acos((pointF.x - AllPrecomputations.tableCenterX) / hotPointDistance);
        double hotPointAngle = MathUtils.adjustAngle((float) angle);
        hotPointAngle = Math.toDegrees(hotPointAngle);

        // Finds the first sector whose upper edge, 36*i degrees, is above hotPointAngle; if
        // hotPointAngle reaches 180 no sector matches and the method returns null.
        for (int i = 1; i <= 5; i++) {

            if (hotPointAngle < 180 * i / 5) {

                // An angle over π/2 means the touch is left of center. There the first matching
                // sector gives seat 4, the second gives seat 3, and any later one gives seat 2.
                if (angle > Math.PI / 2) {

                    int pos = 3 - 1;

                    switch (i - 1) {
                        case 0:
                            pos = 5 - 1;
                            break;
                        case 1:
                            pos = 4 - 1;
                            break;
                    }

                    // The test mirrors the angle to 180 - hotPointAngle and reports a side bet
                    // when the result is no more than 12 degrees past pos*36. For example, pos 4
                    // with hotPointAngle 30 gives 150, which does not exceed 156, so it is a side
                    // bet.
                    double angle1 = 90 - hotPointAngle;
                    double angle2 = angle1 + 90;

                    if (angle2 > (pos * 180 / 5) + 12) {

                        betArc.setIsSideBet(false);

                    } else {

                        betArc.setIsSideBet(true);
                    }

                    betArc.setPlayerPos(pos);

                    return betArc;

                } else {

                    // Right of center the seat is the sector index, and the first 12 degrees of
                    // each sector are the side-bet strip. For example, 40 degrees falls in sector
                    // 1 (36 to 72) with a limit of 48, so it is a side bet, while 60 degrees in
                    // the same sector is not.
                    int pos = i - 1;

                    if (hotPointAngle > (pos * 180 / 5) + 12) {

                        betArc.setIsSideBet(false);

                    } else {

                        betArc.setIsSideBet(true);
                    }

                    betArc.setPlayerPos(pos);

                    return betArc;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored object itself, so any change a caller makes to it moves every point later
     * computed by getPointX and getPointY.
     */
    public PointF getTableArcsCenter() {

        return tableArcsCenter;
    }

    /**
     * Recomputes the arcs center, stores it in tableArcsCenter and returns that same object, so
     * the value returned and the field stay linked.
     */
    public PointF getTableCenter() {

        final Matrix tableScaling = new Matrix();
        float[] tablePoints = {AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY};
        tableScaling.postScale(1, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);
        tableScaling.mapPoints(tablePoints);

        PointF point = new PointF();
        tableArcsCenter = point;
        tableArcsCenter.x = tablePoints[0];
        tableArcsCenter.y = tablePoints[1];

        return point;
    }

    /**
     * Builds, for each of bands 0 to 2 and each of its five sectors, a closed outline inset by one
     * stroke width from the band's circles and by a fraction of a degree from the sector edges, so
     * a filled highlight stays inside the drawn lines. It must run before getHighLightPath results
     * are used; onDraw calls it every frame.
     */
    public final void buildHighLightPaths() {

        for (int i = 0; i < 5; i++) {

            // Banker outline: the inner edge is radius[2] plus the stroke width and the outer edge
            // is radius[1] minus it.
            PointF pR = new PointF(
                    (float) AllPrecomputations.tableCenterX + (float) ((AllPrecomputations.tableCirclesRadius[2] + AllPrecomputations.tableStrokeWidth) * Math.cos(Math.toRadians((180f * i / 5f) + .65))),
                    (float) AllPrecomputations.tableCenterY + (float) ((AllPrecomputations.tableCirclesRadius[2] + AllPrecomputations.tableStrokeWidth) * Math.sin(Math.toRadians((180f * i / 5f) + .65)))
            );

            PointF pL = new PointF(
                    (float) AllPrecomputations.tableCenterX + (float) ((AllPrecomputations.tableCirclesRadius[1] - AllPrecomputations.tableStrokeWidth) * Math.cos(Math.toRadians((180f * (i + 1) / 5f) - .70))),
                    (float) AllPrecomputations.tableCenterY + (float) ((AllPrecomputations.tableCirclesRadius[1] - AllPrecomputations.tableStrokeWidth) * Math.sin(Math.toRadians((180f * (i + 1) / 5f) - .70)))
            );

            bankerHighLightPaths[i] = new Path();
            bankerHighLightPaths[i].moveTo(pR.x, pR.y);
            tempBounds.set(
                    AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[2] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[2] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[2] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[2] + AllPrecomputations.tableStrokeWidth
            );

            // The path sweeps 34.5 degrees along the inner edge from 36i + 0.65, runs a line out
            // to the outer edge at 36(i+1) - 0.70, and sweeps -34.8 degrees back. For example, i =
            // 1 covers 36.65 to 71.15 inside and 71.3 back to 36.5 outside; close then joins the
            // path to pR.
            bankerHighLightPaths[i].arcTo(tempBounds, (180 * i / 5) + .65f, 34.5f);
            bankerHighLightPaths[i].lineTo(pL.x, pL.y);

            tempBounds.set(
                    AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[1] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[1] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[1] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[1] - AllPrecomputations.tableStrokeWidth
            );

            bankerHighLightPaths[i].arcTo(tempBounds, (180 * (i + 1) / 5) - .70f, -34.8f);
            bankerHighLightPaths[i].close();
        }

        for (int i = 0; i < 5; i++) {

            // Player outline between radius[1] plus the stroke width and radius[0] minus it, built
            // with the same angles as the banker outline.
            PointF pR = new PointF(
                    (float) AllPrecomputations.tableCenterX + (float) ((AllPrecomputations.tableCirclesRadius[1] + AllPrecomputations.tableStrokeWidth) * Math.cos(Math.toRadians((180f * i / 5f) + .65))),
                    (float) AllPrecomputations.tableCenterY + (float) ((AllPrecomputations.tableCirclesRadius[1] + AllPrecomputations.tableStrokeWidth) * Math.sin(Math.toRadians((180f * i / 5f) + .65)))
            );

            PointF pL = new PointF(
                    (float) AllPrecomputations.tableCenterX + (float) ((AllPrecomputations.tableCirclesRadius[0] - AllPrecomputations.tableStrokeWidth) * Math.cos(Math.toRadians((180f * (i + 1) / 5f) - .70))),
                    (float) AllPrecomputations.tableCenterY + (float) ((AllPrecomputations.tableCirclesRadius[0] - AllPrecomputations.tableStrokeWidth) * Math.sin(Math.toRadians((180f * (i + 1) / 5f) - .70)))
            );

            playerHighLightPaths[i] = new Path();
            playerHighLightPaths[i].moveTo(pR.x, pR.y);
            tempBounds.set(
                    AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[1] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[1] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[1] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[1] + AllPrecomputations.tableStrokeWidth
            );

            playerHighLightPaths[i].arcTo(tempBounds, (180 * i / 5) + .65f, 34.5f);
            playerHighLightPaths[i].lineTo(pL.x, pL.y);

            tempBounds.set(
                    AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[0] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[0] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[0] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[0] - AllPrecomputations.tableStrokeWidth
            );

            playerHighLightPaths[i].arcTo(tempBounds, (180 * (i + 1) / 5) - .70f, -34.8f);
            playerHighLightPaths[i].close();
        }

        for (int i = 0; i < 5; i++) {

            // Tie outline between radius[3] plus the stroke width and radius[2] minus it, built
            // with the same angles.
            PointF pR = new PointF(
                    (float) AllPrecomputations.tableCenterX + (float) ((AllPrecomputations.tableCirclesRadius[3] + AllPrecomputations.tableStrokeWidth) * Math.cos(Math.toRadians((180f * i / 5f) + .65))),
                    (float) AllPrecomputations.tableCenterY + (float) ((AllPrecomputations.tableCirclesRadius[3] + AllPrecomputations.tableStrokeWidth) * Math.sin(Math.toRadians((180f * i / 5f) + .65)))
            );

            PointF pL = new PointF(
                    (float) AllPrecomputations.tableCenterX + (float) ((AllPrecomputations.tableCirclesRadius[2] - AllPrecomputations.tableStrokeWidth) * Math.cos(Math.toRadians((180f * (i + 1) / 5f) - .70))),
                    (float) AllPrecomputations.tableCenterY + (float) ((AllPrecomputations.tableCirclesRadius[2] - AllPrecomputations.tableStrokeWidth) * Math.sin(Math.toRadians((180f * (i + 1) / 5f) - .70)))
            );

            tieHighLightPaths[i] = new Path();
            tieHighLightPaths[i].moveTo(pR.x, pR.y);
            tempBounds.set(
                    AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[3] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[3] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[3] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[3] + AllPrecomputations.tableStrokeWidth
            );

            tieHighLightPaths[i].arcTo(tempBounds, (180 * i / 5) + .65f, 34.5f);
            tieHighLightPaths[i].lineTo(pL.x, pL.y);

            tempBounds.set(
                    AllPrecomputations.tableCenterX - AllPrecomputations.tableCirclesRadius[2] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY - AllPrecomputations.tableCirclesRadius[2] + AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterX + AllPrecomputations.tableCirclesRadius[2] - AllPrecomputations.tableStrokeWidth,
                    AllPrecomputations.tableCenterY + AllPrecomputations.tableCirclesRadius[2] - AllPrecomputations.tableStrokeWidth
            );

            tieHighLightPaths[i].arcTo(tempBounds, (180 * (i + 1) / 5) - .70f, -34.8f);
            tieHighLightPaths[i].close();
        }
    }

    /**
     * Uses the same codes as BetArc.setBettingArc in getChipBettingAreaDetails: 0 gives the player
     * paths, 1 the banker paths, and any other value the tie paths.
     */
    public Path[] getHighLightPath(int betArcType) {
        return betArcType == 0 ? playerHighLightPaths : betArcType == 1 ? bankerHighLightPaths : tieHighLightPaths;
    }

    /**
     * Returns the label point unsquashed, for drawing on a canvas scaled like the one in onDraw.
     * It returns null when no position matches, including before the first draw when the list is
     * still empty.
     */
    public PointF getChipPointForHighLight(int selectedIndex, BettingType bettingType) {

        for (BettingPosition bettingPosition : bettingPositions) {

            if (bettingPosition.getIndex() == selectedIndex && bettingType == bettingPosition.getBettingType()) {

                float[] points = bettingPosition.getLabelPoints();
                return new PointF(points[0], points[1]);
            }
        }
        return null;
    }

    /**
     * Returns the label point squashed into screen coordinates, or null when no position matches.
     */
    public PointF getChipPoint(int selectedIndex, BettingType bettingType) {

        for (BettingPosition bettingPosition : bettingPositions) {

            if (bettingPosition.getIndex() == selectedIndex && bettingType == bettingPosition.getBettingType()) {

                float[] points = bettingPosition.getLabelPoints();

                final Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(1, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);
                // mapPoints writes into the array taken from the matched position.
                // buildBettingPositions then replaces every position with freshly computed ones,
                // so later lookups start again from unsquashed values. Returning right away means
                // the for-each loop never advances over the cleared list.
                scaleMatrix.mapPoints(points);
                buildBettingPositions();

                return new PointF(points[0], points[1]);
            }
        }

        return null;
    }

    /**
     * Same as getChipPoint but returns the corner point, which for PLAYER, BANKER and TIE lies at
     * a different angle from the label.
     */
    public PointF getWinningChipPoint(int selectedIndex, BettingType bettingType) {

        for (BettingPosition bettingPosition : bettingPositions) {

            if (bettingPosition.getIndex() == selectedIndex && bettingType == bettingPosition.getBettingType()) {

                float[] points = bettingPosition.getCornerPoints();

                final Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(1, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);
                scaleMatrix.mapPoints(points);
                buildBettingPositions();

                return new PointF(points[0], points[1]);
            }
        }

        return null;
    }

    /**
     * Returning false leaves the touch unconsumed.
     */
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    /**
     * Height of the text last measured in drawPaymentsText, which is the table-number label; it is
     * 0 before the first draw.
     */
    public int getPaymentsTextHeight() {

        return paymentsTextBounds.height();
    }

}
