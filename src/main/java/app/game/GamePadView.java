package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.app.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws the game-pad buttons and turns touches on them into key flags.
 */
public class GamePadView extends View {

    /** D-Pad key flags by quadrant: left, up, right, down. */
    private static final int[] dpadMasks = {
        512,
        2048,
        256,
        1024,
    };

    /** Dead-zone sizes for the D-Pad. */
    private static final float[] zoneThresholds = {
        0.1f,
        0.14f,
        0.1667f,
        0.2f,
        0.25f,
    };

    /** Key masks of the icon sprite's left and right half. */
    private static final int[] faceMasks = {
        32768,
        128,
    };

    /** Key masks of the extra-buttons sprite's left and right half. */
    private static final int[] extraMasks = {
        16384,
        64,
    };

    /* Context for image loading. */
    private Context context;

    /* Touch coordinate scale factors. */
    private float scaleX = 1.0f, scaleY = 1.0f;

    /**
     * Neither flag is assigned in this class, so both stay false: the analog D-pad and
     * single-threshold zones are used.
     */
    private boolean digitalDpad;
    private boolean dualZone;
    private float deadZone = zoneThresholds[2];

    /** Touch size above which both buttons of a pair are pressed. */
    private float triggerLimit = 1.0f;

    /* Receives key-state changes. */
    private KeyChangeListener listener;
    private int keyState;

    /**
     * List order decides draw order, with later sprites over earlier ones. It also decides hit
     * priority, where the first visible match wins.
     */
    private ArrayList<ButtonSprite> sprites = new ArrayList<ButtonSprite>();
    private ButtonSprite dpadSprite;
    private ButtonSprite iconSprite;
    private ButtonSprite extraSprite;
    private ButtonSprite selectStartSprite;
    private ButtonSprite lrSprite;
    private ButtonSprite closeSprite;

    // =========================================
    // Constructor & Sprite management
    // =========================================

    /**
     * Constructor.
     * @param inContext
     * @param keyListener
     */
    public GamePadView(final Context inContext,
            final KeyChangeListener keyListener) {
        super(inContext);
        context = inContext;

        setFocusable(true);
        setFocusableInTouchMode(true);

        listener = keyListener;

        // Load icons.
        iconSprite = addSprite(R.drawable.icon);

        // Load intermediates.
        extraSprite = addSprite(R.drawable.extra_buttons);
        selectStartSprite = addSprite(R.drawable.select_start_buttons);
        lrSprite = addSprite(R.drawable.l_r_buttons);
        closeSprite = addSprite(R.drawable.close_buttons);
        closeSprite.setVisible(false);

        // Load D-pad.
        dpadSprite = addSprite(R.drawable.dpad);
        // The D-pad is added last, so it draws over everything but loses hit tests to any
        // overlapping visible sprite. It stays hidden until a touch lands on empty space.
        dpadSprite.setVisible(false);

        // Clamp the dead-zone choice to the table.
        int choice = 2;
        if (choice < 0) {
            choice = 0;
        } else if (choice > zoneThresholds.length - 1) {
            choice = zoneThresholds.length - 1;
        }
        // With choice 2 this picks 0.1667, the same as the field default.
        deadZone = zoneThresholds[choice];
    }

    /**
     * Add a new sprite.
     * @param resId
     */
    private ButtonSprite addSprite(final int resId) {
        ButtonSprite sprite = new ButtonSprite(resId);
        sprite.loadBitmap(context.getResources(), resId);
        sprites.add(sprite);
        return sprite;
    }

    /**
     * Find a visible sprite that intersects with the screen-space coordinate.
     * @param x
     * @param y
     * @return ButtonSprite, or null if no match.
     */
    private ButtonSprite findSpriteAt(float x, float y) {
        for (Iterator<ButtonSprite> i = sprites.iterator(); i.hasNext();) {
            ButtonSprite sprite = i.next();
            if (sprite.contains(x, y)) {
                return sprite;
            }
        }
        return null;
    }

    /**
     * Get key state.
     * @return final int
     */
    public final int getKeyState() {
        return keyState;
    }

    public void resetKeys() {
    	// Clears the state without notifying the listener.
    	keyState = 0;
    }
    /**
     * Set key state. Call listener if key state differ from previous.
     * @param newState
     */
    private void setKeyState(final int newState) {
        // The listener fires only on an actual change, so move events with the same buttons held
        // stay silent.
        if (keyState != newState) {
            keyState = newState;
            listener.onGameKeyChanged();
        }
    }

