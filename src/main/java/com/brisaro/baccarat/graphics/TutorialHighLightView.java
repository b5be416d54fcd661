/*
 * Fills a shape over the tutorial screen that depends on the area chosen with setHighLightArea.
 * The constructors create the paint and an empty path. setHighLightArea rebuilds the path for the
 * chosen area and invalidates, and onDraw fills whatever path is current. Only WHEEL produces a
 * shape: a full-screen rectangle with a circular hole at the bottom-left corner. FAST_BUTTONS and
 * null leave the path empty, so nothing is drawn.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TutorialHighLightView extends View {
   public Paint fillPaint;
   public Path highlightPath;
   public TutorialHighLightView.HighLightArea highLightArea;

   public TutorialHighLightView(Context context) {
      super(context);
      this.initPaint();
   }

   public TutorialHighLightView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initPaint();
   }

   public TutorialHighLightView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.initPaint();
   }

   public final void initPaint() {
      this.fillPaint = new Paint();
      this.fillPaint.setColor(-436207616);
      this.fillPaint.setAntiAlias(true);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.highlightPath = new Path();
   }

   public TutorialHighLightView.HighLightArea getHighLightArea() {
      return this.highLightArea;
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.drawPath(this.highlightPath, this.fillPaint);
   }

   public void setHighLightArea(TutorialHighLightView.HighLightArea area) {
      this.highLightArea = area;
      // Resetting first means a switch to any other area, including FAST_BUTTONS or null, clears
      // the previous shape.
      this.highlightPath.reset();
      if (this.highLightArea == TutorialHighLightView.HighLightArea.WHEEL) {
         // full-screen overlay with a circular hole over the wheel
         Path circlePath = new Path();
         this.highlightPath.reset();
         this.highlightPath.moveTo(0.0F, 0.0F);
         this.highlightPath.addRect(0.0F, 0.0F, AllPrecomputations.WIDTH, AllPrecomputations.HEIGHT, Path.Direction.CW);
         // The circle is centered on the bottom-left corner (0, HEIGHT) with a radius of twice
         // circularBetViewRadius, so only its upper-right quarter lies on screen.
         circlePath.addCircle(0.0F, AllPrecomputations.HEIGHT, AllPrecomputations.circularBetViewRadius * 2.0F, Path.Direction.CCW);
         // EVEN_ODD leaves points covered by both the rectangle and the circle unfilled, so the
         // circle cuts a hole whatever its winding direction.
         this.highlightPath.setFillType(Path.FillType.EVEN_ODD);
         this.highlightPath.addPath(circlePath);
      }

      this.invalidate();
   }

   public static enum HighLightArea {
      WHEEL,
      FAST_BUTTONS;

      /**
       * Builds a new array on each call, in declaration order.
       */
      public static TutorialHighLightView.HighLightArea[] all() {
         return new TutorialHighLightView.HighLightArea[]{WHEEL, FAST_BUTTONS};
      }
   }
}
