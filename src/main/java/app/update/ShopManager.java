/*
 * Starts the catalogue load and, when it finishes, either shows a blocking error dialog or sorts
 * AppConfig.shopList into the category lists held in AppConfig. startLoad runs a ShopListTask with
 * this object as its callback, so onLoaded runs on the UI thread after the task ends.
 */
package app.update;

import android.app.AlertDialog;
import android.content.Context;

import com.evrevan.AppConfig;
import com.evrevan.PayParams;

import java.util.ArrayList;

public class ShopManager implements ShopListTask.ShopListCallback
{
	/**
	 * Also read by ShopExitListener, which casts it to PayHallActivity.
	 */
	Context context;
	
	public ShopManager(Context c)
	{
		this.context = c;
	}
	
	public void startLoad(String[] param)
	{
		ShopListTask task=new ShopListTask(this.context,this);
		task.execute(param);
	}
	
	// sorts the loaded goods into the category lists by the flag bits in the third "_" part of orderNo
	private void loadShopLists()
	{
		int type;
		String[] nametype;
		if(AppConfig.shopList != null){
			int len = AppConfig.shopList.size();
			// E.g. an orderNo of "x_y_5" gives type 5 = 1 | 4, so the entry joins shopItems and
			// giftList; with fewer than three parts type is 0 and it joins no list, and one entry
			// may join several lists.
			for(int i = 0; i<len ;i++){
								nametype =(((PayParams)(AppConfig.shopList.get(i))).orderNo)
									.split("_");
				  				if(nametype != null && (nametype.length > 2))
				  				{
				  					type = Integer.valueOf(nametype[2]);
				  				}else{
				  					type = 0;
				  				}
				  				
								// Each list is created on first use and only appended to, never
								// cleared here, so a second load adds entries next to those from
								// the first.
								if((type & 1) !=0){
									//item shop
									if(AppConfig.shopItems ==null){
										AppConfig.shopItems = new ArrayList<PayParams>();
									}
									AppConfig.shopItems.add((PayParams) AppConfig.shopList.get(i));
								}
								
								if((type & 2) !=0){
									if(AppConfig.itemList ==null){
										AppConfig.itemList = new ArrayList<PayParams>();
									}
									AppConfig.itemList.add((PayParams) AppConfig.shopList.get(i));
								}
								
								if((type & 4) !=0){
									//gift shop
									
									if(AppConfig.giftList == null ){
										AppConfig.giftList = new ArrayList<PayParams>();
									}
									
									AppConfig.giftList.add((PayParams) AppConfig.shopList.get(i));
								}
								
								if((type & 8) !=0){
									//order shop
									if(AppConfig.orderList ==null){
										AppConfig.orderList = new ArrayList<PayParams>();
									}	
									
									AppConfig.orderList.add((PayParams) AppConfig.shopList.get(i));
								}
								
								if((type & 0x10) !=0){
									//pay shop
									if(AppConfig.payList==null){
										AppConfig.payList = new ArrayList<PayParams>();
									}
									
									AppConfig.payList.add((PayParams) AppConfig.shopList.get(i));
								}
		
			}
			
		}
	}

	@Override
	public void onLoaded(int result)
	{
		// On failure shopList is set to null, and the dialog can only be left by its button, which
		// finishes the activity.
		if(result == 0)
		{
			AppConfig.shopList = null;

			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle("星河游戏中心");
			builder.setMessage("获取商品列表失败,请检查网络重试!");
			builder.setCancelable(false);
			builder.setPositiveButton("确定", new ShopExitListener(this));
			builder.show();
		}else{
			this.loadShopLists();
		}
	}

}
