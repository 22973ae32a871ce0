/*
 * Builds the printer byte stream for one market order laid out as a boxed table, and provides
 * single-command helpers that return printer control sequences. GetMarketOrderPrintByteList is the
 * entry point. It calls initHead for the reset, mode and title commands and the table header, then
 * adds rows for each goods, the totals rows and the signature footer, and returns a list of byte
 * arrays to be sent in list order. Text is GBK-encoded by tobyte, and getSubstring wraps each cell
 * to a fixed width in print columns so the ┃ borders line up. Every command helper writes into the
 * one shared buffer `bytes` and copies it out through loadBytes, so calls on one instance must not
 * overlap.
 */
package com.syvivex.kuaixiao.handler;

import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MaketOrderPrintHandler {
	
	/**
	 * Read when printing: its customer name and address go into the header and its total count and
	 * price into the totals rows.
	 */
	private MarketOrder order ;
	
	/**
	 * Each element prints as one block of rows, in list order. An empty list prints only the
	 * header, the totals and the footer. Printing also overwrites each element's goods code.
	 */
	private  List<MarketOrderGoods> goodList ;
	
	/**
	 * Scratch buffer shared by every command method. Each method writes its command at the front,
	 * and loadBytes copies out only the bytes just written, so leftovers from a longer earlier
	 * command never reach a shorter one. Sixteen bytes exceeds the three that any command here
	 * uses.
	 */
	private  byte[] bytes ;

	public MaketOrderPrintHandler(MarketOrder order,
			List<MarketOrderGoods> goodList) {
		super();
		this.order = order;
		this.goodList = goodList;
		bytes = new byte[16];
	}

	/**
	 * 1B 33 n 设置行间距
	 */
	public byte[] ESC_3_n(int n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 51;
		// The int is cast to byte, so only its low eight bits are sent; for example 300 is sent as
		// 44.
		bytes[2] = (byte) n;
		return loadBytes(3);
	}

	/**
	 * 1B 61 n 该命令把一行中所有数据按照指定的位置对齐 参数 0,48 对齐文本在左边 1,49 对齐文本在中间
	 * 2,50 对齐文本在右边
	 */
	public byte[] ESC_a_n(byte n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 97;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 1B 40 初始化打印机
	 */
	public byte[] ESC_At() {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 64;
		return loadBytes(2);
	}

	/**
	 * 1B 64 n 打印并进纸 n 行
	 */
	public byte[] ESC_d_n(byte n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 100;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 1B 2D n 指定/撤消字符下划线
	 * 参数： n=0，撤消字符下划线 n=1，指定字符下划线（一个点宽） n=2，指定字符下划线（二个点宽） n=48，撤消字符下划线 n=49，指定字符下划线（一个点 宽） n=50，指定字符下划线（二个点宽）
	 */
	public byte[] ESC_Dash_n(byte n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 45;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 1B 45 n 指定/撤消黑体字打印
	 */
	public byte[] ESC_E_n(byte n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 69;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 1B 21 n 指定/撤消字符打印模式
	 * 
	 * @return
	 */
	public byte[] ESC_Exclamatory_n(byte n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 33;
		bytes[2] = n;
		return loadBytes(3);

	}

	/**
	 * 1B 4A n 打印并纵向走纸
	 */
	public byte[] ESC_J_n(byte n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 74;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 1B 4D n 选择字体
	 */
	public byte[] ESC_M_n(int n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 77;
		bytes[2] = (byte) n;
		return loadBytes(3);
	}

	/**
	 * 1B 20 n 设置字符右间距
	 * 
	 * @param n
	 * @return
	 */
	public byte[] ESC_SP_n(int n) {
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 32;
		bytes[2] = (byte) n;
		return loadBytes(3);
	}

	/**
	 * 1B 2A 位图命令头
	 * 
	 * @return
	 */
	public byte[] ESC_Star_m_nl_nh() {
		// Returns only the two header bytes; the mode, the size bytes and the image data are not
		// added here.
		bytes[0] = (byte) 27;
		bytes[1] = (byte) 42;
		return loadBytes(2);
	}

	/**
	 * 0x0C 走纸
	 * 
	 * @return
	 */
	public byte[] FF() {
		bytes[0] = (byte) 12;
		return loadBytes(1);
	}

	/**
	 * 
	 * @param cust_name
	 * @param type
	 * @return
	 */
	public List<byte[]> GetMarketOrderPrintByteList(String cust_name,String type) {
		// initHead creates the list with the reset and mode commands first; everything below is
		// appended in print order.
		List<byte[]> byteList = initHead(cust_name,type);
		for (int i = 0; i < goodList.size(); i++) {
			MarketOrderGoods good = goodList.get(i);
			// Stores the StringUtil.nvl result back on the caller's goods object, and the trim
			// calls below then run on that value.
			good.setGoods_code(StringUtil.nvl(good.getGoods_code()));
			// The first row of each goods holds the code, padded or cut to 13 chars, and the unit
			// as is; the other cells stay blank.
			byteList.add(tobyte(("┃" + updateMaxString(good.getGoods_code()
					.trim(), 13))
					+ "   ┃"
					+ getGoodsUnint(good).trim()
					+ "  ┃    ┃    ┃        ┃\n"));
			// Each cell is wrapped to its column width: 4 for count and price, 8 for total, 14 for
			// name. For example, count "12345" becomes "1234" and "5   ", using two rows.
			List<String> countList = getSubstring(good.getGood_count().trim(),4);
			List<String> priceList = getSubstring(getGoodsPrice(good).trim(),4);
			List<String> totalList = getSubstring(good.getTotalprice().trim(),8);
			List<String> codeList = getSubstring(good.getGoods_code().trim(), 13);
			List<String> nameList = getSubstring(good.getGoods_name().trim(), 14);
			
			// This goods gets as many continuation rows as its longest wrapped cell. If every cell
			// is an empty string, the lists are empty, max is 0 and only the separator follows.
			int max = getMaxCount(new int[] { nameList.size(),
					countList.size(), priceList.size(), totalList.size() });
			for (int j = 0; j < max; j++) {
				String code = "";
				if(codeList.size()> j){
					 code = codeList.get(j);
				}else{
					code = "";
				}
				String name="";
				if (nameList.size() > j) {
					name = nameList.get(j);
				} else {
					// A cell that has run out of segments is filled with spaces of its width (14,
					// 4, 4, 8), so the borders keep their columns.
					name = "              ";
				}
				String count="";
				if (countList.size() > j) {
					count = countList.get(j);
				} else {
					count = "    ";
				}
				String price="";
				if (priceList.size() > j) {
					price = priceList.get(j);
				} else {
					price = "    ";
				}
				String total="";
				if (totalList.size() > j) {
					total = totalList.get(j);
				} else {
					total = "        ";
				}
				byteList.add(tobyte("┃"+name+"  ┃    ┃"
						+ count + "┃" + price + "┃" + total + "┃\n"));
			}
			// The separator closes each goods block, so one also sits directly above the totals.
			byteList
					.add(tobyte("┣━━━━━━━━╋━━╋━━╋━━╋━━━━┫\n"));
		}
		List<String> totalCountList = getSubstring(order.getTotal_count().trim(), 4);
		List<String> totalPriceList = getSubstring(order.getTotal_price().trim(), 8);
		// "合计" takes 4 print columns (2 chars × 2), so it becomes a single segment padded with 10
		// spaces to 14.
		List<String> hejiList = getSubstring("合计", 14);
		// The totals rows reuse the goods-row widths, with the unit and price columns left blank.
		int maxTotal = getMaxCount(new int[] {totalCountList.size(),totalPriceList.size(),hejiList.size()});
		for(int j=0;j<maxTotal;j++){
			String heji="";
			if(hejiList.size()>j){
				heji = hejiList.get(j);
			}else{
				heji = "              ";
			}
			
			String total_count="";
			if(totalCountList.size()>j){
				total_count = totalCountList.get(j);
			}else{
				total_count = "    ";
			}
			
			String total_price="";
			if(totalPriceList.size()>j){
				total_price = totalPriceList.get(j);
			}else{
				total_price = "        ";
			}
	     byteList.add(tobyte("┃"+heji+"  ┃    ┃"+total_count+"┃    ┃"+total_price+"┃\n"));
		}
		byteList
		.add(tobyte("┗━━━━━━━━┻━━┻━━┻━━┻━━━━┛\n"));
		byteList.add(tobyte("收货单位（盖章）："+"                          \n"));
		byteList.add(tobyte("\n"));
		byteList.add(tobyte("签收人：                  业务员："+"          \n"));
		byteList.add(tobyte("                                            \n"));
		byteList.add(tobyte("                                            \n"));
		byteList.add(tobyte("                                            \n"));
		byteList.add(tobyte("                                            \n"));
		byteList.add(tobyte("-----------------------------------------------\n"));
		byteList.add(tobyte("                                            \n"));
		byteList.add(tobyte("                                            \n"));
		byteList.add(tobyte("                                            \n"));
		return byteList;
	}
	
	/**
	 * Returns 0 for an empty array or one with no positive value.
	 */
	public int getMaxCount(int[] arry){
		int max = 0;
		for (int i = 0; i < arry.length; i++) {
			if (max < arry[i]) {
				max = arry[i];
			}
		}
		return max;
	}
	
	/**
	 * Pads with spaces up to length, or cuts down to it, counting chars rather than print columns.
	 * For example, "6901" with 13 gets 9 spaces. The shortfall is measured on the trimmed text but
	 * appended to code as given. A code of exactly length chars goes to the substring branch and
	 * is returned whole.
	 */
	public String updateMaxString(String code, int length) {
		int old_length = code.trim().length();
		int temp = length - old_length;
		String code_result = "";
		if (temp > 0) {
			code_result = code;
			for (int i = 0; i < temp; i++) {
				code_result = code_result + " ";
			}
		} else {
			code_result = code.substring(0, length);
		}
		return code_result;
	}

	/**
	 * 按打印宽度（非 ASCII 字符占两位）把字符串切分成每段 len 位
	 * @param goodName
	 * @param len
	 * @return
	 */
	public List<String> getSubstring(String goodName, int len) {
		List<String> nameList = new ArrayList<String>();
		String str = goodName;
		char[] c = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		// count is the print width of sb so far. A char above 127 counts 2, matching the two bytes
		// GBK uses for Chinese and box-drawing chars.
		int count = 0;
		for (int i = 0; i < c.length; i++) {
			if (c[i] > 127) {
				count = count +2;
				sb.append(c[i]);
			} else {
				count = count +1;
				sb.append(c[i]);
			}
			// With one column left and a two-column char next, the segment is closed with a space
			// rather than splitting that char across rows. If the next char is narrow, nothing
			// happens here, and it fills the last column on the next pass.
			if (count == len - 1 && i< c.length-1) {
				if(c[i+1]>127){
					count = 0;
					sb.append(" ");
					nameList.add(sb.toString());
					sb = new StringBuilder();
				}
			}else
				if (count == len) {
				count = 0;
				nameList.add(sb.toString());
				sb = new StringBuilder();
			}else if (i == str.length() - 1){
				for(int j=0 ;j< len - count;j++){
					sb.append(" ");
				}
				nameList.add(sb.toString());
			}

		}
		return nameList;
	}

	/**
	 * Type "1" prints the single-piece unit; any other type, null included, prints the whole unit.
	 * getGoodsPrice chooses the price the same way.
	 */
	private String getGoodsUnint(MarketOrderGoods goods) {
		String unit = "";
		if ("1".equals(goods.getGoods_type())) {
			unit = goods.getUnit();
		} else {
			unit = goods.getWhole_unit();
		}
		return unit;
	}

	private String getGoodsPrice(MarketOrderGoods goods) {
		String price = "";
		if ("1".equals(goods.getGoods_type())) {
			price = goods.getGood_price();
		} else {
			price = goods.getWhole_goods_price();
		}
		return price;
	}

	/**
	 * 字体放大或者缩小
	 * 
	 * @param n
	 * @return
	 */
	public byte[] GS_Exclamatory_n(byte n) {
		bytes[0] = (byte) 29;
		bytes[1] = (byte) 33;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 0x1D,0x68,n 条码高度
	 * 
	 * @param n
	 * @return
	 */
	public byte[] GS_h_n(byte n) {
		bytes[0] = (byte) 29;
		bytes[1] = (byte) 104;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 0x1D,0x6B,n 打印条码
	 * 
	 * @param n
	 * @return
	 */
	public byte[] GS_k_n(byte n) {
		bytes[0] = (byte) 29;
		bytes[1] = (byte) 107;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 0x1D,0x50,n 设置水平和垂直运动单位
	 */
	public byte[] GS_P_n(byte n) {
		bytes[0] = (byte) 29;
		bytes[1] = (byte) 80;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 0X1D 0X2F n 打印下载过的位图
	 * 
	 * @param n
	 * @return
	 */
	public byte[] GS_Slash_n(byte n) {
		bytes[0] = (byte) 29;
		bytes[1] = (byte) 47;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 0x1D 0x2A 定义下载位图
	 * 
	 * @return
	 */
	public byte[] GS_Star_x_y() {
		bytes[0] = (byte) 29;
		bytes[1] = (byte) 42;
		return loadBytes(2);
	}

	/**
	 * 0x1D,0x48,n
	 * 
	 * @param n
	 * @return
	 */
	public byte[] GS_H_n(byte n) {
		bytes[0] = (byte) 29;
		bytes[1] = (byte) 72;
		bytes[2] = n;
		return loadBytes(3);
	}

	/**
	 * 0x0A 换行
	 * 
	 * @return
	 */
	public byte[] LF() {
		bytes[0] = (byte) 10;
		return loadBytes(1);
	}

	/**
	 * 0x0D 回车
	 * 
	 * @return
	 */
	public byte[] CR() {
		bytes[0] = (byte) 13;
		return loadBytes(1);
	}

	/**
	 * 0x0E
	 */
	public byte[] SO() {
		bytes[0] = (byte) 14;
		return loadBytes(1);
	}

	/**
	 * 复制命令缓冲区的前 nSize 个字节
	 * @param nSize
	 * @return
	 */
	private byte[] loadBytes(int nSize) {
		// Each call returns a new array, so returned commands stay intact when the shared buffer
		// is overwritten by the next command.
		byte buffer[] = new byte[nSize];
		for (int i = 0; i < nSize; ++i) {
			buffer[i] = bytes[i];
		}
		return buffer;
	}

	/**
	 * 按 GBK 编码转换字符串，失败时返回空数组
	 * @param str
	 * @return
	 */
	public byte[] tobyte(String str) {
		// If encoding fails, the line becomes an empty array and is silently left out of the
		// print.
		byte[] bytes;
		try {
			bytes = str.getBytes("GBK");
		} catch (Exception e) {
			bytes = new byte[0];
		}
		return bytes;
	}
	/**
	 * 初始化头部
	 * @param cust_name
	 * @param type
	 * @return
	 */
	private List<byte[]> initHead(String cust_name, String type) {
		List<byte[]> byteList = new ArrayList<byte[]>();
		// The printer reset goes first, so modes left from an earlier job do not carry into this
		// one.
		byteList.add(ESC_At());

		byteList.add(ESC_M_n(0));

		byteList.add(ESC_Exclamatory_n((byte) 0x18));

		byteList.add(ESC_3_n(0));

		byteList.add(ESC_SP_n(0));

		// The title line holds cust_name and type as given, with no wrapping to the paper width.
		byteList.add(tobyte(("         " + cust_name + "       " + type) + " \n"));

		byteList.add(tobyte("                                            \n"));

		// The print mode is cleared and GS ! is set to 0 before the address and table lines, so
		// only the title uses the mode set above.
		byteList.add(ESC_Exclamatory_n((byte) 0x00));

		byteList.add(GS_Exclamatory_n((byte) 0));
		byteList.add(tobyte("收货单位："+order.getOther_cust_name()+" \n"));
		byteList.add(tobyte("\n"));
		byteList.add(tobyte("地址："+order.getBuy_address()+"\n"));
		// The header cells use the same widths as the rows built in GetMarketOrderPrintByteList,
		// so changing a width means changing both places.
		byteList.add(tobyte("┏━━━━━━━━┳━━┳━━┳━━┳━━━━┓\n"));
		byteList.add(tobyte("┃     条码       ┃单位┃数量┃单价┃金额(元)┃\n"));
		byteList.add(tobyte("┃  商品名称      ┃    ┃    ┃    ┃        ┃\n"));
		byteList.add(tobyte("┣━━━━━━━━╋━━╋━━╋━━╋━━━━┫\n"));
		return byteList;
	}
}
