/*
 * Requests an order number on a background thread and hands the raw response text to the callback.
 * PayTask2 drives the flow: runTask posts the form and returns the body, and onResult relays it on
 * the UI thread.
 */
package app.update;

import android.content.Context;

import app.core.GameUtils;
import app.core.Logger;

import com.evrevan.AppConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ActionOrderTask extends PayTask2
{
	ActionCallback listener;
	public ActionOrderTask(Context c,ActionCallback l)
	{
		super(c);
		this.listener = l;
	}
	
	public interface ActionCallback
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
		 	postData.put("action", params[2]);
		 	
		 	InputStream is=GameUtils.postFormEncoded
			      (AppConfig.pay19OrderUrl, postData,"UTF-8");
		 
		 // "0" is the reply when no stream comes back, so a failed request and a server answer of
		 // "0" look the same to the callback.
		 String result="0";
		 if(is!=null){
			  result = GameUtils.readStreamToString(is);
			  Logger.log("订单号为："+result);		 
		 }
		return result;
	}
}
