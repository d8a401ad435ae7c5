/*
 * Serializable wrapper around one boolean result, fixed at construction and changeable later
 * through its setter.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 资料库图片的编辑状态
 */
public class PhotoEvent implements Serializable {

    public PhotoEvent(boolean result) {
        this.result = result;
    }

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
