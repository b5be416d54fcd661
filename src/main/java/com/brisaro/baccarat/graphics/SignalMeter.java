/*
 * Draws a signal-strength indicator as four concentric 90-degree arcs centred on the middle of the
 * bottom edge. Each arc is coloured on or off from the ordinal of the Signal passed to
 * updateSignal. With no signal every arc is drawn in the off colour, and ordinal 4 adds a red
 * diagonal line across the view. The one Paint and RectF are reused for every arc, so colour,
 * bounds and stroke cap are set right before each draw.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.connection.AbstractConnection.Signal;

public class SignalMeter extends View{
	public Paint paint;
	public PointF center;
	public RectF arcBounds;
	public Signal signal = null;
	public SignalMeter(Context context) {
		super(context);
		initPaint();
	}
	public final void initPaint(){
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(AllPrecomputations.signalMeterStrokeWidth);
		center = new PointF();
		arcBounds = new RectF();
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Angles are measured clockwise from three o'clock: starting at -45 and sweeping -90
		// traces the top quarter, from 45 degrees right of vertical to 45 degrees left.
		final float alpha = -(45), sweepAngle = -(90);
		center.x = (this.getWidth()/2);
		center.y = this.getHeight();
		// Squashes the drawing to 95% height about the bottom centre; the scale also applies to
		// the strike line drawn later in this frame.
		canvas.scale(1.0f, 0.95f,center.x,center.y);
		// Radius index 0 is drawn first, and the same bounds object is re-set for indices 1 to 3.
		arcBounds.set(center.x-AllPrecomputations.signalCircleRadius[0],center.y-AllPrecomputations.signalCircleRadius[0],center.x+AllPrecomputations.signalCircleRadius[0],center.y+AllPrecomputations.signalCircleRadius[0]);
		if(signal==null){
			
			paint.setColor(getResources().getColor(R.color.signal_off));
			canvas.drawArc(arcBounds, alpha, sweepAngle, false, paint);
			arcBounds.set(center.x-AllPrecomputations.signalCircleRadius[1],center.y-AllPrecomputations.signalCircleRadius[1],center.x+AllPrecomputations.signalCircleRadius[1],center.y+AllPrecomputations.signalCircleRadius[1]);
			canvas.drawArc(arcBounds, alpha, sweepAngle, false, paint);
			arcBounds.set(center.x-AllPrecomputations.signalCircleRadius[2],center.y-AllPrecomputations.signalCircleRadius[2],center.x+AllPrecomputations.signalCircleRadius[2],center.y+AllPrecomputations.signalCircleRadius[2]);
			canvas.drawArc(arcBounds, alpha, sweepAngle, false, paint);
			arcBounds.set(center.x-AllPrecomputations.signalCircleRadius[3],center.y-AllPrecomputations.signalCircleRadius[3],center.x+AllPrecomputations.signalCircleRadius[3],center.y+AllPrecomputations.signalCircleRadius[3]);
			canvas.drawArc(arcBounds, alpha, sweepAngle, false, paint);
			return;
		}	
		// Lower signal ordinals light up more arcs; the last ordinal also draws a strike line
		if (signal.ordinal() == 0) {
			paint.setColor(getResources().getColor(R.color.signal_on));
		} else {
			paint.setColor(getResources().getColor(R.color.signal_off));
		}
		canvas.drawArc(arcBounds, alpha, sweepAngle, false, paint);
		arcBounds.set(center.x-AllPrecomputations.signalCircleRadius[1],center.y-AllPrecomputations.signalCircleRadius[1],center.x+AllPrecomputations.signalCircleRadius[1],center.y+AllPrecomputations.signalCircleRadius[1]);
		if (signal.ordinal() <= 1) {
			paint.setColor(getResources().getColor(R.color.signal_on));
		} else {
			paint.setColor(getResources().getColor(R.color.signal_off));
		}
		
		canvas.drawArc(arcBounds, alpha, sweepAngle, false, paint);
		arcBounds.set(center.x-AllPrecomputations.signalCircleRadius[2],center.y-AllPrecomputations.signalCircleRadius[2],center.x+AllPrecomputations.signalCircleRadius[2],center.y+AllPrecomputations.signalCircleRadius[2]);
		if (signal.ordinal() <= 2) {
			paint.setColor(getResources().getColor(R.color.signal_on));
		} else {
			paint.setColor(getResources().getColor(R.color.signal_off));
		}
		canvas.drawArc(arcBounds, alpha, sweepAngle, false, paint);
		arcBounds.set(center.x-AllPrecomputations.signalCircleRadius[3],center.y-AllPrecomputations.signalCircleRadius[3],center.x+AllPrecomputations.signalCircleRadius[3],center.y+AllPrecomputations.signalCircleRadius[3]);
		if (signal.ordinal() <= 3) {
			paint.setColor(getResources().getColor(R.color.signal_on));
		} else {
			paint.setColor(getResources().getColor(R.color.signal_off));
		}
		canvas.drawArc(arcBounds,alpha,sweepAngle,false,paint);
		if (signal.ordinal() == 4) {
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setColor(Color.RED);
			// Runs from the top-right corner to the bottom-left, with each end pulled in by
			// strokeWidth/√2 on both axes so the rounded ends move in from the corners.
			canvas.drawLine((float)(this.getWidth() - paint.getStrokeWidth()/Math.sqrt(2)), (float)(paint.getStrokeWidth()/Math.sqrt(2)), (float)(paint.getStrokeWidth()/Math.sqrt(2)), (float)(this.getHeight() - paint.getStrokeWidth()/Math.sqrt(2)), paint);
			// The cap goes back to BUTT because the same paint draws the arcs on the next frame;
			// the red colour needs no reset since every arc sets its own colour first.
			paint.setStrokeCap(Paint.Cap.BUTT);
		}
	}
	public void setPosition(PointF position){
		setX(position.x);
		setY(position.y);
	}
	public void updateSignal(Signal signal){
		// Redraws only when the reference changes, so repeated updates with the same signal cost
		// nothing.
		if(this.signal==signal)return;
		this.signal=signal;
		this.invalidate();
	}
}
