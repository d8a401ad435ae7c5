/*
 * Builds a nested chain of single-choice grids from a tree of DictBean items: each view shows a
 * title and a GridView of options, and choosing an option appends a child MatchingThirdItemView
 * for that option's children to view_item_parent. A new choice first removes the child view tagged
 * with the previously selected item's id, so each level holds at most one nested chain per
 * selected item. checkData and getSelectedItem walk the same chain recursively, so callers need
 * only ask the top view. arrayListType and its adapter are null until init runs, so initViewData
 * and grid clicks depend on init having run first.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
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

public class MatchingThirdItemView extends BaseViewGroup {
    /**
     * Created once in init together with arrayListType, which it renders; any change to that list
     * needs notifyDataSetChanged to show.
     */
    private DictListAdapter adapterType;

    private ArrayList<DictBean> arrayListType;
    private ArrayList<DictBean> arrayListAll;
    /**
     * When false, grid clicks do nothing; together with flag and isFlag it also decides in
     * initViewData whether incoming selections are cleared or restored.
     */
    private boolean isEditAble = true;
    private String flag = "0";
    private TextView txt_item_title;

    private GridView grid_view_type;

    private LinearLayout view_item_parent;

    /**
     * Only the (Context, int) constructor sets this; nested views are built with the four-argument
     * constructor, so their type is always 0.
     */
    private int type;
    private  boolean isFlag;

    public MatchingThirdItemView(Context context) {
        super(context);
    }
    public MatchingThirdItemView(Context context,int type) {
        super(context);
        this.type = type ;
    }

    public MatchingThirdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchingThirdItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MatchingThirdItemView(Context context, boolean isEditAble, String flag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
    }

    public MatchingThirdItemView(Context context, boolean isEditAble, String flag,boolean isFlag) {
        super(context);
        this.flag = flag;
        this.isEditAble = isEditAble;
        this.isFlag = isFlag;
    }


    @Override
    public void setContentView(View viewParent) {
        // Width fills the parent and height wraps, so the view grows as nested item views are
        // appended below the grid.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
        // The null check keeps the adapter and list from being rebuilt if init runs again, which
        // would detach the list the grid shows.
        if (adapterType == null) {
            arrayListType = new ArrayList<>();
            adapterType = new DictListAdapter(context,arrayListType);
            grid_view_type.setAdapter(adapterType);
        }
    }

    @Override
    protected void widgetListener() {
        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!isEditAble){
                    return;
                }
                // Every selection is cleared and the nested view of any selected item is removed
                // before the clicked item is marked; clicking the item that is already selected
                // therefore removes its nested view and builds it again from scratch.
                for(int i =0; i <arrayListType.size(); i++){
                    boolean isSelect = arrayListType.get(i).getSelected();
                    if(isSelect){
                        removeItem(arrayListType.get(i));
                    }
                    arrayListType.get(i).setSelected(false);
                }
                arrayListType.get(position).setSelected(true);
                adapterType.notifyDataSetChanged();
                // Passing true makes the new child clear any selections already stored on its
                // items, so a fresh choice starts with nothing picked below it.
                initMatchingItemViewChild(arrayListType.get(position),true);
            }
        });
    }

    public void initViewData(ArrayList<DictBean> arrayList,String title) {
        txt_item_title.setText(title);
        arrayListType.clear();
        arrayListType.addAll(arrayList);
        // A fresh form (editable with flag "0") or isFlag set clears all selections; otherwise
        // each item already marked selected gets its nested view rebuilt with isFlag false, so
        // stored choices show again down the tree.
        if((isEditAble && "0".equals(flag)) || isFlag){
            for(int i = 0; i < arrayListType.size(); i++){
                arrayListType.get(i).setSelected(false);
            }
        }else {
            for(int i = 0; i < arrayListType.size(); i++){
                if(arrayListType.get(i).getSelected()){
                    initMatchingItemViewChild(arrayListType.get(i),false);
                }
            }
        }
        adapterType.notifyDataSetChanged();
    }

    /**
     * The isFlag parameter shadows the field and is handed to the new child as its own isFlag.
     */
    public void initMatchingItemViewChild(DictBean bean,boolean isFlag){
        try{
            if(bean.getChildren().size()>0) {
                // Type 0 skips a level: for item A whose first child B has children, the new view
                // lists B's children titled with B's name, and A's other children are ignored; any
                // other type lists A's children titled with A's name.
                if(type ==0){
                    if(bean.getChildren().get(0).getChildren().size() >0){
                        MatchingThirdItemView itemView = new MatchingThirdItemView(context, isEditAble, flag,isFlag);
                        // The tag is the bean id, which removeItem later matches to find and drop
                        // this view.
                        itemView.setTag(bean.getId());
                        itemView.initViewData(bean.getChildren().get(0).getChildren(), bean.getChildren().get(0).getName());
                        view_item_parent.addView(itemView);
                    }
                }else {
                    MatchingThirdItemView itemView = new MatchingThirdItemView(context, isEditAble, flag,isFlag);
                    itemView.setTag(bean.getId());
                    itemView.initViewData(bean.getChildren(), bean.getName());
                    view_item_parent.addView(itemView);
                }
            }
        }catch (Exception e){
            e.fillInStackTrace();
        }
    }


    // Child views are tagged with the id of the item that created them
    private void removeItem(DictBean bean){
        // The loop stops at the first matching child, so one call removes at most one view.
        for(int i=0; i < view_item_parent.getChildCount(); i++){
            View view = view_item_parent.getChildAt(i);
            if(bean.getId() == view.getTag()){
                view_item_parent.removeViewAt(i);
                break;
            }
        }
    }

    public boolean checkData(boolean isToast){
        boolean isCheck =false;
        // An empty list counts as nothing selected, so checkData returns false.
        for(int i =0; i <arrayListType.size(); i++){
            boolean isSelect = arrayListType.get(i).getSelected();
            if(isSelect){
                isCheck =true;
                break;
            }
        }
        if(!isCheck){
            if(isToast){
                showToast("请选择"+getTitle());
            }
            return false;
        }

        // Each nested view is checked recursively; the first one that fails has its title logged
        // and ends the check.
        for(int i=0; i < view_item_parent.getChildCount(); i++){
            View view = view_item_parent.getChildAt(i);
            if (view instanceof MatchingThirdItemView) {
                boolean isFlag = ((MatchingThirdItemView) view).checkData(isToast);
                if(!isFlag){
                    LogUtil.i(((MatchingThirdItemView) view).getTitle());
                    return false;
                }
            }
        }
        return true;
    }

    public ArrayList<DictBean> getSelectedItem(){
        ArrayList<DictBean> arrayList = new ArrayList<>();
        // The break keeps only the first selected item of this level; nested results follow in the
        // order their views were added, giving a top-down path.
        for(int i =0; i <arrayListType.size(); i++){
            boolean isSelect = arrayListType.get(i).getSelected();
            if(isSelect ){
                arrayList.add(arrayListType.get(i));
                break;
            }
        }
        for(int i=0; i < view_item_parent.getChildCount(); i++){
            View view = view_item_parent.getChildAt(i);
            if (view instanceof MatchingThirdItemView) {
                ArrayList<DictBean> arrayListItem = ((MatchingThirdItemView) view).getSelectedItem();
                arrayList.addAll(arrayListItem);
            }
        }
        LogUtil.i(txt_item_title.getText().toString() + "===选中个数====" + arrayList.size());
        return arrayList;
    }

    private String getTitle(){
        return txt_item_title.getText().toString();
    }
}
