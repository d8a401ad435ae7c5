/*
 * Holds the server settings and the endpoint URLs the app calls. The static block reads a base
 * host from HostUtil into SERVER_API_URL once. Each endpoint field is then built during class
 * initialization by appending a path, starting with its service prefix, to that base. Alongside
 * these are the string status codes a response is checked against, the request key names for
 * language and method, the page size and the RSA public key string. No field is recomputed later,
 * so the endpoints reflect the base as it stood when the class was first initialized.
 */
package com.peldetra.modulebase.configs;

import com.peldetra.modulebase.utils.HostUtil;

public class ConfigServer {
    /**
     * A compile-time constant, so javac inlines true into every class that reads it. Changing it
     * means recompiling those readers too, not just this class.
     */
    public static final boolean IS_MUST_LOGIN = true;
    /**
     * 服务器RSA 公钥
     */
    public static final String PUBLIC_PASS_KEy = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWb91baTajye5CcxB2oSAFsmsJI3TwylvT31k9VYM/NX2ffJD9w6rX+iiZavSav75o7mPnyXHVPAGddbCOiv9018dl5KetJQjyK7mUYLE0gsaMEjpb/gEznRofIFJ/9U/jaWuLdz6fd7QyqPsVfgObYkyctqqt2qYF72AbC5kdOQIDAQAB";

    /**
     * Page size is held as the String "10" instead of an int. It can go into string request
     * parameters as is, but any arithmetic on it needs Integer.parseInt first.
     */
    public static final String PAGE_COUNT = "10";
    /**
     * 服务器接口请求失败
     */
    public static final String RESPONSE_STATUS_FAIL = "99999";
    /**
     * 服务器请求接口返回成功
     */
    public static final String RESPONSE_STATUS_SUCCESS = "0";

    /**
     * Status codes are Strings, not numbers: "99888" here, "99999" for failure and "0" for success
     * above. A response code must be compared with equals on the exact text, so a numeric 0 or a
     * padded "00" will not match.
     */
    public static final String RESPONSE_STATUS_TOKEN_OVERDUE = "99888";
    /**
     * 服务器语言Key
     */
    public static final String SERVER_LANGUAGE_KEY = "language";
    /**
     * 服务器接口Key
     */
    public static final String SERVER_METHOD_KEY = "method";
    /**
     * 服务器请求接口Hostname
     */
    public static String SERVER_API_URL;// 服务器请求URL

    static {
        // Static initializers run in textual order, and this block sits before every URL field
        // below, so they all read the assigned base. If it were moved after them, each
        // concatenation would see null and yield text such as nullapi-auth/code/sms.
        SERVER_API_URL = getBaseUrl();
    }

    /**
     * Returns HostUtil.HOST_URL as it is at the moment of the call. SERVER_API_URL and the
     * endpoint fields take the base only once, during class initialization, so a later change to
     * the host value would leave this method and those fields disagreeing.
     */
    public static String getBaseUrl() {
        return HostUtil.HOST_URL;
    }

