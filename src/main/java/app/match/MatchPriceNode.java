/*
 * Holds one player's bid entry: price, label, coins, nickname, kind, total, rank and seat, plus a
 * list of item id and count pairs. MatchPriceList keeps these in its ranked slots and empties them
 * with reset. The item getters read the list by position and return -1 or null instead of throwing
 * when the position or the list is not there.
 */
package app.match;

import app.core.Logger;

import java.util.ArrayList;

public class MatchPriceNode
{
    private long price = 0; // 玩家叫的分数
	private String label = ""; // 玩家叫分的标签
	private long coins = 0; // 玩家的货币
	private String nickname = ""; // 玩家的昵称
	private short kind = 0;
	private long total = 0;// 玩家押注轮中的货币总数
    private int rank = 0; // 玩家的名次
	private int seat = 0; //用户座位号
	private ArrayList items = null;

    /**
     * reset runs while items is still null, so it skips the list; the empty list is created
     * afterwards.
     */
    public MatchPriceNode()
	{
		reset();
		items = new ArrayList();
	}
	
	/**
	 * Copies every scalar field onto the target but not the item list, which stays as the target
	 * had it.
	 */
	public void copyTo(MatchPriceNode node)
	{	
		node.setSeat(getSeat());
    		node.setPrice(getPrice());
    		node.setKind(getKind());
    		node.setTotal(getTotal());
    		node.setRank(getRank());
    		node.setLabel(getLabel());
    		node.setNickname(getNickname());
    		node.setCoins(getCoins());
	}

    public void setSeat(int i)
	{
		seat = i;
	}
	
	public int getSeat()
	{
		return seat;
	}
	
	public void setPrice(long l)
	{
		price = l;
	}
	
	public long getPrice()
	{
		return price;
	}
	
	public void setLabel(String str)
	{
		label = str;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public void setCoins(long l)
	{
		coins = l;
	}
	
	public long getCoins()
	{
		return coins;
	}
	
	/**
	 * Coins are formatted through TimeStrings.formatMatchTime, not printed as a plain number.
	 */
	public String getCoinsText()
	{		
		return TimeStrings.formatMatchTime(coins);
	}
	
	public void setNickname(String str)
	{
		nickname = str;
	}
	
	public String getNickname()
	{
		return nickname;
	}

    public void setKind(short s)
	{
		kind = s;
	}
	
	public short getKind()
	{
		return kind;
	}

    public void setTotal(long l)
	{
		total = l;
	}
	
	public long getTotal()
	{
		return total;
	}
	
	public void setRank(int i)
	{
		rank = i;
	}
	
	public int getRank()
	{
		return rank;
	}

    public void addItem(short s, long l)
    {
        try
        {
            ItemEntry g = new ItemEntry();
            if(g != null)
            {
                g.setItemId(s);
                g.setItemNum(l);
                items.add(g);
            }
        }
        catch(Exception e)
            {
			Logger.log("Exception MatchPriceNode AddItem Err:" + e.toString());
		}
	}
	
	/**
	 * Sets every scalar field to zero or an empty string and resets each ItemEntry. It then clears
	 * the list and sets items to null.
	 */
	public void reset()
	{
		try
		{
			price = 0;
			label = "";
			coins = 0;
			nickname = "";
			kind = 0;
			total = 0;
			rank = 0;
			seat = 0;
			
			if(items != null)
			{
				// Unchecked cast of the raw list; it holds only the ItemEntry objects added by
				// addItem.
				for(ItemEntry g : (ArrayList<ItemEntry>) items)
				{
					if(g != null)
						g.reset();
				}

                items.clear();
                items = null;
            }			
		}
        catch (Exception e)
        {
        	Logger.log("Exception MatchPriceNode Clear Err:" + e.toString());

        }
    }	
	
	public void clearItems()
	{
		try
		{
			if(items != null)
			{
	            items.clear();
	        }
        } catch (Exception e)
	        {
			Logger.log("Exception MatchPriceNode ClearItem Err:" + e.toString());
		}
	}	
	
	/**
	 * An out-of-range index or a null list is caught and logged and gives -1; getItemNum behaves
	 * the same way.
	 */
	public short getItemId(int i)
	{
        short s = -1;
		try
		{
			ItemEntry g = (ItemEntry) items.get(i);
	        s = g.getItemId();
		}
        catch (Exception e)
        {
        	Logger.log("Exception MatchPriceNode getItemId Err:" + e.toString());
        }
        return s;
	}
	
	public String getItemName(int i)
	{
        try
        {
            ItemEntry g = (ItemEntry) items.get(i);                
            
            // The name comes from GoodsManager by item id. Null is returned when the id has no
            // entry or the index is out of range.
            GoodsInfo goodInfo = GoodsManager.getInstance().getGoodInfo(g.getItemId());
            if(goodInfo != null)
            {
            	return goodInfo.name;
			}
		}
        catch (Exception e)
        {
        	Logger.log("Exception MatchPriceNode getItemName Err:" + e.toString());
		}
		return null;
	}
	
	public long getItemNum(int i)
	{
		long l = -1;
		try
		{
			ItemEntry g = (ItemEntry) items.get(i);				
			l = g.getItemNum();
		}
        catch (Exception e)
        {
        	Logger.log("Exception MatchPriceNode getItemNum Err:" + e.toString());
		}

        return l;
        }	
	
	/**
	 * Non-static inner class, so each entry belongs to the node that created it.
	 */
	private class ItemEntry
	{
		private short itemId = 0; //货品id
		private long itemNum = 0; //货品数量
		
		public ItemEntry()
		{
			reset();
		}

		public void reset()
		{
			try
			{
				itemId = 0;
				itemNum = 0;
			}
			catch(Exception e)
			{
				Logger.log("Exception Good Clear Err:" + e.toString());				
			}
		}

		public void setItemId(short s)
		{
			itemId = s;
		}
	
		public short getItemId()
		{
			return itemId;
		}
		
		public void setItemNum(long l)
		{
			itemNum = l;
		}
	
		public long getItemNum()
		{
			return itemNum;
		}
	}

}
