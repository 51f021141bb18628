/*
 * Builds, once at class initialization, the full set of server endpoint URLs the app calls. The
 * optional system property read into SERVER decides the two bases: INDEX_URL for API routes and
 * INDEX_IMG_URL for the site root. Nearly every endpoint is INDEX_URL plus a fixed route. The bank
 * list instead uses its own host, or SERVER plus Api/BankList/banklist. Static initializers run
 * top to bottom, so SERVER and the bases must stay above every field that reads them.
 */
package com.sc.ycb.dadijinrong.utils;

/**
 * Every field is public static and non-final, so code can reassign any URL at runtime. The derived
 * URLs do not follow such a change, because each concatenation with INDEX_URL ran once when the
 * class loaded. Some names share one URL: MY_BindBankCard and Member_BingBankCard both end in
 * Member/bindBankCard.
 */
public class ConstantsUrl {

    /**
     * The server address setting: the system property "dadijinrong.server" (for example
     * "http://127.0.0.1:8080/") points every URL below at that host; unset, the given addresses stay.
     */
    private static final String SERVER = System.getProperty("dadijinrong.server");

    public static String INDEX_URL = SERVER == null ? "https://www.lendco.example/api/" : SERVER + "api/";

    /**
     * Site root without the api/ segment, following the same SERVER rule as INDEX_URL; no URL in
     * this class is built from it.
     */
    public static String INDEX_IMG_URL = SERVER == null ? "https://www.lendco.example/" : SERVER;


    /**
     * 首页
     */
    public static String INDEX_SHOUYEIMG = INDEX_URL + "Index/indexnew";

    /**
     * 登录页面判断是否注册
     */
    public static String LOGIN_ISREGISTER = INDEX_URL + "Index/isRegister";
    /**
     * 登录页面
     */
    public static String LOGIN_URL = INDEX_URL + "Index/login";

    /**
     * 新设备安全验证
     */
    public static String SAFE_VERIFY = INDEX_URL + "index/bindOtherDevice";
    /**
     * 用户免密登录安全验证短信
     */
    public static String SAFE_VERIFY_DUANX = INDEX_URL + "index/createCode";
    /**
     * 发送验证码
     */
    public static String SendYanZhengMa = INDEX_URL + "Message/sendMessage";
    /**
     * 忘记登录密码
     */
    public static String ForgetLoginPWD = INDEX_URL + "Index/forgetPwd";
    /**
     * 注册页面
     */
    public static String Login_Register = INDEX_URL + "Index/register";
    /**
     * 产品分类列表
     */
    public static String PRODUCT_CATEGORY = INDEX_URL + "product/productCategory";
    /**
     * 产品列表
     */
    public static String PRODUCT_PRODUCTLIST = INDEX_URL + "product/getProductList";
    /**
     * 产品详情
     */
    public static String PRODUCT_DETAIL = INDEX_URL + "product/productDetail";

    /**
     * 新的产品详情页面
     */
    public static String PRODUCT_DETAIL_NEW = INDEX_URL + "product/productsdetail";


    /**
     * 立即投标时授信验证
     */
    public static String Product_sxCheck = INDEX_URL + "product/sxCheckOrder";
    /**
     * Route segments keep the server's spelling, including case. These use product/, while
     * New_Products and ChuJi_JiHua use Product/, so on case-sensitive routing each must stay
     * exactly as written.
     */
    public static String PRODUCT_More_AnLi = INDEX_URL + "product/productsdetailmore";
    public static String PRODUCT_More_Record = INDEX_URL + "product/productRecord";
    /**
     * 立即投资
     */
    public static String PRODUCT_Invest_Now = INDEX_URL + "product/investtwo";

    /**
     * 授信 立即投资
     */
    public static String PRODUCT_Invest_Now_SX = INDEX_URL + "product/sxInvesttwo";

    /**
     * 确认投资支付
     */
    public static String PRODUCT_SureInvestPay = INDEX_URL + "product/pay";
    /**
     * 悦昔计划确认投议
     */
    public static String PRODUCT_SureInvestPay_yuexi = INDEX_URL + "products/pay";
    /**
     * 立即购买 享计划 User立即支付
     */
    public static String ENJOY_PRODUCT_SureInvestPay = INDEX_URL + "product/sxPay";
    /**
     * 我的信息
     */
    public static String MY_INFO = INDEX_URL + "Member/getAllInfo";
    /**
     * Head picture upload route, Headpic/headpic appended to INDEX_URL.
     */
    public static String Upload_PIC = INDEX_URL + "Headpic/headpic";
    public static String New_Products = INDEX_URL + "Product/productpage";
    /**
     * 悦惜计划
     */
    public static String ENJOY_PLAN = INDEX_URL + "product/financialPlan/ftype/SX";
    /**
     * 理财计划
     */
    public static String Regular_PLAN = INDEX_URL + "product/financialPlan/ftype/LC";
    /**
     * 月月计划
     */
    public static String MONTH_PLAN = INDEX_URL + "product/financialPlan/ftype/YY";
    /**
     * 悦惜出借计划
     */
    public static String YueXi_ChuJi_JiHua = INDEX_URL + "product/financialPlan/ftype/YXCJ";
    /**
     * 定复计划
     */
    public static String DingFu_PLAN = INDEX_URL + "product/financialPlan/ftype/DF";
    /**
     * 出借计划
     */
    public static String ChuJi_JiHua = INDEX_URL + "Product/financialPlan/ftype/CJ";

