/*
 * Loads the goods catalogue from a bundled raw XML resource rather than the network, parses it
 * into a fresh AppConfig.shopList, and yields "1" on success or "0" on failure. onResult turns
 * that string into an int for ShopListCallback.onLoaded, which ShopManager implements.
 */
package app.update;

import android.content.Context;

import app.core.GameUtils;
import app.core.Logger;

import com.evrevan.AppConfig;
import com.evrevan.PayParams;
import com.evrevan.ShopListXmlHandler;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.cyberix.pk.game.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ShopListTask extends PayTask2
{
	private Context context2;
	private ShopListCallback listener = null;
	public interface ShopListCallback
	{
		void onLoaded(int result);
	}
	
	public ShopListTask(Context c,ShopListCallback l)
	{
		super(c);
		this.context2 = c;
		this.listener = l;
	}
	@Override
	protected void onResult(String result) 
	{
		Logger.log("data = "+ result);
		this.listener.onLoaded(Integer.valueOf(result));
	}
	
	@Override
	protected String runTask(String[] params) 
	{
		super.publishProgress("正在获取商品列表,请稍候...");
		
		String k = "";
		Logger.log("----devuser "+context2);
		InputStream ls = context2.getResources().openRawResource(R.raw.gameshop_xunfei);
		Logger.log("-----ls"+ls);
		// cnt counts retries of opening the resource while the stream is null; once it passes 5
		// the loop stops and the task reports "0".
		byte cnt = 0;
		do{
			if(ls !=null ){
				break;
			}else{
				if(cnt++ > 5){
					break;
				}else{
				ls = context2.getResources().openRawResource(R.raw.gameshop_xunfei);
				}
			}
		}while(true);
		
		
		if(cnt > 5){
			 Logger.log("获取商城有效信息失败，请重试！");
			return "0";
		}else{
			k=GameUtils.readStreamToString(ls);
			Logger.log("shoplistInit resultstr = "+k);
		
		
		try
		{
			SAXParserFactory fac=SAXParserFactory.newInstance();
			// ShopListXmlHandler reads localName, which only a namespace-aware parser fills
			fac.setNamespaceAware(true);
			SAXParser parser=fac.newSAXParser();
			XMLReader reader=parser.getXMLReader();
			
		    // The shared list is replaced before parsing, so it stays empty or partly filled while
		    // the handler runs and after a parse failure.
		    AppConfig.shopList = new ArrayList<PayParams>();
		    
			ShopListXmlHandler handler=new ShopListXmlHandler(AppConfig.shopList);
			reader.setContentHandler(handler);
			
			StringReader strReader = new StringReader(k);
			reader.parse(new InputSource(strReader));
			// Any exception from parser setup or parsing ends the task with "0".
			Logger.log("shoplistInit ShopLists.size() = "+AppConfig.shopList.size());
			
		}catch (Exception e) {
			Logger.log("Exception in shoplistInit err:"
					+e.toString());
			return "0";//shoplistInit fail
		}
		return "1";
		}
	}
}
