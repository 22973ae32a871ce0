package com.syvivex.kuaixiao.app;

public class Constant
{
	
	public final static String EXCUTE_ERROR = "000000";
	public final static String EXCUTE_SUCCESS = "000000";
	
	/**
	 * Response code the server returns when a phone number is already registered. Compare it as a
	 * string with its leading zeros.
	 */
	public final static String EXCUTE_TELEPHONE_EXISTE = "000022";

	/**
	 * Broadcast action names. Sender and receiver must use the same string, so change them only
	 * here.
	 */
	public final static String GOODS_COUNT_ACTOIN = "com_syvivex_kuaixiao_goods_acount_action";
	public final static String SLINGDING_ACTOIN = "com_syvivex_kuaixiao_market_sling_action";
	public final static String MARKET_ORDER_ACTION = "com_syvivex_kuaixiao_market_order_action";

	/**
	 * OPERATE_* values travel with this action to tell download from upload.
	 */
	public static final String HEAD_CHANGE_ACTION = "com_syvivex_kuaixiao_head_change_action";
	public static final String OPERATE_DOWNLOAD_HEAD_IMAGE = "operate_download_head_image";
	public static final String OPERATE_UP_HEAD_IMAGE = "operate_up_head_image";

	public static final String COMPANY_CHANGE_ACTION = "com_syvivex_kuaixiao_company_change_action";
	public static final String IS_DESCRIPTION_KEY = "is_description";

	/**
	 * Native and bound by the library that EApplication loads in its static block. Any field
	 * computed from this or getPictureServer fails at class init if Constant is touched before
	 * that load.
	 */
	public native static String getAppServerUrl();

	public native static String getPictureServer();

	// 默认定位经纬度
	public static final int LNG = 118881712;
	/**
	 * Stored as ints, not degrees, so callers must apply the scale their map API expects before
	 * using them.
	 */
	public static final int LAT = 32048465;

	/** DIR */

	public static final String APK_SAVE_DIR = "mnt/sdcard/temp_apk/";

	/**
	 * Computed once, when Constant is first initialized, so the native library must already be
	 * loaded by then.
	 */
	public static final String PICTURE_SERVER = getPictureServer();

	//界面跳转之后，返回的请求码
	public static final int UPDATE_CLIENT_WHEN_ORDER_RESULT = 9991;
	/**
	 * Activity request codes. They must stay distinct from any other code used by the same calling
	 * activity, or results get mixed up.
	 */
	public static final int UPDATE_CLIENT_BACK = 1001;
	
	public static final double ALLOW_ADD_CLINET_DISTANCE = 20;
	public static final double ALLOW_SHOW_CLINET_DISTANCE = 50;

	//允许查询的距离
	public static final double ALLOW_QUERY_CLINET_DISTANCE = 1000;

	public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";

	/**
	 * Initialized separately from Constant, on first read of a URL field, which is when BASE calls
	 * into native code.
	 */
	public static final class APIURL
	{
		/**
		 * Appended to every path below. Changing it changes every endpoint at once.
		 */
		public static final String SUFFIX = ".do";
		/**
		 * Paths below have no leading slash, so this value must end with "/". For example, LOGIN
		 * is BASE followed by "login/getLogin.do".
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
		 * Same head image upload as above, sent to the customer-info service instead of the
		 * salesman one.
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

		public static final String QUERY_FORCAST_ORDER_GOODS = BASE + "forCast/getGoods" + SUFFIX;

		public static final String QUERY_FIND_PASSWORD = BASE + "reg/reset" + SUFFIX;

		public static final String QUERY_SHOP_INFOS = BASE + "shopInfo/getList" + SUFFIX;
		
		public static final String QUERY_TEAM_INFOS = BASE + "team/getTeam" + SUFFIX;

		public static final String ADD_APPLY_COMAPNY = BASE + "apply/apply1" + SUFFIX;
		
		public static final String ADD_APPLY_TEAM = BASE + "apply/apply2" + SUFFIX;

		public static final String QUERY_APPLY_COMAPNY = BASE + "apply/getApply" + SUFFIX;

		public static final String QUERY_APPLY_TEAM = BASE + "team/getTeamPersonnel" + SUFFIX;

		public static final String UPDATE_CUST_INFO_PASSWORD = BASE + "reg/updatePassword" + SUFFIX;
		
		public static final String CANCLE_APPLY_TEAM = BASE + "apply/RevocationaAply2" + SUFFIX;
		
		public static final String CANCLE_APPLY_COMPANY = BASE + "apply/RevocationaAply1" + SUFFIX;
	}

	/**
	 * Keys for stored preferences. Renaming one loses values already saved under the old name.
	 */
	public static final class PrefKey
	{
		public static final String USERS = "users";
		public static final String IS_REMAIND_ME = "is_remaind_me";
	}
}
