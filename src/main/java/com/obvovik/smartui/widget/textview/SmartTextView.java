/*
 * AppCompatTextView that draws a shape background configured from XML attributes and takes its
 * text either from a SmartTextBuilder or from an HTML string. The constructor reads the shape
 * attributes once and hands them to ShapeHelper. HtmlSpanner converts the HTML to spans on a
 * background thread, and the result is set as the text through the main looper. The builder or
 * HTML source given last is kept for the getters.
 */
package com.obvovik.smartui.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obvovik.smartui.R;
import com.obvovik.smartui.helper.ShapeHelper;
import com.obvovik.smartui.util.LopperUtil;
import com.obvovik.smartui.util.XYLog;
import com.obvovik.smartui.widget.textview.htmlspanner.HtmlSpanner;

public class SmartTextView extends AppCompatTextView {

    private SmartTextBuilder smartText;
    private String htmlText;

    public SmartTextView(@NonNull Context context) {
        super(context);
        initAttr(context, null);
    }

    public SmartTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public SmartTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attributeSet){
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SmartTextView);
        try {
            // The helper receives the attribute indices as an array so it can read them from this
            // TypedArray, which must stay unrecycled until the helper returns.
            ShapeHelper.createShapeSetView(this, typedArray, new int[]{
                    R.styleable.SmartTextView_smart_useSystemBackground,
                    R.styleable.SmartTextView_smart_radius,
                    R.styleable.SmartTextView_smart_leftTopRadius,
                    R.styleable.SmartTextView_smart_rightTopRadius,
                    R.styleable.SmartTextView_smart_leftBottomRadius,
                    R.styleable.SmartTextView_smart_rightBottomRadius,
                    R.styleable.SmartTextView_smart_backgroundColor,
                    R.styleable.SmartTextView_smart_startColor,
                    R.styleable.SmartTextView_smart_centerColor,
                    R.styleable.SmartTextView_smart_endColor,
                    R.styleable.SmartTextView_smart_orientation,
                    R.styleable.SmartTextView_smart_storkColor,
                    R.styleable.SmartTextView_smart_storkWidth
            });
        }finally {
            typedArray.recycle();
        }
    }

    public void setSmartText(SmartTextBuilder smartTextBuilder){
        smartText = smartTextBuilder;
        // The builder is kept so getSmartText returns it; the text shown comes from build at this
        // moment.
        setText(smartTextBuilder.build());
    }

    public SmartTextBuilder getSmartText() {
        return smartText;
    }

    public void setHtmlText(String htmlText){
        // This is stored before parsing starts, so getHtmlText returns the new source while the
        // old text is still on screen.
        this.htmlText = htmlText;
        new Thread(()->{
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            Spannable spannable = htmlSpanner.fromHtml(htmlText);
            XYLog.e(spannable.toString());
            // setText is posted back to the main looper because parsing ran on a separate thread,
            // and views must not be touched off the main thread.
            LopperUtil.postMainLooper(()-> setText(spannable));
        }).start();
    }

    public String getHtmlText() {
        return htmlText;
    }
}
