/*
 * SAX handler that turns each ExchangeGoodInfo element into an ExchangeData and appends it to the
 * ExchangeDataCollection singleton. startElement records the current tag and opens a new item,
 * characters fills that item according to the tag, and endElement clears the tag.
 */
package net.cyberix.pk.exchange;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.core.GameUtils;
import app.core.Logger;

public class ExchangeInfoParser extends  DefaultHandler
{

  private Context context = null ;
  private Resources resources = null ;
  private ExchangeData currentData = null;
  String currentTag;
  
  public ExchangeInfoParser(Context c , Resources r)
  {
    context = c;
    resources = r;
  }
  @Override
  public void startDocument() throws SAXException 
  {
    Logger.log("ExchangeInfoParse````````begin````````");
    
  }
  
  @Override
  public void endDocument() throws SAXException 
  {
    Logger.log("ExchangeInfoParse````````end print````````");
    Logger.log("ExchangeInfoParse````````end````````");
    
  }
  
  @Override
  public void startElement(String uri, String localName, String qName,
                          Attributes attributes) throws SAXException 
  {
     // currentTag is cleared when an element ends, so text after it is not matched against
     // that tag.
     currentTag = localName;
    if(currentTag.equals("ExchangeGoodInfo"))
    {
        currentData = new ExchangeData();
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName)
          throws SAXException 
  {
    currentTag = "";
  }
  
  @Override
  public void characters(char[] ch, int start, int length)
          throws SAXException 
  {
      
    // Spaces and tabs are removed but newlines are kept. Text still longer than 14 characters is
    // ignored, so a 20-letter name never reaches setPrice. SAX may deliver one text node in
    // several calls, and each piece is handled on its own.
    String s = new String(ch, start, length);
      s = s.replaceAll(" ", "");
      s = s.replaceAll("\t", "");

      if(s.length() >14|| s.length()<0){
          return ;
      }

    if(this.currentTag.equals("GoodName"))
    {
      currentData.setPrice(s);
    }
    else if(this.currentTag.equals("GoodFactor"))
    {
      currentData.addFactor(s);
    }
    else if(this.currentTag.equals("GoodBitmap"))
    {
      int id = GameUtils.getDrawableId(context, s);
      Bitmap b = GameUtils.decodeRawBitmap(resources, id);
      if(b != null)
      {
        currentData.addBitmap(b);
      }
      
    }
    else if(this.currentTag.equals("GoodType"))
    {
     
      // The item joins the collection only when its GoodType text arrives, so an element without
      // GoodType is never added. Fields that come later still reach it, because the collection
      // holds the same object. Text that is not a number makes parseByte throw out of the handler.
      currentData.setType(Byte.parseByte(s));
      ExchangeDataCollection.getInstance(context).addData(currentData);
    }
  }
  
  
}