    /**
     * SERVER_API_URL is not final, so none of these concatenations is a compile-time constant.
     * Each is evaluated once at class initialization instead of being inlined into callers. The
     * paths carry no leading slash, so a URL such as base + api-auth/code/sms is only well formed
     * when the base ends with a slash.
     */
    public static final String METHOD_SMS = SERVER_API_URL + "api-auth/code/sms";
    public static final String METHOD_MOBILE = SERVER_API_URL + "api-auth/authentication/mobile";
    /**
     * The token endpoint is under api-auth/oauth, while the WeChat login a few fields below is
     * under api-auth/auth. The two login paths differ in the middle segment, not just the last.
     */
    public static final String METHOD_LOGIN = SERVER_API_URL + "api-auth/oauth/user/token";
    /**
     * Service prefixes vary field by field: this one uses api-user, while BIO_ASSAY on the next
     * line uses product-center. Each field carries its own prefix as literal text, so a changed
     * gateway route has to be edited in every field that uses it.
     */
    public static final String CENTER_SELECT_BY_CODE = SERVER_API_URL + "api-user/agreement/selectByCode";
    public static final String BIO_ASSAY = SERVER_API_URL + "product-center/contract/bioAssay";
    public static final String METHOD_LOGIN_WX = SERVER_API_URL + "api-auth/auth/weixin";
    /**
     * This dictionary lookup lives under api-product/sysdict, whereas METHOD_SELECTUSERDICTBYTYPE
     * further down lives under api-user/user_info. They are separate paths on different services.
     */
    public static final String METHOD_GETDICTUSERINFOBYTYPE = SERVER_API_URL + "api-product/sysdict/getDictUserInfoByType";
    public static final String METHOD_CHANGE_NICKNAME = SERVER_API_URL + "api-user/personal/changeNickname";
    public static final String METHOD_GETCLIENTCURRENTPERSONALDETAIL = SERVER_API_URL + "api-user/personal/getClientCurrentPersonalDetail";
    public static final String METHOD_CHANGEHEADIMG = SERVER_API_URL + "api-user/personal/changeHeadImg";
    /**
     * Upload goes to api-file/files-anon, while delete and getToken sit under api-file/files. The
     * three file endpoints do not share one parent path.
     */
    public static final String METHOD_FILE_UPLOAD = SERVER_API_URL + "api-file/files-anon";
    public static final String METHOD_FILE_DELETE = SERVER_API_URL + "api-file/files/deleteFile";
    public static final String METHOD_SAVESUGGEST = SERVER_API_URL + "api-user/personal/saveSuggest";
    public static final String METHOD_SETPASSWORD = SERVER_API_URL + "api-user/personal/setPassword";
    public static final String METHOD_RESETPASSWORD = SERVER_API_URL + "api-user/personal/resetPassword";
    public static final String METHOD_CHANGEPHONE = SERVER_API_URL + "api-user/personal/changePhone";
    /**
     * The count endpoint is under api-push/message. Query, queryPushInfo, readAllMessage, update
     * and the batch delete at the end of the class are all under api-push/push.
     */
    public static final String METHOD_PUSH_GETCOUNT = SERVER_API_URL + "api-push/message/getCountInfo";
    public static final String METHOD_PUSH_QUERY = SERVER_API_URL + "api-push/push/query";
    public static final String METHOD_PUSH_QUERYINFO = SERVER_API_URL + "api-push/push/queryPushInfo";
    public static final String READ_ALL_PUSH_MESSAGE = SERVER_API_URL + "api-push/push/readAllMessage";
    public static final String METHOD_PUSH_UPDATE = SERVER_API_URL + "api-push/push/update";
    public static final String METHOD_FILE_GETTOKEN = SERVER_API_URL + "api-file/files/getToken";
    /**
     * The two user-info writes differ only in their final segment, addUserInfoByDict versus
     * addUserInfoAll. A slip in that segment targets the other endpoint without any error from
     * this class.
     */
    public static final String METHOD_ADDUSERINFOBYDICT = SERVER_API_URL + "api-user/user_info/addUserInfoByDict";
    public static final String METHOD_ADDUSERINFOALL = SERVER_API_URL + "api-user/user_info/addUserInfoAll";
    public static final String METHOD_GETEVERYDAYCATFOODRECORD = SERVER_API_URL + "api-activity/activity_record/getEverydayCatFoodRecord";
    /**
     * Finance endpoints use two prefixes: api-finance here and on the next line, and
     * finance-center for the bind, unbind and card-list fields below.
     */
    public static final String FIND_CAPITAL_DETAIL = SERVER_API_URL + "api-finance/finance/user/findCapitalDetail";
    public static final String METHOD_FINDUSERACCOUNT = SERVER_API_URL + "api-finance/finance/user/findUserAccount";
    public static final String METHOD_SAYMANAGERS = SERVER_API_URL + "api-user/users/sayManagers";
    public static final String METHOD_APPLY_HANDLER = SERVER_API_URL + "api-user/personal/applyHandler";

