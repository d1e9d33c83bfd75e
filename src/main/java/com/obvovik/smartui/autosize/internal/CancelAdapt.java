package com.obvovik.smartui.autosize.internal;

/**
 * 标记接口, 实现类取消适配
 */
public interface CancelAdapt {
}
