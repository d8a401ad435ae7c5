/*
 * Static helpers that play the device's default notification sound or ringtone and vibrate
 * briefly, plus an instance method for the default alarm sound. Only the notification player
 * catches exceptions, logging a fixed message. The other methods let any exception reach the
 * caller.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.annotation.RequiresApi;

import com.peldetra.modulecommon.utils.LogUtil;

public class MediaPlayerUtils {

    public static void defaultMediaPlayer(Context mContext) {
        try {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Uses the application context, so the ringtone holds no reference to an activity.
            Ringtone r = RingtoneManager.getRingtone(mContext.getApplicationContext(), sound);
            r.play();
        } catch (Exception e) {
            LogUtil.e("PPS  通知栏播放声音报错了 ");
        }
    }

    /**
     * 震动处理
     * @param mContext
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void vibratorPlayer(Context mContext) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 200 milliseconds through the single-duration overload.
        vibrator.vibrate(200);
    }


    public static void defaultCallMediaPlayer(Context mContext) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Unlike the notification player, this uses the context as given and catches nothing.
        Ringtone r = RingtoneManager.getRingtone(mContext, notification);
        r.play();

    }

    /**
     * Unlike the other helpers, this is an instance method, so it needs a MediaPlayerUtils object.
     */
    public void defaultAlarmMediaPlayer(Context mContext) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Ringtone r = RingtoneManager.getRingtone(mContext, notification);
        r.play();

    }
}
