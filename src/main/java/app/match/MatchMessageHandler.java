/*
 * Decodes match-related server messages and applies them to the game's match, goods, prize and
 * notice state. Each message arrives as a GameState whose round field carries the command code and
 * whose cards byte array carries the payload. dispatch routes each code to one dealMsg handler.
 * Each handler reads little-endian integers and zero-terminated GBK strings at fixed offsets, then
 * updates MatchManager2 entries, GoodsManager, the prize-pool singletons, and the texts in
 * SystemMessage and AnimationButtonManager. Command 82 creates the match entries that later
 * commands look up by id; a message whose id has no entry changes no match fields. Command 80
 * downloads and SAX-parses an XML document.
 */
package app.match;


import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.audio.GameState;
import app.overlay.AnimationButtonManager;
import app.overlay.RollTip;
import net.cyberix.pk.game.DeskScreen;

public class MatchMessageHandler
{
  	/**
  	 * Lazily created by getInstance; every handler call goes through this single instance.
  	 */
  	private static MatchMessageHandler m_matchMsgHandler = null;
  	/**
  	 * Compared with the first payload byte of command 94; a ranking list carrying any other
  	 * version byte is ignored.
  	 */
  	private long protocolVersion = 4;
	private int retryCount = 0;
	/**
	 * Set by message type 6 of command 95 from the number between the two "XX" markers, and only
	 * logged by type 1.
	 */
	private int pricePool = 0;
  	/**
  	 * Must be null or a DeskScreen, because dealMsg79 casts it to DeskScreen in order to read the
  	 * local player's nickname.
  	 */
  	private Object gameView = null;

	/**
	 * True only after a command 82 list that held at least one match; a command 82 message with a
	 * count of zero resets it to false.
	 */
	public boolean matchListReady = false;
	
   	private MatchMessageHandler()
	{

    }
 
   /**
    * Returns true only when a stream was obtained and the whole document parsed without an
    * exception. The flag value is handed to MatchXmlHandler, and the parsed content goes only to
    * that handler. dealMsg80 ignores the returned value, so the only trace of a failure is in the
    * log.
    */
   private boolean initMatchBaseInfo(String baseinfoUrl, short flag)
	{
	    boolean bSuccess = false;
		try
		{
			Logger.info("MatchDealMessage url = " + baseinfoUrl);
           	int retry = 0;
          	InputStream retInputStream = GameUtils.openPostStreamGb2312(baseinfoUrl);

           	// The post-increment allows six retries after the first call, so there are at most
           	// seven attempts, made back to back with no delay. Once retry reaches 6, the test 6 <=
           	// 5 fails.
           	while(retInputStream == null && retry++ <= 5)
           	{ 
               	retInputStream = GameUtils.openPostStreamGb2312(baseinfoUrl);
           	}

			// If every attempt returned null, the method gives up before reading or parsing
			// anything and returns false.
			if(retInputStream == null)
			{
				Logger.info("比赛基本信息获取失败");
				return bSuccess;
			}
			
			String resultstr = GameUtils.readStreamToString(retInputStream);

	  		Logger.info("initMatchBaseInfo resultstr = "+resultstr);
	 		
			// The inner catch handles parser setup and parse failures and marks the result as
			// failed. The outer catch only logs failures from opening or reading the stream.
			try
			{
				SAXParserFactory factory  = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser saxParser = factory.newSAXParser();
				XMLReader reader = saxParser.getXMLReader();
				// do not resolve external entities from the downloaded document
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				MatchXmlHandler handler = new MatchXmlHandler(flag);

				reader.setContentHandler(handler);
				InputSource  input = new InputSource(new StringReader(resultstr));
				reader.parse(input);
				bSuccess = true;
			}
			catch(Exception err)
			{
				Logger.info("Exception in initMatchBaseInfo1 err:"+err.toString());
				err.printStackTrace();
				bSuccess = false;
			}
       		} 
       	catch(Exception err)
		{
           		Logger.info("Exception in initMatchBaseInfo2 err:"+err.toString());
       	}

       	return bSuccess;
	}
	
    /**
     * Synchronized so that concurrent first calls cannot create two handlers. After that, every
     * call returns the same object.
     */
    public static synchronized MatchMessageHandler getInstance()
    {
        if(m_matchMsgHandler == null)
        {
            m_matchMsgHandler = new MatchMessageHandler();
        }
        
        return m_matchMsgHandler;
    }

	/**
	 * Stores the view that dealMsg79 uses to recognise the local player in ranking entries.
	 */
	public void setGameView(Object gv)
    {
        gameView = gv;
    }		
 
