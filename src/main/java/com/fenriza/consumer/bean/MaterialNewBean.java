/*
 * Models one kind of first-review material and the images gathered for it. The outer bean names
 * the material and limits how many images it takes. Each childrenMaterialBean tracks one image
 * slot from local compression to upload. maxImage and addImageSize are plain counters that nothing
 * here keeps in step with childrenList, so callers must update addImageSize as slots fill or
 * empty.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 初审材料(一类)及其图片
 */
public class MaterialNewBean implements Serializable {

    private String id;
    private String name;
    private String remarks;
    /**
     * A String here, while MaterialsBean and MaterialsTempBean keep sort as an int, so moving a
     * value between them needs a parse.
     */
    private String sort;
    private int maxImage;//最多几张
    /**
     * With maxImage 3 and addImageSize 2 there is room for one more image; nothing here keeps this
     * count at or below maxImage.
     */
    private int addImageSize;//已添加几张
    private List<childrenMaterialBean> childrenList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getMaxImage() {
        return maxImage;
    }

    public void setMaxImage(int maxImage) {
        this.maxImage = maxImage;
    }

    public int getAddImageSize() {
        return addImageSize;
    }

    public void setAddImageSize(int addImageSize) {
        this.addImageSize = addImageSize;
    }

    public List<childrenMaterialBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<childrenMaterialBean> childrenList) {
        this.childrenList = childrenList;
    }

    /**
     * path is the local stage of an image, while ossPath and ossUrlId are its uploaded stage. A
     * slot whose showImage is false holds no image yet.
     */
    public static class childrenMaterialBean implements Serializable {

        private String path;//本地压缩后的路径
        private String ossPath;//上传后的地址
        private String ossUrlId;//上传后的文件id
        private boolean showImage;//是否已有图片

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getOssPath() {
            return ossPath;
        }

        public void setOssPath(String ossPath) {
            this.ossPath = ossPath;
        }

        public String getOssUrlId() {
            return ossUrlId;
        }

        public void setOssUrlId(String ossUrlId) {
            this.ossUrlId = ossUrlId;
        }

        public boolean isShowImage() {
            return showImage;
        }

        public void setShowImage(boolean showImage) {
            this.showImage = showImage;
        }
    }
}
