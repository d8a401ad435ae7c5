/*
 * Shows a titled grid for one level of a DictBean tree and grows downward by adding a nested
 * instance of this class under the chosen item, one per selected branch. The caller fills the root
 * through initViewData. The grid click handler then drops the previous branch and builds the new
 * one, and checkData and getSelectedItem recurse through the nested views in child order.
 * Selection is stored as flags on the beans themselves, which the adapter and this view share
 * through one list. Editability, flag and the reset switch are handed down to every nested level.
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
public class MatchingSecondItemView extends BaseViewGroup {

    private TextView txt_item_title;
    private GridView grid_view_type;
    /**
     * Parent for nested level views; each is tagged with the id of the item it belongs to.
     */
    private LinearLayout view_item_parent;

    private DictListAdapter adapterType;
    /**
     * Same list instance the adapter was given, so it is refilled in place rather than replaced.
     */
    private ArrayList<DictBean> arrayListType;


    private ArrayList<DictBean> arrayListAll;

    /**
     * If false, taps do nothing; together with flag it also decides whether initViewData clears or
     * restores selections.
     */
    private boolean isEditAble = true;
    //为true时清空选中状态
    private boolean isFlag;
    //是否是编辑状态
    private String flag = "0";

    //为0时跳过一级，渲染第一个子项的子列表
    private int type;

    public MatchingSecondItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchingSecondItemView(Context context) {
        super(context);
    }

    /**
     * Sets type for this instance only; nested views come from the four-argument constructor,
     * which leaves type at 0.
     */
    public MatchingSecondItemView(Context context, int type) {
        super(context);
        this.type = type;
    }

    public MatchingSecondItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MatchingSecondItemView(Context context, boolean isEditAble, String flag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
    }

    /**
     * Used when building nested levels; isFlag true forces the new level to open with nothing
     * selected.
     */
    public MatchingSecondItemView(Context context, boolean isEditAble, String flag, boolean isFlag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
        this.isFlag = isFlag;
    }

    /**
     * 动态设置view
     */
    @Override
    public void setContentView(View viewParent) {
        // Adds the inflated layout at full width and wrapped height.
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
        // Creates the list and adapter only on the first call; later calls reuse both.
        if (adapterType == null) {
            arrayListType = new ArrayList<>();
            adapterType = new DictListAdapter(context, arrayListType);
            grid_view_type.setAdapter(adapterType);
        }
    }

    @Override
    protected void widgetListener() {
        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!isEditAble) {
                    return;
                }
                // Clears the old selection and removes the nested view of each item that was
                // selected, so one item per level stays selected. Re-tapping the selected item
                // rebuilds its nested view from scratch.
                for (int i = 0; i < arrayListType.size(); i++) {
                    boolean isSelect = arrayListType.get(i).getSelected();
                    if (isSelect) {
                        removeItem(arrayListType.get(i));
                    }
                    arrayListType.get(i).setSelected(false);
                }
                // position maps straight into arrayListType because the adapter displays that
                // list.
                arrayListType.get(position).setSelected(true);
                adapterType.notifyDataSetChanged();

                // true makes the new branch start with no selection.
                initMatchingItemViewChild(arrayListType.get(position), true);
            }
        });
    }

    /**
     * findViews and init must have run first, because they set the title view and the list.
     * Example: isEditAble true with flag "0", or isFlag true, clears every flag; isEditAble false
     * with isFlag false rebuilds the nested view of each item already flagged, reopening a stored
     * path.
     */
    public void initViewData(ArrayList<DictBean> arrayList, String title) {
        txt_item_title.setText(title);
        arrayListType.clear();
        arrayListType.addAll(arrayList);
        if ((isEditAble&&"0".equals(flag))||isFlag) {
            for (int i = 0; i < arrayListType.size(); i++) {
                arrayListType.get(i).setSelected(false);
            }
        } else {
            for (int i = 0; i < arrayListType.size(); i++) {
                if (arrayListType.get(i).getSelected()) {
                    // false keeps the flags on deeper levels so the whole stored path reopens.
                    initMatchingItemViewChild(arrayListType.get(i), false);
                }
            }
        }
        adapterType.notifyDataSetChanged();
    }

    /**
     * type 0 skips a level: for children [A, B] where A has children [a1, a2], the nested view
     * shows a1 and a2 under A's name, and nothing is added when A has no children. Other types
     * show [A, B] under this bean's name. The isFlag argument hides the field of the same name.
     */
    public void initMatchingItemViewChild(DictBean bean, boolean isFlag) {
        try {
            if (bean.getChildren().size() > 0) {
                if (type == 0) {
                    if (bean.getChildren().get(0).getChildren().size() > 0) {
                        MatchingSecondItemView itemView = new MatchingSecondItemView(context, isEditAble, flag, isFlag);
                        // removeItem finds this nested view by the tag.
                        itemView.setTag(bean.getId());
                        itemView.initViewData(bean.getChildren().get(0).getChildren(), bean.getChildren().get(0).getName());
                        view_item_parent.addView(itemView);
                    }
                } else {
                    MatchingSecondItemView itemView = new MatchingSecondItemView(context, isEditAble, flag, isFlag);
                    itemView.setTag(bean.getId());
                    itemView.initViewData(bean.getChildren(), bean.getName());
                    view_item_parent.addView(itemView);

                }

            }
        } catch (Exception e) {
            // An exception anywhere in the build ends it without adding a view.
            e.fillInStackTrace();
        }

    }


    /**
     * 移除该项对应的子布局
     */
    private void removeItem(DictBean bean) {
        // Removes only the first child whose tag matches the bean's id.
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (bean.getId() == view.getTag()) {
                view_item_parent.removeViewAt(i);
                break;
            }
        }
    }

    public boolean checkData(boolean isToast) {
        // An empty list fails at once, before any prompt, so an empty level never shows a toast.
        if (arrayListType.size() == 0){
            return false;
        };
        boolean isCheck = false;
        for (int i = 0; i < arrayListType.size(); i++) {
            boolean isSelect = arrayListType.get(i).getSelected();
            if (isSelect) {
                isCheck = true;
                break;
            }
        }
        // With items present but none selected, the prompt (if isToast) names this level's title.
        if (!isCheck) {
            if (isToast) {
                showToast("请选择" + getTitle());
            }
            return false;
        }
        // Nested levels are checked in order and the first failure stops the walk; its title is
        // logged here.
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (view instanceof MatchingSecondItemView) {
                if (!((MatchingSecondItemView) view).checkData(isToast)) {
                    LogUtil.i(((MatchingSecondItemView) view).getTitle());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * At most one item from this level (the first flagged one), followed by each nested view's
     * items in child order; nothing is added for a level with no flag set.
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

            if (view instanceof MatchingSecondItemView) {
                ArrayList<DictBean> arrayListItem = ((MatchingSecondItemView) view).getSelectedItem();
                arrayList.addAll(arrayListItem);
            }
        }

        LogUtil.i(txt_item_title.getText().toString() + "===选中个数====" + arrayList.size());

        return arrayList;
    }

    /**
     * Title text shared by the prompt and the log.
     */
    private String getTitle() {
        return txt_item_title.getText().toString();
    }


}
