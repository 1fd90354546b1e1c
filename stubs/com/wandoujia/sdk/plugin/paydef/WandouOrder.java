// Stand-in for the Wandoujia account and payment SDK: an order, its total fee in cents.
package com.wandoujia.sdk.plugin.paydef;

import org.json.JSONException;
import org.json.JSONObject;

public class WandouOrder {
	private final String subject;
	private final String body;
	private final Long totalFee;
	private String outTradeNo;

	public WandouOrder(String subject, String body, Long totalFee) {
		this.subject = subject;
		this.body = body;
		this.totalFee = totalFee;
	}

	public void setOut_trade_no(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String toJSONString() {
		try {
			return new JSONObject().put("subject", subject).put("body", body)
					.put("total_fee", totalFee).put("out_trade_no", outTradeNo).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return toJSONString();
	}
}
