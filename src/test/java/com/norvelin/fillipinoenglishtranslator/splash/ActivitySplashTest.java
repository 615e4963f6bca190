/*
 * Checks the splash screen's first-launch outcomes and its returning-user path. Creating the
 * activity starts an ad load whose answer MaxNativeAdLoader posts one second later. Advancing the
 * main looper by a second then delivers either a failure or, with serveBlankAdForTest on, a blank
 * ad view.
 */
package com.norvelin.fillipinoenglishtranslator.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.norvelin.fillipinoenglishtranslator.NewTranslator;
import com.norvelin.fillipinoenglishtranslator.R;
import com.norvelin.fillipinoenglishtranslator.utils.Constants;
import com.norvelin.fillipinoenglishtranslator.utils.TinyDB;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {
    /**
     * The serve flag is static in the loader, so it is reset after each test to keep the loaded-ad
     * case out of the others.
     */
    @After
    public void serveNoAd() {
        MaxNativeAdLoader.serveBlankAdForTest(false);
    }

    private static ActivitySplash launchAndAnswerAd() {
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    private static boolean shown(ActivitySplash splash, int id) {
        return splash.findViewById(id).isShown();
    }

    @Test
    public void firstLaunchWaitsForTheAdThenOffersStartWhenTheLoadFails() {
        // Before the clock moves, the ad answer is still pending, so the waiting message and
        // animation show and Start does not.
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        assertTrue(shown(splash, R.id.tvMsg) && shown(splash, R.id.lottieAnimation));
        assertFalse(shown(splash, R.id.startBtn) || shown(splash, R.id.tvDoneMsg));

        // After one second the load has failed: the loading views go, Start and the done message
        // appear, the ad container is GONE, and Start has an animation attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(splash, R.id.tvMsg) || shown(splash, R.id.lottieAnimation));
        assertTrue(shown(splash, R.id.startBtn) && shown(splash, R.id.tvDoneMsg));
        assertEquals(View.GONE, splash.findViewById(R.id.native_ad_layout).getVisibility());
        assertFalse(shadowOf((View) splash.findViewById(R.id.startBtn)).getAnimations().isEmpty());
    }

    @Test
    public void startOpensTheTranslator() {
        ActivitySplash splash = launchAndAnswerAd();
        splash.findViewById(R.id.startBtn).performClick();
        assertEquals(NewTranslator.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadedAdIsShownInItsContainer() {
        // Set before launch, because the flag is read when the delayed answer runs.
        MaxNativeAdLoader.serveBlankAdForTest(true);
        ActivitySplash splash = launchAndAnswerAd();
        FrameLayout container = splash.findViewById(R.id.native_ad_layout);
        assertTrue(container.isShown() && shown(splash, R.id.startBtn));
        // The ad view is expected as the container's first child.
        assertTrue(container.getChildAt(0) instanceof MaxNativeAdView);
    }

    @Test
    public void returningUserGoesStraightToTheTranslator() {
        // Storing false under WelcomeMsgSplash marks the first launch as done. The splash is then
        // expected to forward straight to the translator and finish, and its startBtn lookup
        // returns null.
        new TinyDB(RuntimeEnvironment.getApplication()).putBoolean(Constants.WelcomeMsgSplash, false);
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        assertNull(splash.findViewById(R.id.startBtn));
        assertTrue(splash.isFinishing());
        assertEquals(NewTranslator.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
