/*
 * Builds market orders for a salesman (Users) and a client (CustClient), and keeps each order's
 * goods rows and totals in the local database through LitePal's DataSupport. initOrderGoods is the
 * central path: it updates or inserts the row keyed by goods_info_id and order_id, then calls
 * updateOrder. updateOrder re-sums every row of the order, writes the totals to the order row and
 * returns them as "count,total". updateOrderGoodsByCount and updateGoodsPrice both go through
 * initOrderGoods. Prices arrive as strings, are parsed as double and are stored rounded half-up to
 * two places.
 */
package com.syvivex.kuaixiao.handler;

import android.content.ContentValues;

import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.util.Logger;
import com.syvivex.kuaixiao.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MarketOrderHandler{
	public static final String TAG = "MarketOrderHandler";
	
	/**
	 * Only createOrder reads users and client. With the no-argument constructor both stay null,
	 * and createOrder throws NullPointerException, while the storage methods work without them.
	 */
	private Users users;
	private CustClient client;
	
	
	public MarketOrderHandler(Users users, CustClient client) {
		super();
		this.users = users;
		this.client = client;
	}

	public MarketOrderHandler() {
		super();		
	}

	/**
	 * Creates an order as createOrder() does and marks it with orderType, e.g. "no_return_order".
	 */
	public MarketOrder createOrder(String orderType){
		MarketOrder order = createOrder();
		order.setOrder_type(orderType);
		return order;
	}

	/**
	 * 创建订单
	 * @return
	 */
	public MarketOrder createOrder(){
		// The order is built in memory only. updateOrder later updates the stored row with this
		// market_order_id, which changes nothing if the caller never saved the order.
		MarketOrder order = new MarketOrder();
		order.setMarket_order_id(StringUtil.getUUID());
		order.setSales_id(users.getSalesman_id());
		order.setSales_name(users.getCust_name());
		order.setDept_id(users.getDept_id());
		order.setDept_name(users.getDept_name());
		order.setOther_cust_id(client.getcrm_cust_client_id());
		order.setOther_cust_name(client.getcrm_cust_client_name());
		order.setLinkman_names(client.getlinkman_name());
		order.setLinkman_phones(client.getlinkman_telephone());
		order.setWanglai_address(client.getclient_address());
		order.setCreated_staff_id(users.getSalesman_id());
		order.setCreated_staff_name(users.getCust_name());
		order.setCust_id(users.getJs_cust_id());
		order.setQixian(client.getcredit_period());
		order.setBuy_name(client.getlinkman_name());
		order.setBuy_province(client.getclient_province());
		order.setBuy_area(client.getclient_area());
		order.setBuy_city(client.getclient_city());
		order.setBuy_address(client.getclient_address());
		
		//=========电话
		if (!"".equals(client.getphone1()) && client.getphone1() != null) {
			order.setBuy_phone(client.getphone1());
		} else if (!"".equals(client.getphone2()) && client.getphone2() != null) {
			order.setBuy_phone(client.getphone2());
		} else if (!"".equals(client.getphone3()) && client.getphone3() != null) {
			order.setBuy_phone(client.getphone3());
		} else if (!"".equals(client.getlinkman_phone()) && client.getlinkman_phone() != null) {
			order.setBuy_phone(client.getlinkman_phone());
		}else{
			order.setBuy_phone(client.getlinkman_telephone());
		}
		Logger.i(TAG, "order.getBuy_phone()--->"+ order.getBuy_phone());
		return order;
	}
	
	/**
	 * 初始化订单关联的商品信息
	 * @return 商品总数量,订单总金额
	 */
	public String initOrderGoods(GoodsInfo good , String price,String operateType,MarketOrder order,int goods_count_input){
		MarketOrderGoods orderGoods;
		List<MarketOrderGoods> goodsList = DataSupport.where("goods_info_id=? and order_id=?", good.getGoods_info_id(),order.getMarket_order_id()).find(MarketOrderGoods.class);
		// Exactly one matching row is updated. No match, or two or more matches, falls to the
		// insert branch and adds another row.
		if (goodsList != null && goodsList.size() == 1) {//更新订单信息
		  orderGoods = goodsList.get(0);
		  String goods_type = good.getGoods_type();
		  //====================重制计价方式===============
		  int goods_count =  Integer.valueOf(orderGoods.getGood_count());
		  // For type "1", price is per piece. For example, price "2.5", 12 per whole, stored count
		  // 10, "add" 5 gives count 15, whole price 30.00, total 37.50 and unit text
		  // "1"+wholeUnit+"3"+unit.
		  if("1".equals(goods_type)){//散货
			// "add" adds, "substrac" subtracts, and any other operateType sets the count to
			// goods_count_input. The count is not held at zero, so subtracting more than is stored
			// gives a negative count and total.
			if("add".equals(operateType)){
				goods_count = goods_count+goods_count_input;
			}else if("substrac".equals(operateType)){
				goods_count = goods_count-goods_count_input;
			}else{//直接修改
				goods_count = goods_count_input;
			}
			orderGoods.setGood_count(goods_count+"");
			orderGoods.setLast_count(goods_count+"");
			orderGoods.setGood_price(price);
			Double wholeGoodsPrice = (Double.parseDouble(price)*Integer.valueOf(good.getWhole_contains_one()));
			orderGoods.setWhole_goods_price(""+new BigDecimal(wholeGoodsPrice).setScale(2, BigDecimal.ROUND_HALF_UP));
			Double totalPrice = (Double.parseDouble(price) * goods_count);
			orderGoods.setTotalprice(""+new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP));
			// A whole_contains_one of "0" makes getWholeContainsOneUnit divide by zero and throw
			// ArithmeticException.
			String wholeUnit = getWholeContainsOneUnit(goods_count,Integer.valueOf(good.getWhole_contains_one()),good.getWhole_unit(),good.getUnit());
			orderGoods.setWhole_contains_one_unit(wholeUnit);
		}else {
			if("add".equals(operateType)){
				goods_count = goods_count+goods_count_input;
			}else if("substrac".equals(operateType)){
				goods_count = goods_count-goods_count_input;
			}else{//直接修改
				goods_count = goods_count_input;
			}
			orderGoods.setGood_count(goods_count+"");
			orderGoods.setLast_count(goods_count+"");
			Double goodPrice = (Double.parseDouble(price)/Integer.valueOf(good.getWhole_contains_one()));
			orderGoods.setGood_price(""+new BigDecimal(goodPrice).setScale(2, BigDecimal.ROUND_HALF_UP));
			orderGoods.setWhole_goods_price(price);
			Double totalPrice = (Double.parseDouble(price) *goods_count);
			orderGoods.setTotalprice(""+new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP));
			// Counts are in wholes, so the loose part is always "0"; for example, 3 gives
			// "3"+wholeUnit+"0"+unit.
			String wholeUnit = StringUtil.nvl(goods_count)+good.getWhole_unit()+"0"+good.getUnit();
			orderGoods.setWhole_contains_one_unit(wholeUnit);
		}
			
			// Only these columns are written. goods_type comes from the stored row, so the update
			// never changes a row's type, while the branch above was chosen by the type in good.
			ContentValues values = new ContentValues();
			values.put("good_count", orderGoods.getGood_count());
			values.put("good_price", orderGoods.getGood_price());
			values.put("whole_goods_price", orderGoods.getWhole_goods_price());
			values.put("totalprice", orderGoods.getTotalprice());
			values.put("whole_contains_one_unit", orderGoods.getWhole_contains_one_unit());
			values.put("goods_type", orderGoods.getGoods_type());
			values.put("last_count", orderGoods.getLast_count());
			// The key matches the single row found above, so only that row changes.
			DataSupport.updateAll(MarketOrderGoods.class, values, "goods_info_id=? and order_id=? ",good.getGoods_info_id(),order.getMarket_order_id());
		} else {//新商品
			// The new row copies the goods fields and the order's customer, department and
			// salesman fields, and starts count and last_count at goods_count_input.
			orderGoods = new MarketOrderGoods();
			orderGoods.setGoods_name(good.getGoods_name());
			orderGoods.setGoods_code(StringUtil.nvl(good.getBar_code()));
			orderGoods.setGood_count(goods_count_input+"");
			orderGoods.setUnit(good.getUnit());
			// The total is price × count for either type, since price is per piece for "1" and per
			// whole otherwise, and it is rounded half-up to two places.
			orderGoods.setTotalprice(""+new BigDecimal(Double.parseDouble(price) * goods_count_input).setScale(2, BigDecimal.ROUND_HALF_UP));
			orderGoods.setGoods_type(good.getGoods_type());
			orderGoods.setGoods_type_id(good.getGoods_type_id());
			orderGoods.setWhole_unit(good.getWhole_unit());
			orderGoods.setCust_goods_type_id(good.getCustom_goods_type_id());
			orderGoods.setWhole_contains_one(good.getWhole_contains_one());
			orderGoods.setWhole_contains_one2(good.getWhole_contains_one());
			String whole_contains_one_other = good.getWhole_contains_one() + good.getUnit() +"/"+good.getWhole_unit();
			orderGoods.setWhole_contains_one_other(whole_contains_one_other);
			orderGoods.setLast_count(goods_count_input+"");
			orderGoods.setGoods_info_id(good.getGoods_info_id());
			orderGoods.setOther_cust_id(order.getOther_cust_id());
			orderGoods.setOther_cust_name(order.getOther_cust_name());
			orderGoods.setDept_id(order.getDept_id());
			orderGoods.setDept_name(order.getDept_name());
			orderGoods.setSales_id(order.getSales_id());
			orderGoods.setSales_name(order.getSales_name());
			orderGoods.setCust_id(order.getCust_id());
			orderGoods.setCust_client_id(order.getOther_cust_id());
			orderGoods.setCust_client_name(order.getOther_cust_name());
			orderGoods.setWanglai_address(order.getWanglai_address());
			orderGoods.setLinkman_names(order.getLinkman_names());
			orderGoods.setLinkman_phones(order.getLinkman_phones());
			/**
			 *  0 整件
			 *  1 散件 
			 **/
			String goods_type = good.getGoods_type();
			if("1".equals(goods_type)){
				orderGoods.setGood_price(price);
				Double wole_pirce = (Double.parseDouble(price) * Integer.parseInt(good.getWhole_contains_one()));
				orderGoods.setWhole_goods_price(""+new BigDecimal(wole_pirce).setScale(2, BigDecimal.ROUND_HALF_UP));
				String wholeUnit = getWholeContainsOneUnit(goods_count_input,Integer.valueOf(good.getWhole_contains_one()),good.getWhole_unit(),good.getUnit());
				orderGoods.setWhole_contains_one_unit(wholeUnit);
			}else{
				orderGoods.setWhole_goods_price(price);
				Double pirce = (Double.parseDouble(price)/Integer.parseInt(good.getWhole_contains_one()));
				orderGoods.setGood_price(""+new BigDecimal(pirce).setScale(2, BigDecimal.ROUND_HALF_UP));
				String wholeUnit = goods_count_input+good.getWhole_unit()+"0"+good.getUnit();
				orderGoods.setWhole_contains_one_unit(wholeUnit);
			}
			orderGoods.setGoods_type_id_1(good.getGoods_type_id_1());
			orderGoods.setGoods_type_id_2(good.getGoods_type_id_2());
			orderGoods.setGoods_type_id_3(good.getGoods_type_id_3());
			orderGoods.setGoods_type_level(good.getGoods_type_level());
			orderGoods.setJs_goods_type_id_1(good.getJs_goods_type_id_1());
			orderGoods.setJs_goods_type_id_2(good.getJs_goods_type_id_2());
			orderGoods.setJs_goods_type_id_3(good.getJs_goods_type_id_3());
			orderGoods.setJs_goods_type_level(good.getJs_goods_type_level());
			
			orderGoods.setGoods_length(good.getLength());
			orderGoods.setGoods_width(good.getWidth());
			orderGoods.setGoods_height(good.getHeight());
			orderGoods.setOrder_id(order.getMarket_order_id());
			// Each goods row gets its own UUID in addition to the order id that links it to the
			// order.
			orderGoods.setGoods_order_id(StringUtil.getUUID());
			orderGoods.save();
		}
		// Returns the totals of the whole order, not of this row.
		return updateOrder(order);
	}
	
	/**
	 * 更新订单数据
	 * @param order
	 */
	public String updateOrder(MarketOrder order){//商品数量  商品金额
		// Sums over all rows of the order. good_count holds pieces for type "1" rows and wholes
		// for others, and total_count adds both kinds together.
		Double order_totol_price = DataSupport.where("order_id=?", order.getMarket_order_id()).sum(MarketOrderGoods.class,"totalprice",Double.class);
		Integer order_totol_goods_count = DataSupport.where("order_id=?", order.getMarket_order_id()).sum(MarketOrderGoods.class,"good_count",Integer.class);
		ContentValues orderValues = new ContentValues ();
		orderValues.put("total_count", order_totol_goods_count+"");
		BigDecimal total_moeny = new BigDecimal(order_totol_price).setScale(2, BigDecimal.ROUND_HALF_UP);
		orderValues.put("total_price", total_moeny+"");
		DataSupport.updateAll(MarketOrder.class, orderValues,"market_order_id=? ",order.getMarket_order_id());
		// For example, a 15-piece row at 37.50 and a 3-whole row at 90.00 give "18,127.50".
		return StringUtil.nvl(order_totol_goods_count) + "," +StringUtil.nvl(total_moeny);
	}
	
	/**
	 * Totals of the order as "count,total", recomputed from its goods rows as updateOrder does.
	 */
	public String getOrderTotalInfo(MarketOrder order){
		// Every call also writes the recomputed totals back to the stored order row.
		return updateOrder(order);
	}

	/**
	 * Changes the count of a stored goods row ("add", "substrac", or set to goods_count_input) at
	 * its stored price, through initOrderGoods, and returns the order totals as "count,total".
	 */
	public String updateOrderGoodsByCount(MarketOrderGoods goods, String operateType, int goods_count_input){
		// Only the fields read by the update branch of initOrderGoods are copied. If the row no
		// longer exists, the insert branch runs with this partial GoodsInfo.
		GoodsInfo good = new GoodsInfo();
		good.setGoods_info_id(goods.getGoods_info_id());
		good.setGoods_type(goods.getGoods_type());
		good.setWhole_contains_one(goods.getWhole_contains_one());
		good.setWhole_unit(goods.getWhole_unit());
		good.setUnit(goods.getUnit());
		MarketOrder order = new MarketOrder();
		order.setMarket_order_id(goods.getOrder_id());
		// initOrderGoods reads the price per single unit for type "1" and per whole otherwise.
		String price = "1".equals(goods.getGoods_type()) ? goods.getGood_price() : goods.getWhole_goods_price();
		return initOrderGoods(good, price, operateType, order, goods_count_input);
	}

	/**
	 * Sets a new price on the stored goods row of the order, keeping its count. The row must exist.
	 */
	public String updateGoodsPrice(GoodsInfo good, String price, MarketOrder order){
		MarketOrderGoods orderGoods = getMarketOrderGoodsById(good.getGoods_info_id(), order.getMarket_order_id());
		// "update_price" is neither "add" nor "substrac", so the count is set to the stored count,
		// leaving it unchanged, and the piece price, whole price and total are recomputed from the
		// new price.
		return initOrderGoods(good, price, "update_price", order, Integer.valueOf(orderGoods.getGood_count()));
	}

	/**
	 * The stored goods row of this goods in the order, or null when there is none.
	 */
	public MarketOrderGoods getMarketOrderGoodsById(String goods_info_id, String order_id){
		List<MarketOrderGoods> goodsList = DataSupport.where("goods_info_id=? and order_id=?", goods_info_id, order_id).find(MarketOrderGoods.class);
		// When several rows match, the first one found is returned.
		return goodsList.isEmpty() ? null : goodsList.get(0);
	}

	/**
	 * All goods rows of the order, in the order they were stored.
	 */
	public List<MarketOrderGoods> getMarketOrderGoodsList(String order_id){
		return DataSupport.where("order_id=?", order_id).find(MarketOrderGoods.class);
	}

	/**
	 * Deletes the goods row of this goods from the order; callers recompute totals with updateOrder.
	 */
	public void deleteMarketOrderGoods(String goods_info_id, String order_id){
		DataSupport.deleteAll(MarketOrderGoods.class, "goods_info_id=? and order_id=?", goods_info_id, order_id);
	}

	/**
	 * Deletes the stored order and all of its goods rows.
	 */
	public void deleteOrderAndGoods(String order_id){
		DataSupport.deleteAll(MarketOrderGoods.class, "order_id=?", order_id);
		DataSupport.deleteAll(MarketOrder.class, "market_order_id=?", order_id);
	}

	/**
	 * Name of an order state code: '0'等待买家付款 '1'等待卖家发货 '2'卖家已发货 '3'交易成功 '4'交易关闭
	 * '5'买家申请退款 '6'卖家退款处理 '7'退款成功 '8'卖家后台提交退货; null or another code gives "".
	 */
	public String getOrderState(String order_state){
		return "0".equals(order_state) ? "等待买家付款" : "1".equals(order_state) ? "等待卖家发货"
				: "2".equals(order_state) ? "卖家已发货" : "3".equals(order_state) ? "交易成功"
				: "4".equals(order_state) ? "交易关闭" : "5".equals(order_state) ? "买家申请退款"
				: "6".equals(order_state) ? "卖家退款处理" : "7".equals(order_state) ? "退款成功"
				: "8".equals(order_state) ? "卖家后台提交退货" : "";
	}

	/**
	 * Splits a piece count into wholes of role pieces plus loose pieces, printing zero parts as
	 * "0". For example, (15,12) gives "1"+wholeUnit+"3"+unit, (24,12) gives "2"+wholeUnit+"0"+unit
	 * and (5,12) gives "0"+wholeUnit+"5"+unit. role 0 throws ArithmeticException. A negative count
	 * such as -5 gives "0"+wholeUnit+"-5"+unit, since Java's % keeps the sign of the dividend.
	 */
	public String getWholeContainsOneUnit(int inputCount,int role,String wholeUnit,String unit){
		int zengshu = inputCount/role;
		int yushu = inputCount%role;
		String result;
		if(zengshu != 0){
			result = StringUtil.nvl(zengshu)+wholeUnit;
		}else{
			result = 0+wholeUnit;
		}
		if(yushu != 0){
			result = result + StringUtil.nvl(yushu)+unit;
		}else{
			result = result+"0"+unit;
		}
		return result;
		
	}
}
