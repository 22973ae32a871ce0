package com.syvivex.shop.bean;

/**
 * The result string of an Alipay payment, such as
 * resultStatus={9000};result={...};memo={...}, split into its parts. A part that is missing
 * stays null.
 */
public class AliPayResult {

	private String resultStatus;
	private String result;

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Parts are key={value} joined by ";". Splitting on "};" (after closing the last part the
		// same way) drops each closing brace and keeps a ";" or "}" inside a value.
		String[] parts = (rawResult + ";").split("\\};");
		for (String part : parts) {
			int start = part.indexOf("={");
			if (start < 0) {
				continue;
			}
			String key = part.substring(0, start).trim();
			String value = part.substring(start + 2);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
