/*
 * Settings screen that toggles the "lock" preference and keeps MyServiceClass started or stopped
 * to match it, with links to background, password, rating, sharing and a store search. onCreate
 * loads the ads, then calls initalized, which initialises SharedPreferencesUtil and wires the
 * views to onClick; only then is the flag read. onResume repeats that flag check, so the toggle
 * icon and the service follow any change made while the screen was paused. A banner loads once,
 * and a single interstitial is reloaded whenever it closes; each handled click shows it only if it
 * has finished loading.
 */
package com.belsaza.mecca;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belsaza.mecca.live.lock.R;

public class PrefSettingActivity extends Activity implements View.OnClickListener {

    private TextView lockBackground, moreApps, lockPassword, rateApp, shareApp;
    private RelativeLayout relativeLayout;
    private ImageView toggleBtn;
    /**
     * Holds the last value read from the "lock" preference; every path re-reads the preference
     * before acting, so this never drives a decision on its own.
     */
    private Boolean check = false;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_main);

            BannerAdmob();
            InterstitialAdmob();

        // Must run before the preference read below because it calls SharedPreferencesUtil.init,
        // and before the icon is set because it looks up toggleBtn.
        initalized();

        check = SharedPreferencesUtil.get("lock");
        // Brings the service in line with the flag: stop when false, start when true; startService
        // on an already running service does not create a second instance.
        if (!check){

            toggleBtn.setImageResource(R.drawable.unchek);
            Intent myService = new Intent(this, MyServiceClass.class);
            stopService(myService);

        } else {

            toggleBtn.setImageResource(R.drawable.chek);
            Intent myService = new Intent(this, MyServiceClass.class);
            startService(myService);
        }
    }

    /**
     * Loads the adView from settings_main with a default request.
     */
    public void BannerAdmob() {

        final AdView adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    /**
     * Builds the one interstitial with the unit id from UtilAds and reloads it from the close
     * callback, so after each display a fresh ad is fetched for a later click.
     */
    public void InterstitialAdmob() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(UtilAds.ADMOBINIT);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Starts the first load; the close listener only fires after an ad has been shown, so
        // without this call no ad would ever become loaded.
        requestNewInterstitial();
    }

    /**
     * Shared by the first load and every reload after an ad closes.
     */
    protected void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * onResume also runs right after onCreate, so on first launch the service is started or
     * stopped twice; the repeat is harmless because the action matches the same flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        check = SharedPreferencesUtil.get("lock");
        if (!check){

            toggleBtn.setImageResource(R.drawable.unchek);
            Intent myService = new Intent(this, MyServiceClass.class);
            stopService(myService);

        } else {

            toggleBtn.setImageResource(R.drawable.chek);
            Intent myService = new Intent(this, MyServiceClass.class);
            startService(myService);
        }

    }

    private void initalized() {

        // This init is what lets the get calls in onCreate, onResume and onClick read the
        // preference.
        SharedPreferencesUtil.init(this);
        relativeLayout = findViewById(R.id.relativeEnableDisable);

        toggleBtn = findViewById(R.id.btnOnOff);
        lockBackground = findViewById(R.id.set_background);
        moreApps = findViewById(R.id.more_app);
        lockPassword = findViewById(R.id.set_passwords);
        rateApp = findViewById(R.id.rate_app);
        shareApp = findViewById(R.id.share_app);

        toggleBtn.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        lockBackground.setOnClickListener(this);
        moreApps.setOnClickListener(this);
        lockPassword.setOnClickListener(this);
        rateApp.setOnClickListener(this);
        shareApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // Re-reads the stored flag, writes its opposite and reads it back, so check ends equal
            // to what was stored. Example: stored false becomes true, the icon switches to chek
            // and the service starts.
            case R.id.btnOnOff:
                check = SharedPreferencesUtil.get("lock");

                Log.d("check 1 ", check + "");

                if (!check){

                    SharedPreferencesUtil.setBoolean("lock", true);
                    check = SharedPreferencesUtil.get("lock");

                    toggleBtn.setImageResource(R.drawable.chek);
                    Intent myService = new Intent(this, MyServiceClass.class);
                    startService(myService);

                } else {

                    SharedPreferencesUtil.setBoolean("lock", false);
                    check = SharedPreferencesUtil.get("lock");

                    Intent myService = new Intent(this, MyServiceClass.class);
                    stopService(myService);

                    toggleBtn.setImageResource(R.drawable.unchek);

                }
                // The ad is attempted only after the toggle is applied; if it is still loading the
                // click simply skips it.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                break;

            case R.id.set_background:
                Intent backgroudwallpaper = new Intent(this, BackgroundSetting.class);
                startActivity(backgroudwallpaper);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                break;

            case R.id.set_passwords:
                Intent password = new Intent(this, PasswordSetting.class);
                startActivity(password);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                break;

            case R.id.rate_app:
                // Here the ad is shown before the store opens, whereas the background and password
                // cases launch their screen first.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                // The market scheme is handled only by a store app; if none is installed
                // startActivity throws ActivityNotFoundException, which is caught below and
                // reported with a toast.
                String url1 = "market://details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url1));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(PrefSettingActivity.this, "Could,t Lunch the market", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.share_app:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                Intent  intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                // Marks the shared-to activity so it is cleared from this task when the task is
                // reset from the launcher.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent1.putExtra(Intent.EXTRA_SUBJECT, "kitty slide screen lock");
                intent1.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                // createChooser always shows the picker, even if the user has set a default app
                // for plain text.
                startActivity(Intent.createChooser(intent1, "Share link!"));

                break;

            case R.id.more_app:

                // The pub: prefix limits the store search to one publisher name, and the quotes
                // keep a multi-word name as a single term.
                String searchQuery = "pub:\"Example Developer\""; // search term
                String url = "market://search?q=" + searchQuery;

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(url)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(PrefSettingActivity.this,
                            "Couldn't launch the market", Toast.LENGTH_SHORT)
                            .show();
                }

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                break;

        }
    }


}
