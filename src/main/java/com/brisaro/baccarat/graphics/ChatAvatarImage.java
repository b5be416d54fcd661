/*
 * Draws a seat background stretched over the whole view, with a round avatar on top.
 * setAvatarPositionAndSize supplies the seat bitmap and setAvatarBitmap builds the scaled avatar
 * and its shader paint. Neither image is drawn until that paint exists, and by then seatImage must
 * already be set.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brisaro.baccarat.R;

public class ChatAvatarImage extends ImageView{
	
	public RectF bounds;
	public Bitmap scaledAvatar;
	public Bitmap seatImage;
	public Paint avatarPaint;
	
	public ChatAvatarImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
	
	public ChatAvatarImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public ChatAvatarImage(Context context) {
		super(context);
		initialize();
	}

	public final void initialize() {
		bounds = new RectF();
	}
	
	@Override
	public Drawable getDrawable() {
		// Each call wraps the scaled avatar in a new BitmapDrawable instead of returning the
		// drawable that the ImageView holds.
		return new BitmapDrawable(getResources(), scaledAvatar);
	}

	
	@Override
	public void onDraw(Canvas canvas) {
		if(avatarPaint != null){
			bounds.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(seatImage, null, bounds, null);
			// The radius is half the scaled avatar's width and the circle is centred on the view,
			// so it lines up with the shader's offset only when the view is socialgifts_listviewLR
			// pixels across.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, scaledAvatar.getWidth() / 2, avatarPaint);
		}
		super.onDraw(canvas);
	}
	
	public void setAvatarBitmap(Bitmap bm) {
		if(bm == null)
			return;
		scaledAvatar = Bitmap.createScaledBitmap(bm, 
				(int)(getResources().getDimensionPixelSize(
						R.dimen.socialgifts_listviewLR) * 0.85f), 
						(int)(getResources().getDimensionPixelSize(
								R.dimen.socialgifts_listviewLR) * 0.85f), true);
		Shader shader = new BitmapShader(scaledAvatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Centres the avatar in a square of that dimension: at 100 px the avatar is 85 px, and the
		// shift is 50 - 42 = 8 px on each axis.
		matrix.setTranslate(getResources().getDimensionPixelSize(
				R.dimen.socialgifts_listviewLR) / 2 - scaledAvatar.getWidth() / 2,
				getResources().getDimensionPixelSize(
						R.dimen.socialgifts_listviewLR) / 2  - scaledAvatar.getHeight() / 2);
		shader.setLocalMatrix(matrix);
		avatarPaint = new Paint();
		avatarPaint.setAntiAlias(true);
		avatarPaint.setShader(shader);
		invalidate();
	}
	
	public void setAvatarPositionAndSize(int seatIndex, SeatGraphicsHandler sgh, int seat){
		seatImage = sgh.getSeatBitmapImage(seatIndex);
	}

}