    /**
     * Codes that have no case, such as 76, 84, 88 or 93, fall through the switch and are dropped
     * without being logged as unknown. A handler that throws is caught here only if it does not
     * catch the exception itself, and every handler in this class does catch its own.
     */
    public void dispatch(GameState Msg)
	{
		try 
		{      
			Logger.info("MatchDealMessage Msg cmd = " + (int)Msg.round);
				
			switch(Msg.round)
			{
				case 77:
					dealMsg77(Msg);
					break;
				case 72:
					dealMsg72(Msg);
					break;
				case 73:
					dealMsg73(Msg);
					break;
				case 78:
					dealMsg78(Msg);
				 	break;
				 case 79:
					dealMsg79(Msg);
				 	break;
				case 74: 				
					dealMsg74(Msg);
					break;
				case 75:
					dealMsg75(Msg);
					break;
				case 80:
					dealMsg80(Msg);
					break;
				case 81: 	
					dealMsg81(Msg);
					break;
				case 82: 	
					dealMsg82(Msg);
					break;
				case 83: 						
					dealMsg83(Msg);
					break;
				case 85: 	
					dealMsg85(Msg);
					break;
				case 86: 				
					dealMsg86(Msg);
					break;
				case 87: 				
					dealMsg87(Msg);
					break;
				case 89: 
					dealMsg89(Msg);				
					break;
				case 90: 
					dealMsg90(Msg);				
					break;
				case 91: 
					dealMsg91(Msg);				
					break;
				case 92:
					dealMsg92(Msg);
					break;
				case 94: 						
					dealMsg94(Msg);	
					break;
				case 95: 
					dealMsg95(Msg);				
					break;
			}
		}
		catch(Exception err)
		{
			Logger.info("MatchDealMessage dealMsg Err:"+err.toString());
		}
	}


    /**
     * The payload holds a URL starting at offset 32, ending at the first zero byte or at offset
     * 239. The flag sits two bytes after that terminator. Example: with a 20-byte URL in bytes 32
     * to 51 and the zero at 52, the flag is read from byte 54. A zero flag byte becomes 2.
     */
    private void dealMsg80(GameState Msg)
    {
        try
		{
			short i =0;

			for(i = 32;(i<=239)&&(Msg.cards[i] !='\0');++i)
			{
				if(Msg.cards[i] >= 0x80)
				{
					i++;
				}
			}

			short j = 0;

			// The flag is read only when the scan stopped on a zero byte. If the scan ran past
			// offset 239 without finding one, j stays 0.
			if('\0' == Msg.cards[i] )
			{
				i += 2;
				if(Msg.cards[i] == '\0')
				{
					j = 2;
				}
				else
				{
					j = Msg.cards[i];
				}
			}
		    
			initMatchBaseInfo(GameUtils.readGbkString(Msg.cards, 32, i-32), j);
        }
        catch(Exception err)
		{
            Logger.info("Exception in dealMsg80 err:"+err.toString());
			err.printStackTrace();
        }
    }

   private void dealMsg81(GameState Msg)
	{
		try
		{
			// Only four bytes are read, and they are widened to long, so the server time fits in
			// an unsigned-looking 32-bit field.
			long tmpTime = (long)GameUtils.readIntLE(Msg.cards, 0);//获取服务器时间
			
			Logger.info("dealMsg81 ServerTime = "+tmpTime+"recServerTime = "+MatchManager2.getInstance().getServerTime()+" LaseCheckTime = "+MatchManager2.getInstance().getEndTime());
			
			// The end time stamps the local clock at receipt, in ms; the ticker counts the server
			// time on from the same stamp.
			MatchManager2.getInstance().setServerTime(tmpTime);
			MatchManager2.getInstance().setEndTime(System.currentTimeMillis());
			MatchManager2.getInstance().setStartTime(MatchManager2.getInstance().getEndTime());
			// A time sync also resets matchType, so any mode set before this point is cleared.
			MatchManager2.getInstance().matchType = 0;
		}
		catch(Exception err)
		{
			Logger.info("Exception in dealMsg81 Err:"+err.toString());
		}
	}


	/**
	 * The payload is a count byte followed by 6-byte records, each a 2-byte goods id and a 4-byte
	 * amount. Record k therefore starts at 1 + 6k; for example, record 2 has its id at 13 and its
	 * amount at 15. Because the count is a signed byte, a count above 127 reads as negative and
	 * the loop is skipped.
	 */
	private void dealMsg85(GameState Msg)
	{
		try
		{
			byte count = Msg.cards[0];//获取道具个数

			Short index = 0;
			short id = 0;
			int tmpNum = 0;
			
			while(index < count)
			{
				id = (short)GameUtils.readShortLE(Msg.cards, index * 6 + 1);
				tmpNum = GameUtils.readIntLE(Msg.cards, index * 6 + 3);
				Logger.info("MatchDealMessage tmpNum = " + tmpNum);
				GoodsManager.getInstance().addMyGood(id, tmpNum);
				++index;
			}
		}
		catch(Exception err)
		{
			Logger.info("Exception in dealMsg85 err:"+err.toString());
			err.printStackTrace();
		}
	}

	/**
	 * Sets one goods amount. An amount of zero or less removes the item. A positive amount first
	 * tries setMyGoodNum, and if that returns false it falls back to addMyGood with the same
	 * amount.
	 */
	private void dealMsg86(GameState Msg)
	{
		try
		{
			short id = (short)GameUtils.readShortLE(Msg.cards, 0);//获取道具id
			int tmpNum = GameUtils.readIntLE(Msg.cards, 2);//获取道具数量
			boolean tmpIndex = tmpNum <= 0 ? GoodsManager.getInstance().removeMyGood(id)
										:  GoodsManager.getInstance().setMyGoodNum(id, tmpNum);
			Logger.info("MatchDealMessage dealMsg86 tmpNum = "+tmpNum+"tmpIndex = "+tmpIndex+"tmpId = "+id);
			if(!tmpIndex && tmpNum > 0)
				GoodsManager.getInstance().addMyGood(id, tmpNum);
		}
		catch(Exception err)
		{
			Logger.info("Exception in dealMsg86 err:"+err.toString());
			err.printStackTrace();
		}
	}

