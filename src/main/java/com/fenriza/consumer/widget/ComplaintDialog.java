/*
 * Shows a modal complaint form: a text box capped at 50 characters with a live counter, and two
 * buttons whose clicks are forwarded to a caller-supplied OnClickBottomListener. Views and
 * listeners are wired in onCreate, so getEditText works only after the dialog has been created,
 * normally by show(). Typed text passes an emoji-rejecting filter and then the length cap, and the
 * right button reports only non-empty text.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 投诉 dialog
 */
public class ComplaintDialog extends Dialog {

    private TextView txt_count;
    private EditText edit_complaint;

    private Button leftBtn, rightBtn;
    private Context mContext;

    public ComplaintDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complaint);
        // Neither outside touches nor the buttons dismiss the dialog, so closing is left to the
        // back key or to the listener calling dismiss.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        txt_count = findViewById(R.id.txt_count);
        edit_complaint = findViewById(R.id.edit_complaint);
        leftBtn = findViewById(R.id.btn_left);
        rightBtn = findViewById(R.id.btn_right);
    }

    private void initEvent() {

        leftBtn.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onLeftClick();
                }
            }
        });
        rightBtn.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (onClickBottomListener != null) {
                    // The empty check uses the untrimmed text, so whitespace-only input is
                    // reported; with no listener set nothing happens, not even the toast.
                    if (TextUtils.isEmpty(edit_complaint.getText().toString())) {
                        ToastUtil.showToast(mContext, "请输入投诉原因");
                        return;
                    }
                    onClickBottomListener.onRightClick(edit_complaint.getText().toString());
                }
            }
        });

        edit_complaint.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                int count = s.toString().length();
                txt_count.setText(count + "/50");
            }
        });
        // inputFilter runs first and the LengthFilter then cuts whatever it accepted to the
        // 50-character cap; inputFilter is a field initializer, so it already exists when onCreate
        // runs.
        edit_complaint.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(50)});

    }

    /**
     * Returning "" drops the whole inserted chunk and null accepts it unchanged, so one unwanted
     * character in a paste discards the entire paste.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
            Matcher emojiMatcher = pattern.matcher(charSequence);
            int len = charSequence.length();

            // Every UTF-16 surrogate unit falls outside the ranges accepted by isEmojiCharacter,
            // so characters beyond the basic plane are rejected here before the regex runs.
            for (int index = 0; index < len; index++) {
                // 提高效率 先判断是否能输入
                boolean b = isEmojiCharacter(charSequence.charAt(index));
                if (!b) {
                    return "";
                }
            }

            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Returns true for characters the field allows, whatever its name says: NUL, tab, line feed,
     * carriage return and the listed ranges; false makes the filter reject the input.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public interface OnClickBottomListener {
        void onRightClick(String complaintReason);

        void onLeftClick();
    }

    public OnClickBottomListener onClickBottomListener;

    public ComplaintDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Strips leading and trailing whitespace, unlike the text handed to onRightClick.
     */
    public String getEditText() {
        return edit_complaint.getText().toString().trim();
    }
}
