/*
 * Shows a titled, non-looping wheel of loan-period strings with cancel and finish buttons, meant
 * to sit inside a Dialog. A caller hands in the list and an optional starting index. Pressing
 * finish reads the wheel's current index, passes both that string and the index to the registered
 * callback, then dismisses the dialog. The views are bound in findViews, so setDataList and
 * setTitle must come after binding, as they touch the wheel and title views with no null check.
 */
package com.fenriza.consumer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.weight.loopview.OnItemSelectedListener;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack2;
import com.fenriza.consumer.R;

import java.util.ArrayList;

/**
 * 贷款期限
 */
public class LoanPeriodView4Dialog extends BaseViewGroup {

    private TextView txt_title;
    private View txt_cancel, txt_finish;
    private LoopView view_wheel;
    private OnObjectCallBack2<String> callBack;
    //data
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Starting wheel index, -1 until setPosition or the two-argument setDataList stores a value;
     * the one-argument setDataList passes whatever is stored here to the wheel.
     */
    private int position = -1;
    private String title = "";
    private Dialog mDialog;

    public LoanPeriodView4Dialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the Dialog that both buttons dismiss.
     */
    public LoanPeriodView4Dialog(Context context, Dialog dialog) {
        super(context);
        mDialog = dialog;
    }

    public LoanPeriodView4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanPeriodView4Dialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_dialog_loan_period;
    }

    @Override
    protected void findViews() {
        txt_title = findViewByIds(R.id.txt_title);
        txt_cancel = findViewByIds(R.id.txt_cancel);
        txt_finish = findViewByIds(R.id.txt_finish);
        view_wheel = findViewByIds(R.id.view_wheel);
    }
    @Override
    protected void init(Bundle saveInstanceState) {

    }

    @Override
    protected void widgetListener() {
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        txt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is read from the wheel at click time, not tracked by the empty
                // item listener. It indexes dataList, which setDataList points at the same list
                // the wheel got. The callback must already be set.
                int position = view_wheel.getSelectedItem();
                callBack.onResult(dataList.get(position), position);
                mDialog.dismiss();
            }
        });
    }

    public void setCallBack(OnObjectCallBack2<String> callBack) {
        this.callBack = callBack;
    }

    public void setDataList(ArrayList<String> itemList) {
        // The caller's list is kept by reference, not copied, so later changes to it affect the
        // string handed to the callback on finish.
        dataList = itemList;
        view_wheel.setNotLoop();
        view_wheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
        view_wheel.setItems(itemList);
        view_wheel.setInitPosition(position);
    }

    public void setDataList(ArrayList<String> itemList, int pos) {
        dataList = itemList;
        // Stored before setInitPosition below, so the wheel opens on pos and getPosition reports
        // it.
        this.position = pos;
        view_wheel.setNotLoop();
        view_wheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
        view_wheel.setItems(itemList);
        view_wheel.setInitPosition(position);
    }

    public void setPosition(int position) {
        this.position = position;
        // The null check lets the index be stored before views are bound; it then reaches the
        // wheel on a later setDataList call.
        if (null != view_wheel)
            view_wheel.setInitPosition(position);
    }

    public int getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
        txt_title.setText(title);
    }
}
