/*
 * Delivers data messages straight to MyFirebaseMessagingService and checks the two outcomes by
 * title. Some titles only write settings to the default SharedPreferences; others post a
 * notification whose tap intent depends on the title. A third test checks
 * Constants.showVolumeUiMuted with a context whose audio service records volume calls instead of
 * acting on them.
 */
package com.norvelin.fillipinoenglishtranslator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.norvelin.fillipinoenglishtranslator.NewTranslator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lines are keyed line1, line2 and so on in argument order, e.g. push("Rate US", "Do you like
     * the app?") sends title and line1. The returned map holds everything stored so far, not just
     * this message's writes.
     */
    private Map<String, ?> push(String title, String... lines) {
        Bundle data = new Bundle();
        data.putString("title", title);
        for (int i = 0; i < lines.length; i++) {
            data.putString("line" + (i + 1), lines[i]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return PreferenceManager.getDefaultSharedPreferences(app).getAll();
    }

    private Notification onlyNotification() {
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Fails unless exactly one notification is posted at that moment; when called after
        // several pushes in one test, it expects each later post to take the place of the earlier
        // one.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void settingsTitlesStoreTheirValues() {
        // For promoteapp, the five lines map in order to title two, package name, title one,
        // banner URL and logo URL, and a true flag is stored.
        Map<String, ?> stored = push("promoteapp", "Title two", "com.example.app", "Title one", "banner.png", "logo.png");
        assertEquals(true, stored.get(Constants.PromoteApp));
        assertEquals(Arrays.asList("Title two", "com.example.app", "Title one", "banner.png", "logo.png"),
                Arrays.asList(stored.get(Constants.PromoteTitleTwo), stored.get(Constants.PromoteAppPackageName),
                        stored.get(Constants.PromoteTitleOne), stored.get(Constants.PromoteBannerUrl), stored.get(Constants.PromoteLogoUrl)));
        stored = push("NEWAPPALERTMESSAGE", "Try it", "https://example.com/app");
        assertEquals(Arrays.asList(true, "Try it", "https://example.com/app"), Arrays.asList(stored.get(Constants.NewAppAlertMessage),
                stored.get(Constants.NewAppMessage), stored.get(Constants.NewVersionUrl)));
        // Each ad-type title is sent as its constant in lower case and must set its own flag true
        // and the other two false, e.g. the banner title gives true, false, false.
        for (String ads : new String[]{Constants.isBannerAds, Constants.isInterstialAds, Constants.isBothAds}) {
            stored = push(ads.toLowerCase());
            assertEquals(ads, Arrays.asList(ads.equals(Constants.isBannerAds), ads.equals(Constants.isInterstialAds), ads.equals(Constants.isBothAds)),
                    Arrays.asList(stored.get(Constants.isBannerAds), stored.get(Constants.isInterstialAds), stored.get(Constants.isBothAds)));
        }
        // None of these settings titles may post a notification.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void otherTitlesPostANotificationWhoseTapFollowsTheTitle() {
        push("Rate US", "Do you like the app?");
        Notification notification = onlyNotification();
        assertEquals("default", notification.getChannelId());
        assertEquals("Rate US", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Do you like the app?", notification.extras.getString(Notification.EXTRA_TEXT));
        // The rating title's tap opens the store page for the app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        for (String title : new String[]{"Greetings from us", "Hello there"}) {
            push(title, "Hello");
            // The title doubles as the assertion message, so a failure names the greeting that
            // broke.
            assertEquals(title, NewTranslator.class.getName(), shadowOf(onlyNotification().contentIntent).getSavedIntent().getComponent().getClassName());
        }

        push("Give US Your FeedBack", "Tell us");
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        // The feedback title's tap is an ACTION_SENDTO intent with a mailto URI, i.e. a request to
        // compose an email.
        assertEquals(Intent.ACTION_SENDTO, tap.getAction());
        assertEquals("mailto", tap.getData().getScheme());
    }

    @Test
    public void volumeUiIsAskedForOnlyWhenMusicIsMuted() {
        List<String> asked = new ArrayList<>();
        // The subclass records each adjustStreamVolume call as "type direction flags" instead of
        // changing the volume.
        AudioManager audio = new AudioManager(app) {
            @Override
            public void adjustStreamVolume(int streamType, int direction, int flags) {
                asked.add(streamType + " " + direction + " " + flags);
            }
        };
        // The wrapper hands out the recording AudioManager for AUDIO_SERVICE only and passes every
        // other service name to the app.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.AUDIO_SERVICE.equals(name) ? audio : super.getSystemService(name);
            }
        };
        // With music at volume 3 nothing is asked. At 0, one call is expected: STREAM_MUSIC,
        // ADJUST_SAME and FLAG_SHOW_UI, which shows the volume panel without changing the level.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        new Constants().showVolumeUiMuted(context);
        assertTrue(asked.isEmpty());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        new Constants().showVolumeUiMuted(context);
        assertEquals(Arrays.asList(AudioManager.STREAM_MUSIC + " " + AudioManager.ADJUST_SAME + " " + AudioManager.FLAG_SHOW_UI), asked);
    }
}
