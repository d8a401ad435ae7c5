/*
 * Serializable shape of one recommended block: an image string plus a list of
 * ConsultInfoVOListBean entries, each with its own id, title and image.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐内容
 */
public class RecommendItemBean implements Serializable {

    private String image;
    /**
     * The setter keeps the reference it is given, and the field stays null until it is set.
     */
    private List<ConsultInfoVOListBean> consultInfoVOList;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ConsultInfoVOListBean> getConsultInfoVOList() {
        return consultInfoVOList;
    }

    public void setConsultInfoVOList(List<ConsultInfoVOListBean> consultInfoVOList) {
        this.consultInfoVOList = consultInfoVOList;
    }

    /**
     * One entry in the list; its image field is separate from the outer block's image, so each
     * entry carries its own.
     */
    public static class ConsultInfoVOListBean implements Serializable {

        private String id;
        private String title;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
