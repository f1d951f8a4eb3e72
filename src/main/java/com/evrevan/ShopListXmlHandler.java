package com.evrevan;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.core.Logger;

public class ShopListXmlHandler extends DefaultHandler
{
    private List    items;
    private PayParams currentItem;
    String               currentTag;
    private StringBuilder currentText = new StringBuilder();

    public ShopListXmlHandler( List tshopLists )
    {
        this.items = tshopLists;
    }

    @Override
    public void startDocument() throws SAXException
    {
        Logger.log( "MyContentHandler````````begin````````" );
    }

    @Override
    public void endDocument() throws SAXException
    {
        Logger.log( "MyContentHandler````````end print````````" );
        for ( int i = 0; i < items.size(); i++ )
        {
            Logger.log( "MyContentHandler tShopLists[" + i + "].itemid = " + ( (PayParams) items.get( i ) ).orderNo );
            Logger.log( "MyContentHandler tShopLists[" + i + "].itemname = " + ( (PayParams) items.get( i ) ).goodsName );
            Logger.log( "MyContentHandler tShopLists[" + i + "].itemtype = " + ( (PayParams) items.get( i ) ).payType );
            Logger.log( "MyContentHandler tShopLists[" + i + "].prize = " + ( (PayParams) items.get( i ) ).retCode );
            Logger.log( "MyContentHandler tShopLists[" + i + "].desc = " + ( (PayParams) items.get( i ) ).remark );
            Logger.log( "MyContentHandler tShopLists[" + i + "].saletype = " + ( (PayParams) items.get( i ) ).status );
            Logger.log( "MyContentHandler tShopLists[" + i + "].functype = " + ( (PayParams) items.get( i ) ).channel );
            Logger.log( "MyContentHandler tShopLists[" + i + "].picid = " + ( (PayParams) items.get( i ) ).timeoutSeconds );
        }

        Logger.log( "MyContentHandler````````end````````" );
    }

    @Override
    public void startElement( String namespaceURI, String localName, String qName, Attributes atts )
                    throws SAXException
    {
        currentTag = localName;
        currentText.setLength( 0 );
        if ( localName.equals( "item" ) )
        {
            currentItem = new PayParams();
            for ( int i = 0; i < atts.getLength(); i++ )
            {
                Logger.log( "MyContentHandler @@@" + atts.getLocalName( i ) + "=" + atts.getValue( i ) );
            }
        }
    }

    @Override
    public void endElement( String uri, String localName, String qName ) throws SAXException
    {
        currentTag = "";
        if ( localName.equals( "item" ) )
        {

            logItem();
            items.add( currentItem );
        }
    }

    @Override
    public void characters( char[] ch, int start, int length ) throws SAXException
    {

        currentText.append( ch, start, length );
        if ( currentTag.equals( "itemid" ) )
        {
            currentItem.orderNo = currentText.toString();
        }
        else if ( currentTag.equals( "itemname" ) )
        {
            currentItem.goodsName = currentText.toString();
        }
        else if ( currentTag.equals( "itemtype" ) )
        {
            currentItem.payType = (byte) Long.parseLong( currentText.toString() );
        }
        else if ( currentTag.equals( "prize" ) )
        {
            currentItem.retCode = (short) Long.parseLong( currentText.toString() );
        }
        else if ( currentTag.equals( "desc" ) )
        {
            currentItem.remark = currentText.toString();
        }
        else if ( currentTag.equals( "saletype" ) )
        {
            currentItem.status = (byte) Long.parseLong( currentText.toString() );
        }
        else if ( currentTag.equals( "functype" ) )
        {
            currentItem.channel = (byte) Long.parseLong( currentText.toString() );
        }
        else if ( currentTag.equals( "picid" ) )
        {
            currentItem.timeoutSeconds = (short) Long.parseLong( currentText.toString() );
        }

    }

    private void logItem()
    {

        Logger.log( "MyContentHandler name: " + currentItem.goodsName );
        Logger.log( "MyContentHandler itemid: " + currentItem.orderNo );
        Logger.log( "MyContentHandler itemtype: " + currentItem.payType );
        Logger.log( "MyContentHandler prize: " + currentItem.retCode );
        Logger.log( "MyContentHandler desc: " + currentItem.remark );
        Logger.log( "MyContentHandler saletype: " + currentItem.status );
        Logger.log( "MyContentHandler functype: " + currentItem.channel );
        Logger.log( "MyContentHandler picid: " + currentItem.timeoutSeconds );

    }
}