    /**
     * The orderState path here is distinct from CHECK_ORDER_SUCCESS further down, which targets
     * api-user/users/newOrderState.
     */
    public static final String METHOD_NEARBYMANAGER = SERVER_API_URL + "api-user/users/nearbyManager";
    public static final String METHOD_ORDERSTATE = SERVER_API_URL + "api-user/users/orderState";
    /**
     * Coupon detail is under user-center, and the red coupon list shares that prefix. The receive,
     * list, group-count and usable-by-amount coupon fields use api-user/user/coupons instead.
     */
    public static final String USER_COUPONS_DETAIL = SERVER_API_URL + "user-center/user/coupons/detail";
    public static final String METHOD_FACEORDER = SERVER_API_URL + "api-product/users/orderFace/save";
    public static final String METHOD_AUTHENTICATION = SERVER_API_URL + "api-user/personal/authentication";
    public static final String METHOD_GETMYMANAGERPERSONAL = SERVER_API_URL + "api-product/users/order/getMyManagerPersonal";
    public static final String METHOD_SELECTUSERDICTBYTYPE = SERVER_API_URL + "api-user/user_info/selectUserDictByType";
    public static final String METHOD_BINDCARD = SERVER_API_URL + "finance-center/finance/user/bindCard";
    public static final String METHOD_UNBINDCARD = SERVER_API_URL + "finance-center/finance/user/unbindCard";
    public static final String METHOD_GETCARDLIST = SERVER_API_URL + "finance-center/finance/user/getCardList";
    /**
     * processList is under product-center/orderNode, unlike the api-product order fields around
     * it.
     */
    public static final String METHOD_ORDERNODE_PROCESSLIST = SERVER_API_URL + "product-center/orderNode/processList";
    /**
     * Despite the field name, the request goes to api-product/product/getProductDetailByOrderId.
     */
    public static final String GET_CLIENT_ORDER_DETAIL = SERVER_API_URL + "api-product/product/getProductDetailByOrderId";
    /**
     * The path keeps the spelling verifyIfItSTheFirstTime, including the capital S, and must match
     * the server route exactly.
     */
    public static final String GET_CLIENT_ORDER_FIRST = SERVER_API_URL + "api-product/order/verifyIfItSTheFirstTime";
    public static final String GET_PRODUCT_DETAIL_BYSALESMAN = SERVER_API_URL + "product-center/product/getProductDetailBySalesman";
    /**
     * Material save sits under api-product/materialimg, and GET_FIRST_NEW_MATERIAL_IMG below
     * shares that prefix. GET_MATERIAL_IMGBYORDER uses product-center/materialimg instead.
     */
    public static final String SAVE_MATERIAL = SERVER_API_URL + "api-product/materialimg/saveMaterial";
    /**
     * 注册
     */
    public static final String REGISTER_MANUALLY_EA = SERVER_API_URL + "user-center/users/registerManuallyEa";
    /**
     * 更新地址
     */
    public static final String ADD_LOCATION = SERVER_API_URL + "api-user/users/addLocation";
    /**
     * 提交订单详情---开拓新人
     */
    public static final String ORDERPRE_ORDERCONFIRM = SERVER_API_URL + "api-product/users/orderPre/orderConfirm";
    /**
     * 提交订单详情---现有好友重新绑定
     */
    public static final String ORDERPRE_MATCHCONFIRM = SERVER_API_URL + "api-product/users/orderPre/matchConfirm";
    /**
     * 查看订单审核详情
     */
    public static final String GET_DEMAND_MATERIAL_BYODERANDTYPE = SERVER_API_URL + "api-product/demandmaterial/getDemandMaterialByOderAndType";
    /**
     * 查看材料详情
     */
    public static final String GET_MATERIAL_IMGBYORDER = SERVER_API_URL + "product-center/materialimg/getMaterialImgByOrder";
    /**
     * 获取分享url
     */
    public static final String GET_SHARE_URL = SERVER_API_URL + "api-user/userShare/getShareUrl";
    /**
     * 放款绑卡
     */
    public static final String BIND_ORDER_CARD = SERVER_API_URL + "api-finance/finance/user/bindOrderCard";
    /**
     * 重新获取订单状态
     */
    public static final String ORDER_ALL_STATUS = SERVER_API_URL + "api-product/order/orderAllStatus";
    /**
     * 查询材料审核状态
     */
    public static final String MATERIAL_STATUS = SERVER_API_URL + "api-product/order/getFirstTrialStatus";
    /**
     * 签署个金合同
     */
    public static final String SIGN_PERSONAL_CONTRACT = SERVER_API_URL + "api-product/contract/signPersonalContract";
    /**
     * 获取当前坐标离开最近的服务经理
     */
    public static final String LOCAL_CITY_MANAGER = SERVER_API_URL + "api-user/users/localCityManager";
    /**
     * 获取可以激活的城市
     */
    public static final String SELECT_ACTIVATION_CITY = SERVER_API_URL + "api-product/sys_region/selectActivationCity";
    /**
     * 测试绑定
     */
    public static final String BIND_USER_FRIEND = SERVER_API_URL + "api-user/users/bindUserFriend";
    /**
     * 查询绑定的员工
     */
    public static final String GET_BIND_SALESMAN = SERVER_API_URL + "api-user/users/getBindSalesman";
    /**
     * 获取用户信息
     */
    public static final String USER_INFO = SERVER_API_URL + "api-user/users/userInfo";
    /**
     * 添加评价
     */
    public static final String USER_ADD_COMMENT = SERVER_API_URL + "api-user/userComment/addComment";
    /**
     * 查询评价列表
     */
    public static final String USER_COMMENT_LIST = SERVER_API_URL + "api-user/userComment/getCommentList";
    /**
     * 添加投诉
     */
    public static final String USER_ADD_COMPLAINT = SERVER_API_URL + "api-user/complaint/addComplaint";
    /**
     * 查询贷款进度
     */
    public static final String GET_PRODUCTS_BYMAIN_ORDER = SERVER_API_URL + "api-product/product/getProductsByMainOrder";
    /**
     * 查询放款方案
     */
    public static final String ORDER_PLAN_LIST = SERVER_API_URL + "api-product/sales/orderPlan/list";
    /**
     * 确认放款方案
     */
    public static final String ORDER_PLAN_CONFIRM_PLAN = SERVER_API_URL + "api-product/users/orderPlan/confirmPlan";
    /**
     * 重新获取订单状态
     */
    public static final String ORDER_ORDERALL_STATUS = SERVER_API_URL + "api-product/order/orderAllStatus";
    /**
     * 根据订单获取银行卡
     */
    public static final String GET_CARD_BY_ORDERID = SERVER_API_URL + "api-finance/finance/user/getCardByOrderId";
    /**
     * 获取app红包列表
     */
    public static final String RED_COUPONS_LIST = SERVER_API_URL + "user-center/user/coupons/redCouponsList";
    /**
     * 领取app红包
     */
    public static final String RECEIVE_RED_COUPONS_LIST = SERVER_API_URL + "api-user/user/coupons/receiveRedCouponsList";
    /**
     * 获取app优惠券列表
     */
    public static final String RECEIVE_COUPONS_LIST = SERVER_API_URL + "api-user/user/coupons/list";
    /**
     * 领取app邀请好友得奖励
     */
    public static final String RECEIVE_GROUP_COUNT = SERVER_API_URL + "api-user/user/coupons/groupCount";
    /**
     * 获取用户信息
     */
    public static final String RECEIVE_GET_USER_INFO = SERVER_API_URL + "api-product/order/getUserInfo";
    /**
     * 优惠券是否可以使用
     */
    public static final String RECEIVE_USABLE_COUPONS_BY_AMOUNT = SERVER_API_URL + "api-user/user/coupons/usableCouponsByAmount";
    /**
     * 开拓/匹配分享信息
     */
    public static final String RECEIVE_ORDER_USER_INFO = SERVER_API_URL + "product-center/users/order/orderUserInfo";
    /**
     * 获取开拓绑定信息
     */
    public static final String RECEIVE_GET_USER_SALES_RELATION = SERVER_API_URL + "api-product/users/order/getUserSalesRelation";
    /**
     * 获取跟单费用
     */
    public static final String RECEIVE_GET_PLAT_FORM_FEE = SERVER_API_URL + "api-product/sales/order/getplatformFee";
    /**
     * 获取订单详情
     */
    public static final String RECEIVE_SELECT_ORDER_BY_ID = SERVER_API_URL + "user-center/users/selectOrderById";
    /**
     * 获取多个分享链接
     */
    public static final String RECEIVE_GET_SHARE_URLS = SERVER_API_URL + "api-user/userShare/getShareUrls";
    /**
     * 提现获取账户信息
     */
    public static final String RECEIVE_WITHDRAWAL_GET_ACCOUNT_INFO = SERVER_API_URL + "api-user/user/withdrawal/getAccountInfo";
    /**
     * 提现申请
     */
    public static final String RECEIVE_WITHDRAWAL_SUBMIT_APPLY = SERVER_API_URL + "api-user/user/withdrawal/submitApply";
    /**
     * 获取跟单费用
     */
    public static final String RECEIVE_PLAT_FORMNOT_DAER = SERVER_API_URL + "api-product/sales/order/platformNotDaer";
    /**
     * 检测版本更新
     */
    public static final String CHECK_VERSION = SERVER_API_URL + "api-user/user/appVersion/checkVersion";

