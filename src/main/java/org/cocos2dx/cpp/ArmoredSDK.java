/*
 * Connects a game to Android services: store links, social sharing and ads shown through the
 * Enhance library. initStore saves one rate link and one more-games link for each store, and
 * setUpStore copies the pair for the chosen store into the fields that rateUs and moreGames read.
 * initSocial saves the game link, game name and share link, which the sharing methods and the rate
 * fallback use. Ad and link methods post their work to the activity's UI thread, and the
 * network-dependent ones check hasConnection first. Call initStore and initSocial before the link
 * and share methods, because those methods read the fields only when they run.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.enhance.Enhance;

import com.armored.dialog.InternetDialog;

import java.util.Iterator;
import java.util.List;

public class ArmoredSDK {
    private FrameLayout fl;
    private String FB_SHARELINK;

    private String GAMELINK;

    private String MORE_GAME_LINK;

    private String MORE_GAME_LINK_STORE_AMAZONE;

    private String MORE_GAME_LINK_STORE_GOOGLE;

    private String MORE_GAME_LINK_STORE_PLAYPHONE;

    private String ON_EXIT_GAMENAME;
    private String RATE_US_GAME_URI;

    private String RATE_US_GAME_URI_STORE_AMAZONE;

    private String RATE_US_GAME_URI_STORE_GOOGLE;

    private String RATE_US_GAME_URI_STORE_PLAYPHONE;
    private RelativeLayout rl;
    /**
     * Store chosen when initStore is never called; setUpStore compares it with exact strings, so
     * any other value selects no link pair.
     */
    private String STORE = "STORE_GOOGLE";
    /**
     * Activity used for every UI post, intent launch, package lookup and dialog in this class.
     */
    private Activity mActivity;
    public ArmoredSDK(Activity mActivity)
    {
        // Both active links start as empty strings and stay that way until setUpStore matches a
        // store name.
        this.RATE_US_GAME_URI = "";
        this.MORE_GAME_LINK = "";
        this.mActivity = mActivity;
    }
    public void initializeSdk(String ChartBoost_Appid,String ChartBoost_signature){


    }

    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    /**
     * The argument order here differs from the field order: for Google the rate URI comes before
     * the more-games link, but for the other two stores the more-games link comes first. Callers
     * must follow this parameter order.
     */
    public void initStore(String _storeName, String RATE_US_GAME_URI_STORE_GOOGLE, String MORE_GAME_LINK_STORE_GOOGLE, String MORE_GAME_LINK_STORE_PLAYPHONE, String RATE_US_GAME_URI_STORE_PLAYPHONE, String MORE_GAME_LINK_STORE_AMAZONE, String RATE_US_GAME_URI_STORE_AMAZONE){
        this.STORE = _storeName;
        this.MORE_GAME_LINK_STORE_GOOGLE = MORE_GAME_LINK_STORE_GOOGLE;
        this.RATE_US_GAME_URI_STORE_GOOGLE = RATE_US_GAME_URI_STORE_GOOGLE;
        this.MORE_GAME_LINK_STORE_PLAYPHONE = MORE_GAME_LINK_STORE_PLAYPHONE;
        this.RATE_US_GAME_URI_STORE_PLAYPHONE = RATE_US_GAME_URI_STORE_PLAYPHONE;
        this.MORE_GAME_LINK_STORE_AMAZONE = MORE_GAME_LINK_STORE_AMAZONE;
        this.RATE_US_GAME_URI_STORE_AMAZONE = RATE_US_GAME_URI_STORE_AMAZONE;
        setUpStore();
    }
    /**
     * The fl argument must not be null, because setUpADs adds a view to it straight away.
     */
    public void initAdViews(RelativeLayout rl, FrameLayout fl){
        this.rl = rl;
        this.fl = fl;
        setUpADs();
    }

    /**
     * Matches STORE against three names and copies that store's pair into MORE_GAME_LINK and
     * RATE_US_GAME_URI. For example, "STORE_PLAYPHONE" selects the PlayPhone pair, while an
     * unknown name leaves the earlier values unchanged.
     */
    public void setUpStore(){
        if ("STORE_GOOGLE".equals(this.STORE)){
            this.MORE_GAME_LINK = this.MORE_GAME_LINK_STORE_GOOGLE;
            this.RATE_US_GAME_URI = this.RATE_US_GAME_URI_STORE_GOOGLE;
        }
        else if ("STORE_PLAYPHONE".equals(this.STORE)){
            this.MORE_GAME_LINK = this.MORE_GAME_LINK_STORE_PLAYPHONE;
            this.RATE_US_GAME_URI = this.RATE_US_GAME_URI_STORE_PLAYPHONE;
        }
        else if ("STORE_AMAZONE".equals(this.STORE)){
            this.MORE_GAME_LINK = this.MORE_GAME_LINK_STORE_AMAZONE;
            this.RATE_US_GAME_URI = this.RATE_US_GAME_URI_STORE_AMAZONE;
        }
    }
    public void setUpADs(){
        // A new RelativeLayout is made here and added to fl, so the layout given to initAdViews is
        // replaced by this one.
        this.rl = new RelativeLayout(this.mActivity);
        this.fl.addView(this.rl);
        // Asks Enhance to show a banner anchored at the bottom of the screen.
        Enhance.showBannerAdWithPosition(Enhance.Position.BOTTOM);

    }


    public int getBannerHeight() {
        return 80;
    }

    public void initSocial(String gameLink,String gameName,String fbShareLink){
        this.GAMELINK = gameLink;
        this.ON_EXIT_GAMENAME = gameName;
        this.FB_SHARELINK = fbShareLink;
    }
    public void shareTwitter(){
        try{
        // throws if Twitter is not installed
        this.mActivity.getPackageManager().getPackageInfo("com.twitter.android", 0);
        Intent i = new Intent("android.intent.action.SEND");
        // Names the Twitter composer class directly so that no chooser appears; the shared text is
        // FB_SHARELINK.
        i.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        i.setType("text/plain");
        i.putExtra("android.intent.extra.TEXT",this.FB_SHARELINK);
        this.mActivity.startActivity(i);
       return;
        }catch(Exception e){

            return;
        }
    }
    public void shareFb() {
        try {
            this.mActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            //throw an exception if facebook is not installed on your device
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.ON_EXIT_GAMENAME);
            shareIntent.putExtra(Intent.EXTRA_TEXT, this.FB_SHARELINK);

            // Lists every installed activity that can handle this plain-text SEND intent, and the
            // loop picks from that list.
            List<ResolveInfo> resInfo = this.mActivity.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                Iterator<ResolveInfo> iterator = resInfo.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo info = iterator.next();

                    // Only activities whose class name begins with one of the two Facebook package
                    // prefixes pass this check. The first match is launched and the loop stops, so
                    // if nothing matches, nothing happens.
                    if (!info.activityInfo.name.startsWith("com.facebook.katana") && !info.activityInfo.name.startsWith("com.facebook.lite")) {
                        continue;
                    }
                    ActivityInfo activity = info.activityInfo;
                    ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Setting the component sends the intent straight to the chosen Facebook
                    // activity, so no chooser is shown.
                    shareIntent.setComponent(name);
                    this.mActivity.startActivity(shareIntent);
                    break;
                }
            }
        }catch (Exception e){}
    }
    public void showChartboost_FULLAD(){
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The interstitial is shown only if Enhance already has one ready; otherwise the
                // call does nothing.
                if (Enhance.isInterstitialReady()){
                    Enhance.showInterstitialAd();
                }
            }
        });

    }
    public void showChartboost_MOREAPP(){
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void CacheChartboost_FULLAD(){
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }
    public  void CacheChartboost_MOREAPP(){
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }
    public void Cache_Chartboost_VIDEOADD(){
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public void showChartboost_VIDEOADD(){
    }

    public void showAd(){
    }

    /**
     * Posts to the UI thread, and displayInterstitial then checks the network before starting the
     * chain of interstitial calls.
     */
    public void showFullAd(){
        this.mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
               displayInterstitial();
            }
        });

    }
    /**
     * Each step of this chain posts another runnable, so the Enhance readiness check runs a few
     * UI-thread turns after the first call.
     */
    public void AppLovin_FullAd(){
        this.mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    showChartboost_FULLAD();
                } catch (Exception e) {
                    showChartboost_FULLAD();
                }

            }
        });
    }
    public void rateUs()
    {
        this.mActivity.runOnUiThread(new Runnable(){

            public void run()
            {
                // The URI is read when the runnable runs, so the value comes from the most recent
                // setUpStore call.
                Uri marketUri = Uri.parse(RATE_US_GAME_URI);
                Intent myAppLinkToMarket = new Intent("android.intent.action.VIEW", marketUri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try
                {
                    mActivity.startActivity(myAppLinkToMarket);
                    return;
                }
                catch (ActivityNotFoundException e)
                {
                    mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(GAMELINK)));
                }
            }
        });
    }

    public void shareApp()
    {
        this.mActivity.runOnUiThread(new Runnable(){

            public void run()
            {
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sharingIntent.putExtra("android.intent.extra.SUBJECT", ON_EXIT_GAMENAME);

                sharingIntent.putExtra("android.intent.extra.TEXT", GAMELINK);
                // Wraps the SEND intent in a chooser titled "Share Game!", so the user picks the
                // target app each time.
                mActivity.startActivity(Intent.createChooser(sharingIntent,"Share Game!"));

            }
        });
    }

    public void moreGames()
    {
        this.mActivity.runOnUiThread(new Runnable(){
            public void run()
            {
                try
                {
                    // Any failure to open MORE_GAME_LINK, such as no app handling it, is caught
                    // and ignored.
                    mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MORE_GAME_LINK)));
                    return ;
                }
                catch (Exception e)
                {

                }
            }
        });
    }
    public void displayVideoAds()
    {
        // The network check runs on the calling thread; only the ad display or the dialog is
        // posted to the UI thread.
        if (hasConnection(this.mActivity)) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Enhance.isRewardedAdReady();
                        // Every reward callback method is empty, so granted, declined and
                        // unavailable outcomes all lead to no action here.
                        Enhance.RewardCallback rewardCallback = new Enhance.RewardCallback() {
                            @Override
                            public void onRewardGranted(int i, Enhance.RewardType rewardType) {

                            }

                            @Override
                            public void onRewardDeclined() {

                            }

                            @Override
                            public void onRewardUnavailable() {

                            }
                        };

                        Enhance.showRewardedAd(rewardCallback);
                    } catch (Exception e) {
                    }

                }
            });
        } else {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Skips the dialog while the activity is finishing, since a dialog cannot
                        // be shown on a closing window.
                        if (!mActivity.isFinishing()) {
                            InternetDialog mInternetDialog = new InternetDialog(mActivity);
                            // A transparent window background lets the dialog layout draw its own
                            // shape. setCancelable(false) means back and outside taps do not close
                            // the dialog.
                            mInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mInternetDialog.setCancelable(false);
                            mInternetDialog.show();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public void displayInterstitial()
    {
        // When there is no network, nothing happens and no dialog is shown, unlike
        // displayVideoAds.
        if (hasConnection(this.mActivity)) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        AppLovin_FullAd();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

        /**
         * Returns true as soon as one of these is connected, checked in order: Wi-Fi, mobile, then
         * the active network. For example, with Wi-Fi off and mobile data on, the second check
         * returns true and the active network is never queried.
         */
        public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }
}
