/*
 * Collects the app's shared constants: result codes, action names, directories, default
 * coordinates, distances, request codes and server endpoints. The two server roots come from
 * native methods, so PICTURE_SERVER and every APIURL entry are computed when their class is first
 * initialized. That moment requires the native library that EApplication loads in its static block
 * to be present already. The literal constants are compile-time constants and get copied into the
 * classes that use them, so reading them never runs those native calls. APIURL builds each
 * endpoint as BASE, a controller path and SUFFIX, with nothing inserted between them.
 */
package com.syvivex.kuaixiao.app;

/**
 * All members are static. The first read of PICTURE_SERVER, or a call to either native method,
 * runs the class initializer and with it getPictureServer.
 */
public class Constant
{
	
	public final static String EXCUTE_ERROR = "000000";
	public final static String EXCUTE_SUCCESS = "000000";
	
	/**
	 * Kept as a six-character string whose leading zeros are part of the value, so any check
	 * against it has to be exact string equality rather than a numeric comparison.
	 */
	public final static String EXCUTE_TELEPHONE_EXISTE = "000022";

	/**
	 * These action names are string literals, hence compile-time constants: code that reads them
	 * gets the text copied in and does not initialize Constant or call its native methods. The
	 * side that raises one of these names and the side that waits for it must use exactly the same
	 * string, which holds as long as both refer to this field.
	 */
	public final static String GOODS_COUNT_ACTOIN = "com_syvivex_kuaixiao_goods_acount_action";
	public final static String SLINGDING_ACTOIN = "com_syvivex_kuaixiao_market_sling_action";
	public final static String MARKET_ORDER_ACTION = "com_syvivex_kuaixiao_market_order_action";

	/**
	 * Same rule as the actions above: a literal copied into its users that must match exactly
	 * between the side that raises it and the side that listens for it.
	 */
	public static final String HEAD_CHANGE_ACTION = "com_syvivex_kuaixiao_head_change_action";
	public static final String OPERATE_DOWNLOAD_HEAD_IMAGE = "operate_download_head_image";
	public static final String OPERATE_UP_HEAD_IMAGE = "operate_up_head_image";

	public static final String COMPANY_CHANGE_ACTION = "com_syvivex_kuaixiao_company_change_action";
	/**
	 * A key string; changing its text means values written under the old text are not found by
	 * readers using the new one.
	 */
	public static final String IS_DESCRIPTION_KEY = "is_description";

	/**
	 * Implemented in the native library that EApplication loads with System.loadLibrary; calling
	 * it before that load throws UnsatisfiedLinkError. APIURL.BASE calls it once, so the server
	 * root is fixed for the life of the process.
	 */
	public native static String getAppServerUrl();

	/**
	 * Backed by the same native library as getAppServerUrl; its only caller here is the
	 * initializer of PICTURE_SERVER, which runs during Constant's class initialization.
	 */
	public native static String getPictureServer();

	// 默认定位经纬度
	public static final int LNG = 118881712;
	/**
	 * Paired with LNG above and stored as an int like it; LAT holds the latitude and LNG the
	 * longitude, so passing them in swapped order to a latitude-first call gives a wrong point
	 * without any error.
	 */
	public static final int LAT = 32048465;

	/** DIR */

	public static final String APK_SAVE_DIR = "mnt/sdcard/temp_apk/";

	/**
	 * Both directory strings end with a slash, so a file name is appended by plain concatenation,
	 * e.g. IM_PIC_DIR + "a.jpg" gives "mnt/sdcard/temp_pic/a.jpg"; without the slash the file name
	 * would be glued onto the directory name.
	 */
	public static final String IM_PIC_DIR = "mnt/sdcard/temp_pic/";

	/**
	 * Computed once, during Constant's initialization, by the native getPictureServer; because it
	 * is not a compile-time constant, reading it triggers that initialization. If the native call
	 * throws an Error, the class fails to initialize and later uses of it fail as well; if the
	 * call returns null, the field stays null for the life of the process.
	 */
	public static final String PICTURE_SERVER = getPictureServer();

	//界面跳转之后，返回的请求码
	public static final int UPDATE_CLIENT_WHEN_ORDER_RESULT = 9991;
	/**
	 * Request codes for results that come back from opened screens; they must differ from each
	 * other and from any other code handled by the same receiving screen, or the result handler
	 * cannot tell which request answered.
	 */
	public static final int UPDATE_CLIENT_BACK = 1001;
	
	/**
	 * The three distances widen in steps, 20 for adding, 50 for showing and
	 * ALLOW_QUERY_CLINET_DISTANCE at 1000 for querying, so a client close enough to be added is
	 * also within show and query range. Their unit is set by the code that compares against them,
	 * and all three must stay in the same unit.
	 */
	public static final double ALLOW_ADD_CLINET_DISTANCE = 20;
	public static final double ALLOW_SHOW_CLINET_DISTANCE = 50;

	//允许查询的距离
	public static final double ALLOW_QUERY_CLINET_DISTANCE = 1000;

	/**
	 * Passed to BMapManager.init on every call of EApplication.checkKey; the listener given there
	 * logs an error for some of the state codes the map SDK reports.
	 */
	public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";

