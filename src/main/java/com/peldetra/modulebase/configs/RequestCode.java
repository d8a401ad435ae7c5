/*
 * Holds integer codes that a caller can compare against to tell which step a request belongs to,
 * grouped by range: 1000–1002 for register and password steps, 2000–2023 for profile, loan,
 * interview, card and city steps, and 9003–9006 for photo, install and crop actions. There are no
 * methods or state; each value is a public static final int, so it is inlined at compile time into
 * any code that uses it.
 */
package com.peldetra.modulebase.configs;

/**
 * Every value here is distinct and 2001 is unused. A new code should take an unused number,
 * because two equal constants used as case labels in one switch will not compile, and equal codes
 * compared with if-tests cannot be told apart.
 */
public class RequestCode {
    /**
     * 注册
     */
    public static final int REQUEST_CODE_REGISTER = 1000;
    /**
     * 找回密码
     */
    public static final int REQUEST_CODE_FIND_PASSWORD = 1001;
    /**
     * 确认密码
     */
    public static final int REQUEST_CODE_CONFIRM_PASSWORD = 1002;
    /**
     * 输入昵称
     */
    public static final int REQUEST_CODE_SET_NICK = 2000;
    /**
     * 绑定手机号码
     */
    public static final int REQUEST_CODE_BIND_PHONE = 2002;
    /**
     * 填写信息
     */
    public static final int REQUEST_CODE_FILL = 2003;
    /**
     * 签约银行地点选择
     */
    public static final int REQUEST_CODE_MAP = 2004;
    /**
     * 签约面签选择
     */
    public static final int REQUEST_APPROXIMATELY_INTERVIEW = 2005;
    /**
     * 面签须知和服务协议
     * */
    public static final int REQUEST_SERVICE_AGREEMENT=2006;
    /**
     * 材料要求
     * */
    public static final int REQUEST_MATERIAL_REQUIREMENTS = 2007;
    /**
     * 面签材料
     * */
    public static final int REQUEST_MATERIAL_FACE_TO_FACE = 2008;
    /**
     * 进度
     * */
    public static final int REQUEST_LOAN_PROGRESS = 2009;
    /**
     * 识别审批码
     * */
    public static final int REQUEST_CODE_CAMERA_OCR = 2010;
    /**
     * 还款计划
     */
    public static final int REQUEST_CODE_PLAN = 2011;
    /**
     * 扫描证件
     * */
    public static final int REQUEST_CODE_IDCARD = 2012;
    /**
     * 转交客户专属经理
     */
    public static final int REQUEST_CHOICE_MANAGER = 2013;
    /**
     * 选择附近客户经理
     * */
    public static final int REQUEST_NEARBY_MANAGER = 2014;
    /**
     * 匹配结果
     * */
    public static final int REQUEST_MATCHING_RESULT = 2015;
    /**
     * 添加卡片
     */
    public static final int REQUEST_ADD_CARD_RESULT = 2016;
    /**
     * 红包优惠券
     */
    public static final int REQUEST_COUPONS_RESULT = 2017;
    /**
     * 我的面签
     */
    public static final int REQUEST_INTER_VIEW = 2018;
    /**
     * 选择城市
     */
    public static final int REQUEST_CHANGE_CITY = 2019;
    /**
     * 闭环贷款
     */
    public static final int REQUEST_LOAN_CLOSING = 2020;
    /**
     * 我的面签详情
     */
    public static final int REQUEST_INTER_VIEW_DETAIL = 2021;
    /*
    * 添加银行卡 没有过滤
    * */
    public static final int REQUEST_ADD_CARD_RESULT_TWO = 2022;
    /**
     * 去推送成功页面
     * */
    public static final int REQUEST_TO_INTER_VIEW = 2023;
    /**
     * 拍照
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 9003;
    /**
     * 选择照片
     */
    public static final int REQUEST_CODE_CHOSE_PHOTO = 9004;
    /**
     * 安装APK
     */
    public static final int REQUEST_CODE_INSTALL_APK = 9005;
    /**
     * 裁剪图片
     */
    public static final int REQUEST_CODE_CROP = 9006;


}
