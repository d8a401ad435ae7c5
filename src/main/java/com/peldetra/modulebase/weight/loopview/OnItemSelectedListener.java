/*
 * Single-method callback through which a wheel view reports its selected position.
 */
package com.peldetra.modulebase.weight.loopview;

/**
 * 滚轮停止后回调选中项的序号
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
