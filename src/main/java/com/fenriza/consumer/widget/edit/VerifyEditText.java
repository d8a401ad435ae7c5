/*
 * Builds a row of single-digit boxes in the constructor and keeps them in list order, which is
 * also their order on screen, so each box's listeners can reach their neighbours by index. Every
 * text change may move the focus forward and then rebuilds the code from all boxes, calling the
 * listener when the code is complete; the delete key on an empty box clears the previous box and
 * moves back to it.
 */
package com.fenriza.consumer.widget.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入框: six one-digit boxes sharing the row's width. A typed digit moves the focus to the
 * next box, delete on an empty box goes back one, and once every box holds a digit the listener
 * gets the whole code.
 */
public class VerifyEditText extends LinearLayout {

    /**
     * 验证码位数
     */
    private static final int COUNT = 6;
    /**
     * Filled once in the constructor; list order is screen order, and the listeners rely on it for
     * index ± 1.
     */
    private List<EditText> mEditTextList = new ArrayList<>();
    private inputCompleteListener mInputCompleteListener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 5 dp turned into pixels for this screen, used on both sides of each box.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        for (int i = 0; i < COUNT; i++) {
            final EditText editText = new EditText(context);
            // Width 0 with weight 1 gives each of the six boxes an equal share of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, 0, margin, 0);
            editText.setLayoutParams(params);
            editText.setGravity(Gravity.CENTER);
            editText.setTextColor(Color.BLACK);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // One character per box, so the joined code's length equals the number of filled
            // boxes.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            // Final copy of the loop index for the listeners; each one keeps its own box's
            // position.
            final int index = i;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Moves on only when a digit arrived, not when a box was cleared, and never
                    // past the last box.
                    if (s.length() > 0 && index < COUNT - 1) {
                        mEditTextList.get(index + 1).requestFocus();
                    }
                    // Runs after every change, clears included; setting the sixth digit makes the
                    // code six long and fires the listener, and editing a box while all six are
                    // full fires it again.
                    checkComplete();
                }
            });
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 空格子里按删除,回到上一格并删掉它的数字
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && editText.getText().length() == 0 && index > 0) {
                        EditText last = mEditTextList.get(index - 1);
                        // Clearing the previous box runs its own watcher, which moves no focus
                        // because the box is now empty, and the joined code is then short, so no
                        // completion fires.
                        last.setText("");
                        last.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            mEditTextList.add(editText);
            addView(editText);
        }
    }

    private void checkComplete() {
        String content = getContent();
        // Because each box holds at most one digit, length 6 means every box is filled.
        if (content.length() == COUNT && mInputCompleteListener != null) {
            mInputCompleteListener.inputComplete(this, content);
        }
    }

    /**
     * 已输入的验证码
     */
    public String getContent() {
        // Empty boxes add nothing, so gaps close up: digits in boxes 1 and 3 only give a two-digit
        // string.
        StringBuilder builder = new StringBuilder();
        for (EditText editText : mEditTextList) {
            builder.append(editText.getText().toString());
        }
        return builder.toString();
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        this.mInputCompleteListener = listener;
    }

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText et, String content);
    }
}
