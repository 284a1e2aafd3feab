/*
 * Static helpers that forward pointer count, pointer ids, index lookup, coordinates and touch size
 * straight to the matching MotionEvent calls for a given pointer index, plus a check for
 * multitouch support.
 */
package app.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MotionEvent;

/**
 * Static wrappers around MotionEvent pointer methods.
 */
class TouchEvents {

    // Index/Pointers
    public static final int getPointerCount(MotionEvent e) {
        return e.getPointerCount();
    }
    public static final int getPointerId(MotionEvent e, int index) {
        return e.getPointerId(index);
    }
    /**
     * @param context
     * @return boolean true below API 7, otherwise whether the device reports multitouch.
     */
    public static final boolean hasMultitouch(Context context) {
        // Returns true below ECLAIR_MR1 without asking the package manager; from that level on,
        // the result is the device's FEATURE_TOUCHSCREEN_MULTITOUCH flag.
        return MotionCompat.sdkVersion < Build.VERSION_CODES.ECLAIR_MR1
            || context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
    public static final int findPointerIndex(MotionEvent e, int id) {
        return e.findPointerIndex(id);
    }

    // Coordinates
    public static final float getX(MotionEvent e, int pointerIndex) {
        return e.getX(pointerIndex);
    }
    public static final float getY(MotionEvent e, int pointerIndex) {
        return e.getY(pointerIndex);
    }
    /**
     * The index is a pointer index, not a pointer id; convert ids with findPointerIndex first.
     */
    public static final float getSize(MotionEvent e, int pointerIndex) {
        return e.getSize(pointerIndex);
    }
}