    /**
     * The payload is the match id at 0, the start time at 4, a 2-byte count at 8 and a 4-byte
     * level at 10. The count and level are applied only when the start time equals the stored one,
     * so updates for an earlier round of the same match are ignored.
     */
    private void dealMsg87(GameState Msg)
	{
		try
		{		
			int tmpID = GameUtils.readIntLE(Msg.cards, 0);//获取比赛ID
			MatchInfo p = MatchManager2.getInstance().getCurMatchInfoById(tmpID);

			if(p != null )
			{
				long tmpStart = GameUtils.readIntLE(Msg.cards, 4);//获取比赛开始时间
				if(p.startTime == tmpStart)
				{
					p.currentIndex = GameUtils.readShortLE(Msg.cards, 8);
					p.level = GameUtils.readIntLE(Msg.cards, 10);
				}
			}
		}
		catch(Exception err)
		{
			Logger.info("Exception MatchDealMessage dealMsg87 Err: "+err.toString());
		}
	}	

	/**
	 * Announces a finished match. The timestamp at offset 4 is formatted into extraInfo.
	 * endTimeText receives the text shown as the champion's name and durationText the text shown
	 * as the reward. Four notices follow, and enabledFlag is turned on.
	 */
	private void dealMsg89(GameState Msg)
	{
		try
		{
			int tmpID = GameUtils.readIntLE(Msg.cards, 0);//获取比赛ID
			MatchInfo info = MatchManager2.getInstance().getCurMatchInfoById(tmpID);

			if( info != null )
			{
				info.extraInfo = TimeStrings.formatTimestamp((long)GameUtils.readIntLE(Msg.cards, 4), (byte) 1);
				
				int i, j;
				for(i = 28; (i <= 39) && (Msg.cards[i] !=0 );++i)
				{ 
					if(Msg.cards[i] >= 0x80)
					{
						i++;
					}
				}
				// The text read from offset 8 ends at the first zero byte found from offset 28 up
				// to offset 39, as bounded by the loop above.
				info.endTimeText = GameUtils.readGbkString(Msg.cards,8, i-8);
				for(j = 56; (j <= 239)&&(Msg.cards[j] != 0);++j)
				{
					if(Msg.cards[j] >= 0x80)
					{
						j++;
					}
				}
				info.durationText = GameUtils.readGbkString(Msg.cards, 40,j-40);
				info.enabledFlag = true;
			    SystemMessage.getInstance().showMessage("冠军("+info.extraInfo+")："+ info.endTimeText,(byte)2);
			    SystemMessage.getInstance().showMessage("冠军奖励："+info.durationText,(byte)2);
				SystemMessage.getInstance().showMessage("下一场比赛开始接受报名!", (byte)2);

				SystemMessage.getInstance().showMessage(info.extraInfo + "的比赛已经结束，玩家"+ info.endTimeText +"夺得了冠军，获得了"+info.durationText+"奖励！", (byte)2);
				// The registration notice for the next round appears only when the finished
				// match's formatted time equals lastStartText and a start time is stored.
				if(info.extraInfo.equals(info.lastStartText) && info.startTime != 0)
				{
					SystemMessage.getInstance().showMessage(info.startTimeText + "的比赛开始接受报名，请大家点击左上按钮参与报名！",(byte)2);
				}
			}			  
		}
		catch(Exception err)
		{
			Logger.info("MatchDealMessage dealMsg89 Err:"+err.toString());
		}
	}

	/**
	 * The payload is a sign byte at 0, an 8-byte amount at 1 and a message from offset 9. A
	 * nonzero sign byte negates the amount. Example: sign 1 with amount 500 stores -500, and a
	 * message containing "%d" shows 500, because it is formatted with the absolute value.
	 */
	private void dealMsg91(GameState Msg)
	{
		try
		{
			int i;
			long temp = (long)GameUtils.readLongLE(Msg.cards, (short)1);
			String tmpMessage = null;
			
			for(i = 9; (i <= 239) && (Msg.cards[i] !=0) ;++i)
			{
				if(Msg.cards[i] >= 0x80)
				{
					i++;
				}
			}
			tmpMessage = GameUtils.readGbkString(Msg.cards, 9, i-9);

			
			temp = Msg.cards[0] != 0 ? -temp : temp;			

			if(tmpMessage.contains("%d"))
				tmpMessage = String.format(tmpMessage, Math.abs(temp));
				
			Logger.info("MatchDealMessage dealMsg91 message = "+tmpMessage);

			MatchPricePool.getInstance(null).setMyCoin(temp);	
			MatchPricePool.getInstance(null).setTip1(tmpMessage);	
		}
		catch(Exception err)
		{
			Logger.info("Exception in dealMsg91 err:"+err.toString());
		}
	}			
	// 奖励通知
   	private void dealMsg92(GameState Msg)
	{
		try
		{
			int i,index = 9;
			long tmpPrice = 0; 
			String tmpMessage = null;
			// The clear runs before any parsing, so a malformed message still leaves the list of
			// other coins empty.
			MatchPricePool.getInstance(null).clearOtherCoins();

			tmpPrice = (long)GameUtils.readLongLE(Msg.cards, (short)1);
			tmpPrice = Msg.cards[0] != 0 ? -tmpPrice : tmpPrice;
	
			for(i = index; (i <=25 ) &&( Msg.cards[i]!= '\0');++i)
			{ 	
				if(Msg.cards[i] >= 0x80 )
				{
					i++;
				}
			}
			tmpMessage = GameUtils.readGbkString(Msg.cards, 9, i-9);
	
			if( null != tmpMessage)
			{	
				MatchPricePool.getInstance(null).setOtherCoin(tmpMessage,tmpPrice );
			}
		}
		catch(Exception err)
		{
			Logger.info("Exception MatchDealMessage dealMsg92 Err:"+err.toString());
		}
	}

