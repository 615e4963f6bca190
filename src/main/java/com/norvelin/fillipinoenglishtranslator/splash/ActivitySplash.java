/*
 * Decides at launch whether to show a welcome splash or go straight to the translator. On the
 * splash it loads one native ad while a progress message and animation play. onCreate reads the
 * WelcomeMsgSplash flag from TinyDB, treating a missing value as true, and only then inflates the
 * layout and calls init, which wires the start button and starts the ad load. The loader's
 * callbacks swap the waiting views for the start button and a done message, whether the load
 * succeeds or fails, then shake the button through animateLayout. The loader and the last loaded
 * ad are kept in fields so onDestroy can release them.
 */
package com.norvelin.fillipinoenglishtranslator.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.material.button.MaterialButton;
import com.norvelin.fillipinoenglishtranslator.NewTranslator;
import com.norvelin.fillipinoenglishtranslator.R;
import com.norvelin.fillipinoenglishtranslator.baseclass.BaseActivity;
import com.norvelin.fillipinoenglishtranslator.utils.Constants;
import com.norvelin.fillipinoenglishtranslator.utils.TinyDB;

public class ActivitySplash extends BaseActivity {
    private MaterialButton startBtn;
    private LottieAnimationView lottieAnimation;
    private TinyDB tinyDB;
    private TextView tvMsg,tvDoneMsg;
    /**
     * Created only in init, so it stays null when the splash is skipped, and onDestroy relies on
     * that null check.
     */
    MaxNativeAdLoader nativeAdLoader;
    /**
     * The latest ad passed to onNativeAdLoaded, held so it can be destroyed before a replacement
     * is shown and again in onDestroy.
     */
    MaxAd nativeAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tinyDB=new TinyDB(ActivitySplash.this);

        Log.e("isFirst", String.valueOf(tinyDB.getBoolean(Constants.WelcomeMsgSplash,true)));

        // The default of true means a fresh install with no stored value sees the splash. Once the
        // flag is stored as false, the splash starts the translator and finishes itself at once,
        // so back does not return here.
        if(tinyDB.getBoolean(Constants.WelcomeMsgSplash,true)){
            setContentView(R.layout.activity_splash);
            init();
        }else {
            startActivity(new Intent(ActivitySplash.this,NewTranslator.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shown ad and the loader.
        if (nativeAdLoader != null) {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        super.onDestroy();
    }

    public void init(){

        tvMsg=findViewById(R.id.tvMsg);
        tvDoneMsg=findViewById(R.id.tvDoneMsg);
        lottieAnimation=findViewById(R.id.lottieAnimation);

        startBtn=findViewById(R.id.startBtn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash is not finished here, so it stays on the back stack beneath the
                // translator.
                startActivity(new Intent(ActivitySplash.this, NewTranslator.class));

            }
        });

        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                try {
                    Log.e("Ad Loaded", " Inside Success Method");
                    tvMsg.setVisibility(View.GONE);
                    lottieAnimation.setVisibility(View.GONE);
                    startBtn.setVisibility(View.VISIBLE);
                    // The ad container is made visible only on this success path. The failure
                    // callback hides it, so the user still gets the start button without an ad.
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    tvDoneMsg.setVisibility(View.VISIBLE);
                    if ( nativeAd != null ) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    // Save ad to prevent it from garbage collected.
                    nativeAd = ad;
                    // Add ad view to view.
                    nativeAdContainer.removeAllViews();
                    // Clearing the container first means it holds at most one ad view, even if the
                    // loader reports more than one load.
                    nativeAdContainer.addView(nativeAdView);
                    animateLayout();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Native ad load failed
                Log.e("Ad Error", " Inside Failed Method");
                tvMsg.setVisibility(View.GONE);
                lottieAnimation.setVisibility(View.GONE);
                startBtn.setVisibility(View.VISIBLE);
                nativeAdContainer.setVisibility(View.GONE);
                tvDoneMsg.setVisibility(View.VISIBLE);
                animateLayout();
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        } );

        // The load is asynchronous. The two callbacks above run later and are the only places in
        // this class that make the start button visible.
        nativeAdLoader.loadAd();
    }

    /**
     * Any error from loading or starting the animation is printed and ignored, and the button
     * stays usable.
     */
    private void animateLayout() {
        try {
            Animation animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_slow);
            startBtn.startAnimation(animShake);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
