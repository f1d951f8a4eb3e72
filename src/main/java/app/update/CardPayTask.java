/*
 * Submits a card payment on a background thread and turns the server's "code|message" reply into a
 * success flag and a message for the callback. runTask encodes the outcome as one leading digit
 * followed by the message text, and onResult splits it again.
 */
package app.update;

import android.content.Context;

import app.core.Logger;

import com.evrevan.NetUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CardPayTask extends PayTask2 
{
	CardPayCallback listener;
	
	
	public CardPayTask(Context c,CardPayCallback l)
	{
		super(c);
		this.listener = l;
	}
	public interface CardPayCallback
	{
		void  onResult(int result,String info);
	}
	
	@Override
	protected void onResult(String result) 
	{
		if(listener!= null){
			// The first character becomes the int flag and the rest becomes the message, so
			// runTask must always return a digit first.
			listener.onResult(Integer.valueOf(result.substring(0, 1)), result.substring(1));
		}
	}
	
	@Override
	protected String runTask(String[] params) 
	{
		super.publishProgress("正在支付,请稍候...");
		
		Map<String, String> map = new HashMap<String,String>();
		map.put("userid", params[0]);
		map.put("goodsid", params[1]);
		map.put("cardinfo", params[2]);
		map.put("msg", params[3]);
		
		InputStream is=NetUtils.openPostStream("http://func.shop-server.example:81/androidinterface/dopostdata.php",
				 map,
				 "UTF-8");
		if(is != null){
			String rs = NetUtils.readStreamToString(is);
			Logger.log("regstr = "+rs);
			// The regex "[|]" matches a literal pipe; e.g. "0|ok" gives ["0","ok"] and returns
			// "1ok", so the callback gets 1 and "ok", while "1|no" returns "0no".
			String[] rs1 = rs.split("[|]");
			if(rs1 != null && rs1.length >= 2){
				if(Integer.parseInt(rs1[0])
						==0){
					return "1"+rs1[1];
				}else if(1 ==Integer.parseInt(rs1[0])){
					Logger.log("regstate[1] = "+rs1[1]);
					return "0"+rs1[1];
				}
			}
		}
		
		// Reached when there is no stream, fewer than two fields, or a code other than 0 or 1.
		return "0充值失败,请检查网络重试!";
	}
}
