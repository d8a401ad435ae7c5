/*
 * Adds a TextWatcher that regroups an EditText's characters with single spaces after each edit,
 * with breaks at fixed positions for phone numbers or every four characters for card numbers. The
 * watcher strips spaces, rebuilds the grouped string and writes it back only when it differs,
 * guarding against its own change. The bank variant also passes the space-free text to a listener
 * after every edit.
 */
package com.fenriza.consumer.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenriza.consumer.listener.IBankCodeChangeListener;

/**
 * Desc: 输入框分段显示(手机号 3-4-4, 银行卡号每4位), 分隔符为空格, 读取时需去掉空格
 */
public class TextWatcherFormat {

    /**
     * 手机号: "13800138000" 显示为 "138 0013 8000"
     */
    public static void phoneFormat(final EditText editText) {
        // Breaks before indexes 3 and 7 of the digits: "13800138000" becomes "138 0013 8000".
        editText.addTextChangedListener(new FormatWatcher(editText, new int[]{3, 7}, null));
    }

    /**
     * 银行卡号: 每4位一个空格; 卡号有变化时通知 listener(可为null)
     */
    public static void bankFormat(final EditText editText, IBankCodeChangeListener listener) {
        // A null breaks array makes isBreak fall back to groups of four: "6222020200" becomes
        // "6222 0202 00".
        editText.addTextChangedListener(new FormatWatcher(editText, null, listener));
    }

    private static class FormatWatcher implements TextWatcher {
        private final EditText editText;
        /**
         * 在这些位数之后加空格; null 时每4位
         */
        private final int[] breaks;
        private final IBankCodeChangeListener listener;
        /**
         * Set while this watcher calls setText, whose change would otherwise fire afterTextChanged
         * again and recurse.
         */
        private boolean isFormatting;

        FormatWatcher(EditText editText, int[] breaks, IBankCodeChangeListener listener) {
            this.editText = editText;
            this.breaks = breaks;
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isFormatting) {
                return;
            }
            // Only spaces are removed; any other non-digit character is kept and counted as a
            // position.
            String digits = s.toString().replace(" ", "");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                // Index 0 is skipped so the text never starts with a space.
                if (i > 0 && isBreak(i)) {
                    builder.append(' ');
                }
                builder.append(digits.charAt(i));
            }
            String formatted = builder.toString();
            // Writing back only on a difference is what ends the cycle once the text is already
            // formatted.
            if (!formatted.equals(s.toString())) {
                isFormatting = true;
                editText.setText(formatted);
                // Puts the cursor at the end, so after an edit in the middle the cursor jumps to
                // the end.
                editText.setSelection(editText.getText().length());
                isFormatting = false;
            }
            if (listener != null) {
                // Called after every edit, even when the digits did not change, always with false
                // as the second argument.
                listener.startCheckBankName(digits, false);
            }
        }

        private boolean isBreak(int index) {
            if (breaks == null) {
                // Index is a count of digits before this one, so 4, 8, 12 start new groups.
                return index % 4 == 0;
            }
            for (int b : breaks) {
                if (b == index) {
                    return true;
                }
            }
            return false;
        }
    }
}
