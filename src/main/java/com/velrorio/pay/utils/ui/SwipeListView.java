/*
 * Lets rows of a ListView be dragged left to reveal a right-hand area of rightViewWidth pixels,
 * taken from the style attribute. onInterceptTouchEvent records where a gesture starts and which
 * row it hit, keeping the prior row in previousView. It claims the gesture once a move passes 5 px
 * on both axes. onTouchEvent then fixes the direction once per gesture, follows the finger on
 * horizontal moves, and on release opens or closes the row. Opening and closing go through
 * ScrollHandler, which steps the row's scrollX toward a target in messages 10 ms apart.
 * setDeleteAble(false) turns all of this off.
 */
package com.velrorio.pay.utils.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velrorio.pay.R;

public class SwipeListView extends ListView {
    /**
     * 记录开始按下的位置
     */
    private float downX;
    private float downY;
    /**
     * Width in pixels of the revealed area, which is also the scroll target for an open row.
     */
    private int rightViewWidth;
    private boolean rightViewOpen;
    private final int scrollSpeed = 100;//计算每次刷新移动距离时的除数
    private final int scrollStep = 10;//每次滑动最小的距离（方便控制速度）

    /**
     * Null until a gesture's direction is decided, then true for horizontal and false for
     * vertical; cleared on each ACTION_DOWN.
     */
    private Boolean swipeDirection;
    private View touchedView;
    /**
     * The row touched in the gesture before the current one; the open row is closed through this
     * reference.
     */
    private View previousView;

    private boolean deleteEnabled = true;

