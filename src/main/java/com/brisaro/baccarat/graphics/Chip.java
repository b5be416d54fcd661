/*
 * Builds chip bitmaps by tinting an image with a fill color and overlaying a mask image, then
 * optionally painting an overlay bitmap and a value label onto the result. The constructors chain:
 * composeWithMask returns a new ARGB_8888 bitmap that becomes the stored image, and paintOver and
 * drawValueLabel then draw onto that image in place.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.brisaro.common.CommonApplication;

import unnamed.NumberFormatter;

public class Chip{
	
	public Bitmap image;
	public final long value;
	public Context context;

	public Matrix translationMatrix;

	public Chip(final long value, final Bitmap image) {
		this.value = value;
		this.image = image;
	}

	public Chip(final long value, final int colorFillIndex, Bitmap image, Bitmap mask, Context context) {
		this.value = value;
		this.context = context;
		translationMatrix = new Matrix();
		// Shifts by minus half the mask's size, so a bitmap drawn with this matrix is centred on
		// the origin; a 64 by 64 mask gives (-32, -32).
		translationMatrix.setTranslate(-mask.getWidth() * 0.5f, -mask.getHeight() * 0.5f);
		this.image = composeWithMask(colorFillIndex, image, mask);
	}

	public Chip(final long value, final int colorFillIndex, Bitmap image, Bitmap mask) {
		this.value = value;
		translationMatrix = new Matrix();
		translationMatrix.setTranslate(-mask.getWidth() * 0.5f, -mask.getHeight() * 0.5f);
		this.image = composeWithMask(colorFillIndex, image, mask);
	}


	/**
	 * The result takes the size of srcImage, which the constructors pass as the mask. dstImage,
	 * the chip image, is drawn from the origin and cut to that size.
	 */
	public final Bitmap composeWithMask(final int colorFillIndex, final Bitmap dstImage, final Bitmap srcImage){
		//creating a new blank bm in which we will paint the result.
		Bitmap result = Bitmap.createBitmap(srcImage.getWidth(), srcImage.getHeight(),
				Bitmap.Config.ARGB_8888);
		//setting the result bm into the canvas.
		Canvas canvas = new Canvas(result);
		canvas.save();
		//1- filling the whole area with color.
		Paint paint = new Paint();
		// colorFillIndex goes straight to setColor, so it is used as an ARGB color value.
		paint.setColor(colorFillIndex);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		Rect rect = new Rect(0, 0, srcImage.getWidth(), srcImage.getHeight());
		canvas.drawRect(rect, paint);
		//2- now using the DST_IN transfer mode to paint the mask image over,
		//   keeping the color only inside the mask's region.
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(dstImage, 0, 0, paint);
		//3- now that all other region is transparent except mask's region
		//   we need to draw the second image with the OVERLAY transfer mode.
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
		canvas.drawBitmap(srcImage, 0, 0, paint);
		canvas.restore();
		return result;
	}

	public final void drawValueLabel(Bitmap dstImage, final long value, boolean flag, final Context context){
		String text = NumberFormatter.formatShort(value);
		Paint paint = new Paint();
		paint.setTextSize(image.getHeight() * 0.25f);
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);
		paint.setTypeface(CommonApplication.getInstance().getTypeface());
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		float y = 0, x = 0, r1 = 0;
		if(flag){
			// The text is centred horizontally, and the baseline sits half the text height below
			// the middle. On a 100 px chip, text 20 px tall gets its baseline at 60 and spans
			// about 40 to 60.
			x = (int) ((image.getWidth() - rect.width()) * 0.5f);
			y = (int)(image.getHeight() * 0.5f + rect.height() * 0.5f);
			r1 = 1;
		}else{
			x = (int) ((image.getWidth() - rect.width()) * 0.5f);
			// Here the canvas is squashed to 0.6 vertically, so a baseline computed at 70 for the
			// same chip lands at 42 and the glyphs are 0.6 as tall.
			y = (int)(image.getHeight() * 0.6f + rect.height() * 0.5f);
			r1 = 0.6f;
		}
		Canvas canvas = new Canvas(dstImage);
		float r0 = 1.0f;
		canvas.save();
		canvas.scale(r0, r1);
		canvas.drawText(text, x, y, paint);
		canvas.restore();
	}

	public void draw(Canvas canvas, Paint paint){
		// Draws at the origin, so the caller must translate the canvas to place the chip.
		canvas.save();
		canvas.drawBitmap(image, 0, 0, paint);
		canvas.restore();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * method to get the chip bitmap image.
	 * */
	public Bitmap getImage() {
		return image;
	}

	public long getValue() {
		return value;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public Chip(final long value, final int colorFillIndex, Bitmap image, Bitmap mask, 
			int overlayColorIndex, Bitmap overlayImage, Bitmap overlayMask,
			boolean notuseless, final Context context) {
		this(value, colorFillIndex, image, mask, context);
		this.context = context;
		// This assigns the image parameter, not the field, so paintOver paints the overlay
		// composite onto the stored chip bitmap rather than replacing it.
		image = composeWithMask(overlayColorIndex, overlayImage, overlayMask);
		paintOver(image);

		if(notuseless)
			drawValueLabel(this.image, value, notuseless, context);
	}
	
	public Chip(final long value, final int colorFillIndex, Bitmap image, Bitmap mask, 
			Bitmap overlayImage, boolean notuseless) {
		this(value, colorFillIndex, image, mask);
		paintOver(overlayImage);

		// The four-argument constructor never sets context, so null is passed here; drawValueLabel
		// takes its typeface from the application instance instead.
		if(notuseless)
			drawValueLabel(this.image, value, notuseless, context);
	}

	public final void paintOver(Bitmap overlayImage) {
		Canvas canvas = new Canvas(image);
		canvas.drawBitmap(overlayImage, 0, 0, null);
	}

}
