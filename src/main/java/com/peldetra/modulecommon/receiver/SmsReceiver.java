/*
 * Catches incoming SMS messages and can keep only those whose sender address contains a filter
 * string. It hands the first standalone number of 4 to 6 digits it finds to a listener. The
 * listener and the filter are held as state, so the filter should be set before messages arrive.
 * The owner must register the receiver for the received-SMS broadcast.
 */
package com.peldetra.modulecommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码接收器(动态注册android.provider.Telephony.SMS_RECEIVED)：
 * 发件号码包含过滤号码的短信，取出其中的验证码(4-6位数字)回调
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * The look-arounds keep digits from being cut out of a longer run: in "code 123456, ref
     * 9876543" the match is 123456, and 9876543 alone would not match.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private OnSmsCatchListener listener;
    private String phoneNumberFilter;

    public interface OnSmsCatchListener {
        void onSmsCatch(String code);
    }

    public SmsReceiver(OnSmsCatchListener listener) {
        this.listener = listener;
    }

    /**
     * 设置电话号码过滤，为空时不过滤
     */
    public void setPhoneNumberFilter(String phoneNumberFilter) {
        this.phoneNumberFilter = phoneNumberFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            if (message == null) {
                continue;
            }
            String address = message.getOriginatingAddress();
            // An empty filter accepts every sender; otherwise a missing address, or one that does
            // not contain the filter as a substring, is skipped.
            if (!TextUtils.isEmpty(phoneNumberFilter) && (address == null || !address.contains(phoneNumberFilter))) {
                continue;
            }
            Matcher matcher = CODE_PATTERN.matcher(String.valueOf(message.getMessageBody()));
            // Only the first number in each body counts; with a null listener the loop continues
            // without reporting.
            if (matcher.find() && listener != null) {
                listener.onSmsCatch(matcher.group());
                // Stops after the first report, so a multi-part message yields one callback.
                return;
            }
        }
    }
}
