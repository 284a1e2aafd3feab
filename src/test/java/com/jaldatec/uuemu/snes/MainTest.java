/*
 * Robolectric tests that launch Main as an EmulatorActivity. They check the layout built from
 * conf.xml and how pad touches become SNES key flags on the Emulator stub. They also create and
 * rename key profiles through the menus, dialogs and the app's private storage.
 */
package com.jaldatec.uuemu.snes;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.game.GamePadView;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import se.cyreno.uem.u1310369790656.Main;
import se.cyreno.uem.u1310369790656.R;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void launchShowsGamePadAndConfiguredBanner() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Content holds the AbsoluteLayout. Its first child is the pad and its second is the first
        // ad from conf.xml.
        ViewGroup layout = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getChildAt(0) instanceof GamePadView);
        ViewGroup banner = (ViewGroup) layout.getChildAt(1);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The width 320 comes from the ad's own attributes in conf.xml.
        assertEquals(320, banner.getLayoutParams().width);
    }

    private static MotionEvent touch(int action, float... xy) {
        // Each x,y pair becomes one pointer, with ids 0, 1 and so on. The arguments after the
        // coordinates are meta state, button state, x and y precision, device id, edge flags,
        // source and flags.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesReachTheEmulatorAsKeyFlags() {
        EmulatorActivity main = Robolectric.buildActivity(Main.class).setup().get();
        GamePadView pad = main.gamePad;
        // Measuring at 800 by 480 fixes where the pad lays out its sprites. Every coordinate below
        // depends on this size.
        pad.measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(480, EXACTLY));

        // The D-pad (192 px) appears centred on a touch on free space.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 200));
        // A down on free space only places the D-pad, centred at (300,200); no key is pressed.
        assertEquals(0, main.emulator.getKeyStates());
        // Each point is 80 px left, up, right or down of the centre, and the last is up-left. The
        // up-left point gives left (512) plus up (2048), so a diagonal sets two flags.
        float[][] dpad = {{220, 200}, {300, 120}, {380, 200}, {300, 280}, {220, 120}};
        int[] dpadKeys = {512, 2048, 256, 1024, 512 | 2048};
        for (int i = 0; i < dpad.length; i++) {
            pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, dpad[i]));
            assertEquals(dpadKeys[i], main.emulator.getKeyStates());
        }
        // A second pointer on the face button at (610,420) adds 32768 while the first pointer
        // still holds left.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 220, 200, 610, 420));
        assertEquals(512 | 32768, main.emulator.getKeyStates());
        // The second finger lifts, then touches again, while the first stays.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // On POINTER_UP, pointer 1 loses its flag even though its coordinates are still in the
        // event.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 220, 200, 610, 420));
        assertEquals(512, main.emulator.getKeyStates());
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 220, 200, 610, 420));
        assertEquals(512 | 32768, main.emulator.getKeyStates());
        // ACTION_UP clears every flag, including left.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 220, 200));
        assertEquals(0, main.emulator.getKeyStates());

        // Each half of the face, extra, L/R and select/start sprites.
        float[][] buttons = {{610, 420}, {680, 420}, {720, 420}, {780, 420},
            {620, 340}, {780, 340}, {20, 450}, {120, 450}};
        int[] buttonKeys = {32768, 128, 16384, 64, 32, 16, 4096, 8192};
        for (int i = 0; i < buttons.length; i++) {
            // Each press is followed by a release, so each expected value is the flag of that
            // sprite alone.
            pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, buttons[i]));
            assertEquals(buttonKeys[i], main.emulator.getKeyStates());
            pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, buttons[i]));
            assertEquals(0, main.emulator.getKeyStates());
        }

        // The close sprite hides the D-pad.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 450));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 220, 200));
        assertEquals(0, main.emulator.getKeyStates());
        // A second finger on free space brings the D-pad back under that finger.
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 220, 200, 500, 200));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 220, 200, 420, 200));
        assertEquals(512, main.emulator.getKeyStates());
    }

    /**
     * Checks the text the dialog was filled with, types the name and presses OK. It then idles the
     * looper, so the positive-button work and any list refresh have finished before the test
     * asserts.
     */
    private static void enterName(KeyProfilesActivity activity, String shown, String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView field = dialog.findViewById(R.id.profile_name);
        assertEquals(shown, field.getText().toString());
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertProfiles(KeyProfilesActivity activity, String... names) {
        ListAdapter adapter = activity.getListAdapter();
        String[] listed = new String[adapter.getCount()];
        for (int i = 0; i < listed.length; i++) {
            listed[i] = (String) adapter.getItem(i);
        }
        assertArrayEquals(names, listed);
    }

    @Test
    public void keyProfilesAreCreatedAndRenamedFromTheMenu() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Menu mainMenu = new RoboMenu(main);
        main.onCreateOptionsMenu(mainMenu);
        // Item 0 is the key profiles entry. Robolectric only records the started intent, so the
        // next activity is built from it by hand.
        main.onOptionsItemSelected(mainMenu.getItem(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KeyProfilesActivity.class.getName(), intent.getComponent().getClassName());

        KeyProfilesActivity profiles = Robolectric.buildActivity(KeyProfilesActivity.class, intent).setup().get();
        Menu menu = new RoboMenu(profiles);
        profiles.onCreateOptionsMenu(menu);
        profiles.onOptionsItemSelected(menu.getItem(0));
        // For a new profile currentProfile is null, and the field shows empty text.
        enterName(profiles, "", "Mario");
        profiles.onOptionsItemSelected(menu.getItem(0));
        enterName(profiles, "", "Zelda");
        // The order comes from the Arrays.sort in refresh, not from the order of creation.
        assertProfiles(profiles, "Mario", "Zelda");

        profiles.onContextItemSelected(new RoboMenuItem() {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Position 1 of the sorted list is Zelda. After it is renamed to Link, Link sorts
                // before Mario.
                return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
            }
        });
        enterName(profiles, "Zelda", "Link");
        assertProfiles(profiles, "Link", "Mario");

        // A fresh activity reads the folder again, which shows that the rename reached storage.
        profiles = Robolectric.buildActivity(KeyProfilesActivity.class, intent).setup().get();
        assertProfiles(profiles, "Link", "Mario");
        String error = profiles.getString(R.string.new_profile_error);
        // A taken name and a blank name are each refused: the list is unchanged and the error
        // toast appears. Resetting the toasts first ensures the toast checked came from that
        // attempt.
        for (String name : new String[] {"Mario", " "}) {
            ShadowToast.reset();
            profiles.onOptionsItemSelected(menu.getItem(0));
            enterName(profiles, "", name);
            assertProfiles(profiles, "Link", "Mario");
            assertEquals(error, ShadowToast.getTextOfLatestToast());
        }
    }
}
