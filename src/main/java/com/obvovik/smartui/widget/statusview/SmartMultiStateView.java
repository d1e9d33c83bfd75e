/*
 * Container that shows one of four state views (empty, loading, content or error) at a time. The
 * constructor inflates all four once from layout references in XML attributes, using the library's
 * default layouts when an attribute is absent, and reads the starting state from an attribute that
 * defaults to Empty. On attach it drops whatever children it holds and adds the view for the
 * current state, and setViewState swaps that single child. findViewById(state, id) searches inside
 * one state's view and caches what it finds under a key built from both values.
 */
package com.obvovik.smartui.widget.statusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;

import com.obvovik.smartui.R;
import com.obvovik.smartui.widget.layout.SmartFrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 区别于{@link android.view.ViewStub}如果想要重复使用，必须去掉最顶层的id，但是使用{@link #findViewById(int, int)}会显示红色的提示
 */
public class SmartMultiStateView extends SmartFrameLayout {

    /**
     * The value 1 is not a state; getView maps any value outside these four, such as 1, to the
     * empty view.
     */
    @IntDef({Empty, Loading, Content, Error, })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    public static final int Empty = 0;
    public static final int Loading = 2;
    public static final int Content = 3;
    public static final int Error = 4;

    private View emptyView;

    private View loadingView;

    private View contentView;

    private View errorView;

    /**
     * Every child that arrives without layout params gets this one shared instance, so it fills
     * the container.
     */
    private FrameLayout.LayoutParams mDefaultLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private LongSparseArray<View> mViewCache = new LongSparseArray<>();

    private @State int viewState;

    public SmartMultiStateView(Context context) {
        super(context);
        initAttr(null);
    }

    public SmartMultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public SmartMultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SmartMultiStateView);
        try {
            emptyView = createEmptyView(inflater, attributes);
            // Views are inflated with a null root, so they carry no layout params and addView
            // gives them the shared match-parent params.
            loadingView = inflater.inflate(attributes.getResourceId(R.styleable.SmartMultiStateView_smart_loading_view_reference, R.layout.layout_multi_state_default_loading), null);
            contentView = inflater.inflate(attributes.getResourceId(R.styleable.SmartMultiStateView_smart_content_view_reference, R.layout.layout_multi_state_default_content), null);
            errorView = inflater.inflate(attributes.getResourceId(R.styleable.SmartMultiStateView_smart_error_view_reference, R.layout.layout_multi_state_default_error), null);

            viewState = attributes.getInt(R.styleable.SmartMultiStateView_smart_view_state, Empty);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * If the referenced resource cannot be inflated as a layout, the exception is caught and an
     * ImageView shows the same resource id as an image instead, sized to its content and centred.
     */
    private View createEmptyView(LayoutInflater inflater, TypedArray attributes) {
        int emptyResource = attributes.getResourceId(R.styleable.SmartMultiStateView_smart_empty_view_reference, R.layout.layout_multi_state_default_empty);
        try {
            return inflater.inflate(emptyResource, null);
        } catch (Exception e) {
            ImageView imageView = new ImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(emptyResource);
            lp.gravity = Gravity.CENTER;
            return imageView;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a re-attach from adding a second copy of the state view, and it
        // also discards any children declared inside this layout in XML.
        removeAllViews();
        addView(getView(viewState));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();

        emptyView = null;

        loadingView = null;

        contentView = null;

        errorView = null;

    }

    /**
     * Setting the current state again does nothing, so the child is not removed and re-added; a
     * different state replaces the only child with that state's view.
     */
    public void setViewState(@State int state) {
        if (viewState == state) {
            return;
        }
        removeAllViews();
        viewState = state;
        addView(getView(state));
    }

    public @State int getViewState() {
        return viewState;
    }

    @Override
    public void addView(View child) {
        // Overridden so that single-argument adds, including the ones this class makes, get
        // match-parent params when the child has none; a child with its own params keeps them, as
        // the fallback ImageView does.
        addView(child, null == child.getLayoutParams() ? mDefaultLayoutParams : child.getLayoutParams());
    }

    public View getView(@State int state) {
        switch (state) {
            case Loading:
                return loadingView;

            case Content:
                return contentView;

            case Error:
                return errorView;

            case Empty:
            default:
                return emptyView;
        }
    }

    /**
     * The cache is keyed by state and id, so the same id in two state layouts gives each state's
     * own view. A miss stores null, so the id is searched again next time.
     */
    public <V extends View> V findViewById(@State int state, @IdRes int id) {
        // The state goes in the high 32 bits and the id in the low 32 bits; the mask stops a
        // negative id from sign-extending over the state bits. For state 3 and id 5, the key is (3
        // << 32) | 5 = 12884901893.
        long key = ((long) state << 32) | (id & 0xFFFFFFFFL);
        View view = mViewCache.get(key);
        if (null == view) {
            view = getView(state).findViewById(id);
            mViewCache.put(key, view);
        }
        return (V) view;
    }

    private boolean isChildView(View child) {
        if (child == null) {
            return false;
        }
        return (child == emptyView || child == loadingView || child == contentView || child == errorView);
    }
}
