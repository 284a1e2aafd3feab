package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Class that displays and manages touch interaction with a single graphic.
 */
class ButtonSprite {

    /** Bitmap that is drawn on screen. */
    private Bitmap bitmap;

    /** Sprite position, in screen coordinates. */
    private int x, y;

    /** Flag that keeps track of whether the button is visible on the screen or not. */
    private boolean visible = true;

    /** Screen-space bounding-box of the button graphic. */
    private RectF bounds = new RectF();

    /**
     * Constructor.
     * @param resID drawable resource id; the image itself is loaded by loadBitmap.
     */
    ButtonSprite(int resID) {
    }

    final float getX() {
        return x;
    }

    /**
     * Sets the screen position of the button.
     * @param x
     * @param y
     */
    final void setPosition(int x, int y) {
        // Needs loadBitmap to have run first, since the hit box takes its size from the bitmap.
        // Until this is called the box is empty and contains() returns false.
        bounds.set(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
        this.x = x;
        this.y = y;
    }

    /**
     * Loads the sprite image.
     * @param res Resources to load the drawable from.
     * @param id The R.drawable resource to load.
     */
    final void loadBitmap(final Resources res, final int id) {
        // Get the BitmapDrawable from the resources:
        BitmapDrawable drawable = (BitmapDrawable) res.getDrawable(id);
        // Extract the bitmap from the BitmapDrawable:
        bitmap = drawable.getBitmap();
    }

    /**
     * Draw the bitmap at the sprite's screen location.
     * @param canvas
     * @param paint
     */
    final void draw(final Canvas canvas, final Paint paint) {
        // An invisible sprite skips drawing but keeps its position and bounds.
        if (visible) {
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }

    /**
     * Sets the visibility flag. A sprite that is invisible will not
     * be displayed with draw() and will not react to clicks in contains().
     * @param toggle
     */
    final void setVisible(final boolean toggle) {
        visible = toggle;
    }

    /**
     * Returns whether a screen coordinate is contained inside the button's hit area.
     * @param px x in screen space
     * @param py y in screen space.
     * @return boolean true if inside the screen-space hit area.
     */
    final boolean contains(final float px, final float py) {
        if (!visible) {
            return false;
        }
        // The box includes its left and top edges but not its right and bottom ones.
        return bounds.contains(px, py);
    }

    final float getY() {
        return y;
    }

    final int getWidth() {
        // Size is in bitmap pixels. Callers divide by it to get 0..1 coordinates across the
        // sprite.
        return bitmap.getWidth();
    }

    final int getHeight() {
        return bitmap.getHeight();
    }
}
