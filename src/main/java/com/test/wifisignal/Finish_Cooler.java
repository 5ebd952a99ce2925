/*
 * Result screen that takes a CPU temperature from the "temp_cpu" extra and shows a value a few
 * degrees lower, while an icon spins without end. Pressing back or tapping the imageView55 view
 * starts MainActivity. Like the other screens, it builds a width-sized banner ad, inserts it into
 * re_ads once it has loaded, and ties its pause, resume and destroy to the activity lifecycle.
 */
package com.test.wifisignal;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.helpers.DisplayHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.wifi.ui.NetworkUtils;

import java.util.Random;

public class Finish_Cooler extends AppCompatActivity {
    public AdView adView;

    @Override
    public void onBackPressed() {

        // Starts MainActivity without calling finish, so this activity is left on the back stack.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);
        setContentView(R.layout.activity_finish__cooler);

        // Going from 360 to 0 degrees turns the image counterclockwise. The pivot is its own
        // centre, at half its width and height.
        RotateAnimation mAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        // One full turn every 1200 ms, repeated forever at constant speed because of the linear
        // interpolator.
        mAnimation.setDuration(1200);
        ImageView imageView = (ImageView)findViewById(R.id.imageView28);
        imageView.setAnimation(mAnimation);
        imageView.startAnimation(mAnimation);
        Bundle extras = getIntent().getExtras();
        long temp;
        if (extras != null) {
            // getLong yields 0 when the extras exist but lack "temp_cpu", the same result as
            // having no extras.
            temp = extras.getLong("temp_cpu");

        }else{
            temp=0;

        }

        long temp_finish=0;
        // Only readings above 5 are lowered, so a reduced value is never below 2: an input of 6
        // minus at most 4 gives 2.
        if(temp>5) {
            // nextInt(3) gives 0 to 2, so 2 to 4 degrees are subtracted. An input of 40 shows 36,
            // 37 or 38.
            temp_finish = temp - (new Random().nextInt(3) + 2);
        }
        else {
            temp_finish=temp;
        }
        TextView temperatureView = (TextView)findViewById(R.id.textView15);
        temperatureView.setText(temp_finish+" \u00b0C");
        findViewById(R.id.imageView55).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the static helper, which calls returnToMain on this activity. That
                // starts MainActivity just as back does.
                returnFromClick(Finish_Cooler.this);
            }
        });
        adView = new AdView(this);
        DisplayMetrics metrics = DisplayHelper.metricsOf(getWindowManager().getDefaultDisplay());
        // Banner width in dp is the screen width in pixels divided by density.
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
                    // Removing existing children first keeps a single banner in the container and
                    // avoids re-adding a view that still has a parent.
                    container.removeAllViews();
                    container.addView(adView);
                }
            }
        });
    }

    public final void returnToMain(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
    public static void returnFromClick(Finish_Cooler activity) {
        activity.returnToMain();
    }
    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (adView != null) {
            // Pause comes before super.onPause and resume after super.onResume, mirroring the
            // activity's entry and exit.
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
            adView.destroy();
        }
        super.onDestroy();
    }
}
