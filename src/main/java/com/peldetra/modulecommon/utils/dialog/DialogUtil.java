/*
 * Builds two kinds of CustomDialog. The first is a message dialog inflated from dialog_message,
 * with a title, a body and left/right buttons. The second is a list built in code as a vertical
 * LinearLayout of TextViews. Both call createDialog, then show, then setDialogWidth, because the
 * width is applied to the window after it is shown. Clicks go to a
 * CustomDialog.OnDialogClickListener; when that listener is null, a click only dismisses the
 * dialog. The helpers createItem, setText and setButton give rows their style, hide empty texts
 * and wire up the buttons.
 */
package com.peldetra.modulecommon.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * 常用对话框
 */
public class DialogUtil {

    /**
     * 提示对话框，内容居中
     */
    public static void showMessageDg(Context context, String title, String message, String leftStr, String rightStr,
                                     CustomDialog.OnDialogClickListener leftListener,
                                     CustomDialog.OnDialogClickListener rightListener) {
        // Delegates with Gravity.CENTER as the alignment of the message text.
        showMessageDg(context, title, message, leftStr, rightStr, leftListener, rightListener, Gravity.CENTER);
    }

    /**
     * 提示对话框：文字支持html，标题/内容/按钮文字为空时隐藏该项；按钮监听为null时点击只关闭对话框
     *
     * @param gravity 内容文字的对齐方式
     */
    public static void showMessageDg(Context context, String title, String message, String leftStr, String rightStr,
                                     CustomDialog.OnDialogClickListener leftListener,
                                     CustomDialog.OnDialogClickListener rightListener, int gravity) {
        final CustomDialog dialog = new CustomDialog(context);
        View view = View.inflate(context, R.layout.dialog_message, null);
        setText((TextView) view.findViewById(R.id.txt_dialog_title), title);
        TextView txt_message = view.findViewById(R.id.txt_dialog_message);
        setText(txt_message, message);
        // Gravity applies to the message only; the title keeps whatever alignment the layout gives
        // it.
        txt_message.setGravity(gravity);
        // which is 0 for the left button and 1 for the right; the object argument is always null.
        setButton(dialog, (TextView) view.findViewById(R.id.btn_dialog_left), leftStr, leftListener, 0);
        setButton(dialog, (TextView) view.findViewById(R.id.btn_dialog_right), rightStr, rightListener, 1);
        // Passing true lets the back key and outside touches dismiss the dialog.
        dialog.createDialog(view, true);
        dialog.show();
        // Width is 80 percent of the screen; a height of 0 means WRAP_CONTENT.
        dialog.setDialogWidth(80, 0);
    }

    /**
     * 仿iOS选项对话框
     *
     * @param title     标题，为空时不显示
     * @param items     选项
     * @param gravity   对话框位置，如Gravity.BOTTOM
     * @param cancelStr 取消按钮文字，为空时不显示
     * @param listener  选项点击回调，which为选项位置，object为选项文字
     */
    public static void showIosDialog(Context context, String title, final String[] items, int gravity, String cancelStr,
                                     final CustomDialog.OnDialogClickListener listener) {
        final CustomDialog dialog = new CustomDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView txt_title = createItem(context, title);
            // The title row is a styled item recoloured grey and has no click listener, so tapping
            // it does nothing.
            txt_title.setTextColor(context.getResources().getColor(R.color.color_979799));
            layout.addView(txt_title);
        }
        for (int i = 0; i < items.length; i++) {
            // A final copy of i is captured by the anonymous listener, which reports the index and
            // that item's text.
            final int position = i;
            TextView item = createItem(context, items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given, the dialog stays open and the listener must
                    // dismiss it itself.
                    if (listener != null) {
                        listener.onClick(dialog, position, items[position]);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            layout.addView(item);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            TextView cancel = createItem(context, cancelStr);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.addView(cancel);
        }
        dialog.createDialog(layout, true);
        if (dialog.getWindow() != null) {
            // Window gravity decides where the dialog sits, for example at the screen bottom with
            // Gravity.BOTTOM.
            dialog.getWindow().setGravity(gravity);
            dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
        dialog.show();
        // Full screen width with a wrap-content height.
        dialog.setDialogWidth(100, 0);
    }

    private static TextView createItem(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.color_2E3135));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14dp of padding on every side, converted with ScreenUtil so it scales with density.
        int padding = ScreenUtil.dip2px(14);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private static void setText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            // Text is parsed as HTML, so markup such as the font tag from StringUtil.makeColorText
            // shows as colour.
            textView.setText(Html.fromHtml(text));
        }
    }

    private static void setButton(final CustomDialog dialog, TextView button, String text,
                                  final CustomDialog.OnDialogClickListener listener, final int which) {
        // An empty label hides the button, but the click listener is still attached.
        setText(button, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which, null);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
