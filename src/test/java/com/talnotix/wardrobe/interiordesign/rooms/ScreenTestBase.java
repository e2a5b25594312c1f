/*
 * Gives the screen tests their shared setup: a stub server on a fixed local port, Constents reset
 * to the values of a fresh start, and helpers to go offline, reach the Room DAO, wait on
 * asynchronous work, fake a failing interstitial and launch the activity that another one started.
 * Each test gets its own server, started before it and stopped after it.
 */
package com.talnotix.wardrobe.interiordesign.rooms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.talnotix.wardrobe.interiordesign.rooms.room.AppDatabase;
import com.talnotix.wardrobe.interiordesign.rooms.room.RoomDao;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test against the stub server on this machine, with the app's shared state as a fresh
 * start leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    static final int PORT = 18080;
    static final String SERVER = "http://localhost:" + PORT + "/";

    static {
        // Set when the class loads, before any test of a subclass runs.
        System.setProperty("server.url", SERVER);
    }

    HttpServer server;

    @Before
    public void startServer() throws IOException {
        Constents.adsCount = 0;
        Constents.orignalInterstitialAd = null;
        Constents.adsRequestPermission = true;
        Constents.nativeAdsRequest = true;
        Constents.nativeAd = null;
        Constents.internetAvailable = false;
        // The fixed port can be bound only after the previous test's server has stopped; a test
        // that replaces server must leave the new one in this field so that stopServer stops it.
        server = StubServer.start(PORT, Paths.get("stubs/data"));
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears Glide's shared instance so that the next test's application gets a new one.
        Glide.tearDown();
    }

    static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static RoomDao roomDao() {
        // Each call builds a new database handle on the app's file db_design_app; main-thread
        // queries are allowed so that tests can query directly.
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "db_design_app")
                .allowMainThreadQueries().build().roomDao();
    }

    /** Idles the main looper until done holds, while the network and Glide answer on their threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s, before the final assert fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A loaded interstitial that fails to show, as a spent one does. */
    static InterstitialAd failingAd() {
        return new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        };
    }

    /** Starts the activity that from asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // Pops the intent, so a second call sees the activity that was started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
