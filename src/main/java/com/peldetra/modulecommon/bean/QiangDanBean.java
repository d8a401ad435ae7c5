/*
 * An empty class with no fields or methods; only its type is meaningful.
 */
package com.peldetra.modulecommon.bean;

public class QiangDanBean {
}
