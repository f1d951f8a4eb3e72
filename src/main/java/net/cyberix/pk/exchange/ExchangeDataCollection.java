/*
 * Keeps one process-wide catalogue of exchangeable items, each an ExchangeData, under consecutive
 * integer keys in insertion order. getInstance creates the instance around the first Context it
 * receives. initGoods then decodes images and builds a fixed list of items, and ExchangeInfoParser
 * can append more through addData. Readers look items up by key, by position or by goodId. release
 * recycles the board image, releases every item, empties the map and clears the singleton, so the
 * next getInstance starts with an empty catalogue that needs filling again.
 */
package net.cyberix.pk.exchange;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.core.GameUtils;
import app.core.Logger;
import net.cyberix.pk.game.R;

public class ExchangeDataCollection 
{
  /**
   * Integer key to ExchangeData; keys come from nextIndex, so they run 0, 1, 2 in the order added
   * and equal each item's position.
   */
  private LinkedHashMap goods = null ;
  /**
   * Source image for the three board tiles cut in initGoods, kept so that release can recycle it.
   */
  private Bitmap boardBitmap = null ;
  private static ExchangeDataCollection instance = null ;
  private Context context = null ;
  /**
   * Next key handed out by addData; it only grows, so keys stay unique within this instance.
   */
  private int nextIndex = 0;
  
