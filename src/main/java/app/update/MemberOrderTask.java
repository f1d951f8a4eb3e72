/*
 * Requests an order number for a membership purchase on a background thread and passes the
 * response body, or "0" when no stream comes back, to the callback through onResult.
 */
package app.update;

import android.content.Context;

import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MemberOrderTask extends PayTask2
{
	MemberCallback listener;
	public MemberOrderTask(Context c,MemberCallback l)
	{
		super(c);
		this.listener = l;
	}
	
	public interface MemberCallback
	{
		void onResult(String result);
	}
	
	@Override
	protected void onResult(String result) 
	{
		if(listener!=null)
		  listener.onResult(result);
	}
	
	@Override
	protected String runTask(String[] params) 
	{
		 super.publishProgress("正在获取订单号,请稍候...");
		 
		    Map<String, String> postData=new HashMap<String,String>();
		 	postData.put("userid", params[0]);
		 	postData.put("money", params[1]);
		 	postData.put("month", params[2]);
		 	postData.put("grade", params[3]);
		 	
		 	InputStream is=GameUtils.postFormEncoded
			      ("http://func.shop-server.example:81/alipay_member_newpay/getorder.php", postData,"UTF-8");
		 
		 String result="0";
		 if(is!=null){
			  result = GameUtils.readStreamToString(is);
			  Logger.log("订单号为："+result);		 
		 }
		return result;
	}
}
