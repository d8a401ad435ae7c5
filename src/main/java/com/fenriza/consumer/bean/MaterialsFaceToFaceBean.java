package com.fenriza.consumer.bean;

/**
 * 面签所需材料
 */
public class MaterialsFaceToFaceBean extends MaterialsBean {
}