	// 奖励排名

	private void dealMsg94(GameState Msg)
	{
		try
		{ 
		   	long tmpPrice = 0;
		    int StartY = 3;
		   	short tmpID = 0;
		   	int i = 0,j = 0,end = 0;
		   	long ver = Msg.cards[0];
			
			if(protocolVersion == ver)
			{	
				boolean lock = (0xFF == (Msg.cards[1] & 0xFF));
				MatchPriceList.getInstance().setLocked(lock);
				
				j = Msg.cards[2];
			
				for(i = 0;  (i < j);++i)
				{	
					MatchPriceNode prop = new MatchPriceNode();
					
					tmpPrice = (long)GameUtils.readIntLE(Msg.cards, StartY);
					prop.setPrice(tmpPrice);
					StartY += 4;
					Logger.info("dealMsg94 id = " + prop.getPrice());
						
					// The label scan stops at a zero byte within the 16-byte field, but StartY
					// still advances the full 16 bytes, so a short label does not shift the fields
					// that follow.
					for(end = StartY; (end <=StartY+15) && (Msg.cards[end]!= '\0');++end)
					{
						if(Msg.cards[end] >= 0x80)
						{
							end++;
						}
					}
					prop.setLabel(GameUtils.readGbkString(Msg.cards, StartY, end - StartY));
					StartY += 16;	
					Logger.info("dealMsg94 Level = " + prop.getLabel());
						
					tmpPrice = (long)GameUtils.readIntLE(Msg.cards, StartY);
					prop.setCoins(tmpPrice);
					StartY += 4;
						
					for( end =StartY; (end <=StartY+23)  && (Msg.cards[end]!= '\0');++end)
					{ 
						if(Msg.cards[end] >= 0x80)
						{
							end++;
						}
					}
				
					prop.setNickname(GameUtils.readGbkString(Msg.cards, StartY, end - StartY));
					StartY += 24;			
					Logger.info("dealMsg94 nickName = " + prop.getNickname());
							
					tmpID = GameUtils.readShortLE(Msg.cards, StartY);
					prop.setKind(tmpID);
					StartY += 2;
						
					tmpPrice = (long)GameUtils.readIntLE(Msg.cards, StartY);
					prop.setTotal(tmpPrice);
					StartY += 4;
						
					// Adding 256 and taking the remainder turns the signed byte into 0 to 255. For
					// example, byte -1 becomes 255 and byte 5 stays 5. The loop below reads as
					// many items as this value, through getRank.
					int size = (Msg.cards[StartY] + 256) % 256;
					prop.setRank(size);
					prop.clearItems();
						
					StartY++;
					for(int k = 0; k < prop.getRank(); k++)
					{
						tmpID = GameUtils.readShortLE(Msg.cards, StartY);
						tmpPrice = GameUtils.readIntLE(Msg.cards, StartY + 2);
						prop.addItem(tmpID, (int)tmpPrice);
						StartY += 6;
					}
						
					size = (Msg.cards[StartY] + 256) % 256;
					prop.setSeat(size);
					Logger.info("dealMsg94 BigFlag = " + size);
						
					StartY++;	
					MatchPriceList.getInstance().addNode(prop);
				}
			}
		}
		catch(Exception err)
		{
			Logger.info("Exception MatchDealMessage dealMsg94 Err:"+err.toString());
		}
	}
	
