/*
 * Parses a match configuration XML document with SAX, reading only element attributes, and pushes
 * what it finds into shared singletons: matches into MatchManager2, goods into GoodsManager and
 * room chip limits into MatchPricePool. Numbered elements are recognised by counters, so they must
 * appear in sequence; an element out of sequence is ignored.
 */
package app.match;


import app.core.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MatchXmlHandler extends DefaultHandler {
	String currentElement;

	MatchInfo currentMatch;
	private GoodsInfo currentGoods;

	private short matchCount = 0;
	private short matchIndex = 0;
	private short goodsIndex = 0;
	private short itemCount = 0;

	private short chipIndex = 0;
	/**
	 * When this is 2, goods prices come from the pricenorth attribute instead of price.
	 */
	private short regionType = 0;

	public MatchXmlHandler(short region) {
		regionType = region;
	}

	public void startDocument() throws SAXException {
		Logger.log( "MyContentHandler````````begin````````");
	}

	public void endDocument() throws SAXException {
		Logger.log( "MyContentHandler````````end print````````");
		Logger.log( "MyContentHandler````````end````````");
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		Logger.log( "MatchInfoParse namespaceURI = " + namespaceURI
				+ "localName = " + localName + " qName = " + qName);
		currentElement = localName;
		// Resets the match counter, so the first match element must be named m1.
		if (localName.equals("matchinfo")) {
			matchCount = 0;
			matchIndex = 1;
			matchCount = Short.parseShort(atts.getValue("n"));
			currentMatch = new MatchInfo();
		}
		
		// Starts chip numbering, so the limits must be named roomchipnum1, roomchipnum2 and so on.
		if (localName.equals("room_chip")) {
			chipIndex = 1;
		}
		
		if (localName.equals("roomchipnum" + chipIndex)) {
			// An id of "other" is stored as chip 0; any other id must parse as an int.
			int chip = atts.getValue("id").equals("other") ? 0 : Integer
					.parseInt(atts.getValue("id"));
			int num = Integer.parseInt(atts.getValue("num"));
			MatchPricePool.getInstance(null).addRoomLimitedPrice(chip, num);
			chipIndex++;
		}
		// 读取比赛信息
		if (localName.equals("m" + matchIndex)) {
			matchCount = 0;
			currentMatch = new MatchInfo();
			// A missing or non-numeric id attribute makes Short.parseShort throw
			// NumberFormatException, which is not caught here and ends the parse.
			currentMatch.matchId = Short.parseShort(atts.getValue("id"));
			currentMatch.setMatchName(atts.getValue("na"));
			currentMatch.setExpend1(atts.getValue("ex"));
			currentMatch.limitPlayerMin = Integer.parseInt(atts.getValue("utl"));
			currentMatch.limitPlayerMax = Integer.parseInt(atts.getValue("ut"));
			currentMatch.formulaJade = atts.getValue("rm");
			currentMatch.matchType = Short.parseShort(atts.getValue("mtype"));
			currentMatch.matchDesc = atts.getValue("des");
			currentMatch.matchRule = atts.getValue("rl");
			currentMatch.matchPrize = atts.getValue("pz");
			currentMatch.setPrizeDetail();
			MatchManager2.getInstance().addMatchInfo(currentMatch.matchId,
					currentMatch);
			currentMatch.logInfo( "比赛信息 m = " + matchIndex);
			matchIndex++;
		}
		// 读取物品信息
		if (localName.equals("item")) {
			// Resets goods numbering, so goods must be named g1, g2 and so on.
			itemCount = 0;
			goodsIndex = 1;
			itemCount = Short.parseShort(atts.getValue("n"));
		}
		if (localName.equals("g" + goodsIndex)) {
			itemCount = 0;
			currentGoods = new GoodsInfo();
			currentGoods.id = Short.parseShort(atts.getValue("id"));
			currentGoods.name = atts.getValue("na");
			currentGoods.unit = atts.getValue("un");
			if (2 == regionType) {
				currentGoods.price = Integer.parseInt(atts
						.getValue("pricenorth"));
			} else {
				currentGoods.price = Integer.parseInt(atts.getValue("price"));
			}
			currentGoods.description = atts.getValue("des");
			currentGoods.logInfo( "物品信息 g" + goodsIndex);

			// addGood merges into an existing entry with the same id instead of adding a second
			// one.
			GoodsManager.getInstance().addGood(currentGoods);
			goodsIndex++;
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		currentElement = "";
	}

	/**
	 * Left empty because element text carries no data this parser uses.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

}
