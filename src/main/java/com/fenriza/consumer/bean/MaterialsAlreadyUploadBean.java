/*
 * Groups images already uploaded for an order under a material name. Each ImgListBean gives the
 * image address plus the material's name, remark, sort order and an id, so every image can be
 * traced back to its material.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单已上传的材料
 */
public class MaterialsAlreadyUploadBean implements Serializable {

    private String name;
    /**
     * Null until set; the getter returns the stored list itself, so edits through it change this
     * bean.
     */
    private List<ImgListBean> imgList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    public static class ImgListBean implements Serializable {

        private String imgName;
        private String materialName;
        private String remark;
        /**
         * An int here, unlike the String sort in MaterialNewBean, so matching the two needs a
         * conversion.
         */
        private int sort;
        /**
         * A String, like the ids in MaterialNewBean and DictBean, so they can be matched with
         * equals without conversion.
         */
        private String sysDictId;

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getSysDictId() {
            return sysDictId;
        }

        public void setSysDictId(String sysDictId) {
            this.sysDictId = sysDictId;
        }
    }
}
