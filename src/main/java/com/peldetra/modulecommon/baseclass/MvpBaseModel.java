package com.peldetra.modulecommon.baseclass;

/**
 * 基于MVP模式的基Model类
 */
public abstract class MvpBaseModel {
}
