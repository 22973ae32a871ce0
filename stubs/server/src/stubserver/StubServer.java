/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1. It keeps its tables in memory (Store), seeded from
 * stubs/server/data.json (or the file named by the system property stub.server.data), and
 * answers the paths of Constant.APIURL (the part after BASE) from what was sent and stored (Ops).
 * Every answer is the envelope {"code":"000000","msg":"...","result":...} ("000000" is success,
 * any other code an error whose msg the app shows), except the version route, which answers the
 * plain JSON object that UpdateManager reads.
 * Pictures (the app's picture address is this same base): a GET of a stored file's path answers
 * its bytes: each file the app uploaded, under the path its upload stored it at, and for each
 * picture path upload/KIND/NAME that the seed rows name, the placeholder stubs/server/pictures/
 * KIND.png (a small solid square, one colour per kind: icon, goods, shop logo, ad, type, cost).
 *
 * Alone: java -cp <compiled classes>:<gson jar> stubserver.StubServer [port]  (port 8089 by
 * default), then point the app's server setting at http://127.0.0.1:PORT/.
 * In-process (tests): StubServer.start(0), getBaseUrl(), stop().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each request has its leading slashes stripped, with an authority parsed from a "//" path folded
 * back into the path. A GET whose path names a stored file then gets that file's bytes as
 * image/png. Otherwise the query string and then the body, as multipart or as a form, fill one
 * parameter map, where a later value for a name replaces an earlier one. The path selects an Op
 * from ROUTES, run while synchronized on the store. No route gives 404 and a thrown exception
 * gives 500, both with FAILURE. A route put twice keeps the later Op, and several later ones take
 * the earlier Op as an argument through ROUTES.get, so registration order matters.
 */
public class StubServer {

	public static final String SUCCESS = "000000";
	public static final String FAILURE = "000001";

	/** What one endpoint does with a request and the tables. */
	public interface Op {
		Answer run(Request request, Store store) throws Exception;
	}

	/** Routes: path after the base -> operation. Adding an endpoint is one line here. */
	private static final Map<String, Op> ROUTES = new LinkedHashMap<String, Op>();

	static {
		// 登录、注册、验证码
		ROUTES.put("login/getLogin.do", Ops.login());
		ROUTES.put("shop/loginByTelephone.do", Ops.loginByCode());
		ROUTES.put("reg/register.do", Ops.register());
		ROUTES.put("reg/sendMsg.do", Ops.sendCode(false));
		ROUTES.put("shop/sendTelephoneCodeDirectory.do", Ops.sendCode(true));
		ROUTES.put("shop/queryUserCountByTelephone.do", Ops.count("users", "cust_telephone"));
		// 版本
		ROUTES.put("version/getVersion.do", Ops.version());
		// 业务员账号：找回密码、修改密码、应聘公司和团队
		ROUTES.put("reg/updatePassword.do", Ops.updatePassword());
		ROUTES.put("team/getTeam.do", Ops.pageOf("team"));
		ROUTES.put("apply/getApply.do", Ops.list("apply_company", "cust_id", "js_cust_id", "state"));
		ROUTES.put("team/getTeamPersonnel.do", Ops.list("team_personnel", "cust_id", "team_id"));
		ROUTES.put("apply/apply1.do", Ops.applyTo("apply_company", "js_cust_id", "shop_info", "cust_id", "js_cust_name=shop_name"));
		ROUTES.put("apply/apply2.do", Ops.applyTo("team_personnel", "team_id", "team", "team_id", "team_name"));
		ROUTES.put("apply/RevocationaAply1.do", Ops.revoke("apply_company"));
		ROUTES.put("apply/RevocationaAply2.do", Ops.revoke("team_personnel"));
		// 业务员端
		ROUTES.put("client/getClientByGPSAndLength.do", Ops.clientsByGps());
		ROUTES.put("custInfo/updateHeadimg.do", Ops.headImage());
		ROUTES.put("balance/getBalanceAndBankCardCount.do", Ops.accountInfo());
		ROUTES.put("deptOrder/getBySalemanId.do", Ops.teamSalesmen());
		// 余额与银行卡、提现密码、费用申请与审核、招聘审批
		ROUTES.put("balance/takeBalance.do", Ops.takeBalance());
		ROUTES.put("orderSalesmanLog/getBySalesmanId.do", Ops.paged("order_salesman_log", "cust_id"));
		ROUTES.put("bankCard/getBankCardList.do", Ops.list("bank_card", "cust_id"));
		ROUTES.put("bankCard/add.do", Ops.addJson("bank_card", "bankCardJson"));
		ROUTES.put("bankCard/del.do", Ops.delete("bank_card"));
		ROUTES.put("shop/getCustinfoByCusttelephone.do", Ops.get("users", "cust_telephone"));
		ROUTES.put("shop/addCustinfoOutPassword.do", Ops.outPassword());
		ROUTES.put("sales/queryCostCheckSalesmanList.do", Ops.costTypes());
		ROUTES.put("sales/querySalesAllowCostMoney.do", Ops.allowedCost());
		ROUTES.put("sales/addCostApply.do", Ops.addCostApply());
		ROUTES.put("sales/querySalesCostApplyList.do", Ops.costApplies());
		ROUTES.put("sales/querySalesCostApplyDetail.do", Ops.get("cost_apply", "crm_cost_apply_id"));
		ROUTES.put("sales/queryCostSalesCheckLogList.do", Ops.list("cost_apply_log", "crm_cost_apply_id"));
		ROUTES.put("sales/queryCostSalesTop.do", Ops.costTopChecker());
		ROUTES.put("sales/queryCustLastBalance.do", Ops.sum("balance", "balance", "js_cust_id=cust_id"));
		ROUTES.put("sales/queryAccountList.do", Ops.moneyAccounts());
		ROUTES.put("sales/executeCostApplyCheck.do", Ops.costCheck());
		ROUTES.put("sales/queryApplyCustInfo.do", Ops.recruitApplies());
		ROUTES.put("sales/queryGetSalesmanRecruitAuthority.do", Ops.get("zhaopin_set", "salesman_id"));
		ROUTES.put("sales/queryCustDepts.do", Ops.list("dept", "js_cust_id=cust_id"));
		ROUTES.put("sales/addCustToRecruit.do", Ops.recruit());
		// 客户：附近客户、新增与修改、拜访签到、审核
		ROUTES.put("client/getClientByGPSAndCustId.do", Ops.clientsNear());
		ROUTES.put("client/getClientByTelephone.do", Ops.list("client", "cust_id", "telephone"));
		ROUTES.put("client/add.do", Ops.saveJson("client", "clientJson", "is_checked=0", "verify_state=", "web_or_admin=2"));
		ROUTES.put("client/update.do", Ops.updateClient());
		ROUTES.put("grade/getGrade.do", Ops.list("cust_grade", "cust_id"));
		ROUTES.put("custType/getCustType.do", Ops.list("cust_type", "cust_id"));
		ROUTES.put("scale/getScale.do", Ops.list("scale", "cust_id"));
		ROUTES.put("sales/getClientVisitSet.do", Ops.first("client_visit_set", "js_cust_id=cust_id"));
		ROUTES.put("sales/getClientVisitLog.do", Ops.today("client_visit_log", "salesman_id", "cust_id", "client_id"));
		ROUTES.put("sales/addClientVisitLog.do", Ops.addCreateTimed("client_visit_log"));
		ROUTES.put("sales/queryGetClientById.do", Ops.get("client", "crm_cust_client_id"));
		ROUTES.put("sales/queryClientById.do", Ops.get("client", "crm_cust_client_id"));
		ROUTES.put("sales/orderqueyClientsByState.do", Ops.pageFiltered("client", "js_cust_id=cust_id", "is_checked:0", "verify_state:,1"));
		ROUTES.put("sales/qeuryGetSalesmansByCustId.do", Ops.pageFiltered("salesman", "js_cust_id=cust_id", "~salesman_real_name"));
		ROUTES.put("sales/updateClientCheck.do", Ops.saveJson("client", "clientJson", "is_checked=1", "verify_state=2"));
		ROUTES.put("sales/updateClientCheckToUp.do", Ops.either("clientJson", Ops.saveJson("client", "clientJson", "verify_state="),
				Ops.saveJson("client", "clientJson", "verify_state=1", "jingli_remark>jingli_remark", "salesman_name>jingli_name")));
		ROUTES.put("sales/updateClientAddCheckToBack.do", Ops.saveJson("client", "clientJson", "verify_state=0", "jingli_remark>jingli_remark", "zongjian_remark>zongjian_remark"));
		ROUTES.put("sales/orderqueyEditClientCheckList.do", Ops.pageFiltered("client_edit_apply", "check_state:0,1"));
		ROUTES.put("sales/updateClientCheckPass.do", Ops.passClientEdit());
		ROUTES.put("sales/updateEditeClientCheckToUp.do", Ops.either("clientJson", Ops.saveJson("client_edit_apply", "clientJson", "check_state=0"),
				Ops.saveJson("client_edit_apply", "clientJson", "check_state=1", "jingli_remark>jingli_remark", "salesman_id>jingli_salesman_id", "salesman_name>jingli_salesman_name")));
		ROUTES.put("sales/updateEidteClientCheckToBack.do", Ops.saveJson("client_edit_apply", "clientJson", "check_state=-1", "jingli_remark>jingli_remark", "zongjian_remark>zongjian_remark"));
		ROUTES.put("sales/queyClientsTotalBySalesman.do", Ops.pageFiltered("client", "salesman_id", "is_checked"));
		ROUTES.put("sales/queyClientsEditeTotalBySalesman.do", Ops.pageFiltered("client_edit_apply", "salesman_id"));
		ROUTES.put("sales/querySalesmanAndClientCreditInfo.do", Ops.creditInfo());
		ROUTES.put("sales/queryClientCreditApplyInfo.do", Ops.first("client_credit_apply", "js_cust_id=cust_id", "salesman_id", "market_order_id"));
		ROUTES.put("sales/addClientCreditApply.do", Ops.saveJson("client_credit_apply", "clientCreditApplyJson", "apply_state=0", "create_time=now"));
		ROUTES.put("sales/queryClientCreditCheckList.do", Ops.pageFiltered("client_credit_apply", "js_cust_id=cust_id",
				"~search_context=client_name|salesman_real_name", "apply_state:0,1"));
		ROUTES.put("sales/updateClientCreditApply.do", Ops.checkCredit());
		ROUTES.put("sales/queryCreditCheckLog.do", Ops.first("credit_check_log", "crm_client_credit_apply_id", "salesman_type"));
		// 商城首页
		ROUTES.put("shop/queryHomePageIncons.do", Ops.list("activity_icon"));
		ROUTES.put("shop/queryGoodsRecommend.do", Ops.list("ad_picture"));
		ROUTES.put("shop/queryLotteryCust.do", Ops.first("lottery", "city_name"));
		ROUTES.put("shop/queryPlatformGoodsactivity.do", Ops.list("promotion_goods", "platform_promotion_activity_id", "city_name"));
		ROUTES.put("shop/queryPromotionGoodsLastTime.do", Ops.list("promotion_goods", "platform_promotion_activity_id", "city_name"));
		ROUTES.put("shop/queryPromotionNetTimeSecond.do", Ops.promotionTime());
		// 商城分类
		ROUTES.put("shop/queryGetGoodsType1.do", Ops.typeTree("goods_type", null));
		ROUTES.put("shop/queryGetGoodsType23.do", Ops.typeTree("goods_type", "goods_type_id"));
		// 购物车
		ROUTES.put("shop/queryGetCartGoods.do", Ops.cart());
		ROUTES.put("shop/addGoodsCart.do", Ops.addToCart());
		ROUTES.put("shop/deleteCartGoods.do", Ops.deleteFromCart());
		// 我的
		ROUTES.put("shop/queryGetShopMaketOrdersCount.do", Ops.countEach("shop_market_order", "order_state"));
		// 统计
		ROUTES.put("sales/queryStatisticsSalesVisit.do", Ops.visitStatistics(false));
		ROUTES.put("sales/queryStatisticsSaelsVisitDetail.do", Ops.visitStatistics(true));
		ROUTES.put("sales/queryStatisticsOrder.do", Ops.orderStatistics(false));
		ROUTES.put("sales/queryStatisticsOrderDetail.do", Ops.orderStatistics(true));
		ROUTES.put("sales/queryStatisticsOperateTotal.do", Ops.operateStatistics(false));
		ROUTES.put("sales/queryStatisticsOperateDeptList.do", Ops.operateStatistics(true));
		ROUTES.put("sales/queryStatisticsStorage.do", Ops.storageStatistics());
		ROUTES.put("sales/queryStatisticsReceivedMoney.do", Ops.receivedStatistics(false));
		ROUTES.put("sales/queryStatisticsReceivedMoneyDetail.do", Ops.receivedStatistics(true));
		ROUTES.put("sales/queryStatisticsGetMoney.do", Ops.receivableStatistics(false));
		ROUTES.put("sales/queryStatisticsGetMoneyDetail.do", Ops.receivableStatistics(true));
		ROUTES.put("sales/queryStatisticsBankMoney.do", Ops.moneyStatistics(false));
		ROUTES.put("sales/queryStatisticsBankMoneyDetail.do", Ops.moneyStatistics(true));
		// 门店任务、门店商品管理、门店收银台
		String[] tasks = { "KuCunPanDian", "kucun_pandian", "MenDianXuQiu", "mendian_xuqiu", "JingPinDiaoYan", "jingpin_diaoyan",
				"YingXiaoHuoDong", "yingxiao_huodong" };
		for (int i = 0; i < tasks.length; i += 2) {
			ROUTES.put("storeTask/add" + tasks[i] + ".do", Ops.addStamped(tasks[i + 1]));
			ROUTES.put("storeTask/get" + tasks[i] + ".do", Ops.list(tasks[i + 1], "cust_id", "cust_client_id", "salesman_id"));
			ROUTES.put("storeTask/edit" + tasks[i] + ".do",
					Ops.updateWhere(tasks[i + 1], "cust_id", "cust_client_id", "salesman_id", "created_time"));
		}
		ROUTES.put("storeTask/addPaiZhao.do", Ops.addImages("shop_task_image"));
		ROUTES.put("sales/queryShopGoodsManagerList.do", Ops.shopGoodsPage());
		ROUTES.put("sales/queryShopGoodsManagerPriceList.do", Ops.list("goods_price", "goods_info_id", "js_cust_id=cust_id"));
		ROUTES.put("sales/queryShopGoodsManagerStockList.do", Ops.list("goods_stock", "goods_info_id", "js_cust_id=cust_id"));
		ROUTES.put("sales/updateShopGoodsPrice.do", Ops.updatePrices());
		ROUTES.put("sales/updateShopGoodsStock.do", Ops.updateStocks());
		ROUTES.put("sales/getShopGoodsByCode.do", Ops.goodsByCode());
		ROUTES.put("shop/queryGetGoodsDonation.do", Ops.listIn("goods_donation", "goods_info_id"));
		ROUTES.put("shop/queryConfirmOrder.do", Ops.confirmOrders());
		ROUTES.put("shop/addWebMarketShopOrder.do", Ops.addShopOrders());
		ROUTES.put("shop/queryGetMarketOrderById.do", Ops.get("shop_market_order", "market_order_id"));
		ROUTES.put("shop/getMoneyByShopMarketOrder.do", Ops.openTrade());
		ROUTES.put("sales/getMoneyByMarketPayed.do", Ops.tradePaid());
		// 退货、收款：有单/无单退货、退货单查询、退货退款审核、按单/无单收款、收款审核
		ROUTES.put("sales/orderqueyOrderNoAllReturn.do", Ops.returnableOrders());
		ROUTES.put("sales/queryStorageManagers.do", Ops.list("storage", "salesman_id=market_salesmen_id"));
		ROUTES.put("sales/addHaveOrderReturn.do", Ops.addReturnOrder(true));
		ROUTES.put("sales/addNoReturnOrder.do", Ops.addReturnOrder(false));
		ROUTES.put("sales/goodsTwoTypeList.do", Ops.marketList("js_goods_type", false, "level=2", "cust_id"));
		ROUTES.put("sales/queryReturnOrderBySalesman.do", Ops.returnOrders());
		ROUTES.put("sales/orderqueyReutnOrderGoodsByOrderid.do", Ops.list("return_order_goods", "return_order_id"));
		ROUTES.put("sales/queryContactanalysisReturnOrder.do", Ops.marketList("return_order", true, null, "market_order_id"));
		ROUTES.put("sales/queryContactanalysisReturnMoney.do", Ops.marketList("return_money_record", true, null, "market_order_id=order_id"));
		ROUTES.put("sales/queryContactanalysisContactinmoney.do", Ops.marketList("contact_in_money", true, null, "market_order_id=order_id"));
		ROUTES.put("sales/queryReturnOrderCheckPage.do", Ops.returnApplies());
		ROUTES.put("sales/queryOutOrderIsSended.do", Ops.outOrderSent());
		ROUTES.put("sales/addSubmitReturnGoods.do", Ops.decideReturnApply());
		ROUTES.put("sales/updateNoPassReturnGoodsCheck.do", Ops.decideReturnApply());
		ROUTES.put("sales/queryMarketOrderByNoPay.do", Ops.ordersOwing());
		ROUTES.put("sales/queryGetMoneyTotal.do", Ops.owedTotal());
		ROUTES.put("sales/queryGetMoneyBySalesman.do", Ops.list("contact_salesman", "salesman_id"));
		ROUTES.put("sales/queryReceivedMoneyApplyByPics.do", Ops.collectMoney());
		ROUTES.put("sales/queryReceivedMoneyApply.do", Ops.collectMoney());
		ROUTES.put("sales/getMoneyByMarketOrder.do", Ops.alipayTrade());
		ROUTES.put("sales/excuteGetMoneyNoOrderByCash.do", Ops.collectWithoutOrder());
		ROUTES.put("sales/queryGetMoneyCheckPage.do", Ops.marketList("received_money_check", true, null, "salesman_id", "js_cust_id=cust_id"));
		ROUTES.put("sales/queryGetMoneyCheckDetailMap.do", Ops.moneyCheckDetail());
		// 市场订单：下单、扫码、预测、受理、我的订单、送货确认、部门订单
		ROUTES.put("goodsType/getGoodsType2ByCustId.do", Ops.marketList("js_goods_type", true, "level=2", "cust_id"));
		ROUTES.put("goodsType/getGoodsType3ByGoodsType2.do", Ops.marketList("js_goods_type", false, "level=3", "cust_id", "goods_type_id=parentid"));
		ROUTES.put("goods/getGoodsByGoodsType3Id.do", Ops.marketList("js_goods", true, null, "cust_id", "goods_type_id"));
		ROUTES.put("goods/getGoodsByGoodsName.do", Ops.marketGoodsByName());
		ROUTES.put("goods/getGoodsByGoodsCode.do", Ops.get("js_goods", "cust_id", "goods_code=bar_code"));
		ROUTES.put("storage/getStorageByCustId.do", Ops.list("storage", "cust_id"));
		ROUTES.put("marketOrder/queryModeOfPayment.do", Ops.list("salesman_payment_mode", "cust_id", "salesman_id"));
		ROUTES.put("marketOrder/addMarketOrder.do", Ops.addMarketOrder());
		ROUTES.put("forCast/getGoods.do", Ops.marketForecast());
		ROUTES.put("sales/orderqueyMarketorderWaitAccept.do", Ops.marketList("market_order", true, "order_type!=1,accept_order_state!=3,accept_order_state!=4", "salesman_id=sales_id", "js_cust_id=cust_id"));
		ROUTES.put("sales/queryWebMarketorderWaitAccept.do", Ops.marketList("market_order", true, "order_type=1,accept_order_state!=3,accept_order_state!=4", "salesman_id=sales_id"));
		ROUTES.put("sales/orderqueyMarketorderGoodsWaitAccept.do", Ops.marketOrderGoodsToAccept());
		ROUTES.put("sales/queryClientOverCreditstr.do", Ops.marketCreditCheck());
		ROUTES.put("sales/updateMarketorderAccept.do", Ops.marketOrderState("accept_order_state=3,order_state=2", "accept_id", "accept_name", "storage_id", "storage_name", "remark"));
		ROUTES.put("sales/updateCancelMarketOrder.do", Ops.marketOrderState("accept_order_state=4,order_state=4", "check_back_salesman_id", "check_back_remark"));
		ROUTES.put("sales/updateMarketorderBackToSalesman.do", Ops.marketOrderState("accept_order_state=0", "check_back_salesman_id", "check_back_salesman_name", "check_back_remark"));
		ROUTES.put("sales/updateMarketorderWaitAcceptToParent.do", Ops.marketOrderState("accept_order_state=+", "remark"));
		ROUTES.put("marketOrder/queryOrder.do", Ops.marketOrders());
		ROUTES.put("marketOrder/queryOrderByDept.do", Ops.marketOrders());
		ROUTES.put("marketOrder/queryOrderGoods.do", Ops.list("market_order_goods", "order_id"));
		ROUTES.put("outOrder/getOutOrderByDriveStaff.do", Ops.marketList("out_order", true, "out_order_state=1", "drive_staff", "cust_id"));
		ROUTES.put("outOrder/getOutOrderGoodsByOutOrderId.do", Ops.list("out_order_goods", "out_order_id"));
		ROUTES.put("outOrder/confirmReceipt.do", Ops.marketConfirmReceipt());
		// 商城：找回密码、城市、商品、店铺、收藏、会员申请
		ROUTES.put("reg/reset.do", Ops.resetPassword());
		ROUTES.put("shop/queryGetPlatforCityList.do", Ops.list("platform_city"));
		ROUTES.put("sales/queryPcaList.do", Ops.list("district", "parent_id"));
		ROUTES.put("shop/queryPcaAllNameById.do", Ops.areaNames());
		ROUTES.put("shop/queryCurrentTime.do", Ops.currentTime());
		ROUTES.put("shop/queryActivityGoodsTimeList.do", Ops.list("promotion_time", "platform_promotion_activity_id"));
		ROUTES.put("shop/queryPromotionGoodsByTime.do", Ops.pageOf("promotion_goods", "platform_promotion_time_id", "city_name"));
		ROUTES.put("shop/queryGetGoodsByType3.do", Ops.pageOf("goods", "js_goods_type_id=goods_type",
				"js_goods_brand_id=goods_brand_id", "goods_name~goods_name", "js_cust_id=cust_id"));
		ROUTES.put("shop/queryGetShopGoodsByType.do", Ops.pageOf("goods", "js_cust_id=cust_id", "goods_type_id=shop_goods_type_id",
				"js_goods_type_id=goods_type", "js_goods_brand_id=goods_brand_id", "goods_name~goods_name"));
		ROUTES.put("shop/queryActivityGoodsbyJsxqw.do", Ops.pageOf("promotion_goods", "platform_promotion_activity_id",
				"js_goods_type_id=goods_type", "js_goods_brand_id=goods_brand_id", "goods_name~goods_name", "js_cust_id=cust_id"));
		ROUTES.put("shop/queryJsgoodstypeList.do", Ops.siblingTypes());
		ROUTES.put("shop/queryChildrenJsgoodstypeList.do", Ops.list("goods_type", "js_goods_type_id=parent_id"));
		ROUTES.put("shop/queryGoodsBradnList.do", Ops.list("goods_brand", "js_goods_type_id=goods_type_id"));
		ROUTES.put("shopInfo/getList.do", Ops.pageOf("shop_info", "shop_name~shop_name"));
		ROUTES.put("shop/queryGetShopInfo.do", Ops.shopInfo());
		ROUTES.put("shop/queryGetShopGoodsType.do", Ops.shopTypes());
		ROUTES.put("shop/addShopCollect.do", Ops.add("shop_collect"));
		ROUTES.put("shop/deleteShopCollect.do", Ops.deleteWhere("shop_collect", "cust_id=collect_person_id", "shop_id"));
		ROUTES.put("shop/queryCustActivityProjectList.do", Ops.list("goods_activity_project", "js_cust_id=cust_id"));
		ROUTES.put("shop/queryGoodsActivityDetail.do", Ops.pageOf("goods", "goods_activity_project_id", "js_cust_id=cust_id"));
		ROUTES.put("shop/queryGoodsActivityProjects.do", Ops.list("goods_activity_project", "js_cust_id=cust_id"));
		ROUTES.put("shop/queryGetGoodsById.do", Ops.get("goods", "goods_info_id"));
		ROUTES.put("shop/queryGetGoodsDonationList.do", Ops.list("donation_goods", "goods_info_id"));
		ROUTES.put("shop/queryGetCartGoodsTotalCount.do", Ops.cartCount());
		ROUTES.put("shop/queryGetGoodsCollectInfo.do", Ops.firstOrNone("goods_collect", "cust_id=collect_person_id",
				"goods_info_id=collect_goods_info_id"));
		ROUTES.put("shop/addGoodsIfnoCollect.do", Ops.add("goods_collect"));
		ROUTES.put("shop/deleteGoodsCollect.do", Ops.delete("goods_collect"));
		ROUTES.put("shop/queryApplyCustClient.do", Ops.firstOrNone("apply_cust_client", "js_cust_id", "cust_id"));
		ROUTES.put("shop/queryGetCustGrade.do", Ops.list("cust_grade", "js_cust_id=cust_id"));
		ROUTES.put("shop/addApplyCustClient.do", Ops.applyClient());
		// 商城：我的（账户、收藏、优惠券）
		ROUTES.put("shop/updateCustName.do", Ops.updateCustInfo());
		ROUTES.put("shop/queryMyCollectGoods.do", Ops.pageJoined("goods_collect", "cust_id=collect_person_id", "goods",
				"collect_goods_info_id=goods_info_id", "collect_goods_name=goods_name", "collect_goods_imgURL=img_details_small1"));
		ROUTES.put("shop/queryMyCollectShops.do", Ops.pageJoined("shop_collect", "cust_id=collect_person_id", "shop_info",
				"shop_id", "shop_name", "collect_shop_imgURL=shop_logo", "cust_id"));
		ROUTES.put("shop/deleteMyCollectGoods.do", Ops.deleteWhere("goods_collect", "del_collect_ids=collect_goods_id"));
		ROUTES.put("shop/deleteMyCollectShops.do", Ops.deleteWhere("shop_collect", "del_collect_ids=collect_shop_id"));
		ROUTES.put("shop/queryMyCouponsList.do", Ops.coupons());
		// 商城购物车下单、收货地址、运费、支付、订单跟踪
		ROUTES.put("shop/queryGetBuyAddressList.do", Ops.addressList());
		ROUTES.put("shop/addBuyAddress.do", Ops.saveAddress());
		ROUTES.put("shop/updateBuyAddress.do", Ops.saveAddress());
		ROUTES.put("shop/deleteBuyAddress.do", Ops.deleteAddress());
		ROUTES.put("shop/queryGetFreight.do", Ops.freight());
		ROUTES.put("sales/queryPcaIdByName.do", Ops.districtIds());
		ROUTES.put("shop/addWebMarketOrder.do", Ops.cartOrders());
		ROUTES.put("shop/payOrderByAli.do", Ops.aliOrder());
		ROUTES.put("shop/payOrderByCash.do", Ops.cashOrders());
		ROUTES.put("shop/queryGetShopMaketOrders.do", Ops.shopOrders());
		ROUTES.put("shop/queryOrderDetail.do", Ops.shopOrderDetail());
		ROUTES.put("shop/delteMarketOrderById.do", Ops.update("shop_market_order"));
		ROUTES.put("shop/updateSureGetGoods.do", Ops.shopOrderState("2", "3", "订单不是待收货状态", null));
		ROUTES.put("sales/updateCancelMarketOrder.do", Ops.shopOrderState("0", "4", "订单已支付，不能取消",
				ROUTES.get("sales/updateCancelMarketOrder.do")));
		// 商城退货退款申请与审核
		ROUTES.put("sales/queryCustReceiveGoods.do", Ops.list("cust_receive_goods", "js_cust_id=cust_id"));
		ROUTES.put("shop/addReturngoodsmoneyApply.do", Ops.applyReturn());
		ROUTES.put("shop/queryReturnGoodsApplyList.do", Ops.list("return_goods_apply", "member_cust_id", "order_id", "goods_info_id"));
		ROUTES.put("shop/queryReturnGoodsApplyPager.do", Ops.pageOf("return_goods_apply", "js_cust_id=cust_id"));
		ROUTES.put("shop/queryReturnOrderApplyById.do", Ops.returnApplyOfOrder());
		ROUTES.put("sales/addSubmitReturnGoods.do", Ops.reviewShopReturn(ROUTES.get("sales/addSubmitReturnGoods.do"), "6"));
		ROUTES.put("sales/updateNoPassReturnGoodsCheck.do", Ops.reviewShopReturn(ROUTES.get("sales/updateNoPassReturnGoodsCheck.do"), null));
	}

	private final HttpServer http;
	private Store store;
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private StubServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	/** Starts on the port (0 = a free one) with fresh tables from the data file. */
	public static StubServer start(int port) throws IOException {
		Store store = loadData();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StubServer server = new StubServer(http, store);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.handle(exchange);
			}
		});
		http.start();
		return server;
	}

	private static Store loadData() throws IOException {
		File data = new File(System.getProperty("stub.server.data", "stubs/server/data.json"));
		Store store = Store.load(data);
		store.putPlaceholders(new File(data.getParentFile(), "pictures"));
		return store;
	}

	/** Starts again from the data file's tables (each test begins from the seed data). */
	public void reset() throws IOException {
		store = loadData();
	}

	/** The tables, for a test that changes the stored data before a run. */
	public Store getStore() {
		return store;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The app's Constant.APIURL.BASE: every path is appended to it. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stub server running at " + server.getBaseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		// A path that begins with "//" is parsed as an authority and a path: both are the path.
		String path = (uri.getAuthority() == null ? "" : uri.getAuthority()) + uri.getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		byte[] picture = "GET".equals(exchange.getRequestMethod()) ? store.getFile(path) : null;
		if (picture != null) {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, picture.length);
			exchange.getResponseBody().write(picture);
			exchange.close();
			return;
		}
		Request request = new Request(path, exchange.getRequestHeaders().getFirst("Host"));
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int status = 200;
		Answer answer;
		try {
			request.parseForm(exchange.getRequestURI().getRawQuery());
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				request.parseMultipart(body, type, store);
			} else if (body.length > 0) {
				request.parseForm(new String(body, "UTF-8"));
			}
			Op op = ROUTES.get(path);
			if (op == null) {
				status = 404;
				answer = Answer.fail(FAILURE, "接口不存在：" + path);
			} else {
				synchronized (store) {
					answer = op.run(request, store);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = Answer.fail(FAILURE, "服务器错误：" + e);
		}
		Object json = answer.result;
		if (!answer.plain) {
			Map<String, Object> envelope = new LinkedHashMap<String, Object>();
			envelope.put("code", answer.code);
			envelope.put("msg", answer.msg);
			envelope.put("result", answer.result);
			json = envelope;
		}
		byte[] out = gson.toJson(json).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}

	/** One request: its path after the base and all its parameters (query, form or multipart). */
	public static class Request {
		public final String path;
		/** host:port the client called, to make absolute links. */
		public final String host;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		Request(String path, String host) {
			this.path = path;
			this.host = host;
		}

		/** The parameter, trimmed; "" when it was not sent. */
		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		public boolean has(String name) {
			return params.containsKey(name);
		}

		void parseForm(String text) throws IOException {
			if (text == null || text.length() == 0) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				if (name.length() > 0) {
					params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				}
			}
		}

		/** Fields become parameters; a file is stored by its file name, which the field then holds. */
		void parseMultipart(byte[] body, String type, Store store) throws IOException {
			int at = type.indexOf("boundary=");
			if (at < 0) {
				return;
			}
			String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
			byte[] separator = ("--" + boundary).getBytes("ISO-8859-1");
			int start = indexOf(body, separator, 0);
			while (start >= 0) {
				int from = start + separator.length;
				int next = indexOf(body, separator, from);
				if (next < 0) {
					break;
				}
				int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), from);
				if (headerEnd > 0 && headerEnd < next) {
					String headers = new String(body, from, headerEnd - from, "UTF-8");
					int contentStart = headerEnd + 4;
					int contentEnd = Math.max(contentStart, next - 2);
					byte[] content = new byte[contentEnd - contentStart];
					System.arraycopy(body, contentStart, content, 0, content.length);
					String name = headerValue(headers, "name");
					String fileName = headerValue(headers, "filename");
					if (name != null && fileName != null) {
						store.putFile(fileName, content);
						params.put(name, fileName);
					} else if (name != null) {
						params.put(name, new String(content, "UTF-8"));
					}
				}
				start = next;
			}
		}

		private static String headerValue(String headers, String key) {
			int at = headers.indexOf("; " + key + "=\"");
			if (at < 0) {
				return null;
			}
			int from = at + key.length() + 4;
			int end = headers.indexOf('"', from);
			return end < 0 ? null : headers.substring(from, end);
		}

		private static int indexOf(byte[] data, byte[] part, int from) {
			for (int i = from; i <= data.length - part.length; i++) {
				int j = 0;
				while (j < part.length && data[i + j] == part[j]) {
					j++;
				}
				if (j == part.length) {
					return i;
				}
			}
			return -1;
		}
	}

	/** An endpoint's answer: the envelope's parts, or a plain JSON value. */
	public static class Answer {
		final String code;
		final String msg;
		final Object result;
		final boolean plain;

		private Answer(String code, String msg, Object result, boolean plain) {
			this.code = code;
			this.msg = msg;
			this.result = result;
			this.plain = plain;
		}

		public static Answer ok(Object result) {
			return new Answer(SUCCESS, "操作成功", result, false);
		}

		/** Success whose message carries data the app reads from msg. */
		public static Answer ok(String msg, Object result) {
			return new Answer(SUCCESS, msg, result, false);
		}

		public static Answer fail(String code, String msg) {
			return new Answer(code, msg, null, false);
		}

		public static Answer plain(Object json) {
			return new Answer(SUCCESS, null, json, true);
		}
	}
}
