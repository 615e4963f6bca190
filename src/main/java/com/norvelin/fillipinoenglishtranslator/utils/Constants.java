/*
 * Holds the shared string keys under which TinyDB stores flags and values. Several of these
 * strings also serve as the titles that incoming push messages are matched against. The class also
 * holds the host, the key and the endpoint used as translation request headers. The fields are
 * static but not final, so any code can reassign them at run time. showVolumeUiMuted is the only
 * behaviour here and needs an instance and a Context.
 */
package com.norvelin.fillipinoenglishtranslator.utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class Constants {
    public static String TINYDB_VALUE="TinyDbValue";
    /**
     * Each Key/Value pair forms one request header: the Key field is the header name and the Value
     * field is its content.
     */
    public static String ParamValue1="nlp-translation.p.rapidapi.com",
                        ParamKey1="x-rapidapi-host",
                        ParamValue2="YOUR_RAPIDAPI_KEY",
                        ParamKey2="x-rapidapi-key",
                        URL="https://nlp-translation.p.rapidapi.com/v1/translate";
    public  static String speechControl="speechControl", speechRate="speechRate";

    public static String NewVersionForThisApp="NewVersionForThisApp";
    public static String NewAppAlertMessage="NewAppAlertMessage";
    public static String NewVersionUrl="NewVersionUrl";
    public static String NewAppMessage="NewAppMessage";

    public static String NewCheck="NewCheck";
    public static String FeedBack="FeedBack";

    /**
     * The stored key differs from the field name. A push message titled BannerAds, in any case,
     * selects this mode.
     */
    public static String isBannerAds="BannerAds";
    public static String isInterstialAds="InterstialAds";
    public static String isBothAds="BothAds";

    public static String RatingAlert="RatingAlert";
    public static String RateNowUrl="RateNowUrl";

    public static String PromoteApp="PromoteApp";
    public static String PromoteTitleTwo="PromoteTitleTwo";
    public static String PromoteAppPackageName="PromoteAppPackageName";
    public static String PromoteTitleOne="PromoteTitleOne";
    public static String PromoteBannerUrl="PromoteBannerUrl";
    public static String PromoteLogoUrl="PromoteLogoUrl";
    public static String WelcomeMsg="WelcomeMsgNew";
    /**
     * The splash reads this key with a default of true, so the splash keeps showing until the key
     * is stored as false.
     */
    public static String WelcomeMsgSplash="WelcomeMsgNewSplash";
    public static String FragmentFav="FragmentFav";

    public static String OpenNewAppActivity="OpenNewAppActivity";
    public static String NewAppUrl="NewAppUrlThis";

    public  void showVolumeUiMuted(Context ctx){
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        // Only the music stream is read, so a muted ring or alarm stream never brings up the
        // panel.
        int volume=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.e("Stream Volume:",volume+"");
        // ADJUST_SAME keeps the level at zero, so the call only triggers the side effect of
        // FLAG_SHOW_UI.
        if (volume == 0){
            // show the system volume UI when the media stream is muted
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
    }
}
