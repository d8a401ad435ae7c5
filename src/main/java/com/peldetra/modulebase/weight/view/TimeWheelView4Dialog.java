/*
 * Builds a year, month and day picker from three LoopView wheels inside a dialog and hands the
 * chosen date back through an OnObjectCallBack as a map under the key "date". setContentView
 * inflates the layout, then runs findViews, widgetListener and init in that order. init fills the
 * year wheel and calls initMonth, which rebuilds the month list and calls initDay. The year and
 * month wheel listeners repeat that chain whenever a selection changes. The three label lists are
 * shared by these methods and by the finish handler, which turns the selected wheel indices back
 * into label text.
 */
package com.peldetra.modulebase.weight.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.weight.loopview.OnItemSelectedListener;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TimeWheelView4Dialog extends RelativeLayout {

    protected Context context;

    protected View viewParent;

    private TextView txt_title_dia;
    private LinearLayout linear_long_term;
    private TextView txt_end_data, txt_start_data;

    private View txt_cancel, txt_finish;
    private LoopView view_year;
    private LoopView view_month;
    private LoopView view_day;

    private Dialog mDialog;

    private OnObjectCallBack<Map<String, Object>> callBack;

    /**
     * yearCur is the last year put in the year list; monthCur and dayCur come from today's
     * calendar and cap the month and day lists.
     */
    private int yearCur;
    private int monthCur;
    private int dayCur;

    private String minYear = "";

    private String title;

    /**
     * One-based slots of the current year, month and day within their lists, recorded while the
     * lists are built and reduced by one before use as start positions; initMonth declares a local
     * named monthSize, hence this.monthSize there.
     */
    private int yearSize = 0;
    private int monthSize = 0;
    private int daySize = 0;

    private ArrayList<String> arrayYear = new ArrayList<>();
    private ArrayList<String> arrayMonth = new ArrayList<>();
    private ArrayList<String> arrayDay = new ArrayList<>();
    private boolean isFlag;

    public TimeWheelView4Dialog(Context context) {
        super(context);
        setContentView(context);
    }

    /**
     * Fields are assigned before setContentView because findViews reads isFlag and init reads
     * title and minYear.
     */
    public TimeWheelView4Dialog(Context context, Dialog mDialog, OnObjectCallBack<Map<String, Object>> callBack, String miniYear, String title, boolean isFlag) {
        super(context);
        this.mDialog = mDialog;
        this.callBack = callBack;
        this.minYear = miniYear;
        this.title = title;
        this.isFlag = isFlag;
        setContentView(context);
    }

    public TimeWheelView4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public TimeWheelView4Dialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContentView(context);
    }

    protected void setContentView(Context context) {
        this.context = context;
        // Inflated without a parent and then added, so the layout root's own layout attributes are
        // not applied here.
        viewParent = LayoutInflater.from(context).inflate(getContentViewId(), null);
        addView(viewParent);
        findViews();
        widgetListener();
        init();
    }

    /**
     * Subclasses may override this to swap the layout, but the new layout must still contain every
     * id that findViews looks up.
     */
    protected int getContentViewId() {
        return R.layout.view_dialog_wheel_time;
    }

    protected void findViews() {
        txt_title_dia = findViewByIds(R.id.txt_title_dia);
        linear_long_term = findViewByIds(R.id.linear_long_term);
        txt_end_data = findViewByIds(R.id.txt_end_data);
        txt_start_data = findViewByIds(R.id.txt_start_data);
        txt_cancel = findViewByIds(R.id.txt_cancel);
        txt_finish = findViewByIds(R.id.txt_finish);
        view_year = findViewByIds(R.id.view_province);
        view_month = findViewByIds(R.id.view_city);
        view_day = findViewByIds(R.id.view_district);

        // The long-term row is shown only when isFlag was passed as true.
        linear_long_term.setVisibility(isFlag ? VISIBLE : GONE);
        // The start label shows the value stored under ConstantKey.REAL_NAME_DATA, or "1900" when
        // nothing is stored.
        String data = SPUtils.getString(context, ConstantKey.REAL_NAME_DATA, "1900");
        txt_start_data.setText(data);
    }

    protected void widgetListener() {
        txt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        txt_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel indices map straight into the label lists, so the result is the year,
                // month and day labels concatenated with their 年, 月 and 日 suffixes; for example,
                // index 2 on the month wheel contributes "03月".
                int y = view_year.getSelectedItem();
                int m = view_month.getSelectedItem();
                int d = view_day.getSelectedItem();
                Map<String, Object> resultMap = new HashMap<>();
                String date = arrayYear.get(y) + arrayMonth.get(m) + arrayDay.get(d);
                resultMap.put("date", date);
                LogUtil.i("----->>>>> " + date);
                callBack.onResult(resultMap);
                mDialog.dismiss();
            }
        });

        txt_end_data.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> resultMap = new HashMap<>();
                // Reports this label's current text as the date instead of reading the wheels.
                resultMap.put("date", txt_end_data.getText().toString());
                callBack.onResult(resultMap);
                mDialog.dismiss();
            }
        });
    }


    protected void init() {

        Calendar cal = Calendar.getInstance();

        yearCur = 2099;
        monthCur = cal.get(Calendar.MONTH) + 1;
        dayCur = cal.get(Calendar.DAY_OF_MONTH);

        if (TextUtils.isEmpty(title)) {
            txt_title_dia.setVisibility(GONE);
        } else {
            txt_title_dia.setVisibility(VISIBLE);
            txt_title_dia.setText(title);
        }
        int beginYear = 1970;

        // A non-empty minYear must be a plain integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        if (!TextUtils.isEmpty(minYear)) {
            beginYear = Integer.parseInt(minYear);
        }

        // Years run from beginYear to yearCur inclusive; with beginYear 1970 that gives 130
        // labels, from "1970年" to "2099年". yearSize records the one-based slot of the calendar
        // year: when that year is beginYear plus 54, yearSize is 55 and the wheel starts at index
        // 54.
        arrayYear.add(beginYear + "年");
        for (int i = 1; i <= yearCur - beginYear; i++) {
            arrayYear.add((beginYear + i) + "年");
            if ((beginYear + i) == cal.get(Calendar.YEAR)) {
                yearSize = arrayYear.size();
            }
        }

        view_year.setNotLoop();
        view_year.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                initMonth(false);
            }
        });
        // initMonth(true) reads getInitPosition rather than getSelectedItem, so it uses the start
        // position set on the next line.
        view_year.setItems(arrayYear);
        view_year.setInitPosition(yearSize - 1);
        initMonth(true);
    }

    private void initMonth(boolean isFirst) {

        int y = view_year.getSelectedItem();

        if (isFirst) {
            y = view_year.getInitPosition();
        }

        arrayMonth.clear();
        // The list holds twelve months unless the last year in the list is selected, in which case
        // it stops at monthCur; with monthCur 4 the list runs from 01月 to 04月.
        int monthSize = 12;
        if (y == arrayYear.size() - 1) {
            monthSize = monthCur;
        }
        for (int i = 1; i <= monthSize; i++) {
            if (i < 10) {
                arrayMonth.add("0" + i + "月");
            } else {
                arrayMonth.add(i + "月");
            }
            // With monthCur 4 this becomes 4, so the first build starts the month wheel at index
            // 3.
            if (i == monthCur) {
                this.monthSize = arrayMonth.size();
            }
        }
        view_month.setNotLoop();
        view_month.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                initDay(false);
            }
        });
        view_month.setItems(arrayMonth);

        if (isFirst) {
            view_month.setInitPosition(this.monthSize - 1);
        } else {
            // After a year change, the old month index may point past a shorter list, so it moves
            // to the last month; for example, index 10 with a four-month list becomes 3.
            if (view_month.getSelectedItem() >= arrayMonth.size()) {
                view_month.setCurrentPosition(arrayMonth.size() - 1);
            }
        }

        // The same flag is passed on, so the first build of the day list also uses start
        // positions.
        initDay(isFirst);
    }

    /**
     * The label must match exactly, suffix and zero padding included, such as "05月"; a label that
     * is not in the list is ignored.
     */
    public void setDefaultYear(String year) {
        int index = arrayYear.indexOf(year);
        if (index != -1) {
            view_year.setInitPosition(index);
        }
    }

    public void setDefaultMonth(String month) {
        int index = arrayMonth.indexOf(month);
        if (index != -1) {
            view_month.setInitPosition(index);
        }
    }

    public void setDefaultDay(String day) {
        int index = arrayDay.indexOf(day);
        if (index != -1) {
            view_day.setInitPosition(index);
        }
    }

    private void initDay(boolean isFirst) {

        int y = view_year.getSelectedItem();
        int m = view_month.getSelectedItem();

        if (isFirst) {
            y = view_year.getInitPosition();
            m = view_month.getInitPosition();
        }

        arrayDay.clear();
        int dayMax = 31;
        // Days stop at dayCur only when the last year and the last month of the current lists are
        // both selected; m is compared with >= so that an index left past a shortened month list
        // also counts.
        if (y == arrayYear.size() - 1 && m >= arrayMonth.size() - 1) {
            dayMax = dayCur;
        } else {

            Calendar cal = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date;
                // A stale index that exceeds its list falls back to the last label, and the suffix
                // is stripped to build a yyyy-M-1 string.
                if (y >= arrayYear.size()) {
                    date = arrayYear.get(arrayYear.size() - 1).replace("年", "");
                } else {
                    date = arrayYear.get(y).replace("年", "");
                }

                if (m >= arrayMonth.size()) {
                    date += ("-" + arrayMonth.get(arrayMonth.size() - 1).replace("月", ""));
                } else {
                    date += ("-" + arrayMonth.get(m).replace("月", ""));
                }

                date += "-1";
                // If parsing fails, cal keeps the current time, so dayMax becomes the length of
                // the current month.
                cal.setTime(sdf.parse(date));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getActualMaximum gives the month's real length, for example 29 for February in a
            // leap year.
            dayMax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        for (int i = 1; i <= dayMax; i++) {
            if (i < 10) {
                arrayDay.add("0" + i + "日");
            } else {
                arrayDay.add(i + "日");
            }
            // daySize is the one-based slot of today's day and is used only on the first build.
            if (i == dayCur) {
                daySize = arrayDay.size();
            }
        }
        view_day.setNotLoop();
        view_day.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
            }
        });
        view_day.setItems(arrayDay);

        if (isFirst) {
            view_day.setInitPosition(daySize - 1);
        } else {
            // The same clamp as for months applies: index 30 ("31日") with a 30-day list moves to
            // 29.
            if (view_day.getSelectedItem() >= arrayDay.size()) {
                view_day.setCurrentPosition(arrayDay.size() - 1);
            }
        }

    }


    protected <T extends View> T findViewByIds(int id) {
        // setContentView normally sets viewParent before this runs; otherwise a fresh, unattached
        // copy of the layout is inflated and searched.
        if (null == viewParent) {
            viewParent = View.inflate(context, getContentViewId(), null);
        }
        return viewParent.findViewById(id);
    }

    /**
     * Uses the same rule as init: a null or empty title hides the title view.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            txt_title_dia.setVisibility(GONE);
        } else {
            txt_title_dia.setVisibility(VISIBLE);
            txt_title_dia.setText(title);
        }
    }

    public void setCallBack(OnObjectCallBack<Map<String, Object>> callBack) {
        this.callBack = callBack;
    }

}