    /**
     * C端检查订单是否成功
     */
    public static final String CHECK_ORDER_SUCCESS = SERVER_API_URL + "api-user/users/newOrderState";

    /**
     * 获取订单详情（新）
     */
    public static final String GET_USER_ALL_ORDER = SERVER_API_URL + "api-product/users/order/getUserAllOrder";
    /**
     * 通信录获取id
     */
    public static final String ADD_CALL_LOG = SERVER_API_URL + "api-user/users/chatAudio/callLog/addCallLog";

    /**
     * 获取字典
     */
    public static final String GET_ALL_BY_CATEGORY = SERVER_API_URL + "api-product/sysdict/getAllByCategory";

    /**
     * 获取最新材料图片
     */
    public static final String GET_FIRST_NEW_MATERIAL_IMG = SERVER_API_URL + "api-product/materialimg/getFirstNewMaterialImg";

    /**
     * 删除好友
     */
    public static final String DELETE_ONE_USER_FRIEND = SERVER_API_URL + "api-user/usersNearby/deleteOneUserFriend";

    /**
     * 查询附近人数变化
     */
    public static final String CHANGE_ONE_USER_FRIEND = SERVER_API_URL + "api-user/usersNearby/changeUserFriend";
    /**
     * 查询当前用户所有好友的数量
     */
    public static final String GET_CHANGE_USER_NUM = SERVER_API_URL + "api-user/usersNearby/countNum";