	/**
	 * Nested class with its own initializer: the first read of any URL field runs every
	 * initializer below in textual order. That run calls Constant.getAppServerUrl once and thereby
	 * initializes Constant too, including its getPictureServer call.
	 */
	public static final class APIURL
	{
		/**
		 * A compile-time constant, so it is inlined into each URL expression and is available
		 * regardless of declaration order.
		 */
		public static final String SUFFIX = ".do";
		/**
		 * Every URL is BASE + path + SUFFIX with no separator inserted, so BASE has to end with a
		 * slash: with BASE "x/", LOGIN becomes "x/login/getLogin.do", without the slash
		 * "xlogin/getLogin.do". A null from the native call would make each URL start with the
		 * text "null". Keep BASE declared above all URL fields, since static initializers run top
		 * to bottom.
		 */
		public static final String BASE = getAppServerUrl();

		// 登录接口
		public final static String LOGIN = BASE + "login/getLogin" + SUFFIX;

		// 根据经纬度点 获取客户
		public static final String GET_CLINETS = BASE + "client/getClientByGPSAndCustId" + SUFFIX;

		// 根据电话号码 获取客户
		public static final String GET_CLINETS_TELEPHONE = BASE + "client/getClientByTelephone" + SUFFIX;

		// 根据商品码扫描获取商品信息
		public final static String GOODS_CODE = BASE + "goods/findGoodsByCode" + SUFFIX;

		// 获取最新客户端
		public final static String UPDATE_VERSION = BASE + "version/getVersion" + SUFFIX;

		// 查询商品类别
		public final static String GOODS_TYPE = BASE + "goodsType/getGoodsType3ByCustId" + SUFFIX;

		// 查询商品的第二级类别
		public final static String GOODS_TWO_TYPE = BASE + "goodsType/getGoodsType2ByCustId" + SUFFIX;

		// 根据商品的第二级类别获取商品的第三级别
		public final static String GOODS_THREE_TYPE_BY_TWOTYPE = BASE + "goodsType/getGoodsType3ByGoodsType2" + SUFFIX;

		// 根据商品类型获取商品名称
		public final static String GOODS_INFO = BASE + "goods/getGoodsByGoodsType3Id" + SUFFIX;

		// 获取仓库信息
		public final static String STORAGE_INFOS = BASE + "storage/getStorageByCustId" + SUFFIX;

		// 提交订单
		public final static String ADD_MARKETORDER = BASE + "marketOrder/addMarketOrder" + SUFFIX;

		// 修改客户
		public final static String UPDATE_CLINET = BASE + "client/update" + SUFFIX;

		// 根据商品流水号 获取商品的信息
		public final static String GET_GOODS_BY_CODE = BASE + "goods/getGoodsByGoodsCode" + SUFFIX;

		// 根据商品名称 获取商品的信息
		public final static String GET_GOODS_BY_NAME = BASE + "goods/getGoodsByGoodsName" + SUFFIX;

		// 进入添加客户界面的时候，获取客户等级
		public static final String GET_CUST_GRADE = BASE + "grade/getGrade" + SUFFIX;

		// 进入添加客户界面的时候，获取客户类型
		public static final String GET_CUST_TYPE = BASE + "custType/getCustType" + SUFFIX;

		// 进入添加客户界面的时候，获取客户规模
		public static final String GET_CUST_SCALE = BASE + "scale/getScale" + SUFFIX;

		// 提交添加客户
		public static final String ADD_CLIENT = BASE + "client/add" + SUFFIX;

		// 获取验证码
		public static final String SEND_TELEPHONE_CODE = BASE + "reg/sendMsg" + SUFFIX;

		// 注册用户
		public static final String REGISTER_USER = BASE + "reg/register" + SUFFIX;

		// 上传,下载要显示的头像
		public static final String HEAD_IMAGE_UPLOAD = BASE + "salesman/update" + SUFFIX;
		/**
		 * Shares the upload/download comment above with HEAD_IMAGE_UPLOAD but addresses the
		 * custInfo controller instead of salesman, so the two are separate endpoints, not aliases.
		 */
		public static final String HEAD_IMAGE_UPLOAD_CUST_INFO = BASE + "custInfo/updateHeadimg" + SUFFIX;

		// 查询未接单订单
		public static final String ORDERQUEY_NOACCEPT = BASE + "marketOrder/queryOrder" + SUFFIX;
		// 查询未接单订单里面的商品
		public static final String ORDERQUEY_NOACCEPT_GOODS = BASE + "marketOrder/queryOrderGoods" + SUFFIX;

		// 配送单查询
		public static final String ORDERQUEY_OUTORDER = BASE + "outOrder/getOutOrderByDriveStaff" + SUFFIX;

		// 配送单查询商品
		public static final String ORDERQUEY_OUTORDER_GOODS = BASE + "outOrder/getOutOrderGoodsByOutOrderId" + SUFFIX;

		// 客户确认收货
		public static final String OUT_ORDER_CONFIRM_RECEIPT = BASE + "outOrder/confirmReceipt" + SUFFIX;

		// 我的账户添加银行卡
		public static final String ADD_BANK_CARD = BASE + "bankCard/add" + SUFFIX;

		// 查询银行卡列表
		public static final String QUERY_BANK_CARD = BASE + "bankCard/getBankCardList" + SUFFIX;

		// 删除银行卡
		public static final String DELETE_BANK_CARD = BASE + "bankCard/del" + SUFFIX;

