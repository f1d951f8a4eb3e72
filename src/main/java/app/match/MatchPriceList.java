/*
 * Keeps one shared ranking of bids: a nine-slot list sorted by price from high to low, and a
 * three-slot list of top bids. addNode inserts a bid into the sorted slots. It then offers the
 * best list either the node pushed out of the visible part of the sorted list, or the new node
 * itself when it ranks below every slot. getNode shows both lists as one nine-entry view, with the
 * last bestNum positions taken from the best list. clearNodes resets every node and drops the
 * shared instance, so the next getInstance builds empty lists.
 */
package app.match;

import app.core.Logger;

public class MatchPriceList
{
    private static MatchPriceList instance = null;
    private int matchPriceNodeNumTotal = 9;
    private int matchPriceNodeNum = 3;  //最高分的数目
	private int bestNum = 0;            //最高分实际的人数
	private MatchPriceNode[] sortedNodes = null;
	private MatchPriceNode[] bestNodes = null;
	private boolean isLocked = false;
	private boolean isActived = true;

    private MatchPriceList()
	{
		this.sortedNodes = new MatchPriceNode[this.matchPriceNodeNumTotal];
		for (int i = 0; i < this.matchPriceNodeNumTotal; i++)
			this.sortedNodes[i] = new MatchPriceNode();
			
		this.bestNodes = new MatchPriceNode[this.matchPriceNodeNum];
		for (int i = 0; i < this.matchPriceNodeNum; i++)
			this.bestNodes[i] = new MatchPriceNode();
		
		this.bestNum = 0;
	}
	
	public synchronized static MatchPriceList getInstance() {
		if (instance == null) {
			instance = new MatchPriceList();
		}
		return instance;
	}

	public void clearNodes() {
		try 
		{		
			if(sortedNodes != null)
			{
				MatchPriceNode[] nodes = this.sortedNodes;
				int j = nodes.length;
				for (int i = 0; i < j; i++)
				{
					MatchPriceNode node = nodes[i];
					node.reset();
				}
			}

			if (this.bestNodes != null) 
			{
				MatchPriceNode[] nodes = this.bestNodes;
				int k = nodes.length;
				for (int i = 0; i < k; i++)
				{
					MatchPriceNode node = nodes[i];
					node.reset();
				}
			}

			// Nulling the shared instance makes a later getInstance create new lists instead of
			// returning these reset nodes.
			if (instance != null)
				instance = null;
		} 
		catch (Exception e)
		{
			Logger.log("Exception MatchPriceList ClearNode Err:" + e.toString());
		}
	}

    public void addNode(MatchPriceNode node)
	{
		try
		{
			// While this stays 1, the best-list step uses displacedNode instead of the added node.
			// It drops to 0 only when the scan finds no slot with an equal or lower price.
			int useDisplaced = 1;  //找到同分或已插入时，改用被挤出的节点
			
			MatchPriceNode displacedNode = new MatchPriceNode();
			
			int pos;
			for(pos = 0; pos < matchPriceNodeNumTotal; pos++)
			{
				// An equal price stops the scan without inserting. displacedNode is then still the
				// fresh price-0 node, so the best-list step is skipped too.
				if(node.getPrice() == sortedNodes[pos].getPrice())
				{
					break;
				}
				
				if (node.getPrice() > sortedNodes[pos].getPrice()) 
				{
					// Shifts the tail down one slot, working up from the end. A slot moves only if
					// its predecessor has a positive price, and the entry at total - bestNum - 1
					// is saved first. Example: prices [50,30,0,...] and a new bid of 40 move 30 to
					// index 2 and put 40 at index 1.
					for (int j = matchPriceNodeNumTotal - 1; j > pos; j--) 
					{
						if (0L < sortedNodes[j - 1].getPrice()) 
						{
							if (j == matchPriceNodeNumTotal
									- this.bestNum - 1) 
							{
								displacedNode = sortedNodes[j];
							}
							sortedNodes[j] = sortedNodes[j - 1];
						}
					}
					sortedNodes[pos] = node;
					break;
				}
			}
			if (pos >= matchPriceNodeNumTotal)
				useDisplaced = 0;
			
			if (useDisplaced != 0)
				node = displacedNode;

			// Seat 255 never enters the best list. A slot takes the node only if the node outbids
			// it and the slot is empty or holds the same seat; an equal price ends the search.
			if ((node.getPrice() > 0L) && (255 != node.getSeat()))
			{
				for(int i = 0; i < matchPriceNodeNum; i++)
				{
					if(node.getPrice() == bestNodes[i].getPrice()) break;
					
					if((node.getPrice() > bestNodes[i].getPrice()) && ((node.getSeat() == bestNodes[i].getSeat()) || (0L == bestNodes[i].getPrice())))
					{
						bestNodes[i] = node;  //存放最高的几个叫分
						break;
					}
				}
				
				// Recounted from scratch, so bestNum always equals the number of best slots with a
				// positive price.
				bestNum = 0;
				
				for(int i= 0; i<matchPriceNodeNum; i++)
				{
					if(bestNodes[i].getPrice() > 0L)
						bestNum++;
				}
			}
		} 
		catch (Exception e) 
		{
			Logger.log("Exception MatchPriceList AddSortNode Err:"
                    + e.toString());
		}
	}
	
	public int getNodeNum() {
		int i = 0;
		try {
			i = this.matchPriceNodeNumTotal;
   		} catch (Exception e) {
   			Logger.log("Exception MatchPriceList getMatchPriceNodeNum Err:"
        + e.toString());
  				}
    		return i;
   	}

    public MatchPriceNode getNode(int i)
	{
		MatchPriceNode node = null;
		try 
		{
			if(i >= matchPriceNodeNumTotal)
				i = matchPriceNodeNumTotal - 1;
				
			Logger.log("MatchPriceNode getMatchPriceNode i = " + i );
				
			// The last bestNum indexes map onto the best list. Example: with bestNum 2, index 7
			// gives bestNodes[0], index 8 gives bestNodes[1], and 0 to 6 come from sortedNodes. An
			// index above 8 is clamped to 8; a negative one throws, is logged, and null is
			// returned.
			if(i + bestNum >= matchPriceNodeNumTotal)
			{
				node = bestNodes[(i - matchPriceNodeNumTotal + bestNum)];
			}
       		else
			{
				node = sortedNodes[i];
			}
		} 
		catch (Exception e) 
		{
			Logger.log("Exception MatchPriceList getMatchPriceNode Err:"
                   + e.toString());
		}
		return node;
	}
	
	public void setLocked(boolean bLock)
	{
		this.isLocked = bLock;
	}
	
	public boolean getLocked()
	{
		return isLocked;
	}
	
	public void setActive(boolean bAct)
	{
		this.isActived = bAct;
	}
	
	public boolean getActive()
	{
		return isActived;
	}	
}
