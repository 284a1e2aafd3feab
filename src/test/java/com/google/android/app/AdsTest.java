/*
 * Robolectric tests for APP_UI ad loading, Util, and TimerHandler. A local HttpServer serves SOUND
 * at /sound and counts each fetch. Nothing runs on its own: posted work and timers advance only
 * when a test idles the main looper by a set number of milliseconds.
 */
package com.google.android.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final byte[] SOUND = {1, 2, 3};
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicInteger soundFetches = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sound", exchange -> {
            soundFetches.incrementAndGet();
            exchange.sendResponseHeaders(200, SOUND.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(SOUND);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private APP_UI load(String app) throws Exception {
        APP_UI ui = new APP_UI(activity);
        ui.load(Element.parse(new ByteArrayInputStream(app.getBytes("UTF-8"))));
        activity.setContentView(ui.view);
        // The view is hidden after loading, so a later VISIBLE can only come from the ad's own
        // posted work or timer.
        ui.view.setVisibility(View.GONE);
        return ui;
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, MILLISECONDS);
    }

    @Test
    public void webAdReloadsAndShowsEachTimeUntilClosed() throws Exception {
        APP_UI ui = load("<app name=\"web\" type=\"float\"><item name=\"URL\" value=\"" + base + "\"/>"
                + "<item name=\"TIME\" value=\"5000\"/></app>");
        WebView web = (WebView) ui.view.getChildAt(0);
        assertEquals(base, shadowOf(web).getLastLoadedUrl());
        // With TIME 5000 the ad stays hidden at 4000 ms and is shown once the fifth second passes.
        idle(4000);
        assertEquals(View.GONE, ui.view.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, ui.view.getVisibility());

        // After close, 10000 more ms never show the view again, and its WebView child has been
        // removed.
        ui.close();
        ui.view.setVisibility(View.GONE);
        idle(10000);
        assertEquals(View.GONE, ui.view.getVisibility());
        assertEquals(0, ui.view.getChildCount());
    }

    @Test
    public void admobPopAppearsWithCloseButtonThatHidesIt() throws Exception {
        APP_UI ui = load("<app name=\"admob\" type=\"pop\"><item name=\"CLOSE\" value=\"2\"/></app>");
        // Idling runs the onReceiveAd that the AdView stub posts on attach. That call makes the
        // pop and its close button visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ui.view.getVisibility());
        assertEquals(View.VISIBLE, ui.close_Btn.getVisibility());
        ui.close_Btn.performClick();
        assertEquals(View.GONE, ui.view.getVisibility());
        assertEquals(View.GONE, ui.close_Btn.getVisibility());
    }

    @Test
    public void afmaPopAppearsWhenFetchedAndHidesOnClick() throws Exception {
        APP_UI ui = load("<app name=\"afma\" type=\"pop\"><item name=\"CLOSE\" value=\"2\"/></app>");
        // The GoogleAdView stub posts its fetch callbacks to the main looper, so idling delivers
        // them. A click is reported as onClickAd, which hides the ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ui.view.getVisibility());
        ui.afma.performClick();
        assertEquals(View.GONE, ui.view.getVisibility());
    }

    @Test
    public void utilReadsNumbersAndSoundIsFetched() throws Exception {
        assertEquals(12, Util.getInt("12"));
        assertEquals(0, Util.getInt(null));
        assertEquals(0, Util.getInt(""));
        assertEquals(0, Util.getInt("x"));
        assertArrayEquals(SOUND, Util.getHttpData(base + "sound"));
        // /missing matches no context, so the server answers 404, and getInputStream turns that
        // into an IOException.
        try {
            Util.getHttpData(base + "missing");
            fail();
        } catch (IOException expected) {
        }
        new APP_UI(activity).loadSound(base + "sound");
        // There are two fetches: one from the direct getHttpData call and one from loadSound. The
        // failed /missing request is not counted.
        assertEquals(2, soundFetches.get());
        // Port 1 refuses the connection. The test passes only if loadSound does not throw.
        new APP_UI(activity).loadSound("http://127.0.0.1:1/sound");
    }

    @Test
    public void timerRunsEachDelayWhileStarted() {
        // A one-element array lets the lambda change the count.
        int[] runs = {0};
        TimerHandler timer = new TimerHandler(() -> runs[0]++, 1000);
        timer.start();
        // A 1000 ms delay over 3000 ms gives 3 runs. While paused, 3000 ms add none. After resume,
        // 1000 ms give the fourth run.
        idle(3000);
        assertEquals(3, runs[0]);
        timer.pause();
        idle(3000);
        timer.resume();
        idle(1000);
        assertEquals(4, runs[0]);
        timer.stop();
        idle(3000);
        assertEquals(4, runs[0]);

        // With a delay of 0, start schedules nothing, so runs stays at 4.
        new TimerHandler(() -> runs[0]++, 0).start();
        idle(3000);
        assertEquals(4, runs[0]);
    }
}
