/*
 * Sends an encrypted request bean as a POST body to a URL, reads the whole response, and
 * AES-decrypts it into a string. It also turns login and payment JSON replies into result objects.
 * login and pay each call doRequest and then parseIs2Str. The two steps share the urlConn field:
 * doRequest opens the connection, and parseIs2Str closes the stream and disconnects it.
 * parseLoginResult and parsePayResult are separate steps that take the decrypted text.
 */
package com.yy.sdk.impl;

import android.content.Context;

import com.yy.sdk.bean.BaseBean;
import com.yy.sdk.bean.LoginBean;
import com.yy.sdk.bean.PayBean;
import com.yy.sdk.listener.LoginResultParam;
import com.yy.sdk.listener.PayResultParam;
import com.yy.sdk.utils.AESUtil;
import com.yy.sdk.utils.EncryptInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl {
	/**
	 * Holds the connection opened by the latest doRequest, which parseIs2Str disconnects in its
	 * finally block.
	 */
	HttpURLConnection urlConn  = null;
	private static GetDataImpl instance;
	private GetDataImpl(){
		
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static GetDataImpl getInstance(){
		if(instance==null){
			instance=new GetDataImpl();
		}
		return instance;
	}

	/**
	 * Gets the response stream from doRequest and hands it to parseIs2Str, which decrypts it; see
	 * parseIs2Str for how failures turn into a null result.
	 */
	public String login(Context context,String url, LoginBean param) {
		InputStream is = doRequest(context,url, param);
		return parseIs2Str(is);

	}
	public String pay(Context context,String url, PayBean param) {
		InputStream is = doRequest(context,url, param);
		return parseIs2Str(is);
	}


	/**
	 * Opens a POST connection with a JSON content type, writes the encrypted bean as the body and
	 * returns the response stream. Any exception is printed and leaves the result null.
	 */
	private InputStream doRequest(Context context,String url, BaseBean param) {
		InputStream is = null;
		try {
			urlConn = (HttpURLConnection) new URL(url).openConnection();
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// All setters above must run before connect, because HttpURLConnection rejects request
			// properties once it is connected.
			urlConn.connect();
			DataOutputStream printout = new DataOutputStream(urlConn.getOutputStream());
			byte[] paramByte = new EncryptInterceptor().encrypt(context, param);
			// writeBytes emits only the low eight bits of each char, so the sent body equals
			// paramByte only while the encrypted text is ASCII.
			String paramStr = new String(paramByte,"utf-8");

			printout.writeBytes(paramStr);
			printout.flush();
			// Closing the output stream finishes the request body before getInputStream reads the
			// reply.
			printout.close();
			System.out.println(param);
			is = urlConn.getInputStream();
		} catch (Exception e) {
			// Failures land here, including an HTTP error status that makes getInputStream throw,
			// and is stays null.
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Buffers the entire stream, turns it into text with the platform charset, re-encodes that
	 * text and passes it to AESUtil.decrypt, then decodes the plaintext. result stays null if any
	 * step throws.
	 */
	private String parseIs2Str(InputStream is) {

		String result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			// read returns -1 at the end of the stream, and only len bytes are copied each pass;
			// for example, a 2500-byte body arrives as 1024, 1024 and 452.
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// new String and getBytes both use the default charset, so the bytes survive the round
			// trip only if that charset maps them reversibly.
			String encrypted = new String(baos.toByteArray());
			// 对请求返回参数进行解密
			byte[] decrypt = AESUtil.decrypt(encrypted.getBytes());
			result = new String(decrypt);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				baos.close();
				// Disconnects whichever connection the preceding doRequest stored.
				urlConn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 解析登陆返回的json
	public LoginResultParam parseLoginResult(String result) throws JSONException {
		// Returns a filled LoginResultParam only when code is 1, data is an object and
		// data.username is not null. Otherwise it prints the code and message and returns null.
		// Malformed JSON throws JSONException.
		LoginResultParam param = null;
		JSONObject jsonObj = new JSONObject(result);

		// A missing or null code becomes -1 so it counts as failure; optInt coerces a numeric
		// string, so "1" is read as 1.
		int code = jsonObj.isNull("code") ? -1 : jsonObj.optInt("code");
		String msg = jsonObj.optString("message");
		JSONObject dataJson = jsonObj.optJSONObject("data");
		if (code != 1 || dataJson == null || dataJson.isNull("username")) {
			System.out.println("prefix error: " + code + "  " + msg);
		} else {
			param = new LoginResultParam();
			String username = dataJson.optString("username");
			param.setUsername(username);
			// getString throws JSONException if logintime is absent, and parseLong throws
			// NumberFormatException if it is not numeric; "12345" becomes 12345L.
			param.setLogintime(Long.parseLong(dataJson.getString("logintime")));
			param.setSign(dataJson.optString("sign"));
			param.setToken(dataJson.optString("token"));
			param.setExtparam(dataJson.optString("extparam"));
			int prefix_index = username.indexOf("___");
			if (prefix_index != -1) {

			}
		}
		return param;
	}

	// 解析支付返回的json
	public PayResultParam parsePayResult(String result) throws JSONException {
		// Success needs only code 1 and a data object; username and orderid fall back to ""
		// through optString when absent.
		PayResultParam param = null;
		JSONObject jsonObj = new JSONObject(result);

		int code = jsonObj.isNull("code") ? -1 : jsonObj.optInt("code");
		String msg = jsonObj.optString("message");
		JSONObject dataJson = jsonObj.optJSONObject("data");
		if (code != 1 || dataJson == null) {
			System.out.println("prefix error: " + code + "  " + msg);
		} else {
			param = new PayResultParam();
			param.setUsername(dataJson.optString("username"));
			param.setOrderId(dataJson.optString("orderid"));
		}
		return param;
	}

}