    /**
     * When true, every finished open or close animation calls deleteListener.onDelete().
     */
    private boolean deletePending;
    private ItemDeleteListener deleteListener;

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
        rightViewWidth = (int) typedArray.getDimension(R.styleable.swipelistviewstyle_right_width, 150);
        typedArray.recycle();
    }

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!deleteEnabled) return false;
        float moveX = ev.getX();
        float moveY = ev.getY();
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                swipeDirection = null;
                downX = moveX;
                downY = moveY;
                int motionPosition = pointToPosition((int) downX, (int) downY);//根据按下的坐标点来获取所点击item位置的编号
                /* 判断所点击的item位置编号是否存在，若存在则将touchedView的值设为点击的view 同时将之前的view值设为前一个touchedView（也就是之前操作的view） */
                if (motionPosition >= 0) {
                    // ListView only holds children for visible rows, so the child index is the
                    // position minus the first visible one: position 7 with first visible 5 is
                    // child 2.
                    View v = getChildAt(motionPosition - getFirstVisiblePosition());//返回此ViewGroup中具有给定索引的子级。
                    previousView = touchedView;
                    touchedView = v;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release, an open row is closed if this touch hit another row or landed left
                // of the revealed area.
                if (rightViewOpen && (previousView != touchedView || isLeftOfRightArea(moveX))) {
                    closeRightView(previousView);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = moveX - downX;
                float dy = moveY - downY;
                // Both axes must reach 5 px: (6, 5) intercepts, (40, 2) does not. Returning true
                // sends the rest of the gesture to onTouchEvent.
                if (Math.abs(dx) >= 5 && Math.abs(dy) >= 5) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在右View 左侧（即不在右View 范围内）
     *
     * @param x 点击X 坐标
     * @return 在右View 左侧返回true 否则返回false
     */
    private boolean isLeftOfRightArea(float x) {
        // For a 720 px wide list and a 150 px area, x below 570 counts as left.
        return x < getWidth() - rightViewWidth;
    }

    /**
     * 判断方向
     *
     * @param dx
     * @param dy
     */
    private boolean determineSwipeDirection(float dx, float dy) {

        /*若手指在屏幕上滑动的重点位置点和在屏幕上滑动的起点位置的X轴的差的绝对值大于30时，
         * 同时X轴的差的绝对值 大于 Y轴的差的绝对值 * 2，则将此次动作的方向置为横向，即为侧滑删除 */
        if (Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2) {
            swipeDirection = true;
            return true;
        }

        //若纵向滑动时，同理Y轴的差的绝对值大于30 同时Y轴的差的绝对值 大于 X轴的差的绝对值 * 2。此动作方向定义为纵向
        if (Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
            swipeDirection = false;
            return true;
        }
        // Neither test passes (for example dx 40 and dy 25), so the direction stays null and the
        // next move tries again.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Until a touch has landed on a row there is no row to swipe.
        if (!deleteEnabled || touchedView == null) return super.onTouchEvent(ev);

        float moveX = ev.getX();
        float moveY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = moveX - downX;
                float dy = moveY - downY;

                //判断滑动的方向
                if (swipeDirection == null && !determineSwipeDirection(dx, dy)) break;
                // The direction holds from the first deciding move until the next ACTION_DOWN.
                if (swipeDirection) {
                    if (rightViewOpen && previousView != touchedView) {
                        closeRightView(previousView);
                        // closeRightView has just cleared the flag; it is set back so it reads
                        // true for the rest of this gesture.
                        rightViewOpen = true;
                    }
                    if (rightViewOpen && previousView == touchedView) {
                        // Dragging the row that is already open starts from its open offset: with
                        // width 150, a finger moved 50 px right gives dx -100 and scrollX 100.
                        dx = dx - rightViewWidth;
                    }
                    // Only leftward drags shorter than the width move the row. scrollTo(-dx)
                    // shifts content left, so dx -60 gives scrollX 60; outside that range the row
                    // stays where it was.
                    if (dx < 0 && dx > -rightViewWidth) {
                        touchedView.scrollTo((int) -dx, 0);
                    }
                    return true;
                } else {
                    //纵向滚动关闭滑动view
                    if (rightViewOpen) {
                        closeRightView(previousView);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetPressedState();//恢复所按下的item 时 的状态
                // 松开手指时，若右侧view 已打开则先将其关闭
                if (rightViewOpen) {
                    closeRightView(previousView);
                }

                if (swipeDirection == null || !swipeDirection) break;
                //当移动距离大于右侧view 宽度的二分之一时，打开右侧view，否则关闭
                if (downX - moveX > rightViewWidth / 2) {
                    // The finger must end more than half the width left of where it went down;
                    // with width 150, that is over 75 px.
                    openRightView(touchedView);
                } else {
                    closeRightView(touchedView);
                }
                return true;

        }
        return super.onTouchEvent(ev);
    }

    private void resetPressedState() {
        if (touchedView != null) {
            touchedView.setPressed(false);
            setPressed(false);
            refreshDrawableState();
        }
    }

    private void openRightView(View view) {
        // Each call makes a new ScrollHandler on the calling thread's looper, so every animation
        // keeps its own speed and isAnimating state.
        Message msg = new ScrollHandler().obtainMessage();
        msg.obj = view;
        msg.arg1 = view.getScrollX();
        msg.arg2 = rightViewWidth;
        msg.sendToTarget();
        rightViewOpen = true;
    }

    private void closeRightView(View view) {
        if (touchedView == null) return;

        Message msg = new ScrollHandler().obtainMessage();
        msg.obj = view;
        msg.arg1 = view.getScrollX();
        msg.arg2 = 0;
        msg.sendToTarget();
        rightViewOpen = false;
    }

    public void closeOpenItem() {
        resetPressedState();
        if (rightViewOpen) {
            closeRightView(touchedView);
        }
    }

    /** Back to the state a new list starts in: no row pressed or open. */
    public void reset() {
        closeOpenItem();
    }

    @SuppressLint("HandlerLeak")
    class ScrollHandler extends Handler {
        View targetView;//view 控件
        int speed = 0;//每次刷新移动距离
        int scrollX;//已经滑动的距离
        int targetX;//目标距离
        private boolean isAnimating = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // speed 0 marks the first message of an animation; onSwipeFinished sets it back to 0.
            if (speed == 0) {
                //此次动画正在执行
                if (isAnimating) return;
                isAnimating = true;
                targetView = (View) msg.obj;//要滑动的view 控件
                scrollX = msg.arg1;//滑动距离
                targetX = msg.arg2;
                // A tenth of the remaining distance, truncated: opening from 0 to 150 gives 15, so
                // about ten steps 10 ms apart, and closing from 150 gives -15.
                speed = (int) (scrollStep * (targetX - scrollX) * 1.0 / scrollSpeed);
                if (speed < 0 && speed > -1) {
                    speed = -1;
                } else if (speed > 0 && speed < 1) {
                    speed = 1;
                }
                //如果需要动画移动的距离小于scrollStep (10) 停止动画
                if (Math.abs(targetX - scrollX) < scrollStep) {
                    targetView.scrollTo(targetX, 0);
                    onSwipeFinished();
                    return;
                }
            }
            //移动距离超过目标值，停止动画  ,到达指定的点停止移动 (speed > 0(向左)  并且  scrollX > scrollTarget (已经滑动的距离 > 目标距离))
            // 或者(速度不大于0  scrollX < targetX )
            boolean stopAnimation = false;
            scrollX += speed;
            // Overshoot is clamped to the target: from 0 to 155 the speed is 15, and the step that
            // reaches 165 is set to 155 and ends the animation.
            if (speed > 0 && scrollX > targetX || speed < 0 && scrollX < targetX) {
                stopAnimation = true;
                scrollX = targetX;
            }
            targetView.scrollTo(scrollX, 0);
            invalidate();
            if (!stopAnimation) {
                // Later messages carry no view; the speed != 0 path reuses the stored targetView,
                // scrollX and targetX.
                sendEmptyMessageDelayed(0, 10);
            } else {
                onSwipeFinished();
            }
        }

        private void onSwipeFinished() {
            isAnimating = false;
            speed = 0;
            if (deletePending) {
                if (deleteListener != null) deleteListener.onDelete();
            }
        }
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setRightViewWidth(int rightViewWidth) {
        this.rightViewWidth = rightViewWidth;
    }


    public interface ItemDeleteListener {
        void onDelete();
    }

    public void setOnItemDeleteListener(ItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDeleteAble(boolean deleteAble) {
        // With false, both touch methods fall through to plain ListView handling.
        this.deleteEnabled = deleteAble;
    }
}
