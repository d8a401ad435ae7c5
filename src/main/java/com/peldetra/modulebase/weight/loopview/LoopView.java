/*
 * Draws a vertical wheel of text items whose position is one pixel offset, totalScrollY, measured
 * from item 0. Drags move it directly through the GestureDetector; flings and snaps animate it
 * through a Scroller whose values computeScroll copies back. When motion ends, scrollToNearest
 * aligns to a whole item and only then reports the centred index. In loop mode indexOf wraps any
 * row number into the list so the offset is nearly unbounded; otherwise it is clamped so that the
 * first and last items can just reach the centre.
 */
package com.peldetra.modulebase.weight.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 竖直列出选项, 中间一行为选中项. 拖动或快速滑动松手后停在最近的一项,
 * 然后通过 OnItemSelectedListener 回调其序号. 默认首尾相接循环滚动, setNotLoop 后停在首尾.
 */
public class LoopView extends View {

    /**
     * 可见行数, 中间一行为选中项
     */
    private static final int VISIBLE_COUNT = 5;

    /**
     * A private copy of the caller's list, never null.
     */
    private List<String> items = new ArrayList<>();
    private boolean isLoop = true;
    private int initPosition;
    private int selectedItem;
    private OnItemSelectedListener listener;

    private int itemHeight;
    /**
     * 相对第 0 项的滚动距离(px), 停止时为 itemHeight 的整数倍
     */
    private int totalScrollY;

    private Paint paintCenter;
    private Paint paintOuter;
    private Paint paintLine;
    private GestureDetector gestureDetector;
    private Scroller scroller;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // Each row is 2.5 times the 16sp text size, e.g. 48 px text on a 3x screen gives 120 px
        // rows.
        itemHeight = (int) (textSize * 2.5f);
        paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setTextSize(textSize);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(Color.parseColor("#333333"));
        paintOuter = new Paint(paintCenter);
        paintOuter.setColor(Color.parseColor("#AFAFAF"));
        paintLine = new Paint();
        paintLine.setColor(Color.parseColor("#E5E5E5"));

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling or snap so the wheel stays where the finger caught it.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is previous minus current y, so dragging up is positive and moves
                // towards later items.
                moveBy((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated to match onScroll: an upward fling has negative velocityY
                // and must increase the offset.
                scroller.fling(0, totalScrollY, 0, (int) -velocityY, 0, 0, minScrollY(), maxScrollY());
                invalidate();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        // The scroll offset and selectedItem are left unchanged.
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        setCurrentPosition(initPosition);
    }

    public int getInitPosition() {
        return initPosition;
    }

    /**
     * 直接停到 position 项, 不回调监听
     */
    public void setCurrentPosition(int position) {
        scroller.forceFinished(true);
        // Jumps without animation and without a listener call; position 3 with 120 px rows sets
        // the offset to 360.
        selectedItem = position;
        totalScrollY = position * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * 滚动到第 position 行时显示的选项序号; 不循环时超出范围为 -1
     */
    private int indexOf(int position) {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        if (isLoop) {
            // The double modulo maps negatives into range: with 5 items, row -1 gives 4 and row 7
            // gives 2.
            return ((position % size) + size) % size;
        }
        // Out-of-range rows return -1, so they are drawn empty and never selected.
        return position >= 0 && position < size ? position : -1;
    }

    private int minScrollY() {
        // Half the int range acts as unbounded while leaving room to add a drag step without
        // overflow.
        return isLoop ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxScrollY() {
        // The non-loop maximum puts the last item at the centre: 10 rows of 120 px allow up to
        // 1080, and an empty list allows only 0.
        return isLoop ? Integer.MAX_VALUE / 2 : Math.max(0, items.size() - 1) * itemHeight;
    }

    private void moveBy(int dy) {
        // With a limit of 1080, an offset of 1050 dragged by 60 stops at 1080.
        totalScrollY = Math.max(minScrollY(), Math.min(maxScrollY(), totalScrollY + dy));
        invalidate();
    }

    /**
     * 停到最近的一项; 已停稳时记下选中项并回调
     */
    private void scrollToNearest() {
        // Rounds to the closest item: offset 170 with 120 px rows gives 1.42, so row 1 at 120, and
        // a 200 ms scroll of -50 starts.
        int position = Math.round((float) totalScrollY / itemHeight);
        int target = Math.max(minScrollY(), Math.min(maxScrollY(), position * itemHeight));
        if (target != totalScrollY) {
            scroller.startScroll(0, totalScrollY, 0, target - totalScrollY, 200);
            invalidate();
        } else if (indexOf(position) >= 0) {
            selectedItem = indexOf(position);
            if (listener != null) {
                listener.onItemSelected(selectedItem);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see the event first so that ACTION_UP can start a fling before
        // scroller.isFinished is tested; a running fling is snapped later in computeScroll.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // 松手时没有惯性滑动, 直接停到最近的一项
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            scrollToNearest();
        }
        // Always consuming keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // The last step of an animation returns true with isFinished already set, which is where
        // the snap or the selection report happens; invalidate keeps frames coming meanwhile.
        if (scroller.computeScrollOffset()) {
            totalScrollY = scroller.getCurrY();
            if (scroller.isFinished()) {
                scrollToNearest();
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to five rows, e.g. 600 px with 120 px rows, but resolveSize lets an
        // exact or smaller parent limit win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paintLine);
        // floor instead of integer division keeps offset within 0..itemHeight-1 for negative
        // scrolls: -50 with 120 px rows gives row -1 and offset 70.
        int base = (int) Math.floor((double) totalScrollY / itemHeight);
        int offset = totalScrollY - base * itemHeight;
        // Three rows on each side of the centre, one more than fit, so rows sliding in at the
        // edges are drawn.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexOf(base + i);
            if (index < 0) {
                continue;
            }
            // With height 600 and offset 170 (row 1, offset 50), item 1 sits at y 250 and item 2
            // at 370.
            float y = centerY + i * itemHeight - offset;
            // Only the row within half a row of the centre gets the dark paint: 250 is 50 away and
            // qualifies, while 370 is 70 away and does not.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? paintCenter : paintOuter;
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
