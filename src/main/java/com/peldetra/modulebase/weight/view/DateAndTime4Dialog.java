/*
 * Shows a panel of wheels for choosing a day within the coming year, a year, an hour and a minute.
 * It then joins the chosen entries into one date-time string and hands it to a callback under the
 * key "date". Construction inflates the layout, binds the wheels and wires the buttons, then fills
 * every wheel from the current calendar. Each wheel displays one of the string arrays, and the
 * finish handler maps each selected index back into its array to build the result.
 */
package com.peldetra.modulebase.weight.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.weight.loopview.OnItemSelectedListener;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：日期时间联动选择器
 */

public class DateAndTime4Dialog extends RelativeLayout {

    private String minYear = "";

    private View txt_cancel;
    private View txt_finish;
    private TextView txt_title;

    private LoopView view_month_day;
    private LoopView view_am_pm;
    private LoopView view_year;
    private LoopView view_hours;
    private LoopView view_minute;

    private int yearCur;// 当前年
    private int monthCur;// 当前月
    private int dayCur;// 当前日

    /**
     * Day labels: "今天" at index 0, then each of the 365 following days in "M月dd日" form.
     */
    private ArrayList<String> arrayMonthAndDay = new ArrayList<>();
    private ArrayList<String> arrayAmOrPm = new ArrayList<>();
    private ArrayList<String> arrayYears = new ArrayList<>();
    private ArrayList<String> arrayHours = new ArrayList<>();
    private ArrayList<String> arrayMinute = new ArrayList<>();

    private String title;

    /** 自定义dialog */
    private Dialog mDialog;
    private OnObjectCallBack<Map<String, Object>> callBack;

    protected View viewParent;
    protected Context context;

    public DateAndTime4Dialog(Context context) {
        super(context);
        setContentView(context);
    }

    /**
     * Only this constructor supplies the dialog, the callback and the title. The title is stored
     * before setContentView because init uses it to decide whether the title view is shown.
     */
    public DateAndTime4Dialog(Context context, Dialog dialog, OnObjectCallBack<Map<String, Object>> callBack,
                           String minYear, String title) {
        super(context);
        this.mDialog = dialog;
        this.callBack = callBack;
        this.minYear = minYear;
        this.title = title;
        setContentView(context);
    }