		// 查询账户现有余额，以及银行卡数量
		public static final String QUERY_ACCOUNT_INFO = BASE + "balance/getBalanceAndBankCardCount" + SUFFIX;

		// 查询账户余额的详细情况
		public static final String QUERY_ACCOUNT_INFO_DETAIL = BASE + "orderSalesmanLog/getBySalesmanId" + SUFFIX;

		// 提现
		public static final String EXECUTE_TAKE_OUT_MONEY = BASE + "balance/takeBalance" + SUFFIX;

		// 获取组长或者组长管理的所有团队用户
		public static final String QEURY_GET_SALESMANS_BY_ROOT = BASE + "deptOrder/getBySalemanId" + SUFFIX;

		// 根据业务人员查询市场订单
		public static final String QEURY_GET_MARKETORDERS_BY_DEPT = BASE + "marketOrder/queryOrderByDept" + SUFFIX;

		// 终端进货业务 ，执行库存盘点
		public static final String EXCUTE_KU_CUN_PAN_DIAN = BASE + "storeTask/addKuCunPanDian" + SUFFIX;
		// 终端进货业务 ，执行门店需求调查
		public static final String EXCUTE_MEN_DIAN_XU_QIU = BASE + "storeTask/addMenDianXuQiu" + SUFFIX;
		// 终端进货业务 ，执行竞品调研
		public static final String EXCUTE_JING_PIN_DIAO_YAN = BASE + "storeTask/addJingPinDiaoYan" + SUFFIX;
		// 终端进货业务,执行营销活动
		public static final String EXCUTE_YING_XIAO_HUO_DONG = BASE + "storeTask/addYingXiaoHuoDong" + SUFFIX;
		// 上传拍照
		public static final String EXCUTE_SHOP_ADD_IMAGE = BASE + "storeTask/addPaiZhao" + SUFFIX;

		// 查询库存盘点
		public static final String QUERY_KUCUN_PANDIAN = BASE + "storeTask/getKuCunPanDian" + SUFFIX;
		// 门店需求调查
		public static final String QUERY_MENDIAN_XUQIU = BASE + "storeTask/getMenDianXuQiu" + SUFFIX;
		// 竞品调研
		public static final String QUERY_JIINGPING_DIAOYAN = BASE + "storeTask/getJingPinDiaoYan" + SUFFIX;
		// 营销活动
		public static final String QUERY_YINGXIAO_HUODONG = BASE + "storeTask/getYingXiaoHuoDong" + SUFFIX;

		// 执行修改库存盘点
		public static final String UPDATE_KUCUN_PANDIAN = BASE + "storeTask/editKuCunPanDian" + SUFFIX;
		// 执行修改门店需求调查
		public static final String UPDATE_MENDIAN_XUQIU = BASE + "storeTask/editMenDianXuQiu" + SUFFIX;
		// 执行修改竞品调研
		public static final String UPDATE_JINGPINDIAOYAN = BASE + "storeTask/editJingPinDiaoYan" + SUFFIX;

		// 执行修改营销活动
		public static final String UPDATE_YINGXIAOHUODONG = BASE + "storeTask/editYingXiaoHuoDong" + SUFFIX;

		// 查询订单支付方式
		public static final String QUERY_ORDER_PAY_TYPE = BASE + "marketOrder/queryModeOfPayment" + SUFFIX;
		// 根据经纬度和距离查询客户
		public static final String QUERY_CLIENTS_BY_GPS = BASE + "client/getClientByGPSAndLength" + SUFFIX;

		/**
		 * The only entry under the forCast path.
		 */
		public static final String QUERY_FORCAST_ORDER_GOODS = BASE + "forCast/getGoods" + SUFFIX;

		/**
		 * Grouped under reg/ with SEND_TELEPHONE_CODE, REGISTER_USER and
		 * UPDATE_CUST_INFO_PASSWORD, so all four depend on the same controller prefix.
		 */
		public static final String QUERY_FIND_PASSWORD = BASE + "reg/reset" + SUFFIX;

		public static final String QUERY_SHOP_INFOS = BASE + "shopInfo/getList" + SUFFIX;
		
		public static final String QUERY_TEAM_INFOS = BASE + "team/getTeam" + SUFFIX;

		/**
		 * The digit in the path ties a request to its kind: apply1 and RevocationaAply1 belong to
		 * the company entries, apply2 and RevocationaAply2 to the team entries, so submitting and
		 * withdrawing the same kind must use matching digits.
		 */
		public static final String ADD_APPLY_COMAPNY = BASE + "apply/apply1" + SUFFIX;
		
		public static final String ADD_APPLY_TEAM = BASE + "apply/apply2" + SUFFIX;

		/**
		 * Company applications are read back from apply/getApply, while team applications are read
		 * from team/getTeamPersonnel at QUERY_APPLY_TEAM, a different controller.
		 */
		public static final String QUERY_APPLY_COMAPNY = BASE + "apply/getApply" + SUFFIX;

		public static final String QUERY_APPLY_TEAM = BASE + "team/getTeamPersonnel" + SUFFIX;

		public static final String UPDATE_CUST_INFO_PASSWORD = BASE + "reg/updatePassword" + SUFFIX;
		
