/*
 * Lays out CheckBox tags in rows that wrap when the next child's margin box would pass the width
 * inside the padding, and builds those tags from label strings. initAttr reads the styling fields
 * once at construction, and createTagView reads them each time a tag is made, so a setter only
 * affects tags added after it. onMeasure measures the children and sizes the layout from the
 * wrapped rows. onLayout then repeats the same row split from the measured sizes and places each
 * child. The check listener treats each tag's label, stored as its view tag, as its identity, and
 * in single select it unchecks every tag with another label.
 */
package com.obvovik.smartui.widget.flowlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obvovik.smartui.R;
import com.obvovik.smartui.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SmartFlowTagLayout extends ViewGroup {

    private float tagRadius;
    private int tagStorkWidth;
    private int backgroundColor;
    private int textColor;
    private int storkColor;
    private int checkBackgroundColor;
    private int checkStorkColor;
    private int checkTextColor;
    private int tagPadding;
    private int tagMargin;
    private int tagHeight;
    private float tagTextSize;
    private boolean isSingleSelect;
    private OnTagClickListener onTagClickListener;
    private OnCheckListener onCheckListener;

    /**
     * Rows of the last layout pass: views holds each row's children, and lineHeights holds the
     * tallest margin box of the row at the same index. onLayout clears and rebuilds both on every
     * pass.
     */
    List<Integer> lineHeights = new ArrayList<>();
    List<List<View>> views = new ArrayList<>();

    public SmartFlowTagLayout(Context context) {
        super(context);
        initAttr(null);
    }

    public SmartFlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public SmartFlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    /**
     * obtainStyledAttributes accepts null attrs, so the one-argument constructor gets every
     * default here. The fallbacks chain: the stroke color defaults to the background color, and
     * each checked color defaults to its normal one. So unless the checked attributes are set, a
     * checked tag looks the same as an unchecked one. The radius default of 5 is raw pixels, while
     * the text size, padding and margin defaults go through DensityUtil.dp2px. The tag height
     * default is LayoutParams.WRAP_CONTENT, which is passed on unchanged as the tags' layout
     * height.
     */
    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SmartFlowTagLayout);
        try {
            tagRadius = typedArray.getDimension(R.styleable.SmartFlowTagLayout_smart_tagRadius, 5);
            tagTextSize = typedArray.getDimension(R.styleable.SmartFlowTagLayout_smart_tagTextSize, DensityUtil.dp2px(14));
            tagStorkWidth = typedArray.getDimensionPixelOffset(R.styleable.SmartFlowTagLayout_smart_tagStorkWidth, 0);
            backgroundColor = typedArray.getColor(R.styleable.SmartFlowTagLayout_smart_tagNormalBackgroundColor, Color.parseColor("#F7F7F7"));
            storkColor = typedArray.getColor(R.styleable.SmartFlowTagLayout_smart_tagNormalStorkColor, backgroundColor);
            textColor = typedArray.getColor(R.styleable.SmartFlowTagLayout_smart_tagNormalTextColor, Color.parseColor("#999999"));

            checkBackgroundColor = typedArray.getColor(R.styleable.SmartFlowTagLayout_smart_tagCheckBackgroundColor, backgroundColor);
            checkStorkColor = typedArray.getColor(R.styleable.SmartFlowTagLayout_smart_tagCheckStorkColor, checkBackgroundColor);
            checkTextColor = typedArray.getColor(R.styleable.SmartFlowTagLayout_smart_tagCheckTextColor, textColor);
            isSingleSelect = typedArray.getBoolean(R.styleable.SmartFlowTagLayout_smart_singleSelect, false);
            tagPadding = typedArray.getDimensionPixelOffset(R.styleable.SmartFlowTagLayout_smart_tagPadding, DensityUtil.dp2px(5));
            tagMargin = typedArray.getDimensionPixelOffset(R.styleable.SmartFlowTagLayout_smart_tagMargin, DensityUtil.dp2px(5));
            tagHeight = typedArray.getDimensionPixelOffset(R.styleable.SmartFlowTagLayout_smart_tagHeight, LayoutParams.WRAP_CONTENT);
        } finally {
            // recycle sits in finally, so the TypedArray is released even if a lookup throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Works in two passes. The first splits the children into rows by the same rule as
        // onMeasure, using the sizes it stored. The second walks the rows from top to bottom,
        // places each child at its left and top margin offset, and moves the top down by the row's
        // height. For example, with 10 px top padding and two rows of heights 40 and 30, the rows
        // start at top 10 and at 50.
        int currentHeight = 0;
        int currentWidth = 0;
        views.clear();
        lineHeights.clear();
        List<View> oneViews = new ArrayList<>();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The child's margins count toward the row width. A child wraps when its full margin
            // box would pass the measured width inside the padding.
            if (currentWidth + lp.leftMargin + childWidth + lp.rightMargin > width) {
                lineHeights.add(currentHeight);
                views.add(oneViews);
                oneViews = new ArrayList<>();
                currentHeight = 0;
                currentWidth = 0;
            }
            currentWidth += lp.leftMargin + childWidth + lp.rightMargin;
            currentHeight = Math.max(currentHeight, childHeight + lp.topMargin + lp.bottomMargin);
            oneViews.add(child);
        }
        // The row still open when the loop ends is closed here. With no children this adds one
        // empty row of height 0, so the placing loop runs once and places nothing.
        lineHeights.add(currentHeight);
        views.add(oneViews);

        int top = getPaddingTop();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            List<View> lineViews = views.get(i);
            int viewSize = lineViews.size();
            int lineHeight = lineHeights.get(i);
            int currentLeft = getPaddingLeft();
            for (int j = 0; j < viewSize; j++) {
                View child = lineViews.get(j);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child's box starts after its left margin, and currentLeft then moves past
                // its right margin. Adjacent tags are therefore separated by both margins, 2 ×
                // tagMargin for tags built here.
                int cLeft = currentLeft + lp.leftMargin;
                int cTop = top + lp.topMargin;
                int cRight = cLeft + child.getMeasuredWidth();
                int cBottom = cTop + child.getMeasuredHeight();
                child.layout(cLeft, cTop, cRight, cBottom);
                currentLeft += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            }
            top += lineHeight;
        }

    }

    /**
     * Width sums the margin boxes of children row by row. For example, with a 300 px width and 120
     * px boxes, the first two fit (240) and the third (360 > 300) starts row 2, so the
     * wrap-content width is 240. Height is the sum of the tallest box in each row. The padding is
     * added to both, and the rows wrap inside it. With no children, both are the padding alone
     * unless the spec is EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;
        int currentLineWidth = 0;
        int currentLineHeight = 0;
        int measureHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChildWithMargins measures each child against the layout's own specs with no
            // width used yet. The spec it gives the child leaves out the padding and the child's
            // margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (currentLineWidth + childWidth > selfWidth - getPaddingLeft() - getPaddingRight()) {
                maxWidth = Math.max(currentLineWidth, maxWidth);
                currentLineWidth = childWidth;
                measureHeight += currentLineHeight;
                currentLineHeight = childHeight;
            } else {
                currentLineWidth += childWidth;
                currentLineHeight = Math.max(currentLineHeight, childHeight);
            }
            // The last row is closed inside the loop, so with zero children the loop never runs
            // and maxWidth and measureHeight stay 0.
            if (i == childCount - 1) {
                maxWidth = Math.max(maxWidth, currentLineWidth);
                measureHeight += currentLineHeight;
            }
        }
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? selfWidth : maxWidth + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? selfHeight : measureHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * onMeasure, onLayout and measureChildWithMargins all cast child params to MarginLayoutParams.
     * These two overrides supply that type for params passed through here and for children
     * inflated from XML, whose margin attributes are read.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setTagTextSize(float tagTextSize) {
        this.tagTextSize = tagTextSize;
    }

    public void setTagRadius(float tagRadius) {
        this.tagRadius = tagRadius;
    }

    /**
     * px overloads, for the int that DensityUtil.dp2px returns.
     */
    public void setTagTextSize(int tagTextSize) {
        setTagTextSize((float) tagTextSize);
    }

    public void setTagRadius(int tagRadius) {
        setTagRadius((float) tagRadius);
    }

    public void setTagStorkWidth(int tagStorkWidth) {
        this.tagStorkWidth = tagStorkWidth;
    }

    /**
     * Overrides View's method but only stores the color for tags made later. super is not called,
     * so the layout's own background stays as it is.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setStorkColor(int storkColor) {
        this.storkColor = storkColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setCheckBackgroundColor(int checkBackgroundColor) {
        this.checkBackgroundColor = checkBackgroundColor;
    }

    public void setCheckStorkColor(int checkStorkColor) {
        this.checkStorkColor = checkStorkColor;
    }

    public void setCheckTextColor(int checkTextColor) {
        this.checkTextColor = checkTextColor;
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    public void setTagPadding(int tagPadding) {
        this.tagPadding = tagPadding;
    }

    public void setTagMargin(int tagMargin) {
        this.tagMargin = tagMargin;
    }

    public void setTagHeight(int tagHeight) {
        this.tagHeight = tagHeight;
    }

    /**
     * Each label goes through addTag, so empty and null entries are skipped.
     */
    public void addTags(String... tags) {
        for (String tag : tags) {
            addTag(tag);
        }
    }

    public void addTags(ArrayList<String> tags) {
        for (String tag : tags) {
            addTag(tag);
        }
    }

    public void addTag(String tagLabel) {
        addTag(tagLabel, false);
    }

    public void addTag(String tagLabel, boolean isChecked) {
        // TextUtils.isEmpty is also true for null, so both null and "" labels add nothing.
        if (TextUtils.isEmpty(tagLabel)) return;
        CheckBox tagView = createTagView(tagLabel);
        addView(tagView);
        tagView.setTag(tagLabel);
        // setChecked runs after the listener is attached, but the view is not pressed, so the
        // listener returns early. An initial check therefore neither reaches onCheckListener nor
        // unchecks other tags in single select. For example, addTag("a", true) followed by
        // addTag("b", true) in single select leaves both tags checked.
        tagView.setChecked(isChecked);
    }

    private CheckBox createTagView(String tagLabel) {
        CheckBox tagView = new CheckBox(getContext());
        // generateLayoutParams wraps the WRAP_CONTENT width and the tagHeight height in
        // MarginLayoutParams, so the four margins below can be set.
        MarginLayoutParams lp = (MarginLayoutParams) generateLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, tagHeight));
        lp.leftMargin = tagMargin;
        lp.topMargin = tagMargin;
        lp.rightMargin = tagMargin;
        lp.bottomMargin = tagMargin;
        tagView.setLayoutParams(lp);
        tagView.setGravity(Gravity.CENTER);
        // Only horizontal padding is set. The height comes from tagHeight, or from the text when
        // tagHeight is WRAP_CONTENT.
        tagView.setPadding(tagPadding, 0, tagPadding, 0);
        tagView.setSingleLine(true);
        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setColor(backgroundColor);
        backDrawable.setStroke(tagStorkWidth, storkColor);
        backDrawable.setCornerRadius(tagRadius);
        GradientDrawable checkDrawable = new GradientDrawable();
        checkDrawable.setColor(checkBackgroundColor);
        checkDrawable.setStroke(tagStorkWidth, checkStorkColor);
        checkDrawable.setCornerRadius(tagRadius);
        // A StateListDrawable uses the first state set that matches, so the checked entry must
        // come first. The empty set matches every state and so serves as the unchecked look.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkDrawable);
        stateListDrawable.addState(new int[]{}, backDrawable);
        tagView.setBackgroundDrawable(stateListDrawable);
        // Checked text uses checkTextColor, and any unchecked state uses textColor.
        ColorStateList colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}}, new int[]{checkTextColor, textColor});
        tagView.setTextColor(colorStateList);
        // The unit is COMPLEX_UNIT_PX because tagTextSize already holds pixels, from either
        // getDimension or dp2px.
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
        tagView.setText(tagLabel);
        // Removing the button drawable hides the check box mark, so only the text and background
        // make up the tag.
        tagView.setButtonDrawable(null);
        tagView.setTag(tagLabel);
        tagView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // only react to user presses, not programmatic changes
            if (!buttonView.isPressed()) return;
            // Every child is cast to CompoundButton, so the layout must hold only tags. In single
            // select, any child whose label differs is unchecked. index ends at the last child with
            // a matching label, and stays -1 if none matches.
            int index = -1;
            for (int i = 0; i < getChildCount(); i++) {
                CompoundButton childAt = (CompoundButton) getChildAt(i);
                if (childAt.getTag().equals(buttonView.getTag())) {
                    index = i;
                    buttonView.setChecked(isChecked);
                } else if (isSingleSelect) {
                    childAt.setChecked(false);
                }
            }
            if (onCheckListener != null) {
                onCheckListener.onCheck(buttonView, index);
            }
        });
        // A click fires both this listener and the checked change above, because CheckBox toggles
        // its state on the same click. This one passes the label captured when the tag was made.
        tagView.setOnClickListener(v -> {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tagLabel);
            }
        });
        return tagView;
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(String tagLabel);
    }

    public interface OnCheckListener {
        /**
         * index is the position the check listener's loop found, or -1 if none matched.
         */
        void onCheck(CompoundButton buttonView, int index);
    }
}
