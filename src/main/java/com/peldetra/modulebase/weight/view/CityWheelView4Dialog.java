/*
 * Presents three linked wheels for picking a province, city and district, filled from the nested
 * DistrictBean tree held by the application singleton, and returns the chosen names through a
 * callback before closing the host dialog. Construction inflates the layout, binds the views,
 * wires the buttons and fills the wheels, in that order. Turning the province wheel rebuilds the
 * city names, and that rebuild in turn refreshes the district names, so each lower wheel follows
 * the selection above it. The three name lists are state shared between these rebuild methods and
 * the wheels that display them.
 */
package com.peldetra.modulebase.weight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulebase.weight.loopview.OnItemSelectedListener;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：省市区选择对话框
 */

public class CityWheelView4Dialog extends RelativeLayout {

    private View txt_cancel;
    private View txt_finish;
    private TextView txt_title;

    private LoopView view_province;
    private LoopView view_city;
    private LoopView view_district;

    /**
     * Three-level tree: each province bean's getArrayList holds its cities, and each city's
     * getArrayList holds its districts. Wheel indices are used directly as positions in these
     * lists.
     */
    private ArrayList<DistrictBean> provinceBeanArrayList = new ArrayList<>();
    /**
     * Names for the province wheel, kept in the same order as provinceBeanArrayList so a wheel
     * index maps straight back to its bean.
     */
    ArrayList<String> provinceNameList = new ArrayList<>();
    /**
     * Cleared and refilled on each province change, so index i always names city i of the
     * currently selected province.
     */
    ArrayList<String> cityNameList = new ArrayList<>();
    ArrayList<String> districtNameList = new ArrayList<>();

    /** 自定义dialog */
    private CustomDialog mDialog;
    private OnObjectCallBack<Map<String, Object>> callBack;

    protected View viewParent;
    protected Context context;

    public CityWheelView4Dialog(Context context) {
        super(context);
        setContentView(context);
    }

