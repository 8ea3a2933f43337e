/*
 * Shows the player's stored match statistics and surrounds them with a banner ad and a full-screen
 * interstitial ad. onCreate inflates the layout, starts both ad requests, applies the
 * IFontStyle.BUBBLEGUM font to the statistic text views, then reads five counters from the app's
 * private shared preferences and formats them into those views. onDestroy drops the interstitial
 * and font service so late callbacks do nothing. Back navigation opens the login screen with
 * FLAG_ACTIVITY_CLEAR_TOP instead of the default back behaviour.
 */
package com.bratetra.theminicourt.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.activity.login.LoginActivity;
import com.bratetra.theminicourt.constants.IActivityConstants;
import com.bratetra.theminicourt.constants.IFontStyle;
import com.bratetra.theminicourt.services.FontStyleService;

/**
 * Displays your statistics
 */
public class StatisticsActivity extends AppCompatActivity {

    /**
     * Created in setFontStyle and released in onDestroy; the null check there covers destruction
     * before it was ever set.
     */
    private FontStyleService fontStyleService;
    /**
     * Kept as a field so the load listener can show it once loaded; it is set to null in
     * onDestroy.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because loadAds, setFontStyle and setStats all look up views in this
        // layout.
        setContentView(R.layout.activity_statistics);
        loadInterstitialAd();
        loadAds();
        setFontStyle();
        setStats();
    }

    /**
     * Loads the interstitial ad and displays it
     */
    private void loadInterstitialAd(){

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_statistics_activity));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        //When the ad is loaded, display it
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded(){
                // The reference is null after onDestroy, so an ad that finishes loading once the
                // screen is gone is not shown.
                if(mInterstitialAd != null) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    /**
     * Sets the font Style
     */
    private void setFontStyle(){
        fontStyleService = new FontStyleService(this, IFontStyle.BUBBLEGUM);
        fontStyleService.setFontStyle(R.id.statistics_activity_statistics_static_text);
        fontStyleService.setFontStyle(R.id.statistics_activity_total_matches_played);
        fontStyleService.setFontStyle(R.id.statistics_activity_total_win_count);
        fontStyleService.setFontStyle(R.id.statistics_activity_total_loss_count);
        fontStyleService.setFontStyle(R.id.statistics_activity_total_outtakes);
        fontStyleService.setFontStyle(R.id.statistics_activity_total_deewali);
    }

    /**
     * Loads the ads
     */
    private void loadAds(){
        // Final so the anonymous listener can change its visibility when the load succeeds or
        // fails.
        final AdView mAdView = findViewById(R.id.adView_statistics_activity);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i){
                // GONE rather than INVISIBLE, so a failed banner takes no layout space.
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clearing the reference makes the pending interstitial listener skip show().
        this.mInterstitialAd = null;
        if(fontStyleService != null) {
            fontStyleService.destroy();
            fontStyleService = null;
        }
    }

    /**
     * Sets the stats
     */
    private void setStats(){
        // Each counter defaults to 0 when its key is absent, so a first launch shows zeros; the
        // file name and keys must match the ones under which the counters are saved.
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                IActivityConstants.SHARED_PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        int totalMatchesPlayed = sharedPreferences.getInt(
                IActivityConstants.STATISTICS_TOTAL_MATCHES_PLAYED,0);
        int totalWins = sharedPreferences.getInt(
                IActivityConstants.STATISTICS_TOTAL_WINS,0);
        int totalLoss = sharedPreferences.getInt(
                IActivityConstants.STATISTICS_TOTAL_LOSS,0);
        int totalOuttakes = sharedPreferences.getInt(
                IActivityConstants.STATISTICS_TOTAL_OUTTAKES,0);
        int totalDeewali = sharedPreferences.getInt(
                IActivityConstants.STATISTICS_TOTAL_DEEWALI,0);

        ((TextView)findViewById(R.id.statistics_activity_total_matches_played)).setText(String.
                format(getString(R.string.statistics_activity_total_matches_played),totalMatchesPlayed));
        ((TextView)findViewById(R.id.statistics_activity_total_win_count)).setText(String.
                format(getString(R.string.statistics_activity_total_win_count),totalWins));
        ((TextView)findViewById(R.id.statistics_activity_total_loss_count)).setText(String.
                format(getString(R.string.statistics_activity_total_lost_count),totalLoss));
        ((TextView)findViewById(R.id.statistics_activity_total_outtakes)).setText(String.
                format(getString(R.string.statistics_activity_total_outtakes),totalOuttakes));
        ((TextView)findViewById(R.id.statistics_activity_total_deewali)).setText(String.
                format(getString(R.string.statistics_activity_total_deewali),totalDeewali));
    }

    /**
     * Navigates to the login screen
     */
    @Override
    public void onBackPressed(){
        // super.onBackPressed is not called; with FLAG_ACTIVITY_CLEAR_TOP, an existing
        // LoginActivity in the task comes forward and the activities above it, this one included,
        // are finished.
        Intent loginIntent = new Intent(StatisticsActivity.this,LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
    }
}
