/*
 * Gathers server endpoint URLs and short string names into one interface. Every URL field is
 * BASE_SERVER followed by a relative path, so all endpoints move together when jitu.server is set
 * before the interface is first used. Setting it afterward changes nothing, because the values are
 * fixed once at initialization. The other fields are plain literals with no server part. No field
 * holds mutable state, and no field depends on another except through BASE_SERVER.
 */
package com.zenvetix.jitu.utils;

/**
 * Fields here are implicitly public static final. BASE_SERVER, and every URL built on it, comes from
 * the system property jitu.server when this class loads; the other fields are compile-time
 * constants, so classes that read them get the value copied in.
 */
public interface Constants {



    /**
     * base
     */
    String BASE_SERVER = System.getProperty("jitu.server", "https://api.store.example/");
    //请求来源
    String SOURCE = "2";
    //令牌
    String TOKEN = "token";
    /**
     * TOKEN and UID hold their own lowercase names as values, unlike SOURCE, which holds the
     * literal "2" rather than a name.
     */
    String UID = "uid";

    /**
     * user
     */
    String USER_LOGIN = BASE_SERVER + "User/login";
    /**
     * Paths are appended with no separator, so BASE_SERVER must end in a slash; a base without one
     * would join directly to the path, as in "...exampleUser/register".
     */
    String USER_REGISTER = BASE_SERVER + "User/register";
    String ISLOGIN = "islogin";
    String USERNAME = "username";
    String KEY = "key";
    String ISREG = "isreg";
    /**
     * The path is joined exactly as written, keeping its lowercase first segment beside
     * capitalised ones such as "User/login".
     */
    String I_INDEX = BASE_SERVER + "i/index";

    /**
     * home
     */
    String HOME_FEATS = BASE_SERVER + "Home/feats";
    String HOME_BANNER = BASE_SERVER + "Home/banner";
    String HOME_POSITION = BASE_SERVER + "Home/position";
    String HOME_RECOMMEND = BASE_SERVER + "Home/recommend";

    String FEAT = "feat";
    String ARPOSITION = "arposition";

    /**
     * detail
     */
    String DETAIL_DETAIL = BASE_SERVER + "Detail/detail";

    /**
     * message
     */
    String MESSAGE_SENDSMS = BASE_SERVER + "Message/sendSMS";
    String MESSAGE_VERIFYSMS = BASE_SERVER + "Message/verifySMS";


    //商品分类
    String  GETCATS = BASE_SERVER +"Home/getCats";
    String CAT_ID = "cat_id";

    //商品列表
    String LIST_GOODSLIST = BASE_SERVER +"List/goodsList";
    String  BRAND_ID = "brand_id";

    //购物车
    String CART_ADD = BASE_SERVER + "Cart/add";
    String CART_LIST = BASE_SERVER + "Cart/lists";
    String CART_UPDATE = BASE_SERVER + "Cart/update";
    String CART_BUYNOW = BASE_SERVER + "Cart/buynow";
    String CART_DELETE = BASE_SERVER + "Cart/del";
    String CART_GOSHOPPING = BASE_SERVER + "Cart/goShopping";
    /**
     * RECID's value is camelCase "recId", while CAT_ID and BRAND_ID use snake_case, so each key
     * must be used with its exact spelling.
     */
    String RECID = "recId";


    //地址
    String ADDRESS_LIST = BASE_SERVER + "Affiliated/getrecaddress";
    String ADD_ADDRESS = BASE_SERVER + "Affiliated/addrecaddress";
    String DELETE_ADDRESS = BASE_SERVER + "Affiliated/delrecaddress";
    String UPDATE_ADDRESS = BASE_SERVER + "Affiliated/updaterecaddress";

    //优惠券
    String COUPON_LIST = BASE_SERVER + "Coupon/couponList";

    //地区
    String GET_AREA = BASE_SERVER + "Area/getArea";

    //订单
    String ORDER_LIST = BASE_SERVER + "Order/lists";
    String ORDER_SINGLE = BASE_SERVER + "Order/single";
    String ORDER_DETAIL = BASE_SERVER + "Order/detail";
    String ORDER_ACCOUNTPAY = BASE_SERVER + "Order/accountPay";
    String ORDER_DELETE = BASE_SERVER + "Order/del";
    String ORDER_CANCEL = BASE_SERVER + "Order/cancel";

    //收藏
    String COLLECT_ADD = BASE_SERVER + "Collect/addCollect";
    String COLLECT_LIST = BASE_SERVER + "Collect/myCollect";
    String COLLECT_CANCEL = BASE_SERVER + "Collect/del";

    //支付
    String ALIPAY = BASE_SERVER + "Order/mobilePay";

    String  PAY_TYPE = "payType";

    //微信支付

    String WECHATPAY = BASE_SERVER + "Order/wechatPay";

    /**
     * Unlike the Order/wechatPay URL above, these two are bare literals with no BASE_SERVER
     * prefix.
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";  // APPID
    String MCH_ID = "YOUR_MCH_ID";  // 商户号


    String  SHIPPING_TYPE = "shippingType";
    String STORES_ID = "storesId";
    String STORES_TIME = "storesTime";

    String INVOICE_HEAD = "invoice_head";


    //用户微信充值信息
    String ORDER_WECHATRECHARGE = BASE_SERVER + "Order/wechatRecharge";

    //获取线下门店信息
    String GET_STORES = BASE_SERVER + "Affiliated/getStores";



    /**
     * The value "sborderid" differs from the field name ORDERID, so a search for the string will
     * not turn up this name.
     */
    String ORDERID  = "sborderid";
    String ISCART = "iscart";
    String ISRECHARGE = "isrecharge";

    String MONEY = "money";
    String CURRENTSTATE = "currentstate";
    String MOBILE = "mobile";
    String ISPAYTYPE = "ispaytype";
    String PASSWORD = "password";
    String ACCOUNTSTATUS = "accountStatus";
    String ISADDRESS = "isaddress";
    /**
     * STIRES_ADDRESS and STORES_NAME hold all-lowercase values with no capital letters, unlike
     * STORES_ID ("storesId").
     */
    String STIRES_ADDRESS = "storesaddress";
    String STORES_NAME = "storesname";
    String ALIASNAME = "aliasname";
    String GOODS_NUM = "goodsNum";
    String GOODS_PRICE = "goodsPrice";
    String PAYPRICE = "payPrice";
    String PAYMENT = "payment";
    /**
     * COUPON_TYPE holds the value "1" rather than a key name, in the same way as SOURCE.
     */
    String COUPON_TYPE = "1";

    String CARTID = "cartid";
    String INTEGRAL = "integral";


    //发票
    String GET_INVOICE = BASE_SERVER + "Affiliated/getinvoice";
    String ADD_INVOICE = BASE_SERVER + "Affiliated/addinvoice";

    //退款接口
    //退款详情界面
    String REFUND_REFUNDSHOW = BASE_SERVER + "Refund/refundShow";
    //申请退款接口
    String REFUND_ACTION = BASE_SERVER + "Refund/refundAction";
    //退款列表
    String REFUND_LIST = BASE_SERVER + "Refund/refundList";
    //取消退款
    String REFUND_CANCEL = BASE_SERVER + "Refund/cancelRefund";
    //退款详情
    String REFUND_INFO = BASE_SERVER + "Refund/refundInfo";






}