    public CityWheelView4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public CityWheelView4Dialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }

    /**
     * Only this constructor supplies the host dialog and the result callback that the cancel and
     * finish buttons use. The district data is assigned before setContentView because init reads
     * it to fill the wheels.
     */
    public CityWheelView4Dialog(Context context, CustomDialog dialog, OnObjectCallBack<Map<String, Object>> callBack) {
        super(context);
        this.mDialog = dialog;
        this.callBack = callBack;

        provinceBeanArrayList = ModuleBaseApplication.getInstance().districtBeans;

        setContentView(context);
    }

    /**
     * Order matters: views must be found before listeners are attached to them, and init fills the
     * wheels that findViews has just bound.
     */
    protected void setContentView(Context context) {
        this.context = context;
        viewParent = LayoutInflater.from(context).inflate(getContentViewId(), null);
        addView(viewParent);
        findViews();
        widgetListener();
        init();
    }

    /**
     * A subclass can override this to inflate another layout, as long as that layout holds every
     * id looked up in findViews.
     */
    protected int getContentViewId() {
        return R.layout.view_dialog_wheel_time;
    }

    protected void findViews() {
        txt_title = findViewByIds(R.id.txt_title);
        txt_cancel = findViewByIds(R.id.txt_cancel);
        txt_finish = findViewByIds(R.id.txt_finish);
        view_province = findViewByIds(R.id.view_province);
        view_city = findViewByIds(R.id.view_city);
        view_district = findViewByIds(R.id.view_district);
    }

    protected void widgetListener() {
        txt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Builds a map with keys "province", "city" and "district" by walking the tree with the
        // three wheel indices. A city or district index past the end of its list falls back to 0.
        // If any lookup throws, the exception is printed, and the callback still receives whatever
        // keys were added so far, possibly none, before the dialog closes.
        txt_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                try {
                    int proIndex = view_province.getSelectedItem();//获得选中项
                    int selectedId1 = view_city.getSelectedItem();
                    int selectedId2 = view_district.getSelectedItem();
                    ArrayList<DistrictBean> provinceList = provinceBeanArrayList;
                    if (proIndex > provinceList.size()) {
                        proIndex = provinceList.size();
                    }
                    map.put("province",provinceList.get(proIndex).getName());
                    ArrayList<DistrictBean> cityList = provinceList.get(proIndex).getArrayList();
                    if (selectedId1 >= cityList.size()) {
                        selectedId1 = 0;
                    }
                    map.put("city",cityList.get(selectedId1).getName());
                    ArrayList<DistrictBean> districtList = cityList.get(selectedId1).getArrayList();
                    if (selectedId2 >= districtList.size()) {
                        selectedId2 = 0;
                    }
                    map.put("district",districtList.get(selectedId2).getName());
                    LogUtil.i("----->>>>> " + proIndex + ":" + selectedId1 + ":" + selectedId2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.onResult(map);
                mDialog.dismiss();
            }
        });

    }

    /**
     * The title is always hidden here. With no district data the wheels stay empty and the
     * province listener is never attached.
     */
    protected void init() {
        txt_title.setVisibility(GONE);


        if (provinceBeanArrayList == null || provinceBeanArrayList.size() <= 0) {
            return;
        }
        for (int i = 0; i < provinceBeanArrayList.size(); i++) {
            provinceNameList.add(provinceBeanArrayList.get(i).getName());
        }
        view_province.setNotLoop();
        // Selecting a province rebuilds the city wheel, which then rebuilds the district wheel.
        view_province.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                LogUtil.i("onItemSelected " + provinceNameList.get(index) + "-->>" + "item " + index);
                initCity();
            }
        });
        view_province.setItems(provinceNameList);
        view_province.setInitPosition(0);
        initCity();
        initDistrict();
    }

    /**
     * Returns at once when there are no provinces. If the selected province has no cities, the
     * city wheel gets null items and the district wheel is left as it was.
     */
    private void initCity() {
        if (provinceNameList.size() <= 0) {
            return;
        }
        cityNameList.clear();
        int indexProvince = view_province.getSelectedItem();
        for (int i = 0; i < provinceBeanArrayList.get(indexProvince).getArrayList().size(); i++) {
            cityNameList.add(provinceBeanArrayList.get(indexProvince).getArrayList().get(i).getName());
        }
        if (cityNameList.size() <= 0) {
            view_city.setItems(null);
            return;
        }

        view_city.setNotLoop();
        // The city list can shrink when the province changes, so an index beyond it snaps the
        // wheel back to the first entry.
        view_city.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index >= cityNameList.size()) {
                    view_city.setCurrentPosition(0);
                }
                LogUtil.i("onItemSelected " + "-->>" + "item " + index);
                initDistrict();
            }
        });
        view_city.setItems(cityNameList);
        view_city.setInitPosition(0);

        // Resets to the first city after a province change so the district lookup below starts
        // from a valid index.
        view_city.setCurrentPosition(0);
        initDistrict();
    }

    /**
     * Fills the district wheel for the selected province and city. A city index beyond the
     * province's city count is treated as 0; for example, index 5 with 3 cities reads city 0's
     * districts.
     */
    private void initDistrict() {
        if (cityNameList.size() <= 0) {
            return;
        }
        districtNameList.clear();
        int indexProvince = view_province.getSelectedItem();
        int indexCity = view_city.getSelectedItem();
        if (indexCity >= provinceBeanArrayList.get(indexProvince).getArrayList().size()) {
            indexCity = 0;
        }
        for (int i = 0; i < provinceBeanArrayList.get(indexProvince).getArrayList().get(indexCity).getArrayList().size(); i++) {
            districtNameList.add(provinceBeanArrayList.get(indexProvince).getArrayList().get(indexCity).getArrayList().get(i).getName());
        }
        if (districtNameList.size() <= 0) {
            view_district.setItems(null);
            return;
        }
        view_district.setNotLoop();
        view_district.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A stale index is clamped to 0 so the log line below never reads past the list.
                if (index >= districtNameList.size()) {
                    view_district.setCurrentPosition(0);
                    index = 0;
                }
                LogUtil.i("onItemSelected " + districtNameList.get(index) + "-->>" + "item " + index);
            }
        });
        view_district.setItems(districtNameList);
        view_district.setInitPosition(0);
        view_district.setCurrentPosition(0);
    }




    /**
     * Inflates the layout lazily if called before setContentView has done so. The unchecked cast
     * means a wrong target type fails with a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByIds(int id) {
        if (viewParent == null) {
            viewParent = View.inflate(context, getContentViewId(), null);
        }
        return (T) viewParent.findViewById(id);
    }
}
