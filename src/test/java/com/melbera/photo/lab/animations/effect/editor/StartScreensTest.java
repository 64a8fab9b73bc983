/*
 * Covers the splash and home screens. The splash opens StartActivity once a 5-second timer passes,
 * and still does so when the interstitial planted by reflection fails to show. The home tiles and
 * drawer items must start their screens. The home screen must also react to no network and to
 * missing storage permissions with toasts, a permission request and the app's settings page. The
 * main looper is driven by explicit idleFor calls, so elapsed times are exact.
 */
package com.melbera.photo.lab.animations.effect.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.melbera.photo.lab.animations.effect.editor.Videomaker.Getvideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * The application is shared by the tests for permission grants, system services and the
     * package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashOpensHomeAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 4900 ms the timer has not fired, so nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 200 ms more brings the total to 5100 ms, past the 5-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeWhenItsInterstitialCannotShow() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The private field is replaced 100 ms in, well before the 5-second timer reads it.
        Field ad = SplashActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(splash, adThatCannotShow());
        // 100 + 5000 ms passes the timer; the failure callback must still lead home and finish the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A loaded interstitial that fails to show, as one does when it has expired. */
    static InterstitialAd adThatCannotShow() {
        // The anonymous ad records the callback given to setFullScreenContentCallback and reports
        // failure from show(). The callback must therefore be set before show() is called.
        return new InterstitialAd() {
            private FullScreenContentCallback callback;

            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has expired.", "test"));
            }
        };
    }

    @Test
    public void tilesOpenTheirScreens() {
        // Both storage permissions are granted before the activity is built, so tile clicks pass
        // the permission check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        int[] tiles = {R.id.start_lab, R.id.start_frame, R.id.start_share, R.id.start_video};
        // tiles[i] and screens[i] pair up by index.
        Class<?>[] screens = {Getgifs.class, Getframes.class, Getpip.class, Getvideos.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void offlineLabTileToastsAndOpensNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Activities started during setup are cleared, so the null check below sees only what the
        // click starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.start_lab).performClick();
        assertEquals("Please Connect to Internet...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tileWithoutPermissionsAsksForThem() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Without grants, setup itself requests permissions, and READ_EXTERNAL_STORAGE comes
        // first.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.start_video).performClick();
        // Not granted and no rationale to show: the app's settings page opens.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a "package:" URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals("Please Allow Permissions...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsStartTheirTargets() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer's selection listener as a tap would.
        nav.getMenu().performIdentifierAction(R.id.your_creations, 0);
        assertEquals(YourCreations.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.rate, 0);
        // Rate opens the store page by a market: URI with the package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // With activity checks on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. Privacy's ACTION_VIEW then has no handler, so the app must catch
        // the exception and toast.
        shadowOf(app).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals("No application can handle this request. Please install a web browser", ShadowToast.getTextOfLatestToast());
    }
}