		/**
		 * Withdraws a team application and pairs with ADD_APPLY_TEAM through the digit 2; the path
		 * segment is sent exactly as written, so it must be kept character for character.
		 */
		public static final String CANCLE_APPLY_TEAM = BASE + "apply/RevocationaAply2" + SUFFIX;
		
		public static final String CANCLE_APPLY_COMPANY = BASE + "apply/RevocationaAply1" + SUFFIX;

		/**
		 * From here on each URL sits under shop/ or sales/, and its method segment is the field
		 * name written in camel case, e.g. ADD_APPLY_CUST_CLIENT maps to shop/addApplyCustClient;
		 * names and paths therefore have to change together to keep that match.
		 */
		public static final String ADD_APPLY_CUST_CLIENT = BASE + "shop/addApplyCustClient" + SUFFIX;
		public static final String ADD_BUY_ADDRESS = BASE + "shop/addBuyAddress" + SUFFIX;
		public static final String ADD_CLIENT_CREDIT_APPLY = BASE + "sales/addClientCreditApply" + SUFFIX;
		public static final String ADD_CLIENT_VISIT_LOG = BASE + "sales/addClientVisitLog" + SUFFIX;
		public static final String ADD_COST_APPLY = BASE + "sales/addCostApply" + SUFFIX;
		public static final String ADD_CUSTINFO_OUT_PASSWORD = BASE + "shop/addCustinfoOutPassword" + SUFFIX;
		public static final String ADD_CUST_TO_RECRUIT = BASE + "sales/addCustToRecruit" + SUFFIX;
		public static final String ADD_GOODS_CART = BASE + "shop/addGoodsCart" + SUFFIX;
		public static final String ADD_GOODS_IFNO_COLLECT = BASE + "shop/addGoodsIfnoCollect" + SUFFIX;
		public static final String ADD_HAVE_ORDER_RETURN = BASE + "sales/addHaveOrderReturn" + SUFFIX;
		public static final String ADD_NO_RETURN_ORDER = BASE + "sales/addNoReturnOrder" + SUFFIX;
		public static final String ADD_RETURNGOODSMONEY_APPLY = BASE + "shop/addReturngoodsmoneyApply" + SUFFIX;
		public static final String ADD_SHOP_COLLECT = BASE + "shop/addShopCollect" + SUFFIX;
		public static final String ADD_SUBMIT_RETURN_GOODS = BASE + "sales/addSubmitReturnGoods" + SUFFIX;
		/**
		 * ADD_WEB_MARKET_ORDER and ADD_WEB_MARKET_SHOP_ORDER below differ only by Shop in the
		 * path, yet they reach two separate endpoints, so each flow must pick the one matching its
		 * name.
		 */
		public static final String ADD_WEB_MARKET_ORDER = BASE + "shop/addWebMarketOrder" + SUFFIX;
		public static final String ADD_WEB_MARKET_SHOP_ORDER = BASE + "shop/addWebMarketShopOrder" + SUFFIX;
		public static final String DELETE_BUY_ADDRESS = BASE + "shop/deleteBuyAddress" + SUFFIX;
		public static final String DELETE_CART_GOODS = BASE + "shop/deleteCartGoods" + SUFFIX;
		public static final String DELETE_GOODS_COLLECT = BASE + "shop/deleteGoodsCollect" + SUFFIX;
		public static final String DELETE_MY_COLLECT_GOODS = BASE + "shop/deleteMyCollectGoods" + SUFFIX;
		public static final String DELETE_MY_COLLECT_SHOPS = BASE + "shop/deleteMyCollectShops" + SUFFIX;
		public static final String DELETE_SHOP_COLLECT = BASE + "shop/deleteShopCollect" + SUFFIX;
		public static final String DELTE_MARKET_ORDER_BY_ID = BASE + "shop/delteMarketOrderById" + SUFFIX;
		public static final String EXCUTE_GET_MONEY_NO_ORDER_BY_CASH = BASE + "sales/excuteGetMoneyNoOrderByCash" + SUFFIX;
		public static final String EXECUTE_COST_APPLY_CHECK = BASE + "sales/executeCostApplyCheck" + SUFFIX;
		public static final String GET_CLIENT_VISIT_LOG = BASE + "sales/getClientVisitLog" + SUFFIX;
		public static final String GET_CLIENT_VISIT_SET = BASE + "sales/getClientVisitSet" + SUFFIX;
		public static final String GET_CUSTINFO_BY_CUSTTELEPHONE = BASE + "shop/getCustinfoByCusttelephone" + SUFFIX;
		/**
		 * Three money lookups share the getMoneyBy stem but differ by suffix and controller: by
		 * market order and by market payed under sales/, by shop market order under shop/.
		 */
		public static final String GET_MONEY_BY_MARKET_ORDER = BASE + "sales/getMoneyByMarketOrder" + SUFFIX;
		public static final String GET_MONEY_BY_MARKET_PAYED = BASE + "sales/getMoneyByMarketPayed" + SUFFIX;
		public static final String GET_MONEY_BY_SHOP_MARKET_ORDER = BASE + "shop/getMoneyByShopMarketOrder" + SUFFIX;
		public static final String GET_SHOP_GOODS_BY_CODE = BASE + "sales/getShopGoodsByCode" + SUFFIX;
		public static final String GOODS_TWO_TYPE_LIST = BASE + "sales/goodsTwoTypeList" + SUFFIX;
		/**
		 * Logs in by telephone through the shop controller; LOGIN near the top calls
		 * login/getLogin, a separate endpoint.
		 */
		public static final String LOGIN_BY_TELEPHONE = BASE + "shop/loginByTelephone" + SUFFIX;
		public static final String ORDERQUEY_CLIENTS_BY_STATE = BASE + "sales/orderqueyClientsByState" + SUFFIX;
		public static final String ORDERQUEY_EDIT_CLIENT_CHECK_LIST = BASE + "sales/orderqueyEditClientCheckList" + SUFFIX;
		public static final String ORDERQUEY_MARKETORDER_GOODS_WAIT_ACCEPT = BASE + "sales/orderqueyMarketorderGoodsWaitAccept" + SUFFIX;
		public static final String ORDERQUEY_MARKETORDER_WAIT_ACCEPT = BASE + "sales/orderqueyMarketorderWaitAccept" + SUFFIX;
		public static final String ORDERQUEY_ORDER_NO_ALL_RETURN = BASE + "sales/orderqueyOrderNoAllReturn" + SUFFIX;
		public static final String ORDERQUEY_REUTN_ORDER_GOODS_BY_ORDERID = BASE + "sales/orderqueyReutnOrderGoodsByOrderid" + SUFFIX;
		public static final String PAY_ORDER_BY_ALI = BASE + "shop/payOrderByAli" + SUFFIX;
		public static final String PAY_ORDER_BY_CASH = BASE + "shop/payOrderByCash" + SUFFIX;
		/**
		 * Not the same request as QEURY_GET_SALESMANS_BY_ROOT, which goes to
		 * deptOrder/getBySalemanId; this one goes through sales/.
		 */
		public static final String QEURY_GET_SALESMANS_BY_CUST_ID = BASE + "sales/qeuryGetSalesmansByCustId" + SUFFIX;
		public static final String QUERY_ACCOUNT_LIST = BASE + "sales/queryAccountList" + SUFFIX;
		public static final String QUERY_ACTIVITY_GOODSBY_JSXQW = BASE + "shop/queryActivityGoodsbyJsxqw" + SUFFIX;
		public static final String QUERY_ACTIVITY_GOODS_TIME_LIST = BASE + "shop/queryActivityGoodsTimeList" + SUFFIX;
		public static final String QUERY_APPLY_CUST_CLIENT = BASE + "shop/queryApplyCustClient" + SUFFIX;
		public static final String QUERY_APPLY_CUST_INFO = BASE + "sales/queryApplyCustInfo" + SUFFIX;
		public static final String QUERY_CHILDREN_JSGOODSTYPE_LIST = BASE + "shop/queryChildrenJsgoodstypeList" + SUFFIX;
		/**
		 * QUERY_CLIENT_BY_ID and QUERY_GET_CLIENT_BY_ID further down both sit under sales/ with
		 * different method segments, queryClientById and queryGetClientById, so they reach two
		 * different endpoints.
		 */
		public static final String QUERY_CLIENT_BY_ID = BASE + "sales/queryClientById" + SUFFIX;
		public static final String QUERY_CLIENT_CREDIT_APPLY_INFO = BASE + "sales/queryClientCreditApplyInfo" + SUFFIX;
		public static final String QUERY_CLIENT_CREDIT_CHECK_LIST = BASE + "sales/queryClientCreditCheckList" + SUFFIX;
		public static final String QUERY_CLIENT_LEVEL_LIST = BASE + "sales/queryClientLevelList" + SUFFIX;
		public static final String QUERY_CLIENT_OVER_CREDITSTR = BASE + "sales/queryClientOverCreditstr" + SUFFIX;
		public static final String QUERY_CONFIRM_ORDER = BASE + "shop/queryConfirmOrder" + SUFFIX;
		public static final String QUERY_CONTACTANALYSIS_CONTACTINMONEY = BASE + "sales/queryContactanalysisContactinmoney" + SUFFIX;
		public static final String QUERY_CONTACTANALYSIS_RETURN_MONEY = BASE + "sales/queryContactanalysisReturnMoney" + SUFFIX;
		public static final String QUERY_CONTACTANALYSIS_RETURN_ORDER = BASE + "sales/queryContactanalysisReturnOrder" + SUFFIX;
		public static final String QUERY_COST_CHECK_SALESMAN_LIST = BASE + "sales/queryCostCheckSalesmanList" + SUFFIX;
		public static final String QUERY_COST_SALES_CHECK_LOG_LIST = BASE + "sales/queryCostSalesCheckLogList" + SUFFIX;
		public static final String QUERY_COST_SALES_TOP = BASE + "sales/queryCostSalesTop" + SUFFIX;
		public static final String QUERY_CREDIT_CHECK_LOG = BASE + "sales/queryCreditCheckLog" + SUFFIX;
		public static final String QUERY_CURRENT_TIME = BASE + "shop/queryCurrentTime" + SUFFIX;
		public static final String QUERY_CUST_ACTIVITY_PROJECT_LIST = BASE + "shop/queryCustActivityProjectList" + SUFFIX;
		public static final String QUERY_CUST_DEPTS = BASE + "sales/queryCustDepts" + SUFFIX;
		public static final String QUERY_CUST_LAST_BALANCE = BASE + "sales/queryCustLastBalance" + SUFFIX;
		public static final String QUERY_CUST_RECEIVE_GOODS = BASE + "sales/queryCustReceiveGoods" + SUFFIX;
		public static final String QUERY_GET_BUY_ADDRESS_LIST = BASE + "shop/queryGetBuyAddressList" + SUFFIX;
		public static final String QUERY_GET_CARD_ORDER_BY_ID = BASE + "shop/queryGetCardOrderById" + SUFFIX;
		public static final String QUERY_GET_CART_GOODS = BASE + "shop/queryGetCartGoods" + SUFFIX;
		/**
		 * The plain cart count and the total count are separate endpoints under shop/, and neither
		 * one returns the cart list itself, which comes from QUERY_GET_CART_GOODS.
		 */
		public static final String QUERY_GET_CART_GOODS_COUNT = BASE + "shop/queryGetCartGoodsCount" + SUFFIX;
		public static final String QUERY_GET_CART_GOODS_TOTAL_COUNT = BASE + "shop/queryGetCartGoodsTotalCount" + SUFFIX;
		public static final String QUERY_GET_CLIENT_BY_ID = BASE + "sales/queryGetClientById" + SUFFIX;
		/**
		 * Differs from GET_CUST_GRADE near the top, which calls grade/getGrade; this one goes
		 * through shop/.
		 */
		public static final String QUERY_GET_CUST_GRADE = BASE + "shop/queryGetCustGrade" + SUFFIX;
		public static final String QUERY_GET_FREIGHT = BASE + "shop/queryGetFreight" + SUFFIX;
		public static final String QUERY_GET_GOODS_BY_ID = BASE + "shop/queryGetGoodsById" + SUFFIX;
		public static final String QUERY_GET_GOODS_BY_TYPE3 = BASE + "shop/queryGetGoodsByType3" + SUFFIX;
		public static final String QUERY_GET_GOODS_COLLECT_INFO = BASE + "shop/queryGetGoodsCollectInfo" + SUFFIX;
		public static final String QUERY_GET_GOODS_DONATION = BASE + "shop/queryGetGoodsDonation" + SUFFIX;
		public static final String QUERY_GET_GOODS_DONATION_LIST = BASE + "shop/queryGetGoodsDonationList" + SUFFIX;
		public static final String QUERY_GET_GOODS_TYPE1 = BASE + "shop/queryGetGoodsType1" + SUFFIX;
		public static final String QUERY_GET_GOODS_TYPE23 = BASE + "shop/queryGetGoodsType23" + SUFFIX;
		public static final String QUERY_GET_MARKET_ORDER_BY_ID = BASE + "shop/queryGetMarketOrderById" + SUFFIX;
		public static final String QUERY_GET_MONEY_BY_SALESMAN = BASE + "sales/queryGetMoneyBySalesman" + SUFFIX;
		public static final String QUERY_GET_MONEY_CHECK_DETAIL_MAP = BASE + "sales/queryGetMoneyCheckDetailMap" + SUFFIX;
		public static final String QUERY_GET_MONEY_CHECK_PAGE = BASE + "sales/queryGetMoneyCheckPage" + SUFFIX;
		public static final String QUERY_GET_MONEY_TOTAL = BASE + "sales/queryGetMoneyTotal" + SUFFIX;
		public static final String QUERY_GET_PLATFOR_CITY_LIST = BASE + "shop/queryGetPlatforCityList" + SUFFIX;
		public static final String QUERY_GET_SALESMAN_RECRUIT_AUTHORITY = BASE + "sales/queryGetSalesmanRecruitAuthority" + SUFFIX;
		public static final String QUERY_GET_SHOP_GOODS_BY_TYPE = BASE + "shop/queryGetShopGoodsByType" + SUFFIX;
		public static final String QUERY_GET_SHOP_GOODS_TYPE = BASE + "shop/queryGetShopGoodsType" + SUFFIX;
		public static final String QUERY_GET_SHOP_INFO = BASE + "shop/queryGetShopInfo" + SUFFIX;
		/**
		 * List and count of shop market orders are separate requests, so showing both needs two
		 * calls.
		 */
		public static final String QUERY_GET_SHOP_MAKET_ORDERS = BASE + "shop/queryGetShopMaketOrders" + SUFFIX;
		public static final String QUERY_GET_SHOP_MAKET_ORDERS_COUNT = BASE + "shop/queryGetShopMaketOrdersCount" + SUFFIX;
		public static final String QUERY_GOODS_ACTIVITY_DETAIL = BASE + "shop/queryGoodsActivityDetail" + SUFFIX;
		public static final String QUERY_GOODS_ACTIVITY_PROJECTS = BASE + "shop/queryGoodsActivityProjects" + SUFFIX;
		public static final String QUERY_GOODS_BRADN_LIST = BASE + "shop/queryGoodsBradnList" + SUFFIX;
		public static final String QUERY_GOODS_RECOMMEND = BASE + "shop/queryGoodsRecommend" + SUFFIX;
		public static final String QUERY_HOME_PAGE_INCONS = BASE + "shop/queryHomePageIncons" + SUFFIX;
		public static final String QUERY_JSGOODSTYPE_LIST = BASE + "shop/queryJsgoodstypeList" + SUFFIX;
		public static final String QUERY_LOTTERY_CUST = BASE + "shop/queryLotteryCust" + SUFFIX;
		public static final String QUERY_MARKET_ORDER_BY_NO_PAY = BASE + "sales/queryMarketOrderByNoPay" + SUFFIX;
		public static final String QUERY_MY_COLLECT_GOODS = BASE + "shop/queryMyCollectGoods" + SUFFIX;
		public static final String QUERY_MY_COLLECT_SHOPS = BASE + "shop/queryMyCollectShops" + SUFFIX;
		public static final String QUERY_MY_COUPONS_LIST = BASE + "shop/queryMyCouponsList" + SUFFIX;
		public static final String QUERY_ORDER_DETAIL = BASE + "shop/queryOrderDetail" + SUFFIX;
		public static final String QUERY_OUT_ORDER_IS_SENDED = BASE + "sales/queryOutOrderIsSended" + SUFFIX;
		public static final String QUERY_PCA_ALL_NAME_BY_ID = BASE + "shop/queryPcaAllNameById" + SUFFIX;
		public static final String QUERY_PCA_ID_BY_NAME = BASE + "sales/queryPcaIdByName" + SUFFIX;
		public static final String QUERY_PCA_LIST = BASE + "sales/queryPcaList" + SUFFIX;
		public static final String QUERY_PLATFORM_GOODSACTIVITY = BASE + "shop/queryPlatformGoodsactivity" + SUFFIX;
		public static final String QUERY_PROMOTION_GOODS_BY_TIME = BASE + "shop/queryPromotionGoodsByTime" + SUFFIX;
		public static final String QUERY_PROMOTION_GOODS_LAST_TIME = BASE + "shop/queryPromotionGoodsLastTime" + SUFFIX;
		public static final String QUERY_PROMOTION_NET_TIME_SECOND = BASE + "shop/queryPromotionNetTimeSecond" + SUFFIX;
		public static final String QUERY_RECEIVED_MONEY_APPLY = BASE + "sales/queryReceivedMoneyApply" + SUFFIX;
		public static final String QUERY_RECEIVED_MONEY_APPLY_BY_PICS = BASE + "sales/queryReceivedMoneyApplyByPics" + SUFFIX;
		public static final String QUERY_RETURN_GOODS_APPLY_LIST = BASE + "shop/queryReturnGoodsApplyList" + SUFFIX;
		public static final String QUERY_RETURN_GOODS_APPLY_PAGER = BASE + "shop/queryReturnGoodsApplyPager" + SUFFIX;
		public static final String QUERY_RETURN_ORDER_APPLY_BY_ID = BASE + "shop/queryReturnOrderApplyById" + SUFFIX;
		public static final String QUERY_RETURN_ORDER_BY_SALESMAN = BASE + "sales/queryReturnOrderBySalesman" + SUFFIX;
		public static final String QUERY_RETURN_ORDER_CHECK_PAGE = BASE + "sales/queryReturnOrderCheckPage" + SUFFIX;
		public static final String QUERY_SALESMAN_AND_CLIENT_CREDIT_INFO = BASE + "sales/querySalesmanAndClientCreditInfo" + SUFFIX;
		public static final String QUERY_SALESMAN_BY_CUST_TELEPHOPNE = BASE + "shop/querySalesmanByCustTelephopne" + SUFFIX;
		public static final String QUERY_SALESMAN_TEL_BY_CLIENT = BASE + "shop/querySalesmanTelByClient" + SUFFIX;
		public static final String QUERY_SALES_ALLOW_COST_MONEY = BASE + "sales/querySalesAllowCostMoney" + SUFFIX;
		public static final String QUERY_SALES_COST_APPLY_DETAIL = BASE + "sales/querySalesCostApplyDetail" + SUFFIX;
		public static final String QUERY_SALES_COST_APPLY_LIST = BASE + "sales/querySalesCostApplyList" + SUFFIX;
		public static final String QUERY_SHOP_GOODS_MANAGER_LIST = BASE + "sales/queryShopGoodsManagerList" + SUFFIX;
		public static final String QUERY_SHOP_GOODS_MANAGER_PRICE_LIST = BASE + "sales/queryShopGoodsManagerPriceList" + SUFFIX;
		public static final String QUERY_SHOP_GOODS_MANAGER_STOCK_LIST = BASE + "sales/queryShopGoodsManagerStockList" + SUFFIX;
		/**
		 * Several statistics entries come in pairs: a summary and a _DETAIL variant whose method
		 * segment has Detail appended.
		 */
		public static final String QUERY_STATISTICS_BANK_MONEY = BASE + "sales/queryStatisticsBankMoney" + SUFFIX;
		public static final String QUERY_STATISTICS_BANK_MONEY_DETAIL = BASE + "sales/queryStatisticsBankMoneyDetail" + SUFFIX;
		public static final String QUERY_STATISTICS_GET_MONEY = BASE + "sales/queryStatisticsGetMoney" + SUFFIX;
		public static final String QUERY_STATISTICS_GET_MONEY_DETAIL = BASE + "sales/queryStatisticsGetMoneyDetail" + SUFFIX;
		public static final String QUERY_STATISTICS_OPERATE_DEPT_LIST = BASE + "sales/queryStatisticsOperateDeptList" + SUFFIX;
		public static final String QUERY_STATISTICS_OPERATE_TOTAL = BASE + "sales/queryStatisticsOperateTotal" + SUFFIX;
		public static final String QUERY_STATISTICS_ORDER = BASE + "sales/queryStatisticsOrder" + SUFFIX;
		public static final String QUERY_STATISTICS_ORDER_DETAIL = BASE + "sales/queryStatisticsOrderDetail" + SUFFIX;
		public static final String QUERY_STATISTICS_RECEIVED_MONEY = BASE + "sales/queryStatisticsReceivedMoney" + SUFFIX;
		public static final String QUERY_STATISTICS_RECEIVED_MONEY_DETAIL = BASE + "sales/queryStatisticsReceivedMoneyDetail" + SUFFIX;
		/**
		 * This detail entry's name and path use SAELS while its summary below uses SALES, so a
		 * text search on one form does not find its pair.
		 */
		public static final String QUERY_STATISTICS_SAELS_VISIT_DETAIL = BASE + "sales/queryStatisticsSaelsVisitDetail" + SUFFIX;
		public static final String QUERY_STATISTICS_SALES_VISIT = BASE + "sales/queryStatisticsSalesVisit" + SUFFIX;
		public static final String QUERY_STATISTICS_STORAGE = BASE + "sales/queryStatisticsStorage" + SUFFIX;
		public static final String QUERY_STORAGE_MANAGERS = BASE + "sales/queryStorageManagers" + SUFFIX;
		public static final String QUERY_USER_COUNT_BY_TELEPHONE = BASE + "shop/queryUserCountByTelephone" + SUFFIX;
		public static final String QUERY_WEB_MARKETORDER_WAIT_ACCEPT = BASE + "sales/queryWebMarketorderWaitAccept" + SUFFIX;
		public static final String QUEY_CLIENTS_EDITE_TOTAL_BY_SALESMAN = BASE + "sales/queyClientsEditeTotalBySalesman" + SUFFIX;
		public static final String QUEY_CLIENTS_TOTAL_BY_SALESMAN = BASE + "sales/queyClientsTotalBySalesman" + SUFFIX;
		/**
		 * Sends a telephone code through shop/, apart from SEND_TELEPHONE_CODE above, which uses
		 * reg/sendMsg.
		 */
		public static final String SEND_TELEPHONE_CODE_DIRECTORY = BASE + "shop/sendTelephoneCodeDirectory" + SUFFIX;
		public static final String UPDATE_BUY_ADDRESS = BASE + "shop/updateBuyAddress" + SUFFIX;
		public static final String UPDATE_CANCEL_MARKET_ORDER = BASE + "sales/updateCancelMarketOrder" + SUFFIX;
		public static final String UPDATE_CLIENT_ADD_CHECK_TO_BACK = BASE + "sales/updateClientAddCheckToBack" + SUFFIX;
		public static final String UPDATE_CLIENT_CHECK = BASE + "sales/updateClientCheck" + SUFFIX;
		public static final String UPDATE_CLIENT_CHECK_PASS = BASE + "sales/updateClientCheckPass" + SUFFIX;
		public static final String UPDATE_CLIENT_CHECK_TO_UP = BASE + "sales/updateClientCheckToUp" + SUFFIX;
		public static final String UPDATE_CLIENT_CREDIT_APPLY = BASE + "sales/updateClientCreditApply" + SUFFIX;
		public static final String UPDATE_CUST_NAME = BASE + "shop/updateCustName" + SUFFIX;
		public static final String UPDATE_EDITE_CLIENT_CHECK_TO_UP = BASE + "sales/updateEditeClientCheckToUp" + SUFFIX;
		public static final String UPDATE_EIDTE_CLIENT_CHECK_TO_BACK = BASE + "sales/updateEidteClientCheckToBack" + SUFFIX;
		/**
		 * Three separate endpoints act on a market order: accept it, send it back to the salesman,
		 * or pass one that waits for acceptance to the parent.
		 */
		public static final String UPDATE_MARKETORDER_ACCEPT = BASE + "sales/updateMarketorderAccept" + SUFFIX;
		public static final String UPDATE_MARKETORDER_BACK_TO_SALESMAN = BASE + "sales/updateMarketorderBackToSalesman" + SUFFIX;
		public static final String UPDATE_MARKETORDER_WAIT_ACCEPT_TO_PARENT = BASE + "sales/updateMarketorderWaitAcceptToParent" + SUFFIX;
		public static final String UPDATE_NO_PASS_RETURN_GOODS_CHECK = BASE + "sales/updateNoPassReturnGoodsCheck" + SUFFIX;
		public static final String UPDATE_SHOP_GOODS_PRICE = BASE + "sales/updateShopGoodsPrice" + SUFFIX;
		public static final String UPDATE_SHOP_GOODS_STOCK = BASE + "sales/updateShopGoodsStock" + SUFFIX;
		public static final String UPDATE_SURE_GET_GOODS = BASE + "shop/updateSureGetGoods" + SUFFIX;
	}

	/**
	 * Key names grouped apart from the other constants; as literals they are compile-time
	 * constants, so code using them never initializes Constant or APIURL.
	 */
	public static final class PrefKey
	{
		/**
		 * Changing either string means values saved under the old text are no longer found through
		 * the new one.
		 */
		public static final String USERS = "users";
		public static final String IS_REMAIND_ME = "is_remaind_me";
	}
}
