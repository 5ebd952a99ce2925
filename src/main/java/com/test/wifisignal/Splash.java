/*
 * Shows a splash screen with two background images spinning in opposite directions and eight
 * images that become visible one by one over a 4-second countdown. It starts loading an
 * interstitial ad at the same time. When the countdown ends, it shows the ad if the interstitialAd
 * field has been set by then, and otherwise opens MainActivity directly.
 */
package com.test.wifisignal;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.wifi.ui.NetworkUtils;
import app.wifi.ui.SplashAdLoadCallback;
import app.wifi.ui.SplashListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import e.c.b.a.e.a.bq;

public class Splash extends AppCompatActivity {

    /**
     * Assigned only in onFinish, so it stays null until the countdown has ended.
     */
    public Intent nextIntent;
    /**
     * Set nowhere in this class, so it stays null unless assigned from outside; onFinish checks it
     * to choose between showing the ad and starting MainActivity.
     */
    public InterstitialAd interstitialAd;
    /**
     * Counts timer ticks; values 0 to 7 each reveal one image, and any later value matches no
     * branch.
     */
    public int revealStep=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtils.init(this);
        setContentView(R.layout.activity_splash);
        TextView v=(TextView) findViewById(R.id.textView50);
        v.setText("V1.6");
        // A pivot of 0.5 relative to self turns the view about its own centre; with a linear
        // interpolator, 2000 ms duration and infinite repeat, it makes one steady full turn every
        // 2 seconds.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,  0.5f, Animation.RELATIVE_TO_SELF,  0.5f );

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2000);

        // Same speed and pivot but from 360 down to 0, so this view turns the opposite way to the
        // first.
        RotateAnimation rotate2 = new RotateAnimation(360, 0 , Animation.RELATIVE_TO_SELF,  0.5f, Animation.RELATIVE_TO_SELF,  0.5f );

        rotate2.setInterpolator(new LinearInterpolator());
        rotate2.setRepeatCount(Animation.INFINITE);
        rotate2.setDuration(2000);

        ImageView background1=(ImageView)findViewById(R.id.imageView35) ;
        ImageView background2=(ImageView)findViewById(R.id.imageView36) ;
        background1.setAnimation(rotate);
        background2.setAnimation(rotate2);


        // onTick makes each of these fully opaque with setAlpha(1f); their starting look comes
        // from the layout.
        final ImageView revealImage=(ImageView)findViewById(R.id.imageView47) ;
        final ImageView revealImage1=(ImageView)findViewById(R.id.imageView49) ;
        final ImageView revealImage2=(ImageView)findViewById(R.id.imageView51) ;
        final ImageView revealImage3=(ImageView)findViewById(R.id.imageView53) ;
        final ImageView revealImage4=(ImageView)findViewById(R.id.imageView48) ;
        final ImageView revealImage5=(ImageView)findViewById(R.id.imageView50) ;
        final ImageView revealImage6=(ImageView)findViewById(R.id.imageView52) ;
        final ImageView revealImage7=(ImageView)findViewById(R.id.imageView54) ;



        bq.c().a(this,null,  new SplashListener(this));
        final AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest adRequest = builder.build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new SplashAdLoadCallback(this));
        // The first tick fires at start and then every 400 ms, so the eight steps run at about 0,
        // 400, …, 2800 ms, well inside the 4000 ms total.
        CountDownTimer countDownTimer  = new CountDownTimer(4000,400 ) {

            public void onTick(long millisUntilFinished) {
                // reveal the next image on each tick
                if (revealStep == 0) {
                    revealImage.setAlpha(1f);
                }
                else if (revealStep == 1) {
                    revealImage2.setAlpha(1f);

                }
                else if (revealStep == 2) {
                    revealImage4.setAlpha(1f);

                }
                else if (revealStep == 3) {
                    revealImage6.setAlpha(1f);

                }
                else if (revealStep == 4) {
                    // Steps 0 to 3 show revealImage, 2, 4 and 6; from here the odd-numbered ones
                    // follow: 1, 3, 5, then 7.
                    revealImage1.setAlpha(1f);

                }
                else if (revealStep == 5) {
                    revealImage3.setAlpha(1f);

                }
                else if (revealStep == 6) {
                    revealImage5.setAlpha(1f);

                }
                else if(revealStep==7){
                    revealImage7.setAlpha(1f);


                }
                // Incremented on every tick, including ticks after step 7, which then change
                // nothing.
                revealStep++;


            }

            // Runs once when the countdown ends, whether or not the ad has loaded by then; a splash
            // that back has closed, or that is gone, opens nothing.
            public void onFinish() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Built before the branch, so it is already set when the ad path is taken.
                nextIntent = new Intent(getApplicationContext(), MainActivity.class);
                if (interstitialAd != null) {
                    // This branch starts no activity itself.
                    interstitialAd.show(Splash.this);
                }
                else {
                    startActivity(nextIntent);
                }
            }

        };
        countDownTimer.start();

    }

    @Override
    public void onBackPressed(){
        // Closes this activity and every activity below it in the task that shares its affinity,
        // so back does not return to an earlier screen.
        finishAffinity();
    }
}
