/*
 * Requests an order number on a background thread when the first parameter is "1", posting a fixed
 * action of "1" with the user, amount and product id. The response body is relayed to the callback
 * through onResult, and "0" stands for no request or no response.
 */
package app.update;

import android.content.Context;

import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HuajianOrderTask extends PayTask2
{
	private HuajianCallback listener;

	public HuajianOrderTask(Context c, HuajianCallback l)
	{
		super(c);
		this.listener = l;
	}

	public interface HuajianCallback
	{
		void onResult(String result);
	}

	@Override
	protected void onResult(String result)
	{
		if (listener != null)
			listener.onResult(result);
	}

	@Override
	protected String runTask(String[] params)
	{
		if (params[0].compareTo("1") == 0)
		{
			super.publishProgress("正在获取订单号,请稍候...");

			Map<String, String> postData = new HashMap<String, String>();
			postData.put("action", "1");
			postData.put("userid", params[1]);
			postData.put("money", params[2]);
			postData.put("proid", params[3]);

			InputStream is = GameUtils.postFormEncoded("http://func.shop-server.example:81/huajian/getorder.php", postData, "UTF-8");

			String result = "0";
			if (is != null)
			{
				result = GameUtils.readStreamToString(is);
				Logger.log("订单号为：" + result);
				
				if(result.compareTo("0")==0)result="0";
			}
			return result;
		}
		return "0";
	}
}
