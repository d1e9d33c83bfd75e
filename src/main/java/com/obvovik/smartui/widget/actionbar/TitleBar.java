package com.obvovik.smartui.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.obvovik.smartui.R;

/**
 * Title bar: a back view on the left, a centred title and a menu on the right. Title, back icon
 * and menu text or icon come from the smart_* attributes of the TitleBar styleable.
 */
public class TitleBar extends FrameLayout {

    private ImageView mBackView;
    private TextView mTitleView;
    /**
     * The menu is a TextView whether it shows text or an icon, so a menu listener always gets
     * the TextView and can read or change its text.
     */
    private TextView mMenuView;

    private OnClickListener mBackViewClickListener;

    public TitleBar(@NonNull Context context) {
        // Both shorter constructors chain to the last, so the attributes are read once however the
        // view is built.
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.smart_title_bar, this, true);
        mBackView = findViewById(R.id.smart_title_back);
        mTitleView = findViewById(R.id.smart_title_text);
        mMenuView = findViewById(R.id.smart_title_menu);
        // attrs is null when the view is built in code; then every attribute takes its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        try {
            // A missing smart_title gives null, which shows an empty title.
            mTitleView.setText(typedArray.getString(R.styleable.TitleBar_smart_title));
            mTitleView.setTextColor(typedArray.getColor(R.styleable.TitleBar_smart_titleColor, Color.parseColor("#333333")));
            // The back view shows unless smart_showBack is false.
            mBackView.setVisibility(typedArray.getBoolean(R.styleable.TitleBar_smart_showBack, true) ? VISIBLE : GONE);
            // Without smart_backIcon the layout's default arrow stays.
            Drawable backIcon = typedArray.getDrawable(R.styleable.TitleBar_smart_backIcon);
            if (backIcon != null) {
                mBackView.setImageDrawable(backIcon);
            }
            String menuText = typedArray.getString(R.styleable.TitleBar_smart_menuText);
            Drawable menuIcon = typedArray.getDrawable(R.styleable.TitleBar_smart_menuIcon);
            mMenuView.setText(menuText);
            mMenuView.setTextColor(typedArray.getColor(R.styleable.TitleBar_smart_menuTextColor, Color.parseColor("#333333")));
            // The icon sits left of the text at its intrinsic size; null leaves no icon.
            mMenuView.setCompoundDrawablesWithIntrinsicBounds(menuIcon, null, null, null);
            // A bar with neither menu text nor icon shows no menu.
            mMenuView.setVisibility(TextUtils.isEmpty(menuText) && menuIcon == null ? GONE : VISIBLE);
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if a setter throws.
            typedArray.recycle();
        }
        // Without a listener of its own the back view finishes the hosting activity.
        mBackView.setOnClickListener(v -> {
            if (mBackViewClickListener != null) {
                mBackViewClickListener.onClick(v);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setBackViewClickListener(OnClickListener listener) {
        mBackViewClickListener = listener;
    }

    public OnClickListener getBackViewClickListener() {
        return mBackViewClickListener;
    }

    /**
     * The listener receives the menu TextView.
     */
    public void setMenuViewClickListener(OnClickListener listener) {
        // Setting a click listener also makes the menu clickable.
        mMenuView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        mTitleView.setText(resId);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }
}
