/*
 * Draws one card panel for the player or the banker as a colored rounded rectangle tilted back in
 * perspective, with a border and the side's name centred inside. setCardAreaTypeAndHostView stores
 * the side and places the view, the player panel left of the screen centre and the banker panel
 * right of it; it must be called before the first draw, since onDraw compares type with no null
 * check. Sizes, radii and stroke width come from AllPrecomputations.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.common.CommonApplication;

public class CardArea extends View {

    public final Rect textBounds = new Rect();
    public final float strokeWidth = AllPrecomputations.tableStrokeWidth;
    public RectF bounds;
    public BetPositionType type;
    public Camera camera;
    public Matrix matrix;
    public Paint paint;

    public CardArea(Context context) {
        super(context);
        initDrawingObjects();
    }

    public CardArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawingObjects();
    }

    public CardArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawingObjects();
    }

    public final void initDrawingObjects() {
        paint = new Paint();
        paint.setTypeface(CommonApplication.getInstance().getLabelTypeface());
        bounds = new RectF();
        camera = new Camera();
        matrix = new Matrix();
        // tilt the area around the X axis for a perspective look
        camera.rotateX(17.5f);
        camera.rotateY(0);
        camera.rotateZ(0);
    }

    public BetPositionType getCardAreaType() {
        return type;
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // getMatrix overwrites the matrix each frame, so the pivot translations below do not pile
        // up across draws.
        camera.getMatrix(matrix);
        bounds.set(0, 0, getWidth(), getHeight());
        // The tilt pivots on a bottom corner, so the bottom edge keeps its place; the player
        // pivots on its right corner and the banker on its left, both on the side facing the
        // screen centre.
        if (type.equals(BetPositionType.PLAYER)) {
            matrix.preTranslate(-bounds.right, -bounds.bottom);
            matrix.postTranslate(bounds.right, bounds.bottom);
        } else {
            matrix.preTranslate(-bounds.left, -bounds.bottom);
            matrix.postTranslate(bounds.left, bounds.bottom);
        }
        if (type.equals(BetPositionType.PLAYER)) {
            paint.setColor(getResources().getColor(R.color.player_arc_color));
        } else {
            paint.setColor(getResources().getColor(R.color.banker_arc_color));
        }
        canvas.save();
        canvas.concat(matrix);
        // The fill is inset by a full stroke width so it sits inside the border drawn next.
        bounds.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        canvas.drawRoundRect(bounds, AllPrecomputations.cardAreaRoundSmallRectRadius, AllPrecomputations.cardAreaRoundSmallRectRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.table_arcs_stroke));
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // Insetting by half the stroke makes the border's outer edge touch the view edge: width
        // 200 and stroke 4 give a rectangle from 2 to 198, painted from 0 to 200.
        bounds.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f);
        canvas.drawRoundRect(bounds, AllPrecomputations.cardAreaRoundBigRectRadius, AllPrecomputations.cardAreaRoundBigRectRadius, paint);
        // getWidth() / 5 is integer division, so a width of 203 gives size 40.
        paint.setTextSize(getWidth() / 5);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(CommonApplication.getInstance().getLabelTypeface());
        if (type.equals(BetPositionType.PLAYER)) {
            String label = getContext().getString(R.string.player).toUpperCase();
            paint.getTextBounds(label, 0, label.length(), textBounds);
            paint.setColor(getResources().getColor(R.color.player_text_color));
            // Centred on the border rectangle, whose centre is the view centre; adding half the
            // text height places the baseline so the glyphs sit roughly centred vertically.
            canvas.drawText(label, bounds.centerX() - textBounds.width() / 2, bounds.centerY() + textBounds.height() / 2, paint);
        } else {
            String label = getContext().getString(R.string.banker).toUpperCase();
            paint.getTextBounds(label, 0, label.length(), textBounds);
            paint.setColor(getResources().getColor(R.color.banker_text_color));
            canvas.drawText(label, bounds.centerX() - textBounds.width() / 2, bounds.centerY() + textBounds.height() / 2, paint);
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    public void setCardAreaTypeAndHostView(BetPositionType type) {
        this.type = type;
        if (type.equals(BetPositionType.PLAYER))
            this.setX(AllPrecomputations.WIDTH / 2 - AllPrecomputations.cardAreaViewWidth - AllPrecomputations.cardsAreasDistance);
        else
            this.setX(AllPrecomputations.WIDTH / 2 + AllPrecomputations.cardsAreasDistance);
        // Places the bottom edge at 21 percent of the screen height.
        this.setY((AllPrecomputations.HEIGHT * 0.21f) - AllPrecomputations.cardAreaViewHeigth);
    }
}