    public DateAndTime4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public DateAndTime4Dialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }

    protected void setContentView(Context context) {
        this.context = context;
        viewParent = LayoutInflater.from(context).inflate(getContentViewId(), null);
        addView(viewParent);
        findViews();
        widgetListener();
        init();
    }

    protected int getContentViewId() {
        return R.layout.view_dialog_wheel_date_and_time;
    }

    protected void findViews() {
        txt_title = findViewByIds(R.id.txt_title);
        txt_cancel = findViewByIds(R.id.txt_cancel);
        txt_finish = findViewByIds(R.id.txt_finish);
        view_month_day = findViewByIds(R.id.view_month_day);
        view_month_day.setNotLoop();
        view_am_pm = findViewByIds(R.id.view_am_pm);
        view_year = findViewByIds(R.id.view_year);
        view_hours = findViewByIds(R.id.view_hours);
        view_minute = findViewByIds(R.id.view_minute);
    }

    protected void widgetListener() {
        txt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Joins the selected year, day label, hour and minute. For example, year index 0, hour
        // index 9 and minute index 3 give "<current year>年<day> 9:30". The result is then
        // converted from "yyyy年M月dd日 HH:mm" to "yyyy-MM-dd HH:mm". If anything throws, the map may
        // be empty, yet the callback still runs and the dialog is dismissed.
        txt_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int month = view_month_day.getSelectedItem();
                int amPm = view_am_pm.getSelectedItem();
                int year = view_year.getSelectedItem();
                int hours = view_hours.getSelectedItem();
                int minute = view_minute.getSelectedItem();


                Map<String, Object> map = new HashMap<>();
                try {
                    String date;
                    // "今天" is replaced by today's date in the same M月dd日 pattern, so every entry
                    // can be parsed with one format.
                    if (arrayMonthAndDay.get(month).equals("今天")) {
                        date = DateUtil.getDate("M月dd日");
                    } else {
                        date = arrayMonthAndDay.get(month);
                    }
                    date = arrayYears.get(year) + "年" + date + " " + arrayHours.get(hours) + ":" + arrayMinute.get(minute);


                    date = DateUtil.formatTime(date, "yyyy年M月dd日 HH:mm", "yyyy-MM-dd HH:mm");

                    map.put("date",date);
                    LogUtil.i("----->>>>> " + date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.onResult(map);
                mDialog.dismiss();
            }
        });
    }

    protected void init() {
        Calendar calendar = Calendar.getInstance();
        yearCur = calendar.get(Calendar.YEAR);
        monthCur = calendar.get(Calendar.MONTH) + 1;
        dayCur = calendar.get(Calendar.DAY_OF_MONTH);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the title view.
        if (TextUtils.isEmpty(title)) {
            txt_title.setVisibility(GONE);
        } else {
            txt_title.setVisibility(VISIBLE);
            txt_title.setText(title);
        }

        String param = "yyyy-MM-dd";
        String currentDate = DateUtil.getDate(param);

        // Index 0 stands for today. DateUtil.getDateAfter gives the i-th following day as
        // yyyy-MM-dd, which is then reformatted, for 366 entries in total.
        arrayMonthAndDay.add("今天");
        for (int i = 1; i <= 365; i++) {
            String mData = DateUtil.getDateAfter(currentDate, i);
            mData = DateUtil.formatTime(mData, param, "M月dd日");
            arrayMonthAndDay.add(mData);
        }
        view_month_day.setNotLoop();
        view_month_day.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_month_day.setItems(arrayMonthAndDay);
        view_month_day.setInitPosition(0);


        initYear();
        initAmOrPm();
        initHours();
        initMinute();
    }

    /**
     * Eleven entries, from the current year through ten years later, because the loop bound is
     * inclusive.
     */
    private void initYear() {
        int count = 10;
        for (int i = 0; i <= count; i++) {
            arrayYears.add((yearCur + i) + "");
        }
        view_year.setNotLoop();
        view_year.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_year.setItems(arrayYears);
        view_year.setInitPosition(0);
    }

    private void initAmOrPm() {
        arrayAmOrPm.add("上午");
        arrayAmOrPm.add("下午");
        view_am_pm.setNotLoop();
        view_am_pm.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_am_pm.setItems(arrayAmOrPm);
        view_am_pm.setInitPosition(0);
    }

    /**
     * 24 unpadded entries, "0" to "23".
     */
    private void initHours() {
        for (int i = 0; i <= 23; i++) {
            arrayHours.add(i + "");
        }
        view_hours.setNotLoop();
        view_hours.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_hours.setItems(arrayHours);
        view_hours.setInitPosition(0);
    }

    /**
     * Six entries, "0", "10", ..., "50", so minutes can only be picked in steps of ten.
     */
    private void initMinute() {
        for (int i = 0; i <= 5; i++) {
            arrayMinute.add(i * 10 + "");
        }
        view_minute.setNotLoop();
        view_minute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_minute.setItems(arrayMinute);
        view_minute.setInitPosition(0);
    }


    /**
     * Inflates the layout on demand if nothing has been inflated yet. The cast is unchecked, so a
     * mismatched type fails when the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIds(int id) {
        if (viewParent == null) {
            viewParent = View.inflate(context, getContentViewId(), null);
        }
        return (T) viewParent.findViewById(id);
    }

    /**
     * Needs the views to be bound, which every constructor does. It changes only the text, so a
     * title that init hid stays hidden.
     */
    public void setTitle(String title) {
        this.txt_title.setText(title);
    }
}
