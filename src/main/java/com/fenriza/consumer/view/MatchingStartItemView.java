/*
 * Presents one level of a DictBean tree as a titled grid and, for the chosen item, adds a nested
 * instance of this class holding the next level, so selection can go as deep as the tree goes.
 * initViewData loads a level and the click handler swaps the nested branch on each tap. checkData
 * and getSelectedItem then descend through the nested views. Whether a level opens cleared or
 * restores flags already on the beans depends only on isEditAble and flag, and both are copied
 * into every nested level.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.LogUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.DictListAdapter;
import com.fenriza.consumer.bean.DictBean;

import java.util.ArrayList;

/**
 * 递归渲染的分类选择列表
 */
public class MatchingStartItemView extends BaseViewGroup {

    private TextView txt_item_title;
    private GridView grid_view_type;
    /**
     * Nested level views go here, each tagged with the id of the item it expands.
     */
    private LinearLayout view_item_parent;

    private DictListAdapter adapterType;
    /**
     * Shared with the adapter, which was built on this instance; contents are replaced in place.
     */
    private ArrayList<DictBean> arrayListType;


    private ArrayList<DictBean> arrayListAll;

    //是否可以编辑
    private boolean isEditAble = true;
    //是否是编辑状态
    private String flag = "0";

    //为0时跳过一级，渲染第一个子项的子列表
    private int type;

    public MatchingStartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchingStartItemView(Context context) {
        super(context);
    }


    /**
     * Only this constructor assigns type; nested views are built without it and so keep type 0.
     */
    public MatchingStartItemView(Context context, int type) {
        super(context);
        this.type = type;
    }

    public MatchingStartItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Used for nested levels, passing on editability and flag so reset behaviour matches the
     * parent.
     */
    public MatchingStartItemView(Context context, boolean isEditAble, String flag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
    }

    /**
     * 动态设置view
     */
    @Override
    public void setContentView(View viewParent) {
        // Width matches the parent and height wraps the inflated layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(viewParent, params);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_matching_item;
    }

    @Override
    protected void findViews() {
        txt_item_title = findViewByIds(R.id.txt_item_title);
        grid_view_type = findViewByIds(R.id.grid_view_type);
        view_item_parent = findViewByIds(R.id.view_item_parent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Runs the creation once; initViewData and the click handler depend on the list and
        // adapter.
        if (adapterType == null) {
            arrayListType = new ArrayList<>();
            adapterType = new DictListAdapter(context, arrayListType);
            grid_view_type.setAdapter(adapterType);
        }
    }

    @Override
    protected void widgetListener() {
        //选中后，删除之前选中项的子列表，添加当前选中项的子列表
        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!isEditAble) {
                    return;
                }
                // Unflags every item and drops the nested view of any that was selected, leaving
                // one selection per level. A second tap on the same item removes and rebuilds its
                // branch.
                for (int i = 0; i < arrayListType.size(); i++) {
                    boolean isSelect = arrayListType.get(i).getSelected();
                    if (isSelect) {
                        removeItem(arrayListType.get(i));
                    }
                    arrayListType.get(i).setSelected(false);
                }
                arrayListType.get(position).setSelected(true);
                adapterType.notifyDataSetChanged();

                // The rebuilt branch follows the same clear-or-restore rule as any level, since no
                // reset switch is passed.
                initMatchingItemViewChild(arrayListType.get(position));
            }
        });
    }

    /**
     * findViews and init must already have run. isEditAble true with flag "0" clears every flag,
     * so the whole tree opens empty; any other combination rebuilds the nested view of each
     * flagged item, reopening a stored path level by level.
     */
    public void initViewData(ArrayList<DictBean> arrayList, String title) {
        txt_item_title.setText(title);
        arrayListType.clear();
        arrayListType.addAll(arrayList);

        if (isEditAble&&"0".equals(flag)) {
            for (int i = 0; i < arrayListType.size(); i++) {
                arrayListType.get(i).setSelected(false);
            }
        } else {
            for (int i = 0; i < arrayListType.size(); i++) {
                if (arrayListType.get(i).getSelected()) {
                    initMatchingItemViewChild(arrayListType.get(i));
                }
            }
        }
        adapterType.notifyDataSetChanged();
    }

    /**
     * With type 0 the bean's children are skipped: children [A, B] with A's children [a1, a2] give
     * a nested view listing a1 and a2 titled with A's name, and no view when A has none. Other
     * types list [A, B] under the bean's name.
     */
    public void initMatchingItemViewChild(DictBean bean) {
        try {
            if (bean.getChildren().size() > 0) {
                if (type == 0) {
                    if (bean.getChildren().get(0).getChildren().size() > 0) {
                        MatchingStartItemView itemView = new MatchingStartItemView(context, isEditAble, flag);
                        // Tag used by removeItem to find and remove this branch.
                        itemView.setTag(bean.getId());
                        itemView.initViewData(bean.getChildren().get(0).getChildren(), bean.getChildren().get(0).getName());
                        view_item_parent.addView(itemView);
                    }
                } else {
                    MatchingStartItemView itemView = new MatchingStartItemView(context, isEditAble, flag);
                    itemView.setTag(bean.getId());
                    itemView.initViewData(bean.getChildren(), bean.getName());
                    view_item_parent.addView(itemView);
                }

            }
        } catch (Exception e) {
            // An exception while building ends the attempt and no view is added.
            e.fillInStackTrace();
        }

    }


    /**
     * 移除该项对应的子布局
     */
    private void removeItem(DictBean bean) {
        // Removes the first child whose tag matches and stops.
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (bean.getId() == view.getTag()) {
                view_item_parent.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Always prompts with this level's title when nothing is selected, including when the list is
     * empty. Otherwise each nested view is checked in order, and the first failure is logged by
     * title and ends the check.
     */
    public boolean checkData() {
        boolean isCheck = false;
        for (int i = 0; i < arrayListType.size(); i++) {
            boolean isSelect = arrayListType.get(i).getSelected();
            if (isSelect) {
                isCheck = true;
                break;
            }
        }
        if (!isCheck) {
            showToast("请选择" + getTitle());
            return false;
        }
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (view instanceof MatchingStartItemView) {
                if (!((MatchingStartItemView) view).checkData()) {
                    LogUtil.i(((MatchingStartItemView) view).getTitle());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Collects the first flagged item here, then each nested view's result in child order;
     * choosing x, then y, then z returns [x, y, z].
     */
    public ArrayList<DictBean> getSelectedItem() {
        //获取当前View中的数据
        ArrayList<DictBean> arrayList = new ArrayList<>();
        for (int i = 0; i < arrayListType.size(); i++) {
            boolean isSelect = arrayListType.get(i).getSelected();
            if (isSelect) {
                arrayList.add(arrayListType.get(i));
                break;
            }
        }

        //递归获取子View中的数据
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);

            if (view instanceof MatchingStartItemView) {
                ArrayList<DictBean> arrayListItem = ((MatchingStartItemView) view).getSelectedItem();
                arrayList.addAll(arrayListItem);
            }
        }

        LogUtil.i(txt_item_title.getText().toString() + "===选中个数====" + arrayList.size());

        return arrayList;
    }

    /**
     * Title used in the prompt and in the log.
     */
    private String getTitle() {
        return txt_item_title.getText().toString();
    }


}
