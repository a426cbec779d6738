package com.melbebex.pay;

import android.content.Context;
import android.util.Log;

import com.tencent.b.b.h.d;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.sourceforge.simcpux.Constants;
import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WxPayHelper {
	com.tencent.b.b.h.a api;
	com.tencent.b.b.g.a req;
	StringBuffer sb;

	private String createNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private long createTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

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
		req.c = Constants.APP_ID;
		req.d = Constants.PARTNER_ID;
		req.e = prePayId;
		req.h = "Sign=WXPay";
		req.f = createNonceStr();
		req.g = String.valueOf(createTimeStamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.c));
		signParams.add(new BasicNameValuePair("noncestr", req.f));
		signParams.add(new BasicNameValuePair("package", req.h));
		signParams.add(new BasicNameValuePair("partnerid", req.d));
		signParams.add(new BasicNameValuePair("prepayid", req.e));
		signParams.add(new BasicNameValuePair("timestamp", req.g));

		req.i = genSign(signParams);
		sb.append("sign\n" + req.i + "\n\n");
		Log.e("devlog", signParams.toString());
		Log.e("devlog", req.h);
	}

	public void pay(Context context, String prePayId) {
		api = d.a(context, null);
		req = new com.tencent.b.b.g.a();
		sb = new StringBuffer();
		buildPayReq(prePayId);
		api.a(Constants.APP_ID);
		api.a(req);
	}

	public boolean isPayReady(Context context, com.tencent.b.b.h.a api) {
		return api.a() && api.b();
	}
}
