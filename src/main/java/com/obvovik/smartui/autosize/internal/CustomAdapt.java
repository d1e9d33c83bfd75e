package com.obvovik.smartui.autosize.internal;

/**
 * 由实现类自定义适配参数
 */
public interface CustomAdapt {

    /**
     * 必须定义的设计稿尺寸的 dp 值
     */
    float getSizeInDp();

    /**
     * 决定当前页面是以宽还是以高为基准进行适配, {@code true} 为以宽为基准, {@code false} 为以高为基准
     */
    boolean isBaseOnWidth();
}
