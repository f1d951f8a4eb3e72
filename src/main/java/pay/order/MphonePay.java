/*
 * Places a payment order with a remote gateway and hands the parameter string needed for payment
 * to a callback. Callers fill the public static order fields, then call pay, which checks them,
 * builds a GET URL and runs OrderTask. The task fetches the reply off the main thread. Back on the
 * main thread, handleResponse parses the reply with jsonToPlayid into an OrderInfo and calls
 * onSuccess or onError. The callback is static, so a second pay call before the first reply
 * replaces the callback that the first reply reports to.
 */
package pay.order;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.ipaynow.plugin.utils.PreSignMessageUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MphonePay {
	/**
	 * Public order fields set by the caller before pay; if any of them is still null, pay reports
	 * an error without sending a request.
	 */
	public static String consumerId;	 //商户ID
	public static String orderNo;	     //商户订单号
	public static String orderName;	     //订单名称
	public static String orderAmount;	     //订单总额
	public static String orderDetail;	 //订单描述
	public static String notifyUrl;	     //商家服务器通知地址
	public static String payChannelType;	 //充值方式
	public static String sign;			 //签名
	public static String superId;
	
	private static PayCallback callback;
	private static String pendingParams;
	private static final String BASE_URL = "http://www.zhifuka.net/gateway/mbphonepay/mbphonepay.asp?";

	private static String orderType = "01";	         //订单类型
	private static String currencyType = "156";	     //交易币种
	/**
	 * Formatted once when the class is loaded, so every order sent during the life of the process
	 * carries the same start time.
	 */
	private static String startTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());	         //订单起始时间，格式：yyyyMMddHHmmss
	private static String timeout = "3600";			     //交易超时时间
	private static String charset = "UTF-8";		     //字符编码
	private static String reserved = "cps";	     //保留域
	public interface PayCallback{
		// 下单成功，参数为支付所需的参数串
		public void onSuccess(String params);
		// 下单失败，参数为错误信息JSON
		public void onError(String error);
	}

	/**
	 * Only orderName and orderDetail are escaped and URL-encoded; every other value is appended as
	 * it is and must already be valid in a query string.
	 */
	public static void pay(Activity activity,PayCallback callback){
		MphonePay.callback = callback;
		prepareSignMessage();
		if(consumerId==null||orderNo== null||orderName==null||orderAmount==null||orderDetail== null||notifyUrl==null||payChannelType==null||sign==null||superId==null||orderType==null||currencyType==null||startTime==null||timeout==null||charset==null||reserved==null){

			 // Errors reach the callback as a JSON object with one errmsg field, the same shape
			 // handleResponse uses.
			 callback.onError("{\"errmsg\":\"参数不完整\"}");
			 return;
		}
		// 进行网络请求
		new OrderTask().execute(new String[]{BASE_URL + 
				"customerid=" + consumerId + 
				"&superid="+superId+
				"&sdcustomno=" + orderNo + 
				"&orderAmount=" + orderAmount +
				"&noticeurl=" + notifyUrl + 
				"&mhtOrderName=" + Uri.encode(escapeUnicode(orderName)) + 
				"&mhtOrderType=" + orderType + 
				"&mhtOrderDetail=" + Uri.encode(escapeUnicode(orderDetail)) + 
				"&mhtOrderTimeOut=" + timeout + 
				"&mhtOrderStartTime=" + startTime + 
				"&mhtCharset=" + charset + 
				"&payChannelType=" + payChannelType + 
				"&mhtReserved=" + reserved + 
				"&sign=" + sign});
	}
	/**
	 * 
	 * @param strJson
	 *            服务器返回的JSON对象字符串
	 * @return 解析结果，state解析失败时返回null
	 */
	private static OrderInfo jsonToPlayid(String strJson) {
		OrderInfo orderInfo = new OrderInfo();
		// 外面包一层，变成{"Transit":[...]}再解析
		strJson = "{\"Transit\":["+strJson+"]}";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(strJson);
			JSONArray jsonArray = jsonObject.getJSONArray("Transit");
			JSONObject object;	
			for(int i = 0;i<jsonArray.length();i++){
				object = (JSONObject)jsonArray.get(i);				
				// A missing state key throws into the outer catch, so the method returns null.
				orderInfo.setSignType(object.getString ("state"));
				// Values are stored under setter names that differ from their JSON keys (appId
				// goes to setSignature, mhtCharset to setOrderTimeOut, and so on). handleResponse
				// reads them back through the same pairing, so changing one side requires changing
				// the other. A missing key ends this block early but keeps the values already set.
				try {
					orderInfo.setSignature(object.getString("appId"));
					orderInfo.setOrderTimeOut(object.getString("mhtCharset"));
					orderInfo.setOrderNo(object.getString("mhtCurrencyType"));
					orderInfo.setOrderName(object.getString("mhtOrderAmt"));
					orderInfo.setOrderType(object.getString("mhtOrderDetail"));
					orderInfo.setState(object.getString("mhtOrderName"));
					orderInfo.setMsg(object.getString("mhtOrderNo"));
					orderInfo.setOrderAmt(object.getString("mhtOrderStartTime"));
					orderInfo.setCurrencyType(object.getString("mhtOrderTimeOut"));
					orderInfo.setAppId(object.getString("mhtOrderType"));
					orderInfo.setNotifyUrl(object.getString("mhtReserved"));
					orderInfo.setReserved(object.getString("mhtSignature"));
					orderInfo.setPayChannelType(object.getString("mhtSignType"));
					orderInfo.setOrderDetail(object.getString("notifyUrl"));
					orderInfo.setOrderStartTime(object.getString("payChannelType"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The msg text is stored as charset and becomes the errmsg of a failed order.
					orderInfo.setCharset(object.getString("msg"));					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		} catch (Exception e){
			e.printStackTrace();
			
			return null;
		}
		return orderInfo;
	}	
	private static void prepareSignMessage(){
		PreSignMessageUtil psnm = new PreSignMessageUtil();
		psnm.consumerId = consumerId;
		psnm.mhtOrderNo = orderNo;
		psnm.payChannelType = payChannelType;
		psnm.mhtOrderName = orderName;
		psnm.mhtOrderType = orderType;
		psnm.mhtCurrencyType = currencyType;
		psnm.mhtOrderAmt = orderAmount;
		psnm.mhtOrderDetail = orderDetail;
		psnm.mhtOrderTimeOut = timeout;
		psnm.mhtOrderStartTime = startTime;
		psnm.notifyUrl = notifyUrl;
		psnm.mhtCharset = charset;
		psnm.mhtReserved = reserved;
	}
	
	private static String escapeUnicode(String src) {
        String dst = "";
        char c;
        for (int i = 0; i < src.length(); i++) {
            c = src.charAt(i);
            if ((int)c >= 0x4E00 && (int)c <= 0x29FA5) {
                dst += "\\u" + Integer.toHexString((int) c);
            }
            else
                dst += src.charAt(i);
            }
        return dst;
    }	
	static class OrderTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return doRequest((String[])params);
		}
		 	 @Override
		 protected void onPostExecute(Object result) {
			 handleResponse((String) result);
		}
		 /**
	  * 执行请求
	  * 
	  * @param params
	  *            参数数组：{url}
	  * @return 服务器返回的字符串
	  */
		 protected String doRequest(String... params) {
			 String resultBuffer = fetchContent(params[0]);
			 return resultBuffer;
		 }
		 /**
		  * Runs on the main thread. A null or unparsable reply makes jsonToPlayid return null (a
		  * null reply is wrapped as a JSON null, whose cast fails). The NullPointerException that
		  * follows lands in the catch below as the server error message.
		  */
		 protected void handleResponse(String params) {
			 super.onPostExecute(params);
			 try {
				 OrderInfo resultInfo = jsonToPlayid(params);
				 // Only a state of "1" counts as success; any other value reports the stored msg
				 // text.
				 if(resultInfo.getSignType().equals("1")){
					 // Keys are joined in alphabetical order, and mhtSignature and mhtSignType are
					 // added after them:
					 // appId=...&mhtCharset=...&...&payChannelType=...&mhtSignature=...&mhtSignType=....
					 pendingParams = new StringBuilder().append("appId").append("=").append(resultInfo.getSignature()).append("&")
							 .append("mhtCharset").append("=").append(resultInfo.getOrderTimeOut()).append("&")
							 .append("mhtCurrencyType").append("=").append(resultInfo.getOrderNo()).append("&")
							 .append("mhtOrderAmt").append("=").append(resultInfo.getOrderName()).append("&")
							 .append("mhtOrderDetail").append("=").append(resultInfo.getOrderType()).append("&")
							 .append("mhtOrderName").append("=").append(resultInfo.getState()).append("&")
							 .append("mhtOrderNo").append("=").append(resultInfo.getMsg()).append("&")
							 .append("mhtOrderStartTime").append("=").append(resultInfo.getOrderAmt()).append("&")
							 .append("mhtOrderTimeOut").append("=").append(resultInfo.getCurrencyType()).append("&")
							 .append("mhtOrderType").append("=").append(resultInfo.getAppId()).append("&")
							 .append("mhtReserved").append("=").append(resultInfo.getNotifyUrl()).append("&")
							 .append("notifyUrl").append("=").append(resultInfo.getOrderDetail()).append("&")
							 .append("payChannelType").append("=").append(resultInfo.getOrderStartTime())
							 .toString();
					 callback.onSuccess(new StringBuilder().append(pendingParams).append("&")
							 .append("mhtSignature").append("=").append(resultInfo.getReserved()).append("&")
							 .append("mhtSignType").append("=").append(resultInfo.getPayChannelType()).toString());
				 }else{
					callback.onError("{\"errmsg\":\""+resultInfo.getCharset()+"\"}");//收单失败信息
				 }
			} catch (Exception e) {
				callback.onError("{\"errmsg\":\"服务器内部错误\"}");
			}
			 
		}
	}

	/**
	 * @param url
	 *            地址
	 * @return 请求返回的字符串，失败时返回null
	 */
	
	public static String fetchContent(String url) {
		// Lines are joined without separators, and any failure, including an unreachable host,
		// gives null.
		String resultBuffer = null;
		try {
			URL httpUrl = new URL(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpUrl.openStream()));
			StringBuffer temp = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null)
				temp.append(line);
			reader.close();
			resultBuffer = temp.toString();
			resultBuffer = new String(resultBuffer.getBytes(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBuffer;
	}
}
