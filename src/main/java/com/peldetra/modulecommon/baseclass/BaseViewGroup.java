/*
 * Builds a RelativeLayout whose content comes from a layout the subclass supplies. During
 * construction it inflates that layout, adds it as a child, binds ButterKnife fields against it,
 * and then calls the subclass hooks in the order findViews, init, widgetListener. Progress
 * requests go to the host BaseActivity and are dropped when the context is not one. Toasts go to
 * the host BaseActivity, or to ToastUtil when the context is not one. The ButterKnife binding is
 * released when the view is detached from its window.
 */
package com.peldetra.modulecommon.baseclass;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;

/**
 * @describe 自定义ViewGroup基类
 */

public abstract class BaseViewGroup extends RelativeLayout implements BaseViewInterface {

    /**
     * Set in every constructor before onCreateInit runs, because inflation and all progress and
     * toast forwarding read it.
     */
    protected Context context;
    protected View viewParent;
    /**
     * Created in onCreateInit, then unbound and set to null in onDetachedFromWindow.
     */
    protected Unbinder unbinder;

    protected abstract int getContentViewId();

    protected abstract void widgetListener();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void findViews();


    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The hooks run from the base constructor, so a subclass's own field initializers and
        // constructor body have not run yet when findViews, init and widgetListener are called.
        onCreateInit();
        // Runs after the content view is built and bound, so attribute handling can use bound
        // views. It is empty here and meant for subclasses to override.
        initTypeArray(attrs);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        onCreateInit();
        initTypeArray(attrs);
    }

    public BaseViewGroup(Context context) {
        super(context);
        this.context = context;
        // No AttributeSet exists in this path, so initTypeArray is not called.
        onCreateInit();
    }

    /**
     * 加载内容View，绑定控件并完成初始化
     */
    @Override
    public void onCreateInit() {
        // Inflating with a null root drops the layout params declared on the XML root element.
        // addView then gives the child RelativeLayout's default params.
        viewParent = initContentView(getContentViewId());
        setContentView(viewParent);
        // Must come after addView and after inflation, because ButterKnife looks up ids inside
        // viewParent.
        unbinder = ButterKnife.bind(this, viewParent);
        findViews();
        // A custom view gets no saved-state bundle here, so init always receives null.
        init(null);
        widgetListener();
    }

    /**
     * 初始化styleable子项
     */
    public void initTypeArray(AttributeSet attrs) {
    }

    /**
     * 将View转化为内容View
     *
     * @param viewParent
     */
    public void setContentView(View viewParent) {
        addView(viewParent);
    }


    @Override
    public View initContentView(int layoutResID) {
        return View.inflate(context, layoutResID, null);
    }

    /**
     * 查找View
     *
     * @param id   控件的id
     * @param <VT> View类型
     * @return
     */
    @Override
    public <VT extends View> VT findViewByIds(int id) {
        // Searches only within the inflated content view and returns null when the id is absent.
        // The cast is unchecked, so a wrong VT fails with ClassCastException where the result is
        // assigned.
        return (VT) viewParent.findViewById(id);
    }


    @Override
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancelable) {
        if (null == context) {
            return;
        }
        // Falls back to the shared "please wait" string resource as the message.
        showProgress(context.getString(R.string.process_handle_wait), cancelable);
    }

    @Override
    public void showProgress(String processMsg, boolean cancelable) {
        if (null == context) {
            return;
        }
        // When the context is not a BaseActivity (for example a wrapped context), the request is
        // ignored and no dialog is shown.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.showProgress(processMsg, cancelable);
        }
    }

    @Override
    public void dismissProgress() {
        if (null == context) {
            return;
        }
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.dismissProgress();
        }
    }

    @Override
    public void showToast(String content) {
        if (null == context) {
            return;
        }
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.showToast(content);
        } else {
            // Outside a BaseActivity the toast still appears, through ToastUtil with this view's
            // context.
            ToastUtil.showToast(context, content);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) { // 可见
            LogUtil.d("可见" + this.getClass().getSimpleName());
        } else if (visibility == INVISIBLE || visibility == GONE) {// 不可见
            LogUtil.d("不可见" + this.getClass().getSimpleName());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check makes a second detach do nothing. Binding is made only during
        // construction, so it is not restored if the view is attached again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetachedFromWindow();
    }
}
