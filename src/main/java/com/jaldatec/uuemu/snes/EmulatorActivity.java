/*
 * Builds one full-screen AbsoluteLayout. The game pad is added first, so it lies under every later
 * child, and it fills the layout. Each child element of assets/conf.xml becomes an APP_UI, whose
 * view, if it has one, is placed at the ad's own x, y, width and height. Pad key changes reach
 * this activity through onGameKeyChanged, which hands the whole pad state to the Emulator. Every
 * ad that was loaded is closed in onDestroy.
 */
package com.jaldatec.uuemu.snes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import app.game.GamePadView;
import app.game.KeyChangeListener;

import com.google.android.app.APP_UI;
import com.google.android.app.Element;
import com.google.android.app.StringRes;

import java.io.InputStream;
import java.util.ArrayList;

import se.cyreno.uem.u1310369790656.R;

/**
 * The emulator screen: the touch game pad over the emulator, and the ads
 * listed in assets/conf.xml over both.
 */
public class EmulatorActivity extends Activity implements KeyChangeListener {
    private static final int MENU_KEY_PROFILES = 1;

    Emulator emulator;
    GamePadView gamePad;
    private final ArrayList<APP_UI> ads = new ArrayList<APP_UI>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emulator = new Emulator();
        // The activity passes itself as the KeyChangeListener, so every key change on the pad
        // calls onGameKeyChanged below.
        gamePad = new GamePadView(this, this);
        AbsoluteLayout layout = new AbsoluteLayout(this);
        layout.addView(gamePad, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        // A failure to open or parse conf.xml is only printed. The screen still appears, holding
        // the pad and any ads added before the failure.
        try {
            InputStream in = getAssets().open("conf.xml");
            Element[] apps = Element.getElements(Element.parse(in).getChildren());
            in.close();
            // getElements returns null when the root has no children, so the null check must come
            // before apps.length.
            for (int i = 0; apps != null && i < apps.length; i++) {
                APP_UI ad = new APP_UI(this);
                ad.load(apps[i]);
                // The ad is kept even when it has no view, so onDestroy still closes it.
                ads.add(ad);
                if (ad.view == null) {
                    continue;
                }
                layout.addView(ad.view, new AbsoluteLayout.LayoutParams(ad.width, ad.height, ad.x, ad.y));
                // Only an app whose type attribute equals StringRes.STR_FLOAT is shown at once.
                // Every other one is laid out but stays GONE until its own code shows it.
                if (StringRes.STR_FLOAT.equals(apps[i].getAttr(StringRes.STR_TYPE))) {
                    ad.show();
                } else {
                    ad.view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(layout);
    }

    @Override
    public void onGameKeyChanged() {
        // Passes the full current state, not a change, so a missed call is corrected by the next
        // one.
        emulator.setKeyStates(gamePad.getKeyState());
    }

    @Override
    protected void onPause() {
        super.onPause();
        gamePad.onPause();
    }

    @Override
    protected void onDestroy() {
        for (APP_UI ad : ads) {
            ad.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_KEY_PROFILES, 0, R.string.key_profiles);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_KEY_PROFILES) {
            startActivity(new Intent(this, KeyProfilesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
