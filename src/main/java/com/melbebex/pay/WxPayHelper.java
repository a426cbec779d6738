/*
 * Builds and sends a WeChat SDK payment request for a prepay id obtained elsewhere. pay() first
 * creates fresh api, req and sb objects. buildPayReq then fills the request fields, and genSign
 * computes an MD5 signature over those fields plus the API key. Only after that is the app
 * registered and the request sent. sb collects the signing text and the signature during one pay()
 * call.
 */
package com.melbebex.pay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.sourceforge.simcpux.Constants;
import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WxPayHelper {
	IWXAPI api;
	PayReq req;
	StringBuffer sb;

	/**
	 * Nonce is the MD5 hex digest of a random integer from 0 to 9999, written as decimal text.
	 */
	private String createNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Seconds since the epoch: milliseconds divided by 1000 with the fraction dropped, e.g.
	 * 1500000000999 ms gives 1500000000.
	 */
	private long createTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Joins the pairs in list order as name=value&, then appends key= and the API key, giving e.g.
	 * appid=A&noncestr=N&...&timestamp=T&key=K, and returns the uppercase MD5 hex of that text. It
	 * appends to the sb field, so pay() must have created sb first.
	 */
	private String genSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(Constants.API_KEY);

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("paysign", appSign);
		return appSign;
	}

	private void buildPayReq(String prePayId) {
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.PARTNER_ID;
		req.prepayId = prePayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = createNonceStr();
		req.timeStamp = String.valueOf(createTimeStamp());

		// Keys are added in ascending alphabetical order, and genSign keeps list order, so this
		// order is part of the signed text.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genSign(signParams);
		sb.append("sign\n" + req.sign + "\n\n");
		Log.e("devlog", signParams.toString());
		Log.e("devlog", req.packageValue);
	}

	public void pay(Context context, String prePayId) {
		api = WXAPIFactory.createWXAPI(context, null);
		req = new PayReq();
		sb = new StringBuffer();
		buildPayReq(prePayId);
		api.registerApp(Constants.APP_ID);
		api.sendReq(req);
	}

	public boolean isPayReady(Context context, IWXAPI api) {
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}
}
