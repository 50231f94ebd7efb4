/*
 * Gates a practice folder behind a rewarded video. onCreate starts loading from three ad sources
 * at once. Load results from AdMob and AppBrain call onVideoReady, which hides the spinner and
 * reports whether any source is ready. Tapping OK disables the button and calls showVideo, which
 * plays from the first ready source. Every path that ends a video leads to unlockAndOpenPractice:
 * AdMob completion, a hidden StartApp ad, or a true AppBrain result. That method stores
 * "video_completed" under the folder name, opens PracticeChoice, broadcasts a refresh and closes
 * the screen.
 */
package com.telrilix.easyenglish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.a_2;
import com.appbrain.e_2;
import com.appbrain.i_2;
import com.appbrain.j_2;
import com.c.a.a.i;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ldoublem.loadingviewlib.LVCircularCD;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class UnlockPracticeActivity extends AppCompatActivity implements View.OnClickListener,
        RewardedVideoAdListener {


    private static final String TAG = UnlockPracticeActivity.class.getSimpleName();
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Read from the launching intent's extras in onCreate. It is both the preference key written
     * on unlock and the folder passed on to PracticeChoice.
     */
    private String folderName;
    private LVCircularCD loadingView;
    private TextView statusText;
    /**
     * Created in onCreate and used only to hide the status text after a delay.
     */
    private Handler handler;
    /**
     * Created at construction, before onCreate. onDestroy closes it and sets it to null, so the
     * null checks in showVideo and onVideoReady skip it after that.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Assigned in initAppBrain; before that, showVideo skips it through its null check.
     */
    private i_2 appBrainAd;
    /**
     * Written only by the AppBrain listener callbacks: true on load, false on error. It starts as
     * false, so unboxing in the checks always has a value.
     */
    private Boolean appBrainLoaded = false;

    /**
     * Defers the unlock with a post on the calling thread's looper, so it runs after the ad
     * callback that triggered it has returned.
     */
    private void unlockAndOpenPractice() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The marker is stored first, before any screen change, with the folder name as
                // key.
                AppUtils.setPreference(UnlockPracticeActivity.this, folderName, "video_completed");
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.param_folder_name), folderName);
                AppUtils.getInstance().openActivity(UnlockPracticeActivity.this, bundle, PracticeChoice.class);
                // Listeners for this action can refresh their reward state; LocalBroadcastManager
                // keeps the broadcast inside the app process.
                Intent intent = new Intent("com.telrilix.refresh_rewards");
                //send a broadcast here
                LocalBroadcastManager.getInstance(UnlockPracticeActivity.this).sendBroadcast(intent);
                // Closes the unlock screen, so Back from PracticeChoice does not return here.
                finish();
            }
        });
    }

    /**
     * Priority is AdMob rewarded, then StartApp, then appBrainAd. Only one is shown per tap. When
     * none is ready, the OK button is enabled again for a later try.
     */
    public void showVideo() {

        // isLoaded is checked so show is only called on an AdMob ad that has finished loading.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else if (startAppAd != null && startAppAd.isReady()) {
            showStartAppAd();
        } else if (appBrainAd != null && appBrainLoaded) {
            appBrainAd.b(UnlockPracticeActivity.this);
        } else {
            AppUtils.showToast(this, "No videos available now.");
            // onClick disabled OK; enabling it again lets the user tap once a source has loaded.
            findViewById(R.id.OK).setEnabled(true);
        }

    }

    /**
     * Closing the StartApp ad unlocks whether or not it was watched to the end. A failed display
     * falls back to AppBrain.
     */
    private void showStartAppAd() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                unlockAndOpenPractice();
                i.a(TAG, "adHidden");
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                i.a(TAG, "adDisplayed");

            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                i.a(TAG, "adClicked");
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                i.a(TAG, "adNotDisplayed");
                // fall back to the AppBrain ad when StartApp could not show one
                if (appBrainAd != null && appBrainLoaded) {
                    appBrainAd.b(UnlockPracticeActivity.this);
                }
            }
        });
    }

    /**
     * The anonymous j_2 listener is the only writer of appBrainLoaded. Its load callbacks feed
     * onVideoReady, and its boolean callback decides between unlocking and leaving.
     */
    public void initAppBrain() {

        appBrainAd = i_2.a();
        appBrainAd.a(a_2.b).a(new j_2() {
            @Override
            public void a(boolean completed) {
                // A true argument unlocks. A false one finishes the activity without writing the
                // preference.
                if (completed)
                    unlockAndOpenPractice();
                else
                    finish();
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {
                // Set before onVideoReady, so that method's readiness check counts this source.
                appBrainLoaded = true;

                onVideoReady();
            }

            @Override
            public void a(j_2.a error) {
                // Cleared before onVideoReady, which then reports no video unless AdMob or
                // StartApp is ready.
                appBrainLoaded = false;

                onVideoReady();
            }

            @Override
            public void a() {

            }
        });
    }

    private void loadStartAppAd() {
        // No load listener is attached, so a StartApp load alone never calls onVideoReady; its
        // readiness is polled through isReady.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
    }

    private void loadRewardedVideoAd() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before loadAd, so the result reaches onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // AppConfig.isDemo switches to the demo ad unit id.
        rewardedVideoAd.loadAd(!AppConfig.isDemo ? getString(R.string.admob_rewarded_video_ad_id) :
                        getString(R.string.demo_admob_rewarded_video_id),
                new AdRequest.Builder().build());
    }

    /**
     * Called for every load result, success or failure, from AdMob and appBrainAd, so it can run
     * more than once. The "loaded" text shows only while a video is ready. The status text hides
     * 3000 ms later.
     */
    public void onVideoReady() {
        loadingView.stopAnim();
        loadingView.setVisibility(View.GONE);

        // Any one source is enough. For example, with AdMob failed and StartApp not ready but
        // AppBrain loaded, ready is true and the success text is shown.
        boolean ready = (rewardedVideoAd != null && rewardedVideoAd.isLoaded())
                || (startAppAd != null && startAppAd.isReady()) || appBrainLoaded;
        statusText.setText(ready ? "Video loaded successfully.\nTap Unlock to watch the small video."
                : "No videos available now.");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                statusText.setVisibility(View.GONE);
            }
        }, 3000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.unlock_practice);
        TextView message = (TextView) findViewById(R.id.message);
        Button ok = (Button) findViewById(R.id.OK);
        Button cancel = (Button) findViewById(R.id.Cancel);
        statusText = (TextView) findViewById(R.id.tvLoading);
        loadingView = (LVCircularCD) findViewById(R.id.pbLoading);
        // The spinner stays visible until the first onVideoReady call stops it.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setViewColor(AppInit.actionBarColor1);
        loadingView.startAnim();
        // Must exist before any load callback reaches onVideoReady, which posts to it.
        handler = new Handler();

        e_2.a(this);
        // All three sources load in parallel. At tap time, showVideo uses whichever is ready first
        // in its priority order.
        loadRewardedVideoAd();
        loadStartAppAd();
        initAppBrain();

        AppUtils.setStatusBarColor(this, AppInit.whiteColor);
        Bundle bundle = getIntent().getExtras();
        // Without extras, folderName stays null.
        if (null != bundle) {
            folderName = bundle.getString(getString(R.string.param_folder_name));
        }
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        message.setText(AppUtils.fromHtml(getString(R.string.unlock_message)));
        AppUtils.setFontSize(this, message, 18);
        AppUtils.setFontSize(this, ok, 18);
        AppUtils.setFontSize(this, cancel, 18);
        // Banner and interstitial ads are shown only when the matching AppConfig hide flag is
        // false.
        AppUtils.setupAds(this,
                (RelativeLayout) findViewById(R.id.rel_adView),
                !AppConfig.hideBannerAd,
                !AppConfig.hideInterstitialAd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables again both buttons that onClick disables, so returning from an ad that did not
        // unlock leaves them usable.
        findViewById(R.id.OK).setEnabled(true);
        findViewById(R.id.Cancel).setEnabled(true);
        if (rewardedVideoAd != null) rewardedVideoAd.resume(this);
    }

    @Override
    public void onPause() {
        // The pause is forwarded before super.onPause, mirroring resume being forwarded after
        // super.onResume.
        if (rewardedVideoAd != null) rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (startAppAd != null) {
            startAppAd.close();
            // Nulling the field makes any later readiness check skip StartApp.
            startAppAd = null;
        }
        if (rewardedVideoAd != null) rewardedVideoAd.destroy(this);

    }

    @Override
    public void onClick(View v) {
        // Disabling the tapped button stops a double tap from starting two ads. showVideo or
        // onResume enables it again.
        v.setEnabled(false);
        if (v.getId() == R.id.OK) {
            showVideo();
        } else {
            // Any other view, here the Cancel button, closes without unlocking.
            finish();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Both AdMob load outcomes go through onVideoReady, which picks its message by checking
        // isLoaded again.
        onVideoReady();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        onVideoReady();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // The unlock is triggered by completion, not by onRewarded, which is left empty.
        unlockAndOpenPractice();
    }

}
