/*
 * A View that draws a filled band with a gradient, running from a start point to an end point and
 * curved through a control point. setPoints computes the control point and the shader, then
 * requests a redraw. onDraw builds a closed path from those fields and draws nothing until
 * setPoints has run.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class DraggedChipBezier extends View
{
    public PointF startPoint;
    public PointF controlPoint;
    public PointF endPoint;
    public Paint paint;
    public Path path;

    public DraggedChipBezier(Context context) {
        super(context);
        this.initDrawing();
    }

    public DraggedChipBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDrawing();
    }

    public DraggedChipBezier(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initDrawing();
    }

    public final void initDrawing() {
        // Init the paint to draw the dragged line.
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if ((this.startPoint == null) || (this.controlPoint == null) || (this.endPoint == null)) {
            return;
        }

        this.path.reset();
        this.path.moveTo(this.startPoint.x, this.startPoint.y);
        // First edge: from start to end, curving toward the control point; its first control
        // equals the start.
        this.path.cubicTo(this.startPoint.x, this.startPoint.y, this.controlPoint.x, this.controlPoint.y, this.endPoint.x, this.endPoint.y);
        // Return edge: from end back to a point one CircularChipWidth right of the start, with the
        // control shifted by that width on both axes. The band is therefore about one chip wide at
        // the start and narrows to a point at the end.
        this.path.cubicTo(this.endPoint.x, this.endPoint.y, this.controlPoint.x + AllPrecomputations.CircularChipWidth, this.controlPoint.y + AllPrecomputations.CircularChipWidth * 1.0f, this.startPoint.x + AllPrecomputations.CircularChipWidth * 1.0f, this.startPoint.y);

        // close joins the shifted point back to the start.
        this.path.close();

        canvas.drawPath(this.path, this.paint);
    }

    public void setPoints(PointF startPoint, PointF endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;

        this.controlPoint = new PointF();
        // The three branches cover every case, since the last holds whenever the first two do not,
        // so controlPoint is always set; the second and third use the same formula. Example: start
        // (100,200), end (0,200), distance 100 gives x = 50 + 0 + 25 = 75 and y = 0 + 200 - 25 =
        // 175.
        if ((startPoint.x >= endPoint.x)) {
            this.controlPoint.x = (float) ((Math.abs(endPoint.x - startPoint.x) / 2) + this.endPoint.x + (MathUtils.distance(startPoint, endPoint) / 4.0 ));
            this.controlPoint.y = (float) (Math.abs((startPoint.y - endPoint.y) / 2) + endPoint.y - (MathUtils.distance(startPoint, endPoint) / 4.0));
        } else if ((startPoint.x < endPoint.x) && (startPoint.y > endPoint.y)) {
            this.controlPoint.x = (float) ((Math.abs(endPoint.x - startPoint.x) / 2) + this.startPoint.x - (MathUtils.distance(startPoint, endPoint) / 4.0));
            this.controlPoint.y = (float) (Math.abs((startPoint.y - endPoint.y) / 2) + endPoint.y - (MathUtils.distance(startPoint, endPoint) / 4.0));
        } else if ((endPoint.y >= startPoint.y) ) {
            this.controlPoint.x = (float) ((Math.abs(endPoint.x - startPoint.x) / 2) + this.startPoint.x - (MathUtils.distance(startPoint, endPoint) / 4.0));
            this.controlPoint.y = (float) (Math.abs((startPoint.y - endPoint.y) / 2) + endPoint.y - (MathUtils.distance(startPoint, endPoint) / 4.0));
        }

        LinearGradient linearGradient;
        // Vertical gradient between the two y values. In both branches the second colour lands on
        // the upper point and the first on the lower one, and CLAMP holds the end colours beyond
        // that range.
        if (endPoint.y < startPoint.y) {
            linearGradient = new LinearGradient(startPoint.x, startPoint.y, startPoint.x, endPoint.y, 0x4CE739B1, 0x99FB9FCF, Shader.TileMode.CLAMP);
        } else {
            linearGradient = new LinearGradient(startPoint.x, endPoint.y, startPoint.x, startPoint.y, 0x4CE739B1, 0x99FB9FCF, Shader.TileMode.CLAMP);
        }
        this.paint.setShader(linearGradient);

        this.invalidate();
    }
}