  private ExchangeDataCollection(Context c)
  {
    context = c;
    goods = new LinkedHashMap();

  }
  /**
   * Every item receives three bitmaps in this order: its picture, its text image, then one board
   * tile. The tiles rotate board1, board2, board3 across items, so bitmap index 2 is always a
   * tile. Each call appends a new set, with keys continuing from nextIndex. An exception anywhere
   * stops the build and is only logged, and the items already added stay in place.
   */
  public void initGoods()
  {
      try{
    Resources resources = context.getResources();
    
    boardBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.exchange_board);
    // The board image is cut into three 107 by 73 tiles side by side, at x = 0, 107 and 214, so
    // board3 covers columns 214 to 320. Each tile object is added to seven of the 21 items, so
    // release meets it several times and the isRecycled check in ExchangeData.release recycles it
    // only once.
    Bitmap board1 = Bitmap.createBitmap(boardBitmap, 0, 0, 107, 73);
    Bitmap board2 = Bitmap.createBitmap(boardBitmap, 107, 0, 107, 73);
    Bitmap board3 = Bitmap.createBitmap(boardBitmap, 214, 0, 107, 73);
    
    ExchangeData raw = new ExchangeData();
    
     // Each block sets the label, one factor string that restates the amounts put as currencies,
     // the type byte, a goodId and then the bitmaps, before addData gives the item the next key;
     // on a new instance this first item gets key 0.
     ExchangeData data1 = new ExchangeData();
     data1.setPrice("手机话费 - 10元");
     data1.addFactor("翡翠:20000");
    
     data1.putCurrency("翡翠", 20000);
     
     data1.setType((byte)1);
     data1.setGoodId((short)1);
     data1.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange1));
     data1.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext11));
     data1.addBitmap(board1);
     this.addData(data1);
     
     
     ExchangeData data2 = new ExchangeData();
     data2.setPrice("iPad - 16G");
     data2.addFactor("翡翠:7376000");
     data2.putCurrency("翡翠", 7376000);
     data2.setType((byte)3);
     data2.setGoodId((short)10);
     data2.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange4));
     data2.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext13));
     data2.addBitmap(board2);
     this.addData(data2);
     

     
     
     ExchangeData data22 = new ExchangeData();
     data22.setPrice("42寸创维液晶电视");
     data22.addFactor("翡翠:6000000");
     data22.putCurrency("翡翠", 6000000);
     data22.setType((byte)3);
     data22.setGoodId((short)23);
     data22.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange19));
     data22.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext18));
     data22.addBitmap(board3);
     this.addData(data22);
     
     ExchangeData data23 = new ExchangeData();
     data23.setPrice("华为手机");
     data23.addFactor("翡翠:2000000");
     data23.putCurrency("翡翠", 2000000);
     data23.setType((byte)3);
     data23.setGoodId((short)24);
     data23.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange18));
     data23.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext17));
    data23.addBitmap(board1);
     this.addData(data23);
     
     ExchangeData data24 = new ExchangeData();
     data24.setPrice("手机话费 - 50元");
     data24.addFactor("翡翠:100000");
     data24.putCurrency("翡翠", 100000);
     data24.setType((byte)1);
     data24.setGoodId((short)25);
     data24.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange16));
     data24.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext15));

     data24.addBitmap(board2);
     this.addData(data24);
     
     
     ExchangeData data3 = new ExchangeData();
     data3.setPrice("小胡鸭 30元");
     data3.addFactor("翡翠:60000");
     data3.putCurrency("翡翠", 60000);
     data3.setType((byte)2);
     data3.setGoodId((short)7);
     data3.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange13));
     data3.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext8));
     data3.addBitmap(board3);
     this.addData(data3);
     
     ExchangeData data4 = new ExchangeData();
     data4.setPrice("美的微波炉");
     data4.addFactor("翡翠:918000");
     data4.putCurrency("翡翠", 918000);
     data4.setType((byte)3);
     data4.setGoodId((short)15);
     data4.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange9));
     data4.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext14));
    data4.addBitmap(board1);
     this.addData(data4);
     
     ExchangeData data5 = new ExchangeData();
     data5.setPrice("苏泊尔电压力锅");
     data5.addFactor("翡翠:578000");
     data5.putCurrency("翡翠", 578000);
     data5.setType((byte)3);
     data5.setGoodId((short)16);
     data5.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange10));
     data5.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext3));

     data5.addBitmap(board2);
     this.addData(data5);
     
     ExchangeData data6 = new ExchangeData();
     data6.setPrice("九阳1.5L电水壶");
     data6.addFactor("翡翠:178000");
     data6.putCurrency("翡翠", 178000);
     data6.setType((byte)3);
     data6.setGoodId((short)14);
     data6.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange6));
     data6.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext7));
     data6.addBitmap(board3);
     this.addData(data6);
     
     // The only item with two currency entries. Its single factor string lists both amounts, and
     // by insertion order getCurrencyValue(0) returns 1 and getCurrencyValue(1) returns 200.
     ExchangeData data7 = new ExchangeData();
     data7.setPrice("手机话费 - 10元");
     data7.addFactor("10手机充值卡:1   翡翠:200");
     data7.putCurrency("10手机充值卡", 1);
     data7.putCurrency("翡翠", 200);
     data7.setType((byte)1);
     data7.setGoodId((short)18);
     data7.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange1));
     data7.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext4));
     data7.addBitmap(board1);
     this.addData(data7);
     
     ExchangeData data8 = new ExchangeData();
     data8.setPrice("手机话费 - 20元");
     data8.addFactor("翡翠:40000");
     data8.putCurrency("翡翠", 40000);
     data8.setType((byte)1);
     data8.setGoodId((short)2);
     data8.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange2));
     data8.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext9));

     data8.addBitmap(board2);
     this.addData(data8);
     
     ExchangeData data9 = new ExchangeData();
     data9.setPrice("手机话费 - 30元");
     data9.addFactor("翡翠:60000");
     data9.putCurrency("翡翠", 60000);
     data9.setType((byte)1);
     data9.setGoodId((short)3);
     data9.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange3));
     data9.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext8));
     data9.addBitmap(board3);
     this.addData(data9);
     
     ExchangeData data10 = new ExchangeData();
     data10.setPrice("骏网一卡通 - 10元");
     data10.addFactor("翡翠:20000");
     data10.putCurrency("翡翠", 20000);
     data10.setType((byte)1);
     data10.setGoodId((short)4);
     data10.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange7));
     data10.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext11));
     data10.addBitmap(board1);
     this.addData(data10);
     
     ExchangeData data11 = new ExchangeData();
     data11.setPrice("骏网一卡通 - 15元");
     data11.addFactor("翡翠:30000");
     data11.putCurrency("翡翠", 30000);
     data11.setType((byte)1);
     data11.setGoodId((short)5);
     data11.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange8));
     data11.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext10));

     data11.addBitmap(board2);
     this.addData(data11);
     
     ExchangeData data12 = new ExchangeData();
     data12.setPrice("小胡鸭 138元礼盒");
     data12.addFactor("翡翠:276000");
     data12.putCurrency("翡翠", 276000);
     data12.setType((byte)2);
     data12.setGoodId((short)8);
     data12.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange14));
     data12.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext6));
     data12.addBitmap(board3);
     this.addData(data12);
     
     ExchangeData data13 = new ExchangeData();
     data13.setPrice("小胡鸭 238元礼盒");
     data13.addFactor("翡翠:476000");
     data13.putCurrency("翡翠", 476000);
     data13.setType((byte)2);
     data13.setGoodId((short)9);
     data13.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange15));
     data13.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext5));

     data13.addBitmap(board1);
     this.addData(data13);
     
     ExchangeData data14 = new ExchangeData();
     data14.setPrice("朗科高速优盘");
     data14.addFactor("翡翠:138000");
     data14.putCurrency("翡翠", 138000);
     data14.setType((byte)3);
     data14.setGoodId((short)11);
     data14.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange11));
     data14.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext2));
     data14.addBitmap(board2);
     this.addData(data14);
     
     ExchangeData data15 = new ExchangeData();
     data15.setPrice("朗科朗盛系列闪存盘");
     data15.addFactor("翡翠:118000");
     data15.putCurrency("翡翠", 118000);
     data15.setType((byte)3);
     data15.setGoodId((short)12);
     data15.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange12));
     data15.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext1));

     data15.addBitmap(board3);
     this.addData(data15);
     
     ExchangeData data16 = new ExchangeData();
     data16.setPrice("TCL电话");
     data16.addFactor("翡翠:94000");
     data16.putCurrency("翡翠", 94000);
     data16.setType((byte)3);
     data16.setGoodId((short)13);
     data16.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange5));
     data16.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext12));
     data16.addBitmap(board1);
     this.addData(data16);
     
     ExchangeData data17 = new ExchangeData();
     data17.setPrice("哈尔斯不锈钢保温杯");
     data17.addFactor("翡翠:276000");
     data17.putCurrency("翡翠", 276000);
     data17.setType((byte)3);
     data17.setGoodId((short)26);
     data17.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchange17));
     data17.addBitmap(GameUtils.decodeRawBitmap(resources, R.drawable.exchangetext16));
     data17.addBitmap(board2);
     this.addData(data17);
     
     // Added last with goodId -1 and no label, factor or currency, so getPrice returns null. Its
     // first two bitmap slots are null, which ExchangeData.release skips, and only the board tile
     // is a real image.
     ExchangeData data18 = new ExchangeData();
     data18.setGoodId((short)(-1));
    data18.addBitmap(null);
     data18.addBitmap(null);
     data18.addBitmap(board3);
     this.addData(data18);
     
  }catch(Exception e){
    Logger.log("Exception ExchangeDataCollection Init Err:" +e.toString());
  }
  }

  
  /**
   * Synchronized lazy creation that keeps the Context from the first call and ignores later
   * arguments until release clears instance. A new instance holds no items until initGoods or the
   * parser adds some.
   */
  public static synchronized ExchangeDataCollection getInstance(Context c)
  {
    if(instance == null)
    {
      instance = new ExchangeDataCollection(c);
    }
   
    return instance;
  }
   
  /**
   * The board source image is recycled first, then each item releases its own bitmaps, including
   * the tiles cut from that image. goods is emptied but kept, so a caller still holding this
   * object sees a count of 0. Clearing instance makes the next getInstance build a new collection.
   * An exception partway through is logged, and the remaining steps are skipped.
   */
  public void release()
  {
    try 
    {
      if(boardBitmap != null && !boardBitmap.isRecycled())
      {
          boardBitmap.recycle();
          boardBitmap = null;
      }
      
      if(goods != null)
      {
          Iterator e = goods.values().iterator();
          
          while(e.hasNext())
          {
            ExchangeData data = (ExchangeData)e.next();
            if(data != null)
            {
              data.release();
              data = null;
            }
            
          }
          goods.clear();
      }
      
          
      
      if(instance != null)
      {
        instance = null;
      }
   
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeDataCollection Release Err:" +e.toString());
      
    }
  }
  
  public int getCount()
  {
    return goods.size();
  }
  
  /**
   * Returns -1 when index is at or past the size. Because addData hands out keys from 0 upward,
   * getKeyAt(i) equals i: after one initGoods on a new instance, getKeyAt(20) is 20 and
   * getKeyAt(21) is -1.
   */
  public int getKeyAt(int index)
  {
    return index >= goods.size()? -1:(Integer)goods.keySet().toArray()[index];
  }
  
  
  /**
   * The int is boxed to Integer, which matches the keys addData stores; an unknown key returns
   * null.
   */
  public ExchangeData getDataByKey(int key)
  {
    return (ExchangeData)goods.get(key);
  }
  
  /**
   * Works by position in insertion order, with no range check, so an index outside 0..getCount()-1
   * throws ArrayIndexOutOfBoundsException.
   */
  public ExchangeData getDataAt(int index)
  {
    return (ExchangeData)goods.values().toArray()[index];
  }
  
  
  /**
   * Linear scan that returns the first item whose goodId equals id, or null. The short goodId is
   * widened to int for the comparison, so getDataById(-1) finds the entry added last by initGoods.
   */
  public ExchangeData getDataById(int id)
  {
    try 
    {
      Iterator e = goods.values().iterator();
    while(e.hasNext())
    {
      ExchangeData data= (ExchangeData)e.next();

      if(data.getGoodId() == id)
      {
        return data;
      }
    }
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeDataCollection getDataFromId Err:" +e.toString());
    }
    return null;
  }
  
  /**
   * Gives the position of the first item with this goodId in insertion order, or -1. After
   * initGoods on a new instance, id 1 gives 0 and id 10 gives 1.
   */
  public int getIndexById(int id)
  {
    try 
    {
      for(int i = 0 ; i < goods.size() ;i++)
      {
          ExchangeData data = (ExchangeData)goods.values().toArray()[i];
          if(data.getGoodId() == id)
          {
            return i;
          }
      }
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeDataCollection getIndexFromId Err:" +e.toString());
    }
    
    return -1;
  }

  /**
   * Stores d under the next key; the same object added twice gets two keys.
   */
  public void addData(ExchangeData d)
  {
    goods.put(nextIndex++, d);
  }

}
