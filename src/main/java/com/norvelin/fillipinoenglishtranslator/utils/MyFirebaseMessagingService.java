/*
 * Handles push messages from their data payload only, reading the title and the line1 to line5
 * entries. When the title matches one of the Constants key strings, ignoring case, the message
 * acts as a remote setting: flags and strings are written to TinyDB for other screens to read, and
 * nothing is shown. Any other title becomes a visible notification through sendNotificationNew,
 * which picks the tap target from the title text. The whole handler sits inside a catch that
 * prints and drops any exception, so a bad payload loses only that one message.
 */
package com.norvelin.fillipinoenglishtranslator.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvelin.fillipinoenglishtranslator.NewTranslator;
import com.norvelin.fillipinoenglishtranslator.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Android News App";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.e(TAG, "From: " + remoteMessage.getFrom());

            Log.e(TAG, "Notification Message Body: " + remoteMessage.getData().get("title"));
            Log.e(TAG, "Notification Message title: " + remoteMessage.getData().get("line1"));
            Log.e(TAG, "Notification Message line 2: " + remoteMessage.getData().get("line2"));
            // The title is fetched again for each comparison. If the payload has no title, this
            // first call throws and the catch below ends handling. Example: a title of
            // newappalertmessage matches here because the comparison ignores case.
            if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.NewAppAlertMessage)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putBoolean(Constants.NewAppAlertMessage,true);
                // line2 carries the URL and line1 the message. The next branch writes the same two
                // keys, so whichever of the two messages arrives later overwrites them.
                tinyDB.putString(Constants.NewVersionUrl,remoteMessage.getData().get("line2"));
                tinyDB.putString(Constants.NewAppMessage,remoteMessage.getData().get("line1"));
            } else if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.NewVersionForThisApp)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putBoolean(Constants.NewVersionForThisApp,true);
                tinyDB.putString(Constants.NewVersionUrl,remoteMessage.getData().get("line2"));
                tinyDB.putString(Constants.NewAppMessage,remoteMessage.getData().get("line1"));
            } else if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.FeedBack)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putBoolean(Constants.FeedBack,true);
            } else if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.isBannerAds)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                // Each of the three ad-mode branches sets one flag true and the other two false,
                // so after any of them exactly one mode is stored.
                tinyDB.putBoolean(Constants.isBannerAds,true);
                tinyDB.putBoolean(Constants.isInterstialAds,false);
                tinyDB.putBoolean(Constants.isBothAds,false);
            } else if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.isInterstialAds)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putBoolean(Constants.isInterstialAds,true);
                tinyDB.putBoolean(Constants.isBannerAds,false);
                tinyDB.putBoolean(Constants.isBothAds,false);
            } else if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.isBothAds)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putBoolean(Constants.isInterstialAds,false);
                tinyDB.putBoolean(Constants.isBannerAds,false);
                tinyDB.putBoolean(Constants.isBothAds,true);
            }
            else if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.RatingAlert)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putBoolean(Constants.RatingAlert,true);
                // Only line2 is used for a rating prompt; line1 is ignored.
                tinyDB.putString(Constants.RateNowUrl,remoteMessage.getData().get("line2"));
            }
            else if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.PromoteApp)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putBoolean(Constants.PromoteApp,true);
                tinyDB.putString(Constants.PromoteTitleTwo,remoteMessage.getData().get("line1"));
                tinyDB.putString(Constants.PromoteAppPackageName,remoteMessage.getData().get("line2"));
                tinyDB.putString(Constants.PromoteTitleOne,remoteMessage.getData().get("line3"));
                tinyDB.putString(Constants.PromoteBannerUrl,remoteMessage.getData().get("line4"));
                tinyDB.putString(Constants.PromoteLogoUrl,remoteMessage.getData().get("line5"));
            }
            else if (remoteMessage.getData().get("title").equalsIgnoreCase(Constants.OpenNewAppActivity)) {
                TinyDB tinyDB = new TinyDB(getApplicationContext());
                tinyDB.putBoolean(Constants.OpenNewAppActivity,true);
                tinyDB.putString(Constants.NewAppUrl,remoteMessage.getData().get("line2"));
            }
            else {
                // Only titles that match none of the keys above reach this call. The title is
                // non-null here because every earlier comparison already called a method on it.
                sendNotificationNew(remoteMessage.getData().get("title"),
                        remoteMessage.getData().get("line1"),
                        remoteMessage.getData().get("line2"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds and posts one notification whose tap target is picked from the title. officialUrl is
     * the payload's line2 and is used only as a package id in the Whats New case.
     */
    private void sendNotificationNew(String title,String msg,String officialUrl) {
        // With a fixed id of 0, each new notification replaces the one already shown instead of
        // stacking.
        final int NOTIFY_ID = 0;
        String name = "Filipino English Translator Notification";
        String id = "default";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // From Lollipop on, the system draws small icons from their alpha channel only, so a
        // transparent icon is chosen there and a full-colour icon on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_small_transparent);
        } else
            builder.setSmallIcon(R.drawable.ic_tagalog_new_med);

        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_tagalog_new_small));
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setAutoCancel(true);
        // Click on Notification
        Intent intent = new Intent(this, NewTranslator.class);
        PendingIntent pendingIntent;
        // "Rate US" must match the whole title, ignoring case. The other titles are matched as
        // case-sensitive substrings, tried in this order; any other title opens the translator.
        if(title.equalsIgnoreCase("Rate US")){
            intent = new Intent(Intent.ACTION_VIEW);
            String packageName = "com.norvelin.fillipinoenglishtranslator";
            intent.setData(Uri.parse("market://details?id="+packageName));
        }else if(title.contains("Whats New")){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="+ officialUrl));

        } else if(title.contains("Happy Sunday")){
            // Example: Happy Sunday Greetings matches here before the Greetings branch is tried.
            // This branch and the other translator branches give the same target as the default
            // set above.
            intent = new Intent(this, NewTranslator.class);
        } else if(title.contains("News Alert")){
            intent = new Intent(this, NewTranslator.class);
        } else if(title.contains("Our Other Apps")){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio"));
        } else if(title.contains("Greetings")){
            intent = new Intent(this, NewTranslator.class);
        }else if(title.contains("Give US Your FeedBack")){
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@translator.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT,"Filipino English Translator FeedBack");
            intent.putExtra(Intent.EXTRA_TEXT,"Write Your ValueAble FeedBack.");
        }else if(title.contains("Filipino English Translator")){
            intent = new Intent(this, NewTranslator.class);
        }
        // Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is used there. Older
        // releases use FLAG_ONE_SHOT, so the intent can be sent only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);
        }

        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Oreo on, a notification channel is required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Creating a channel with an id that already exists does not add a second one, so
            // running this for every notification keeps a single channel. IMPORTANCE_HIGH lets the
            // notification pop up on screen.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(id);
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    private void notificationFeedback(String msg,String url){

    }
    private void notificationUrl(String msg,String url){

    }
}