    public final void onPause() {
    }

    // =========================================
    // Custom draw
    // =========================================

    /**
     * Draws every sprite.
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        for(Iterator<ButtonSprite> i = sprites.iterator(); i.hasNext();) {
            ButtonSprite sprite = i.next();
            sprite.draw(canvas, paint);
        }
    }

    /** Paint used for all sprites. */
    Paint paint = new Paint();

    // =========================================
    // Event handling
    // =========================================

    /**
     * Scaled X coordinate of a touch pointer.
     * @param motionEvent
     * @param index
     * @param historical
     * @return float
     */
    private float touchX(final MotionEvent motionEvent,
            final int index,
            final boolean historical) {
        return MotionCompat.getXAt(motionEvent, index) * scaleX;
    }

    /**
     * Same as above, for Y.
     * @param motionEvent
     * @param index
     * @param historical
     * @return float
     */
    private float touchY(final MotionEvent motionEvent,
            final int index,
            final boolean historical) {
        return MotionCompat.getYAt(motionEvent, index) * scaleY;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Index of the pointer that went down or up. For other actions these bits are zero, so it
        // is 0.
        final int index = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        boolean res = false;
        int newState = 0;
        // Raw coordinates of that pointer. They are scaled only when centring the D-pad.
        final float x = MotionCompat.getXAt(event, index);
        final float y = MotionCompat.getYAt(event, index);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            // First touch or points added.
            if (!pressed) {
                // Multitouch scan: the D-pad only appears when no pointer is on a sprite.
                boolean free = true;
                for (int p = 0, pointerCount = MotionCompat.getPointerCount(event);
                        p < pointerCount;
                        p++) {
                    float tx = touchX(event, p, false);
                    float ty = touchY(event, p, false);
                    if (findSpriteAt(tx, ty) != null) {
                        free = false;
                        break;
                    }
                }
                // The D-pad is shown only when no pointer is on a visible sprite and it is not
                // already up. It is centred on the touch: a 120-pixel-wide pad touched at x=300
                // gets its left edge at 240.
                if (free) {
                    dpadSprite.setPosition(
                            (int) (x * scaleX - (dpadSprite.getWidth() / 2)),
                            (int) (y * scaleY - (dpadSprite.getHeight() / 2)));
                    pressed = true;
                    dpadSprite.setVisible(pressed);
                    closeSprite.setVisible(pressed);
                }
            }
            // Redraw, then fall through so the new touch is turned into keys at once.
            postInvalidate();
        //$FALL-THROUGH$
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_POINTER_UP: {
            // Aggregate whatever is pressed, less a pointer that lifts.
            for (int p = 0, pointerCount = MotionCompat.getPointerCount(event); p < pointerCount; p++) {
                // The lifting pointer is still in this event, so it is skipped to drop its keys
                // now.
                if (action == MotionEvent.ACTION_POINTER_UP && p == index) {
                    continue;
                }
                float tx = touchX(event, p, false);
                float ty = touchY(event, p, false);
                ButtonSprite sprite = findSpriteAt(tx, ty);
                if (sprite != null) {
                    newState |= spriteKeys(sprite, tx, ty,
                            MotionCompat.getSizeAt(event, p));
                }
            }
            setKeyState(newState);
            res = true;
            break; }
        // The last finger up clears all keys but leaves the D-pad showing. Only a touch on the
        // close sprite hides it.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Last touch.
            setKeyState(0);
            res = true;
            break;
        default:
            break;
        }
        return res;
    }

    /** Implement to layout textures based on current dimensions. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Select/start sits at x=10 on the bottom edge, with close to its right. On the right
        // side, icon and extra sit 10 px above the bottom, with lrSprite above them. Example with
        // width 800 and a 100-px icon: extra at x=700, icon at x=590.
        selectStartSprite.setPosition(10, measuredHeight - selectStartSprite.getHeight());
        closeSprite.setPosition(10 + selectStartSprite.getWidth(), measuredHeight
                - selectStartSprite.getHeight());
        // Extra and icon positions both use the icon's width and height.
        extraSprite.setPosition(measuredWidth - iconSprite.getWidth(), measuredHeight
                - iconSprite.getHeight() - 10);
        iconSprite.setPosition(measuredWidth - iconSprite.getWidth() * 2 - 10, measuredHeight
                - iconSprite.getHeight() - 10);
        lrSprite.setPosition(measuredWidth - lrSprite.getWidth(), measuredHeight
                - iconSprite.getHeight() - 10 - lrSprite.getHeight());
    }

    // =========================================
    // Handle pressed buttons
    // =========================================

    boolean pressed;

    /**
     * Handle return from input, based on coordinate.
     * @param x - screen-space x of the touch
     * @param y - screen-space y of the touch
     * @param size - touch size
     * return int game key flags
     */
    private int spriteKeys(final ButtonSprite target, final float x, final float y,
            final float size) {
        int keys = 0;
        // The touch is converted to 0..1 across the sprite. A touch at x=130 on a sprite at x=100
        // that is 60 wide gives 0.5.
        float lx = (x - target.getX()) / target.getWidth();
        float ly = (y - target.getY()) / target.getHeight();
        // Matched by identity, so each field must point to the instance held in the list.
        if (target == closeSprite) {
            keys |= release(lx, ly);
        } else if (target == dpadSprite) {
            keys |= dpadKeys(lx, ly);
        } else if (target == iconSprite) {
            keys |= zoneKeys(faceMasks, lx, ly, size);
        } else if (target == extraSprite) {
            keys |= zoneKeys(extraMasks, lx, ly, size);
        } else if (target == lrSprite) {
            keys |= lrKeys(lx, ly);
        } else if (target == selectStartSprite) {
            keys |= selectStartKeys(lx, ly);
        }
        return keys;
    }

    private int lrKeys(float x, float y) {
        // The left half gives 32; the right half, including the midline, gives 16.
        return x < 1/2f? 32: 16;
    }

    private int selectStartKeys(float x, float y) {
        return x < 1/2f? 4096: 8192;
    }

    /**
     * Return key flags for left, right, up, down based on relative x & y.
     * @param x
     * @param y
     * @return int
     */
    private int dpadKeys(final float x, final float y) {
        int keys = 0;
        if (digitalDpad) {
            keys |= dpadMasks[quadrant(x, y)];
        } else {
            // With the 0.1667 dead zone, x below 0.3333 sets left and above 0.6667 sets right,
            // with no horizontal key between. These literals equal the dpadMasks entries: 0x200 =
            // 512, 0x100 = 256, 0x800 = 2048, 0x400 = 1024.
            if (x < 1/2f - deadZone) {
                keys |= 0x200;
            } else if (x > deadZone + 1/2f) {
                keys |= 0x100;
            }
            // Opposite to gravity, because lower position yields higher Y in screen space.
            if (y < 1/2f - deadZone) {
                keys |= 0x800;
            } else if (y > deadZone + 1/2f) {
                keys |= 0x400;
            }
        }
        // May be 0 if xy is within deadzone.
        return keys;
    }

    /**
     * Get one of 4 quadrants.
     * @param x
     * @param y
     * @return int
     */
    private int quadrant(final float x, final float y) {
        float a = x - 1/2f;
        float b = y - 1/2f;
        // Ties go to the X axis, and the exact centre returns 2.
        if (Math.abs(a) >= Math.abs(b)) {
            // X axis. dpadMask index must match return values.
            return a < 0
                ? 0 // left
                : 2; // right
        } else {
            // Y axis.
            return b < 0
                ? 1 // up is negative in y
                : 3; // down.
        }
    }

    /**
     * Returns one or both of the two masks, depending on touch position and size.
     * @param masks
     * @param x
     * @param y
     * @param size
     * @return int
     */
    private int zoneKeys(final int[] masks,
            final float x, final float y, final float size) {
        int keys = 0;
        // A touch larger than triggerLimit presses both keys regardless of position.
        if (size > triggerLimit) {
            keys |= masks[0];
            keys |= masks[1];
        } else if (dualZone) {
            // The bands overlap: x between 0.42 and 0.58 sets both masks.
            if (x < 0.58f) {
                keys |= masks[0];
            }
            if (x > 0.42f) {
                keys |= masks[1];
            }
        } else {
            // Single threshold.
            if (x < 1/2f) {
                keys |= masks[0];
            } else {
                keys |= masks[1];
            }
        }
        return keys;
    }

    /** Hides the D-pad and the close button.
     * @return int
     */
    private int release(float x, float y) {
        // Runs for every event landing on the close sprite. It adds no keys and hides the D-pad
        // each time.
        pressed = false;
        dpadSprite.setVisible(pressed);
        closeSprite.setVisible(pressed);
        postInvalidate();
        return 0;
    }
}
