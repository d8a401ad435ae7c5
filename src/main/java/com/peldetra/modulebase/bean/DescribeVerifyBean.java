/*
 * Carries a verification result whose Material holds the captured face image address; both the
 * material object and its URL start non-null, so getMaterial().getFaceImageUrl() can be chained
 * without null checks unless a null is written into them.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * 实人认证结果
 */
public class DescribeVerifyBean extends BaseBean {

    /**
     * 认证资料
     */
    private Material material = new Material();

    @Override
    protected void init(JSONObject jSon) {
    }

    public Material getMaterial() {
        return material;
    }

    public static class Material {
        /**
         * 认证时采集的人脸图片地址
         */
        private String faceImageUrl = "";

        public String getFaceImageUrl() {
            return faceImageUrl;
        }
    }
}
