/*
 * Draws a seat's avatar for the gift dialog, with a gift-box marker in the top-right corner and a
 * lit marker when the seat is selected. Without an avatar bitmap it draws the seat's empty image;
 * with one, it draws the seat image and then the avatar as a circle filled through a bitmap
 * shader. Clicks toggle between open and selected and ask the GiftDialog to refresh its cost,
 * while the idle state ignores clicks. setSeatGraphicsHandler must be called before drawing, and
 * setGiftDialog before any click.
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
import android.util.AttributeSet;
import android.view.View;

import unnamed.GiftDialog;

public class GiftAvatarView extends View implements View.OnClickListener {

    /**
     * State values for avatarState. Its starting value of -1 matches none of them, so onClick's
     * last branch moves such a view to open.
     */
    public final int stateIdle = 0;
    public final int stateOpen = 1;
    public final int stateSelected = 2;

    public BitmapShader avatarShader;
    public Paint avatarPaint;

    public RectF avatarRect;
    public RectF giftBoxRect;
    public SeatGraphicsHandler seatGraphicsHandler;

    public Bitmap avatarBitmap;
    public int seatIndex;
    public long userId;
    public Bitmap emptyAvatarBitmap;
    public Bitmap seatBitmap;
    public int avatarState = -1;
    public GiftDialog giftDialog;

    public GiftAvatarView(Context context) {
        super(context);
        initialize();
    }

    public GiftAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GiftAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public final void initialize() {

        avatarRect = new RectF();
        giftBoxRect = new RectF();

        setOnClickListener(this);

    }

    public int getAvatarState() {
        return avatarState;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public long getUserId() {
        return userId;
    }


    @Override
    public void onClick(View v) {
        if (avatarState == stateIdle) {
            return;
        } else if (avatarState == stateOpen) {
            setAvatarToState(stateSelected);
        } else {
            setAvatarToState(stateOpen);
        }

        // Runs after either toggle, so the dialog's cost always reflects the new selection.
        giftDialog.updateCostDisplay();
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (avatarBitmap == null) {

            if (emptyAvatarBitmap == null) {
                // Fetched once and then cached, separately from seatBitmap, although both come
                // from the same handler call.
                emptyAvatarBitmap = seatGraphicsHandler.getSeatBitmapEmptyImage(seatIndex);
            }

            avatarRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(emptyAvatarBitmap, null, avatarRect, null);

            // The gift box is a square whose side is 0.16 of the ring diameter, e.g. 32 px for a
            // ring radius of 100, placed flush with the top-right corner.
            giftBoxRect.set(getWidth() - (AllPrecomputations.giftAvatarRingRadius * 2 * (float) 0.16), 0, getWidth(), (AllPrecomputations.giftAvatarRingRadius * 2 * (float) 0.16));
            canvas.drawBitmap(seatGraphicsHandler.getEmptySelectorGiftBox(), null, giftBoxRect, null);

        } else {

            avatarRect.set(0, 0, getWidth(), getHeight());

            if (seatBitmap == null) {
                seatBitmap = seatGraphicsHandler.getSeatBitmapEmptyImage(seatIndex);
            }

            canvas.drawBitmap(seatBitmap, null, avatarRect, null);

            // Only the part of the shader's bitmap that falls inside this circle is painted, which
            // gives the round avatar.
            canvas.drawCircle(getWidth() / 2, getHeight() * 0.4155f, AllPrecomputations.giftAvatarRadius, avatarPaint);

            giftBoxRect.set(getWidth() - (AllPrecomputations.giftAvatarRingRadius * 2 * (float) 0.16), 0, getWidth(), (AllPrecomputations.giftAvatarRingRadius * 2 * (float) 0.16));
            canvas.drawBitmap(seatGraphicsHandler.getEmptySelectorGiftBox(), null, giftBoxRect, null);

            // The selection marker is drawn over the gift box in the same rectangle.
            if (avatarState == stateSelected) {
                canvas.drawBitmap(seatGraphicsHandler.getSelectedGiftLed(), null, giftBoxRect, null);
            }
        }
        super.onDraw(canvas);
    }

    public void setAvatarBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            avatarBitmap = null;
            invalidate();
            return;
        }

        // The bitmap is scaled to a square the size of the avatar's diameter; CLAMP stretches its
        // edge pixels beyond that square.
        avatarBitmap = Bitmap.createScaledBitmap(bitmap, (int) (AllPrecomputations.giftAvatarRadius * 2), (int) (AllPrecomputations.giftAvatarRadius * 2), true);

        avatarShader = new BitmapShader(avatarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Matrix matrix = new Matrix();
        // Moves the bitmap so that its centre sits at (ringRadius, 0.855 × ringRadius). For
        // example, a ring radius of 100 and an avatar radius of 80 give a 160 px bitmap shifted by
        // (20, 5.5), so its centre lands at (100, 85.5).
        matrix.setTranslate(AllPrecomputations.giftAvatarRingRadius - AllPrecomputations.giftAvatarRadius, AllPrecomputations.giftAvatarRingRadius * 0.855f - AllPrecomputations.giftAvatarRadius);

        avatarShader.setLocalMatrix(matrix);

        avatarPaint = new Paint();
        avatarPaint.setAntiAlias(true);
        avatarPaint.setShader(avatarShader);

        invalidate();

    }

    /**
     * Stores the state without a redraw or a dialog update, unlike setAvatarToState.
     */
    public void setAvatarState(int state) {
        avatarState = state;
    }

    public void setAvatarToState(int state) {
        avatarState = state;
        invalidate();

        // The dialog is told only when the view goes idle; clicks refresh it through onClick
        // instead.
        if (avatarState == stateIdle) {
            giftDialog.updateCostDisplay();
        }
    }

    public void setGiftDialog(GiftDialog dialog) {
        giftDialog = dialog;
    }

    public void setSeatGraphicsHandler(SeatGraphicsHandler seatGraphicsHandler) {
        this.seatGraphicsHandler = seatGraphicsHandler;
    }

    public void setSeatIndex(int index) {
        seatIndex = index;
    }

    public void setUserId(long id) {
        userId = id;
    }

}
