/*
 * Wraps the address of one material-library image in a single String field.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 资料库里的图片
 */
public class MaterialDataImgBean implements Serializable {

    private String imgName;//图片地址

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }
}
