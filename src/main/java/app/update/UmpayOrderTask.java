/*
 * Requests an order number for a payment on a background thread, sending the caller's merchant,
 * user, goods and amount plus the game code and balance from GameConfig. The response goes to the
 * callback unless it is blank or "0"; every failure path, including any exception, yields "0".
 */
package app.update;

import android.content.Context;

import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class UmpayOrderTask extends PayTask2
{
	private UmpayCallback listener;

	public UmpayOrderTask(Context c, UmpayCallback l)
	{
		super(c);
		this.listener = l;
	}

	@Override
	protected void onResult(String result)
	{
		if (listener != null)
			listener.onResult(result);
	}

	public interface UmpayCallback
	{
		void onResult(String result);
	}

	@Override
	protected String runTask(String[] params)
	{
		try
		{
			super.publishProgress("正在获取订单号,请稍候...");

			// params order: merid, userid, goodsid, money.
			Map<String, String> map = new HashMap<String, String>();
			map.put("merid", params[0]);
			map.put("userid", params[1]);
			map.put("goodsid", params[2]);
			map.put("money", params[3]);

			map.put("gamecap", GameConfig.GAME_CODE);
			map.put("spid", String.valueOf(GameConfig.BALANCE));
			map.put("aid", "0");

			InputStream is = GameUtils.postFormEncoded(
					"http://www.shop-server.example/umpay/getorder.php", map, "utf-8");

			if (is == null)
				return "0";
			else
			{
				String regstr = GameUtils.readStreamToString(is);

				// A blank body falls through to the final return of "0".
				if (is != null && regstr.trim().length() > 0)
				{
					if (regstr.compareTo("0") != 0)
					{
						Logger.log("resultstr = " + regstr);
						return regstr;
					}

					return "0";

				}
			}
		}
		catch (Exception e)
		{
		}

		return "0";
	}
}
