package app.game;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Pointer access for the game pad, handed on to {@link TouchEvents}.
 */
class MotionCompat {

    /** API level of the running system. */
    static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Each accessor only forwards to TouchEvents, so all pointer handling is done there.
     */
    static int getPointerCount(final MotionEvent e) {
        return TouchEvents.getPointerCount(e);
    }

    static float getXAt(final MotionEvent e, final int index) {
        return TouchEvents.getX(e, index);
    }

    static float getYAt(final MotionEvent e, final int index) {
        return TouchEvents.getY(e, index);
    }

    static float getSizeAt(final MotionEvent e, final int index) {
        return TouchEvents.getSize(e, index);
    }
}
