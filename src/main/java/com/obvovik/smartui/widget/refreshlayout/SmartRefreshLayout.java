package com.obvovik.smartui.widget.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.obvovik.smartui.widget.refreshlayout.api.RefreshLayout;
import com.obvovik.smartui.widget.refreshlayout.constant.RefreshState;
import com.obvovik.smartui.widget.refreshlayout.listener.OnLoadMoreListener;
import com.obvovik.smartui.widget.refreshlayout.listener.OnRefreshListener;
import com.obvovik.smartui.widget.refreshlayout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view. Pulling the content down from its top starts a refresh, pulling it up
 * from its bottom (or scrolling a list to its end) starts a load-more; each calls its listener and
 * keeps a spinner showing until finishRefresh / finishLoadMore.
 * Refresh needs a refresh listener and can be switched off; load-more needs a load-more listener
 * and stops after setNoMoreData(true).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * Share of the finger's travel that moves the content.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Milliseconds for every spring back and every move to a band.
     */
    private static final int ANIMATION_DURATION = 250;

    private final View mHeaderView;
    private final View mFooterView;
    /**
     * Height of the band above (below) the content that holds the header (footer); pulling the
     * content this far and letting go starts a refresh (load-more).
     */
    private final int mHeaderHeight;
    /**
     * Same as the header band.
     */
    private final int mFooterHeight;
    private final int mTouchSlop;

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * How far the content is moved: down when positive, up when negative.
     */
    private float mSpinner;
    private ValueAnimator mAnimator;

    private float mTouchY;
    private float mDragStartY;
    private float mDragStartSpinner;
    private boolean mDragging;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = () -> {
        // Runs for any scroll in the window, not only the content's. It needs the list scrolled
        // away from its top, so content that fits without scrolling never loads this way; the
        // state check stops a second start.
        View content = getContentView();
        // A list scrolled to its end loads the next page without being pulled.
        if (mState == RefreshState.None && canLoadMore() && canScroll(content, -1) && !canScroll(content, 1)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp, truncated to whole pixels.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mFooterHeight = mHeaderHeight;
        mHeaderView = new ProgressBar(context);
        mFooterView = new ProgressBar(context);
        // Hidden until the content is moved towards them.
        mHeaderView.setVisibility(INVISIBLE);
        mFooterView.setVisibility(INVISIBLE);
        // Header and footer are the first two children; the content comes after them.
        addView(mHeaderView);
        addView(mFooterView);
    }

    /**
     * The first child that is not the header or the footer.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    /**
     * Whether the view, or any shown view inside it, can still scroll in the direction
     * (negative: towards its top).
     */
    private static boolean canScroll(View view, int direction) {
        // Hidden views count as not scrollable; with no content, pulls start from any position.
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // Any scrollable child counts, so a list inside a wrapper is still found.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mFooterView) {
                // The footer gets the header's band height as its limit; both are equal.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.AT_MOST));
            } else {
                // The content fills the layout.
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (child == mHeaderView) {
                // Centred in the band just above the top edge, out of sight until pulled in.
                int top = -mHeaderHeight + (mHeaderHeight - childHeight) / 2;
                child.layout((width - childWidth) / 2, top, (width + childWidth) / 2, top + childHeight);
            } else if (child == mFooterView) {
                // Centred in the band just below the bottom edge.
                int top = height + (mFooterHeight - childHeight) / 2;
                child.layout((width - childWidth) / 2, top, (width + childWidth) / 2, top + childHeight);
            } else {
                // Laid out at rest; pulling moves it by translation only.
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + childWidth, getPaddingTop() + childHeight);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                // Each gesture starts undragged.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child; onTouchEvent gets it from
        // then on.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep it so that a pull can follow.
                mTouchY = ev.getY();
                mDragging = false;
                // While a refresh or load-more runs, an untaken touch is refused, so no pull can
                // follow.
                return mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragging) {
                    // Starts from the spinner at drag start; 300 px of finger travel moves it 150
                    // px.
                    float spinner = mDragStartSpinner + (ev.getY() - mDragStartY) * DRAG_RATE;
                    // A pull-down cannot push the content above rest, nor a pull-up below it.
                    moveSpinner(mState == RefreshState.PullDownToRefresh ? Math.max(0, spinner) : Math.min(0, spinner));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A cancelled gesture always springs back, even past the band.
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
        }
        return true;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop towards an edge the content has
     * reached.
     */
    private void startDragIfPulled(float y) {
        // Only an idle layout can start a pull.
        if (mState != RefreshState.None) {
            return;
        }
        float dy = y - mTouchY;
        View content = getContentView();
        if (dy > mTouchSlop && canRefresh() && !canScroll(content, -1)) {
            mState = RefreshState.PullDownToRefresh;
        } else if (dy < -mTouchSlop && canLoadMore() && !canScroll(content, 1)) {
            mState = RefreshState.PullUpToLoad;
        } else {
            return;
        }
        mDragging = true;
        mDragStartY = y;
        // A drag caught mid-animation continues from where the content is, and the animation is
        // stopped.
        mDragStartSpinner = mSpinner;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Parents may not take the rest of the gesture away.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * On a lift past the band the refresh or load-more starts; otherwise the content goes back.
     */
    private void release(boolean lifted) {
        // With a 165 px band, that takes 330 px of finger travel.
        if (lifted && mState == RefreshState.PullDownToRefresh && mSpinner >= mHeaderHeight) {
            startRefresh();
        } else if (lifted && mState == RefreshState.PullUpToLoad && -mSpinner >= mFooterHeight) {
            startLoadMore();
        } else {
            // The state goes back to idle at once; the content springs back behind it.
            mState = RefreshState.None;
            animateSpinner(0);
        }
    }

    private boolean canRefresh() {
        return mEnableRefresh && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return mLoadMoreListener != null && !mNoMoreData;
    }

    private void startRefresh() {
        // The state is set before the listener runs, so finishRefresh called from inside it takes
        // effect.
        mState = RefreshState.Refreshing;
        animateSpinner(mHeaderHeight);
        // Callers check canRefresh first, so the listener is set here.
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = RefreshState.Loading;
        animateSpinner(-mFooterHeight);
        // Callers check canLoadMore first, so the listener is set here.
        mLoadMoreListener.onLoadMore(this);
    }

    private void moveSpinner(float spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            // All children move, header and footer with the content, so the header slides in from
            // above.
            getChildAt(i).setTranslationY(spinner);
        }
        mHeaderView.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        mFooterView.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
    }

    private void animateSpinner(float target) {
        if (mAnimator != null) {
            // A new target stops the old animation so two never move the content at once.
            mAnimator.cancel();
        }
        // Starts from where the content is now.
        mAnimator = ValueAnimator.ofFloat(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> moveSpinner((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * Starts a refresh as if pulled, calling the refresh listener right away. Does nothing while
     * a refresh or load-more runs, or when refresh is off or has no listener.
     */
    public void autoRefresh() {
        if (mState == RefreshState.None && canRefresh()) {
            startRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        // Ignored unless a refresh is running, so it cannot end a load-more.
        if (mState == RefreshState.Refreshing) {
            mState = RefreshState.None;
            animateSpinner(0);
        }
    }

    @Override
    public void finishLoadMore() {
        if (mState == RefreshState.Loading) {
            mState = RefreshState.None;
            animateSpinner(0);
        }
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    /**
     * While true, load-more is not started by pulling or by reaching the end.
     */
    public void setNoMoreData(boolean noMoreData) {
        // A load-more already running is not stopped.
        mNoMoreData = noMoreData;
    }

    /**
     * A refresh already running is not stopped.
     */
    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // One object gets both events.
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }
}
