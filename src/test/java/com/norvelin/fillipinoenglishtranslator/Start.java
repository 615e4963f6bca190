/*
 * Runs every step on the one Robolectric main looper, advancing its clock so delayed posts such as
 * the ad answer run. Each screen opened is printed by a walk over its visible text views. The
 * property checks make the typing and push parts optional. Without -Dtext and -Dtitle, only the
 * launch and Start steps run.
 */
package com.norvelin.fillipinoenglishtranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvelin.fillipinoenglishtranslator.utils.Constants;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): runs the app under Robolectric as a phone would. It launches the
 * manifest's launcher activity, lets the ad loader answer, taps Start, and then, as the system
 * properties ask, types -Dtext into the translator (-Dto=en taps Filipino to English) and delivers
 * a push message (-Dtitle, -Dline1 .. -Dline5) to the service registered for FCM, printing each
 * screen and what the app stored or posted.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, so open() takes the class from
        // it rather than from a fixed name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // Idling one second of looper time runs tasks posted up to a second ahead, which covers
        // the one-second delay in MaxNativeAdLoader.loadAd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("after the ad loader answered", screen);
        View start = screen.findViewById(R.id.startBtn);
        // Start may be absent or hidden; then the launched screen stays the current one.
        if (start != null && start.isShown()) {
            start.performClick();
            // getNextStartedActivity returns the intent the click asked for, and open builds that
            // activity through its lifecycle.
            screen = open(shadowOf(screen).getNextStartedActivity());
        }
        String text = System.getProperty("text");
        if (text != null) {
            // The server starts only when text is given, and Constants.URL must be set before the
            // click because translate reads it when it builds the request.
            Constants.URL = nlp.TranslationServer.start();
            EditText field = screen.findViewById(R.id.etText);
            field.setText(text);
            screen.findViewById("en".equals(System.getProperty("to")) ? R.id.btnTlToEn : R.id.btnEnToTl).performClick();
            TextView result = screen.findViewById(R.id.tvResult);
            // Waits at most 100 rounds of 50 ms, about five seconds, and stops early once a result
            // appears or the field shows the empty-text error, after which no result would come.
            for (int i = 0; i < 100 && result.getText().length() == 0 && field.getError() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print("after typing and tapping", screen);
        }
        if (System.getProperty("title") != null) {
            push(app);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // setup() runs create, start and resume and makes the window visible, so the isShown()
        // checks in print see the views.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        print("opened " + activity.getLocalClassName(), activity);
        return activity;
    }

    private static void push(Application app) throws Exception {
        Bundle data = new Bundle();
        // Only keys that were set go into the bundle; missing lines are left out rather than
        // stored as null.
        for (String key : new String[]{"title", "line1", "line2", "line3", "line4", "line5"}) {
            if (System.getProperty(key) != null) {
                data.putString(key, System.getProperty(key));
            }
        }
        // The service is found by the FCM messaging action within the app's own package, taking
        // the first match; with none registered, get(0) throws.
        String service = app.getPackageManager().queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
        // onMessageReceived is called directly on a created service, so no Firebase connection
        // takes part.
        Robolectric.buildService(Class.forName(service).asSubclass(FirebaseMessagingService.class)).create().get()
                .onMessageReceived(new RemoteMessage(data));
        System.out.println("== push " + data + " delivered to " + service);
        System.out.println("stored: " + PreferenceManager.getDefaultSharedPreferences(app).getAll());
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // The saved intent shows where a tap leads: an explicit component prints its short
            // class name, otherwise the action and data, e.g. a market or mailto URI.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("notification on channel \"" + n.getChannelId() + "\": " + n.extras.get(Notification.EXTRA_TITLE)
                    + " / " + n.extras.get(Notification.EXTRA_TEXT) + ", tap opens "
                    + (tap.getComponent() != null ? tap.getComponent().getShortClassName() : tap.getAction() + " " + tap.getData()));
        }
    }

    private static void print(String heading, Activity activity) {
        System.out.println("== " + heading + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here also skips the children, and isShown() is false for any view with a
        // hidden ancestor anyway.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are skipped, but fields print even when empty, so an empty input still
        // appears along with any error.
        if (view instanceof TextView && (((TextView) view).length() > 0 || view instanceof EditText)) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            System.out.println("  [" + kind + "] " + text.getText()
                    + (text.getError() != null ? "  (error: " + text.getError() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
