/*
 * Renders one level of a dictionary tree as a titled grid of choices. When an item is picked, it
 * appends a nested view of this same class for that item's children, so a chain of these views
 * reaches as deep as the data goes. initViewData fills the grid and can restore an already
 * selected path, and the grid click handler keeps one selection per level and swaps the nested
 * view. checkData and getSelectedItem walk the nested views recursively. The adapter and this view
 * share one list that holds the caller's DictBean objects, so selection flags set here land on
 * those beans.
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
 * 为了应对三级 四级 甚至是 n级  列表的渲染
 */
public class MatchingFirstItemView extends BaseViewGroup {

    private TextView txt_item_title;
    private GridView grid_view_type;
    /**
     * Holds the nested level views; each child is tagged with the id of the item on this level
     * that it expands.
     */
    private LinearLayout view_item_parent;

    private DictListAdapter adapterType;
    /**
     * Backing list for the grid; the adapter was constructed with this instance, so initViewData
     * refills it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<DictBean> arrayListType;


    private ArrayList<DictBean> arrayListAll;

    /**
     * When false, grid taps are ignored and the shown selection cannot change; it is also half of
     * the reset test in initViewData.
     */
    private boolean isEditAble = true;
    //为true时清空选中状态
    private boolean isFlag;

    //是否是编辑状态
    private String flag = "0";

    //为0时跳过一级，渲染第一个子项的子列表
    private int type;

    public MatchingFirstItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchingFirstItemView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets type; the others leave it at 0, and nested views are built with
     * the four-argument one, so every nested level uses the skip-a-level mode.
     */
    public MatchingFirstItemView(Context context, int type) {
        super(context);
        this.type = type;
    }

    public MatchingFirstItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MatchingFirstItemView(Context context, boolean isEditAble, String flag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
    }
    /**
     * Constructor used for nested levels; isFlag true makes initViewData clear every selection on
     * the new level.
     */
    public MatchingFirstItemView(Context context, boolean isEditAble, String flag,boolean isFlag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
        this.isFlag=isFlag;
    }

    /**
     * 动态设置view
     */
    @Override
    public void setContentView(View viewParent) {
        // The inflated layout fills the width and wraps its height.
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
        // Creates the list and adapter only once; initViewData needs both and will fail if this
        // has not run.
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
                // Every selected item loses its nested view and its flag before the tap is
                // applied, so at most one item per level is selected afterwards. Tapping the item
                // that is already selected removes its nested view and builds a fresh one.
                for (int i = 0; i < arrayListType.size(); i++) {
                    boolean isSelect = arrayListType.get(i).getSelected();
                    if (isSelect) {
                        removeItem(arrayListType.get(i));
                    }
                    arrayListType.get(i).setSelected(false);
                }
                // position indexes arrayListType directly because the grid shows that same list.
                arrayListType.get(position).setSelected(true);
                adapterType.notifyDataSetChanged();

                // Passing true makes the new nested levels start with nothing selected.
                initMatchingItemViewChild(arrayListType.get(position), true);
            }
        });
    }

    /**
     * Requires findViews and init to have run, since the title view and the list are assigned
     * there. With isEditAble true and flag "0", or with isFlag true, all items are unselected;
     * otherwise each item already marked selected gets its nested view rebuilt, restoring a saved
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
                    // false here keeps the selections of the restored deeper levels instead of
                    // clearing them.
                    initMatchingItemViewChild(arrayListType.get(i),false);
                }
            }
        }
        adapterType.notifyDataSetChanged();
    }

    /**
     * With type 0 one level is skipped: for a bean whose children are [A, B] and A's children are
     * [a1, a2], the nested view is titled with A's name and lists a1 and a2; if A has no children
     * nothing is added. With any other type the nested view lists [A, B] under the bean's name.
     * The parameter isFlag, which hides the field, decides whether the new level is reset.
     */
    public void initMatchingItemViewChild(DictBean bean,boolean isFlag) {
        try {
            if (bean.getChildren().size() > 0) {
                if (type == 0) {
                    if (bean.getChildren().get(0).getChildren().size() > 0) {
                        MatchingFirstItemView itemView = new MatchingFirstItemView(context, isEditAble, flag,isFlag);
                        // removeItem looks for this tag to find the nested view again.
                        itemView.setTag(bean.getId());
                        itemView.initViewData(bean.getChildren().get(0).getChildren(), bean.getChildren().get(0).getName());
                        view_item_parent.addView(itemView);
                    }
                } else {
                    MatchingFirstItemView itemView = new MatchingFirstItemView(context, isEditAble, flag,isFlag);
                    itemView.setTag(bean.getId());
                    itemView.initViewData(bean.getChildren(), bean.getName());
                    view_item_parent.addView(itemView);
                }

            }
        } catch (Exception e) {
            // Any exception raised while building ends the attempt without adding a nested view.
            e.fillInStackTrace();
        }

    }


    /**
     * 移除该项对应的子布局
     */
    private void removeItem(DictBean bean) {
        // Only the first child whose tag matches the bean's id is removed.
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (bean.getId() == view.getTag()) {
                view_item_parent.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Passes only if this level has a selected item and each nested view passes in turn, depth
     * first; an empty list counts as nothing selected. When isToast is true, the first failing
     * level shows a prompt built from its own title. The parent logs that title and returns false
     * without checking the later nested views.
     */
    public boolean checkData(boolean isToast) {
        boolean isCheck = false;
        for (int i = 0; i < arrayListType.size(); i++) {
            boolean isSelect = arrayListType.get(i).getSelected();
            if (isSelect) {
                isCheck = true;
                break;
            }
        }
        if (!isCheck) {
            if (isToast) {
                showToast("请选择" + getTitle());
            }
            return false;
        }
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (view instanceof MatchingFirstItemView) {
                if (!((MatchingFirstItemView) view).checkData(isToast)) {
                    LogUtil.i(((MatchingFirstItemView) view).getTitle());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Takes at most the first selected item on this level, then appends the nested views' results
     * in child order; a path picked as x, then y, then z returns [x, y, z].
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

            if (view instanceof MatchingFirstItemView) {
                ArrayList<DictBean> arrayListItem = ((MatchingFirstItemView) view).getSelectedItem();
                arrayList.addAll(arrayListItem);
            }
        }

        LogUtil.i(txt_item_title.getText().toString() + "===选中个数====" + arrayList.size());

        return arrayList;
    }

    /**
     * Title text used in the prompt and in the log.
     */
    private String getTitle() {
        return txt_item_title.getText().toString();
    }


}
