/*
 * Drives the ArmoredSDK through a fully set-up AppActivity under Robolectric, checking the intents
 * it starts, the dialog it shows and the sizes it reports. Before every test, start builds a fresh
 * activity and reads the SDK from AppActivity's static getter, so no SDK state carries between
 * tests. Tests prime the package-manager and connectivity shadows to steer which path the SDK
 * takes. They then read the result back through the next-started-intent queue, the latest dialog
 * or the returned values.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.armored.dialog.InternetDialog;
import com.kidoz.sdk.api.ui_views.new_kidoz_banner.KidozBannerView;
import com.quavefen.royalprincess.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The jobs that the game calls on ArmoredSDK, through the AppActivity that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmoredSDKTest {
    private AppActivity activity;
    private ArmoredSDK sdk;

    @Before
    public void start() {
        // setup runs the activity through create, start and resume, so whatever the activity
        // starts, the banner included, is in place before the SDK is read below.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        sdk = AppActivity.getArmoredSDK();
    }

    /**
     * Pops the oldest intent the activity started and returns its data URI; if nothing was started
     * the lookup yields null and this throws, so call it only where a start is expected.
     */
    private String nextStartedUri() {
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    /**
     * Builds network info that reports connected for the given type, with subtype 0 and available
     * set to true.
     */
    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void startShowsTheBannerAtTheBottom() {
        // Only direct children of the content frame are searched; if no banner is among them,
        // banner stays null and the assertion below throws instead of failing cleanly.
        ViewGroup content = activity.findViewById(android.R.id.content);
        KidozBannerView banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof KidozBannerView) {
                banner = (KidozBannerView) content.getChildAt(i);
            }
        }
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void rateUsAndMoreGamesOpenTheChosenStoresLinks() {
        // Each row holds a store name, its expected rate link and its expected more-games link.
        // The call below always passes the same six links, in the order google rate, google more,
        // playphone more, playphone rate, amazone more, amazone rate, so each row checks that the
        // right pair is picked from that order.
        String[][] stores = {{"STORE_GOOGLE", "rate-google", "more-google"},
                {"STORE_PLAYPHONE", "rate-playphone", "more-playphone"},
                {"STORE_AMAZONE", "rate-amazone", "more-amazone"}};
        for (String[] store : stores) {
            sdk.initStore(store[0], "rate-google", "more-google", "more-playphone", "rate-playphone", "more-amazone", "rate-amazone");
            sdk.rateUs();
            assertEquals(store[1], nextStartedUri());
            sdk.moreGames();
            assertEquals(store[2], nextStartedUri());
        }

        // An unknown store keeps the links it had.
        sdk.initStore("STORE_OTHER", "a", "b", "c", "d", "e", "f");
        sdk.rateUs();
        // The loop's last row set the amazone links, so the rate link still in place after the
        // unknown store is the amazone one.
        assertEquals("rate-amazone", nextStartedUri());
    }

    @Test
    public void rateUsFallsBackToTheGameLinkWhenNoStoreAppAnswers() {
        // Only the game link resolves to an activity. Once checkActivities(true) is on, starting
        // an intent that resolves nowhere throws. The market link therefore fails, and the test
        // expects the game link to be started instead.
        Intent gameLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/game"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Browse";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(gameLink, browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        sdk.initSocial("https://example.org/game", "Royal Princess", "https://example.org/share");
        // Only the google rate link is set; the other five links are empty.
        sdk.initStore("STORE_GOOGLE", "market://details?id=com.quavefen.royalprincess", "", "", "", "", "");
        sdk.rateUs();

        assertEquals("https://example.org/game", nextStartedUri());
    }

    @Test
    public void moreGamesWithAnEmptyLinkFailsSilently() {
        // With activity checks on, the unset more-games link resolves nowhere; the test expects no
        // start and no exception escaping moreGames.
        shadowOf(activity.getApplication()).checkActivities(true);
        sdk.moreGames();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareAppOpensAChooser() {
        sdk.initSocial("https://example.org/game", "Royal Princess", "https://example.org/share");
        sdk.shareApp();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Game!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the share intent; its text is the game link and its subject is the
        // name, the first two initSocial arguments.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org/game", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Royal Princess", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareTwitterOnlyWhenTwitterIsInstalled() {
        sdk.initSocial("https://example.org/game", "Royal Princess", "https://example.org/share");
        sdk.shareTwitter();
        // Before the package is installed, shareTwitter starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        sdk.shareTwitter();

        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity"), tweet.getComponent());
        // The tweet carries the third initSocial argument, the share link, not the game link.
        assertEquals("https://example.org/share", tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Sets the same package on both the activity and its application info, so a lookup by either
     * finds it.
     */
    private static ResolveInfo shareActivity(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void shareFbGoesToTheFirstFacebookActivityOnlyWhenFacebookIsInstalled() {
        sdk.initSocial("https://example.org/game", "Royal Princess", "https://example.org/share");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Three handlers answer a plain-text send, in this order: a mail app, then two activities
        // of the Facebook package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, shareActivity("org.mail", "org.mail.Compose"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, shareActivity("com.facebook.katana", "com.facebook.katana.ShareActivity"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, shareActivity("com.facebook.katana", "com.facebook.katana.OtherShare"));
        sdk.shareFb();
        // The handlers resolve, but with the package not installed nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        sdk.shareFb();

        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity"), post.getComponent());
        assertEquals("https://example.org/share", post.getStringExtra(Intent.EXTRA_TEXT));
        // Only the first matching Facebook activity is started, and only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void displayVideoAdsOfflineShowsInternetDialogThatOnlyOkCloses() {
        // A null active network leaves the device offline before video ads are requested.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sdk.displayVideoAds();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InternetDialog);
        // The dialog cannot be cancelled; back leaves it showing, and only the OK button dismisses
        // it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit_btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void screenFigures() {
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, sdk.getScreenHeight());
        // The screen height must equal the display's pixel height, while the banner height is a
        // fixed 80 on this display.
        assertEquals(80, sdk.getBannerHeight());
    }

    @Test
    public void hasConnectionWhenWifiMobileOrTheActiveNetworkIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ArmoredSDK.hasConnection(activity));

        // With no active network, a connected Wi-Fi entry is enough.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected(ConnectivityManager.TYPE_WIFI));
        assertTrue(ArmoredSDK.hasConnection(activity));

        // The active network is cleared again, then a connected mobile entry is added as well.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, connected(ConnectivityManager.TYPE_MOBILE));
        assertTrue(ArmoredSDK.hasConnection(activity));

        shadowOf(cm).setActiveNetworkInfo(null);
        // An active connected network counts even when its type is ethernet, which is neither
        // Wi-Fi nor mobile.
        shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_ETHERNET));
        assertTrue(ArmoredSDK.hasConnection(activity));
    }
}