    /**
     * 检查用户状态
     */
    public static String MY_GetAllStatus = INDEX_URL + "Member/getAllStatus";
    /**
     * 我的界面修改昵称
     */
    public static String GaiNiChen = INDEX_URL + "Member/upNickname";
    /**
     * 填写真实姓名
     */
    public static String MY_VerifyRealName = INDEX_URL + "Member/verifyRealName";
    /**
     * 获取真实姓名
     */
    public static String MY_GetRealName = INDEX_URL + "Member/getRealName";
    /**
     * 绑定银行卡
     */
    public static String MY_BindBankCard = INDEX_URL + "Member/bindBankCard";

    /**
     * 设置手势密码
     */
    public static String MY_Gester_SturesPwd = INDEX_URL + "Member/setSturesPwd";

    /**
     * 用户意见反馈
     */
    public static String FanKui = INDEX_URL + "Member/guestBook";

    /**
     * 跟换银行卡 帮助
     */
    public static String ChangeCardUrl = INDEX_URL + "help/changecard";

    /**
     * 银行列表
     */
    public static String Bank_Information = SERVER == null ? "http://n.banklist-host.example:81/Api/BankList/banklist" : SERVER + "Api/BankList/banklist";

    /**
     * 交易密码验证
     */
    public static String CHECK_AUTH_PWD = INDEX_URL + "Member/checkAuthPwd";

    /**
     * 我的红包
     */
    public static String My_Bouns = INDEX_URL + "Member/getBonus";

    /**
     * 新的我的红包
     */
    public static String New_My_Bouns = INDEX_URL + "products/bonuslist";

    /**
     * 查看悦惜详情
     */
    public static String My_enjoydetails = INDEX_URL + "MemberTo/mySXDetail";

    /**
     * 悦惜计划投资
     */
    public static String Enjoy_Plans_invest = INDEX_URL + "product/sxDetail";

    /**
     * 悦惜申请
     */
    public static String Enjoy_payment = INDEX_URL + "product/sxInvest";

    /**
     * 我的悦惜
     */
    public static String My_enjoy = INDEX_URL + "MemberTo/mySX";

    /**
     *我的产品
     */
    public static String My_Products = INDEX_URL + "Member/memberProduct";
    /**
     * These routes are easy to confuse: memberProductRecord and memberProductsRecord are distinct
     * paths one letter apart, and memberProductAccounts is a third. Each constant must stay paired
     * with its own route.
     */
    public static String My_Products_Record = INDEX_URL + "Member/memberProductRecord";
    public static String My_Products_RecordS = INDEX_URL + "Member/memberProductsRecord";
    public static String My_Products_HuiKuanDetail = INDEX_URL + "Member/memberProductAccounts";
    /**
     * Member/getInfo is a separate route from Member/getAllInfo, which MY_INFO uses, despite the
     * similar names.
     */
    public static String My_AccountDetail = INDEX_URL + "Member/getInfo";

    /**
     * 绑定银行卡
     */
    public static String Member_BingBankCard = INDEX_URL + "Member/bindBankCard";
    /**
     * 充值
     */
    public static String Pay_Charge = INDEX_URL + "Llpay/recharge";
    /**
     * 设置支付密码
     */
    public static String Set_PayPWD = INDEX_URL + "Member/setPaypwd";
    /**
     * 检验原支付密码
     */
    public static String Check_OldPayPWD = INDEX_URL + "Member/checkPwd";
    /**
     * 忘记支付密码
     */
    public static String Pay_ForgetPayPWD = INDEX_URL + "Member/forgetPaypwd";
    /**
     * 检查短信与图形验证码
     */
    public static String Pay_CheckMSCode = INDEX_URL + "Member/checkMsCode";

    /**
     * 退出登录
     */
    public static String Member_LoginOut = INDEX_URL + "Member/loginOut";

    /**
     * 提现检查是否可以提现
     */
    public static String Llpay_TiXianCheckCashout = INDEX_URL + "Llpay/checkCashout";
    /**
     * 提现获取绑定银行卡信息
     */
    public static String Llpay_TiXianBankAccountInfo = INDEX_URL + "Llpay/bankAccountInfor";

    /**
     * 提现
     */
    public static String Llpay_TiXianCashOut = INDEX_URL + "Llpay/cashOut";
    /**
     * 提现帮助
     */
    public static String URL_Help = INDEX_URL + "Help/help1";
    /** 注册界面协议*/
    public static String URL_xieyi_Register = INDEX_URL + "Help/regament";

    /**
     * 悦惜立即投
     */
    public static String YueXi_LiJiTou = INDEX_URL + "products/invest";
    /** 发现 -- 安全保障*/
    public static String FindSafe =   INDEX_URL + "products/safetydata";
    /** 发现 -- 了解更多*/
    public static String FindMore =   INDEX_URL + "products/themore";
    /** Noti通知*/
    public static String FindNoti =   INDEX_URL + "products/articledata";
    /**
     *  app更新
     */
    public static String URL_Update = INDEX_URL + "index";

}