	/**
	 * The message type is built from the first two bytes, the second shifted left eight bits. For
	 * types 7 and 8 the text starts at offset 3; for all other types it starts at offset 2.
	 */
	private void dealMsg95(GameState Msg)
	{
		try
		{
		    	short m_type = (short)(Msg.cards[0] | (Msg.cards[1] << 8));
			String message = null;
			long tmpPrice = 0;
		   	int i = 0, start = 2; 
			
			switch(m_type)
			{
				case 7:
				case 8:
					start = 3;
					break;
				default:
					break;
			}
		
		    	for(i = start; (i<=239)&&(Msg.cards[i] !='\0');++i)
			{
				if(Msg.cards[i] >= 0x80)
				{
					i++;
				}
			}
			
			message = GameUtils.readGbkString(Msg.cards, start, i-start);
			// Treats the first text byte as an ASCII digit. For example, '3' (0x33) gives 3. Only
			// type 8 uses this value, as the minimum coins.
			tmpPrice = Msg.cards[start]-0x30;
			
			Logger.info("MatchDealMessage dealMsg95  m_type = "+ m_type+ "Message = "+message);
		   	switch(m_type)
			{
				case 1:
					Logger.info("MatchDealMessage t_PricePool = "+pricePool);
					Logger.info("MatchDealMessage tmpStr = " + message);
					PriceAnimation.getInstance().setPrice(message);
					break;
				case 5:
					Logger.info("MatchDealMessage tmpStr = "+message);				
					message.replace("疯狂五十K","疯狂五十K不封顶");
					break;
				case 6:
					// The text between the first two "XX" markers becomes the prize pool, and the
					// rest of the message follows the second marker. Example: "XX500XX..." gives
					// first 0 and second 5, so the pool is 500. If there are no markers, or only
					// one, second is -1 and the message is kept whole.
					int first = message.indexOf("XX");
					int second = message.indexOf("XX", first + 2);

					if(first < second)
					{
					     pricePool = Integer.parseInt(message.substring(first + 2, second));
						
						message = message.substring(second + 2);
					}
					// Only messages naming a first prize or a grand prize are added to the rolling
					// tip.
					if(-1 != message.indexOf("一等奖") || -1 != message.indexOf("特等奖"))
					{
						RollTip.getInstance().addText(message);
					}
					break;
				case 7:
					Logger.info("金币数 翡翠数:"+message);
					// Expects at least four semicolon-separated fields. A first field of 0 loads
					// the winner animation with the second field as its amount. A non-numeric
					// field throws NumberFormatException, which the catch logs.
					String[] coins = message.split(";");
					if(coins.length > 3)
					{										
						byte res = (byte)Integer.parseInt(coins[0]);
						if(res == 0)
						{
							WinnerAnimation.getInstance().load();
							WinnerAnimation.getInstance().setPrice(coins[1]);
							Logger.info("加载奖金滚动："+WinnerAnimation.getInstance().isLoaded());
						}
						res = (byte)Integer.parseInt(coins[2]);
					}
					break;
				case 8:
					MatchPricePool.getInstance(null).setRoomName(message);
					MatchPricePool.getInstance(null).setMinCoins(tmpPrice);
					
					Logger.info("财富倍率:"+message);
					break;
				default:
					SystemMessage.getInstance().showMessage(message,(byte)2);
					break;
		   	}
		}
		catch(Exception err)
		{
			Logger.info("dealMsg95 err"+err.toString());
			err.printStackTrace();
		}
	 }	 
		
	/**
	 * Handles a registration result. The match id is at 0, the sign-up time at 4, a success byte
	 * at 8, a 2-byte count at 9, a 4-byte level at 11, and text from offset 15. Nothing changes
	 * unless the success byte is 1 and the match exists.
	 */
	private void dealMsg72(GameState Msg)
	{
		try
		{
			int i=8;
			
			for(i = 15; (i<=239)&&(Msg.cards[i]!='\0');++i)
			{
				if(Msg.cards[i] >= 0x80 )
					i++;
			}
		
			String tmpSTime = GameUtils.readGbkString(Msg.cards, 15, i-15);

			int tmpID = GameUtils.readIntLE(Msg.cards, 0);
			long signUpTime = GameUtils.readIntLE(Msg.cards, 4);
			String tmpSInfo = TimeStrings.formatTimestamp(signUpTime,(byte)1);
						
			Logger.info("MatchDealMessage dealMsg72 Msg.arr[8] = "+Msg.cards[8]);
			
			if(1 == (int)Msg.cards[8])
			{
				MatchInfo p = MatchManager2.getInstance().getCurMatchInfoById(tmpID);
				
				if(p != null )
				{
					Logger.info("MatchDealMessage dealMsg72 tmpSTime = "+tmpSTime+"p.StartTime"+p.startTime);
					{
						// Level and selected are written before the time checks, so the early
						// returns below still leave them changed.
						p.level = GameUtils.readIntLE(Msg.cards, 11);
						p.selected = true;
						if(p.startTime == signUpTime)
						{
							p.setStartTime(signUpTime);
							p.setLastStartTime(signUpTime);
							p.currentIndex = GameUtils.readShortLE(Msg.cards, 9);
							p.status = 0;
							
							AnimationButtonManager.getInstance().clearTexts();
							AnimationButtonManager.getInstance().addText(GameConfig.FULL_TITLE + p.matchName);
							AnimationButtonManager.getInstance().addText(p.currentIndex + "人已报名" );
							AnimationButtonManager.getInstance().addText("剩20分开始");
							AnimationButtonManager.getInstance().addText("点击查看详细");
						}
						else
						{
							if(0L == p.startTime)
							{
								Logger.info("报名系统有错误!");
								return;
							}
							else if((p.startTime - signUpTime) <= 0)
							{
								Logger.info("报名时间错误");
								SystemMessage.getInstance().showMessage("报名时间错误!", (byte)2);
								return ;
							}
							else
							{
								p.setStartTime(signUpTime);
								p.setLastStartTime(signUpTime);
								p.currentIndex = GameUtils.readShortLE(Msg.cards, 9);
								p.status = 0;
								
								AnimationButtonManager.getInstance().clearTexts();
								AnimationButtonManager.getInstance().addText(GameConfig.FULL_TITLE + p.matchName );
								AnimationButtonManager.getInstance().addText(p.currentIndex  + "人已报名" );
								AnimationButtonManager.getInstance().addText( "剩20分开始" );
								AnimationButtonManager.getInstance().addText( "点击查看详细" );
							}
						}
						SystemMessage.getInstance().showMessage("报名("+tmpSInfo+")："+ tmpSTime,(byte)2);
					}
				}
				else
				{
					Logger.info("未找到对象!");
				}
			}
		}
		catch(Exception err)
		{
			Logger.info("MatchDealMessage dealMsg72 Err:"+err.toString());
		}
	}