    /**
     * 查询当前用户能否获得3积分
     */
    public static final String GET_CHANGE_HAS_THREE_POINT = SERVER_API_URL + "api-user/user_info/hasThreePoints";

    /**
     * 查询用户最新的订单
     */
    public static final String GET_LAST_ORDER = SERVER_API_URL + "api-product/users/order/getLastOrder";
    /**
     * 查询城市信息
     */
    public static final String GET_REGION_BY_CITY_CODE = SERVER_API_URL + "api-product/sys_region/getRegionByCityCode";

    /**
     * 获取阿里云token和jsapiticket
     */
    public static final String GET_CLOUD_AUTH_TOKEN = SERVER_API_URL + "user-center/users/getCloudauthToken";

    /**
     * 三要素验真
     */
    public static final String GET_DESCRIBE_VERIFY = SERVER_API_URL + "user-center/users/getDescribeVerify";

    /**
     * 查询投诉列表
     */
    public static final String USER_COMPLAINT_LIST = SERVER_API_URL + "api-user/complaint/getComplaintList";
    /**利息还款银行卡号
     *
     */
    public static final String GET_BANK_NAME = SERVER_API_URL + "api-finance/finance/user/getBankName";

    /**
     * 取消贷款
     */
    public static final String CHANGE_ORDER_STATE = SERVER_API_URL + "product-center/order/modifyLoanStatus";

    /**
     * 用户查询用户放贷城市
     */
    public static final String CHECK_MANAGER_CITY = SERVER_API_URL + "user-center/users/checkCity";

    /**
     * 服务费
     */
    public static final String GET_SERVICE_FEE = SERVER_API_URL + "api-product/contract/getServiceFeeByOrderId";
    /**
     * 获取Banner
     */
    public static final String GET_BANNER = SERVER_API_URL + "activity-center/activity/index/getBanner";
    /**
     * 活动列表
     */
    public static final String CACHE = SERVER_API_URL + "activity-center/activity/cache";
    /**
     * 活动分享
     */
    public static final String SUB_INFO = SERVER_API_URL + "activity-center/activity/subInfo";
    /**
     * 根据部门查看详情
     */
    public static final String GET_LIST_INFO = SERVER_API_URL + "activity-center/activity/getListInfo";
    /**
     * 根据部门查询问题标题
     */
    public static final String TITLE_INFO = SERVER_API_URL + "activity-center/activity/consult/titleInfo";
    /**
     * 查询问题详情
     */
    public static final String CONSULT_INFO = SERVER_API_URL + "activity-center/activity/consultInfo";
    /**
     * 添加留言
     */
    public static final String MESSAGE = SERVER_API_URL + "activity-center/activity/message";
    /**
     * 萌宠
     */
    public static final String MENG_CHONG = SERVER_API_URL + "activity-center/activity/mengChong";
    /**
     * 社区列表
     */
    public static final String COMMUNITY_LIST = SERVER_API_URL + "api-activity/activity/communityList";
    /**
     * 社区数量
     */
    public static final String COMMUNITY_NUM = SERVER_API_URL + "api-activity/activity/communityNum";
    /**
     * 查询评论列表
     */
    public static final String COMMUNITY_COMMENT_LIST = SERVER_API_URL + "api-activity/activity/communityCommentList";
    /**
     * 添加评论
     */
    public static final String ADD_COMMUNITY_COMMENT = SERVER_API_URL + "api-activity/activity/addCommunityComment";
    /**
     * 批量删除推送消息
     */
    public static final String PUSH_DELETE_BATCH = SERVER_API_URL + "api-push/push/deleteBatch"; //'删除
}
