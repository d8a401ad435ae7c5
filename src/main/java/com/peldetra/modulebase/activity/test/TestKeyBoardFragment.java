/*
 * Sets up a search field whose search action or Enter key hides the soft keyboard, and listens to
 * CustomKeyBoardLayout for size changes. Each size change shows a toast saying whether the
 * keyboard is shown.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.widget.CustomKeyBoardLayout;

public class TestKeyBoardFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_test_key_board;
    }

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public void widgetListener() {

    }

    @Override
    public void findViews() {
        CustomKeyBoardLayout keyboardLayout =
                findViewByIds(R.id.view1);


        final EditText edit_search = findViewByIds(R.id.editText1);
        //为其指定键盘类型
        edit_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, so the null check lets the hardware Enter
                // case be tested without a NullPointerException.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {

                    KeyboardUtil.hideKeyBord(edit_search);


                    // Returning true consumes the action, so the default IME handling does not
                    // also run.
                    return true;

                }
                // Other actions return false and keep their default handling.
                return false;
            }
        });


        keyboardLayout.setOnSizeChangedListener(new
                                                        CustomKeyBoardLayout
                                                                .onSizeChangedListener() {
                                                            @Override
                                                            public void onChanged(boolean show) {

                                                                // show comes from CustomKeyBoardLayout, which sets
                                                                // it on each size change.
                                                                if (show) {
                                                                    showToast("show keyboard true");
                                                                } else {
                                                                    showToast("show keyboard false");
                                                                }
                                                            }
                                                        });

    }
}