	private void dealMsg73(GameState Msg)
	{
		try
		{
			int i = 9;
			int signID = 0;
			String message = null;

			for(i = 9;(i<=239)&&(Msg.cards[i]!='\0');++i)
			{
				if(Msg.cards[i] >= 0x80 )
					i++;
			}
		
			message = GameUtils.readGbkString(Msg.cards, 9, i-9);
			
			signID = GameUtils.readIntLE(Msg.cards, 0);

			MatchInfo info = MatchManager2.getInstance().getCurMatchInfoById(signID);
			if(info != null)
			{
				if(1 == Msg.cards[8])
					info.selected = false;
					
				SystemMessage.getInstance().showMessage(message, (byte)2);			
			}
		}
		catch(Exception err)
		{
			Logger.info("MatchDealMessage dealMsg73 Err:"+err.toString());
		}
	}

	/**
	 * The payload is a count byte followed by 9-byte records: id at 1 + 9i, start time at 5 + 9i
	 * and a state byte at 9 + 9i. A state byte of 2 sets status to 1; any other value sets status
	 * to 0. Each known match rewrites the button texts, so the last known match in the list
	 * decides what is shown.
	 */
	private void dealMsg74(GameState Msg)
	{
		try
		{	
			int tmpID = 0;
			int NextStartTime = 0;
			
			byte count = Msg.cards[0];//获取比赛个数
			if(count > 0)
			{		
				for(int i = 0; i < count; ++i)
				{			
					tmpID = GameUtils.readIntLE(Msg.cards, 1 + 9 * i);//获取比赛ID 
					NextStartTime = GameUtils.readIntLE(Msg.cards, 5 + 9 * i);// 获取比赛开始时间
					
					MatchInfo p = MatchManager2.getInstance().getCurMatchInfoById(tmpID);		
					if(p != null)
					{
						p.status = (byte)(2 == Msg.cards[9 + 9*i] ? 1 : 0);
						p.selected = true;
						p.setStartTime(NextStartTime);		
						Logger.info("MatchDealMessage dealMsg74 NextStartTime = "+ p.startTimeText);
						Logger.info("MatchDealMessage dealMsg74 MatchState = "+ p.status);
						if(p.selected)
						{
							AnimationButtonManager.getInstance().clearTexts();
							AnimationButtonManager.getInstance().addText(GameConfig.FULL_TITLE + p.matchName);
							AnimationButtonManager.getInstance().addText(p.currentIndex  + "人已报名" );
							AnimationButtonManager.getInstance().addText( "剩" + p.leftTimeText + "开始" );
							AnimationButtonManager.getInstance().addText( "点击查看详细" );
						}
						else
						{
							AnimationButtonManager.getInstance().clearTexts();
							AnimationButtonManager.getInstance().addTexts(GameConfig.MODE_LABELS);
							AnimationButtonManager.getInstance().addText(1,  GameConfig.FULL_TITLE + p.matchName );
						}
					}	
				}	
			}
			else 
			{		
				// With no records, the handler only announces every match that has a start time,
				// is idle and is not selected.
				ArrayList<MatchInfo> mList = (ArrayList<MatchInfo>) MatchManager2.getInstance().getCurMatches();
				for(MatchInfo info : mList)
				{
					if((0L != info.startTime) && (info.status == 0) && !info.selected)
					{
						SystemMessage.getInstance().showMessage(info.startTimeText + "的比赛开始接受报名，请大家点击左上按钮参与报名！",(byte)2);							
					}
				}
			}
			// Reached after either branch, so any complete command 74 message sets the manager
			// active.
			MatchManager2.getInstance().active = true;
		}
		catch(Exception err)
		{
			Logger.info("MatchDealMessage dealMsg74 Err:"+err.toString());
		}
	}


