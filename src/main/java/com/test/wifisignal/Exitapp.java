/*
 * Exit screen with two buttons. One opens the app's store listing in whatever activity handles a
 * view intent, and the other closes the app's task stack. It also builds an adaptive banner ad
 * sized to the screen width and puts it into the re_ads container only once an ad has loaded. The
 * lifecycle overrides pause, resume and destroy the banner together with the activity.
 */
package com.test.wifisignal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.helpers.DisplayHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.wifi.ui.NetworkUtils;

public class Exitapp extends AppCompatActivity {
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);
        setContentView(R.layout.activity_exitapp);
        Button btn_Rate = (Button) findViewById(R.id.button7);
        btn_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.test.wifisignal");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);

            }
        });
        Button btn_Exit = (Button) findViewById(R.id.button6);
        btn_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                finishAffinity();
            }
        });
        adView= new AdView(this);
        DisplayMetrics metrics = DisplayHelper.metricsOf(getWindowManager().getDefaultDisplay());
        // The adaptive size expects a width in dp, so pixels are divided by density: 1080 px at
        // density 3.0 gives 360 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,(int)( metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-2810099758709430/8978067825");
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                RelativeLayout container = (RelativeLayout) findViewById(R.id.re_ads);
                if(container!=null){
                    // Clearing first lets a later onAdLoaded add the same AdView again; adding a
                    // view that already has a parent would throw.
                    container.removeAllViews();
                    container.addView(adView);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the task the same way the exit button does, instead of returning to the
        // previous screen.
        finishAffinity();
    }
    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so its
        // activity is bracketed inside the screen's foreground period.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (adView != null) {
            // Destroying the banner before super.onDestroy releases it while the activity is still
            // intact.
            adView.destroy();
        }
        super.onDestroy();
    }}
