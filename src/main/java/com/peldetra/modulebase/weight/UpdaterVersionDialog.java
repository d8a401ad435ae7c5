/*
 * Shows a version-update dialog with HTML-formatted text and update, next and ignore buttons.
 * Callers set the content, the single-button mode and a listener through chained setters before
 * show(). The first show() runs onCreate, which loads the layout, finds the views, draws the
 * stored state and attaches the buttons; each show() then draws the state again. The user cannot
 * dismiss the dialog with the back key or an outside tap, and the buttons only call the listener,
 * so the listener decides when the dialog closes.
 */
package com.peldetra.modulebase.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldetra.modulebase.R;

public class UpdaterVersionDialog extends Dialog {

    private TextView txt_version_content;
    private View view_1, view_2;
    private Button btn_updater, btn_next, btn_ignore;
    private String versionContent;
    private boolean isSingle = false;
    public OnClickBottomListener onClickBottomListener;

    public UpdaterVersionDialog( Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updater_version);
        setCanceledOnTouchOutside(false);
        // Together with the line above, this blocks both the back key and outside taps.
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        txt_version_content = findViewById(R.id.txt_version_content);
        btn_updater = findViewById(R.id.btn_updater);
        btn_next = findViewById(R.id.btn_next);
        btn_ignore = findViewById(R.id.btn_ignore);
    }

    private void initEvent(){
        btn_updater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button checks for a listener first; without one, taps do nothing and the
                // dialog stays up.
                if(onClickBottomListener != null) {
                    onClickBottomListener.onUpdaterClick();
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener != null) {
                    onClickBottomListener.onNextClick();
                }
            }
        });
        btn_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener != null) {
                    onClickBottomListener.onIgnoreClick();
                }
            }
        });
    }

    private void refreshView() {
        txt_version_content.setText(Html.fromHtml(versionContent));
        // Single mode hides the next and ignore buttons together with view_1 and view_2, which
        // leaves only the update button. The else branch shows all four again, so switching back
        // works on a reused dialog.
        if (isSingle) {
            btn_next.setVisibility(View.GONE);
            btn_ignore.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
            btn_ignore.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.VISIBLE);
            view_2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show() creates the dialog on the first call, so the views exist before this redraw
        // picks up any setter changes.
        refreshView();
    }

    public UpdaterVersionDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener{
        void onUpdaterClick();
        void onNextClick();
        void onIgnoreClick();
    }

    public String getVersionContent() {
        return versionContent;
    }

    public UpdaterVersionDialog setVersionContent(String versionContent) {
        this.versionContent = versionContent;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public UpdaterVersionDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }
}
