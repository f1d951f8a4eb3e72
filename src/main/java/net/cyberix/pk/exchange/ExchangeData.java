/*
 * Holds one exchangeable item: a label string, distinct factor strings, an ordered map from
 * currency name to integer amount, a list of bitmaps, a type byte and a short id. Builders fill it
 * through the add, put and set methods, and readers fetch entries by position, so positions follow
 * insertion order. Most getters catch exceptions, log them and return 0, null or -1 instead of
 * throwing, which is also what they return once release has dropped the lists.
 */
package net.cyberix.pk.exchange;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.core.Logger;

public class ExchangeData
{
  private ArrayList bitmaps = null ;
  private String price = null ;
  private ArrayList factors = null ;
  private byte type = 0 ;
  private short goodId = 0 ;
  
  /**
   * Currency name to Integer amount; insertion order lets getCurrencyName and getCurrencyValue use
   * the same index for one pair.
   */
  private LinkedHashMap currencies = null ;
  
  public ExchangeData()
  {
    factors = new ArrayList();
    bitmaps = new ArrayList();
    currencies = new LinkedHashMap() ;
  } 
  
  /**
   * Recycles each non-null bitmap not already recycled, so a bitmap shared with other items is
   * recycled once and then skipped. Both lists are then dropped; the count getters return 0 and
   * the index getters null, because the null lists throw inside their try blocks.
   */
  public void release()
  {
    try 
    {
      type = 0;
      goodId = 0 ;
      
      if(bitmaps != null)
      {
        Iterator bmp = bitmaps.iterator();
        
        while(bmp.hasNext())
        {
          Bitmap b = (Bitmap)bmp.next();
          if(b != null && !b.isRecycled())
          {
            b.recycle();
            b = null;
          }
        }
        bitmaps.clear();
        bitmaps = null;
      }
      
      if(price != null)
      {
        price = null;
      }
      
      
      if(factors != null)
      {
        Iterator fct = factors.iterator();
        
        while(fct.hasNext())
        {
          String s = (String)fct.next();
          s = null;
        }
        
        factors.clear();
        factors = null;
      }
      
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData Release Err:" +e.toString());
      
    }
  }
  public String getPrice()
  {
    try 
    {
      return price;
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData getPrice Err:" +e.toString());
      return null;
    }
  }
  
  public int getFactorCount()
  {
    try 
    {
      return factors.size();
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData getSize Err:" +e.toString());
      return 0;
    }
  }
  
  /**
   * Logs every stored factor before returning the one at i; an index outside 0..size-1 throws
   * inside the try and yields null.
   */
  public String getFactor(int i)
  {
    try 
    {
     for(int m = 0; m < factors.size(); m++ ){
     Logger.log("getFactor = " + factors.size() + " i = " + m +  " factorlist = " + factors.get(m).toString() );
     }
     Logger.log("getFactor1 = " + i) ;
      Logger.log("getFactor2 = " + i) ;
     return (String)factors.get(i);
    }
    catch(Exception e)
    {
      Logger.log("getFactor3 = " + i) ;
      Logger.log("Exception ExchangeData getFactor Err:" +e.toString());
      Logger.log("getFactor4 = " + i) ;
      return null;
    }
  }
  
  public int getCurrencyCount()
  {
    try 
    {
      return currencies.size();
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData getSizeEx Err" +e.toString());
      return 0;
    }
  }
  
  /**
   * The key set is copied to an array on each call, so index 0 is the first key put; an index out
   * of range gives null.
   */
  public String getCurrencyName(int index)
  {
    try 
    {
      return (String)currencies.keySet().toArray()[index];
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData getKeyFromIndex Err:" +e.toString());
      return null;
    }
  }

  /**
   * Reads the value at the same position as getCurrencyName(index); after putCurrency("A", 1) and
   * putCurrency("B", 200), index 1 gives 200, and an out-of-range index gives -1.
   */
  public int getCurrencyValue(int index)
  {
    try 
    {
      return (Integer)currencies.values().toArray()[index];
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData getValueFromIndex Err:" +e.toString());
      return -1;
    }
  }
  
  /**
   * A key not in the map makes get return null, and unboxing that null throws, so the catch
   * returns -1.
   */
  public int getCurrencyAmount(String key)
  {
    try 
    {
      return (Integer)currencies.get(key);
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData getValueFromKey Err:" +e.toString());
      return -1;
    }
  }

  public int getBitmapCount()
  {
    try 
    {
      return bitmaps.size();
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData getBitmapNum Err:" +e.toString());
      return 0;
    }
  }
  
  public Bitmap getBitmap(int i)
  {
    try 
    {
      return (Bitmap)bitmaps.get(i);
    }
    catch(Exception e)
    {
      Logger.log("Exception ExchangeData getBitmap Err:" +e.toString());
      return null;
    }
  }
  
  public byte getType()
  {
    return type;
  }
  
  public short getGoodId()
  {
    return goodId;
  }
  
  public void addBitmap(Bitmap b)
  {
    try{
        bitmaps.add(b);
    }catch(Exception e){
      Logger.log("Exception ExchangeData addBitmap Err:" +e.toString());
    }
    
  }
  
  
  
  public void setPrice(String Tprice)
  {
    try{
    price = Tprice;
    }catch(Exception e){
      Logger.log("Exception ExchangeData setPrice Err:" +e.toString());
    }
  }
  
  /**
   * contains compares with equals, so adding the same text twice keeps one copy.
   */
  public void addFactor(String factor)
  {
    try{
      if(!factors.contains(factor))
      {
        factors.add(factor);
      }
    }catch(Exception e){
      Logger.log("Exception ExchangeData add Factor Err:" +e.toString());
    }
  }
  
  public void setType(byte type)
  {
    this.type = type;
  }
  
  public void setGoodId(short id)
  {
    goodId = id;
  }
  
  /**
   * Putting an existing key again replaces its amount but keeps its place in the order the index
   * getters use.
   */
  public void putCurrency(String key , int value)
  {
    currencies.put(key, value);
  }
}