   	/**
   	 * The payload is the match id at 0, the start time at 4, a state byte at 8, and text from
   	 * offset 9. State changes apply only when the start time matches the stored one. The text at
   	 * offset 9 is shown even when the match is unknown.
   	 */
   	private void dealMsg75(GameState Msg)
	 {
		try
		{
			int id = GameUtils.readIntLE(Msg.cards, 0); 
			MatchInfo p = MatchManager2.getInstance().getCurMatchInfoById(id);
			if(p != null)
			{
				long tmpStart = (long)GameUtils.readIntLE(Msg.cards,4);
				String message = TimeStrings.formatTimestamp(tmpStart,(byte)1);

				if(tmpStart == p.startTime)
				{
					// The raw state byte is kept for values 0 and 1 and for any value outside 0 to
					// 3. States 2 and 3 overwrite it with 0 below.
					p.status = Msg.cards[8]; 
					Logger.info("MatchDealMessage dealMsg75 Msg.arr[8]" + Msg.cards[8]);
					switch(Msg.cards[8])
					{
						case 0:
							break;
						case 1:
							SystemMessage.getInstance().showMessage(message + "比赛开始了!", (byte)2);			
							p.enabledFlag = false ;
							break;
						case 2:
						case 3:
							switch(Msg.cards[8])
							{
								case 2:
									SystemMessage.getInstance().showMessage(message+"比赛结束了!", (byte)2);	
									p.setLastTime(p.startTime);				
									break;
								default:
									p.currentIndex = 0;
									p.resetLastTime();
									break;
							}
							
							// For a selected match, the end of a round moves the next start time
							// and duration, saved earlier by dealMsg82 or dealMsg83, into the
							// current ones.
							if(p.selected)
							{			
								p.setStartTime(p.nextStartTime);
								p.setDuration(p.lastDuration);
							}

	 						p.selected = false;
							p.status = 0;
							p.level = 0;
							p.enabledFlag = false;

							AnimationButtonManager.getInstance().clearTexts();
							AnimationButtonManager.getInstance().addTexts(GameConfig.MODE_LABELS);
							AnimationButtonManager.getInstance().addText(1, GameConfig.FULL_TITLE + p.matchName);
							break;
					}
				}
			}
			else
			{
				Logger.info("可能没报名 或 出错!");
			}
			int i =9;
			String finalMessage = null;
			for(i = 9;(i<=239)&&(Msg.cards[i]!='\0');++i)
			{
				if(Msg.cards[i] >= 0x80 )
					i++;
			}
		
			finalMessage = GameUtils.readGbkString(Msg.cards, 9, i-9);
			
			SystemMessage.getInstance().showMessage(finalMessage, (byte)2);			
		}
		catch(Exception err)
		{
			Logger.info("MatchDealMessage dealMsg75 Err:"+err.toString());
		}
	}

    /**
     * The payload is the match id at 0, a skipped field at 4, the mode at 8 and the sort type at
     * 12. The mode is replaced only by a positive value, while the sort type is always replaced.
     */
    private void dealMsg77(GameState Msg)
	{
		try
		{
			int id = GameUtils.readIntLE(Msg.cards, 0);
			GameUtils.readIntLE(Msg.cards, 4);
			MatchInfo p = MatchManager2.getInstance().getCurMatchInfoById(id);
			if(p != null )
			{
				int startType = GameUtils.readIntLE(Msg.cards, 8);
				if(startType > 0)
					p.mode = startType;
				p.sortType = GameUtils.readIntLE(Msg.cards, 12);
				long time = p.startTime;
			}
		}
		catch(Exception err)
		{
			Logger.info("MatchDealMessage dealMsg77 Err:"+err.toString());
		}	
	}


	/**
	 * Uses the same layout as dealMsg77, but both fields are written only when the start time at
	 * offset 4 equals the stored one, and the mode is written even when it is zero or negative.
	 */
	private void dealMsg78(GameState Msg) 
	{
		try 
		{
			int id = GameUtils.readIntLE(Msg.cards, 0);
			int tmpStart = GameUtils.readIntLE(Msg.cards, 4);
			MatchInfo p = MatchManager2.getInstance().getCurMatchInfoById(id);
			if (p != null)
			{
				if(p.startTime == tmpStart)
				{
					p.mode = GameUtils.readIntLE(Msg.cards, 8);
					p.sortType = GameUtils.readIntLE(Msg.cards, 12);
				}
			}
		}
		catch (Exception err) 
		{
			Logger.info("MatchDealMessage dealMsg78 Err:" + err.toString());
		}
	}

    /**
     * The payload is the match id at 0, the start time at 4, the first entry's 1-based rank at 8
     * and the entry count at 10, capped at 200. Entries start at offset 12. Entry i stores its
     * result at list position rank + i - 1. Example: rank 11 and i 0 write position 10. That
     * position replaces an existing item when it lies inside the list, and otherwise the item is
     * appended.
     */
    private void dealMsg79( GameState Msg )
	{
		try
		{
			int i = 0, j = 0;

			int id = GameUtils.readIntLE(Msg.cards, 0);
			
			MatchInfo p = MatchManager2.getInstance().getCurMatchInfoById(id);
			if (p != null) 
			{
				long time = GameUtils.readIntLE(Msg.cards, 4);
				if(p.startTime == time)
				{
					short countSize = GameUtils.readShortLE(Msg.cards, 8); 
					short total = GameUtils.readShortLE(Msg.cards, 10);
					if(total > 200)
						total = 200;
					
					for(i = 0; i < total; i++)
					{
						// each ranking entry is 36 bytes: name followed by score
						int start = i * 36 + 28 - 16;
						for(j = start; j <= i * 36 + 59 - 16; j++)
						{
							if(Msg.cards[j] >= 0x80)
							{
								j++;
							}
							else if(Msg.cards[j] == 0)
							{   
								break;
							}
						}
						
						String clipName = GameUtils.readGbkString(Msg.cards, start, j - start);
						int score = GameUtils.readIntLE(Msg.cards, i * 36 + 44);
						Logger.info("MatchDealMessage tmpscore: " + (countSize + i - 1) + " size: " + p.getSortSize());
						if((countSize + i - 1) >= 0 && (countSize + i - 1) <  p.getSortSize())
						{
							p.setSortItem(countSize + i - 1, clipName, score);
						}
						else
						{
							p.addSortItem(clipName, score);
						}
						
						// gameView must be null or a DeskScreen. Any other object throws here, and
						// this handler's catch logs the error.
						DeskScreen g = (DeskScreen)gameView;

						// When an entry carries the local player's nickname, that player's 1-based
						// rank and score are copied into mode and sortType.
						if(g != null && clipName != null && clipName.equals(g.players[0].nickname))
						{
							p.mode = countSize + i;
							p.sortType = score;
						}
					}
				}
			}
		}
		catch (Exception err) 
		{
			Logger.info("MatchDealMessage dealMsg79 Err:" + err.toString());
		}
	}


	/**
	 * The payload is a count byte followed by 14-byte records from offset 1: id 4, start time 4,
	 * duration 4, flag 2. Example: the third record starts at 29. Each id is first added to the
	 * manager and then looked up, and its current and next values are both set from the same start
	 * time and duration.
	 */
	private void dealMsg82(GameState Msg)
	{
		try
		{
			int tmpID = 0;
			int tmpSTime = 0;
			int i = 0;
			int Start = 1;
			
			MatchInfo p = null;
			int count = Msg.cards[0];
			matchListReady = count > 0;
			if(matchListReady)
			{	
				for(i = 0; i < count; ++i)
				{
					tmpID = GameUtils.readIntLE(Msg.cards, Start); //获取比赛ID
					Logger.info("MatchDealMessage dealMsg82 id = " + tmpID);
					MatchManager2.getInstance().addCurMatchInfo(tmpID);
					p = MatchManager2.getInstance().getCurMatchInfoById(Integer.valueOf(tmpID));
					
					tmpSTime = GameUtils.readIntLE(Msg.cards, Start + 4);//获取比赛开始时间
					int tmpEndTime = GameUtils.readIntLE(Msg.cards, Start + 8);//获取比赛持续时间 
					
					if(p != null)
					{
						p.status = 0;
						p.setStartTime(tmpSTime);
						p.setDuration(tmpEndTime);
						p.setLastDuration(tmpEndTime);
						p.setNextStartTime(tmpSTime);
						
						Logger.info("MatchDealMessage dealMsg82 NextStartTime = "+ TimeStrings.formatTimestamp(p.nextStartTime, (byte)2));
						
						p.flag = (short)GameUtils.readShortLE(Msg.cards, Start + 12);
					}
					// Advances by the full record size even when the lookup returns null, so the
					// records after it stay aligned.
					Start += 14;
				}
			
				refreshFirstMatch();
			} 
		}
		catch(Exception err)
		{
			Logger.info("Exception MatchDealMessage dealMsg82 Err:"+err.toString());
		}
    }
	
	/**
	 * Resets the animated button to the mode labels, with the first listed match's title at
	 * position 1. It does nothing when there is no first match.
	 */
	private void refreshFirstMatch()
	{
		MatchManager2 mgr = MatchManager2.getInstance();
		if(mgr != null)
		{
			MatchInfo p = mgr.getCurMatchInfoAt(0);
			if(p != null)
			{
				AnimationButtonManager.getInstance().clearTexts();
				AnimationButtonManager.getInstance().addTexts(GameConfig.MODE_LABELS);
				AnimationButtonManager.getInstance().addText(1, GameConfig.FULL_TITLE + p.matchName );
			}
		}
	}

    // 更新比赛时间
    private void dealMsg83(GameState Msg)
	{
		try
		{ 
			int tmpID = GameUtils.readIntLE(Msg.cards, 0);//获取比赛ID
			MatchInfo p = MatchManager2.getInstance().getCurMatchInfoById(tmpID);
			
			if(p != null)
			{
				Logger.info("MatchDealMessage dealMsg83 MatchState = "+p.status);				
				// An unselected match takes the new start time and duration directly. A selected
				// match stores them only as the next values, which dealMsg75 applies when the
				// current round ends. In both cases the level is reset to 0.
				if( !p.selected)
				{
					p.setStartTime(GameUtils.readIntLE(Msg.cards, 4));
					p.setDuration(GameUtils.readIntLE(Msg.cards, 8));
				}
				else
				{
					p.setNextStartTime(GameUtils.readIntLE(Msg.cards, 4));
					p.setLastDuration(GameUtils.readIntLE(Msg.cards, 8));
				}

				p.level = 0;
			}
		}
		catch(Exception err)
		{
			Logger.info("Exception MatchDealMessage dealMsg83 Err:"+err.toString());
		}
	 }
		
	/**
	 * Stores the four-byte server time at offset 0 as the manager's last update time, widened to
	 * long.
	 */
	public void dealMsg90(GameState Msg)
	{
		try
		{			
			long tmpTime = 0;
            tmpTime = (long)GameUtils.readIntLE( Msg.cards, 0  );//获取服务器时间
			MatchManager2.getInstance().setLastUpdateTime(tmpTime);
			Logger.info("MatchDealMessage dealMsg90 getCAutoTime = " + MatchManager2.getInstance().getLastUpdateTime());
		}
		catch(Exception err)
		{
			Logger.info("Exception MatchDealMessage dealMsg90 Err:"+err.toString());
		}
	}
}
