/*
 * Keeps two lookup tables of goods in one process-wide instance: a catalogue keyed by goods id,
 * and an owned-goods table that holds the same GoodsInfo objects the catalogue holds. Catalogue
 * entries come in through addGood, and addMyGood can own only an id already in the catalogue, so
 * the catalogue has to be loaded first. The owned side then carries per-item counts and a bitmap
 * loaded from app resources. Most methods catch any exception, log it, and fall back to false, -1,
 * 0 or null instead of throwing. release empties both tables and drops the singleton, so the next
 * getInstance call builds fresh empty tables.
 */
package app.match;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.GameUtils;
import app.core.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class GoodsManager {
	/**
	 * Created lazily by getInstance and set back to null by release.
	 */
	private static GoodsManager instance = null;

    /**
     * Catalogue of goods keyed by id; it is a raw HashMap, so every read casts to GoodsInfo.
     */
    private HashMap goodsMap = null;
    /**
     * Owned goods keyed by id; each value is the very object stored in goodsMap under that id, so
     * a count or image written through one map is visible through the other.
     */
    private HashMap myGoodsMap = null;
    /**
     * Used only for the resource lookup in addMyGood; while it is null, owned goods get no image.
     */
    private Context  context = null;

    private GoodsManager(){
    	goodsMap = new HashMap();
    	myGoodsMap = new HashMap();
    }

    /**
     * synchronized so two threads racing on the first call cannot build two instances; later calls
     * just return the stored one.
     */
    public synchronized static GoodsManager getInstance(){
        if(instance == null){
            instance = new GoodsManager();
        }
        return instance;
    }
    
    public void setContext(Context ctx) {
    	context = ctx;
    }

    /**
     * Calls clear on each GoodsInfo before emptying both maps, then nulls the singleton; a caller
     * still holding this object keeps an empty manager, while getInstance hands out a new one.
     */
    public void release(){
        try {
            if(goodsMap != null){
                Iterator iterator = goodsMap.values().iterator();
                GoodsInfo info = null;
                while (iterator.hasNext()){
                    info =(GoodsInfo)iterator.next();
                    if(info != null){
                        info.clear();
                    }
                }
                goodsMap.clear();
            }

            if(myGoodsMap != null) {
                Iterator iterator2 = myGoodsMap.values().iterator();
                while (iterator2.hasNext()){
                    GoodsInfo gi = (GoodsInfo)iterator2.next();
                    if(gi != null){
                        gi.clear();
                    }
                }
                myGoodsMap.clear();
            }

            if(instance != null){
                instance = null;
            }

        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator Release Err:" + e.toString());
        }
    }

    public void addGood(GoodsInfo goods){
        try{
            // An existing entry is updated in place with copyFrom rather than replaced, so any
            // reference already held elsewhere, including one in myGoodsMap, sees the new values.
            if(!goodsMap.containsKey(goods.id)){
                goodsMap.put(goods.id, goods);
            }else{
                ((GoodsInfo)goodsMap.get(goods.id)).copyFrom(goods);
            }

        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator addGood Err:" + e.toString());
        }
    }

    /**
     * Only the catalogue entry goes; an owned entry for the same id stays in myGoodsMap.
     */
    public boolean removeGood(GoodsInfo goods){
        try{
            if(goodsMap.containsKey(goods.id)){
                goodsMap.remove(goods.id);
                return true;
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator removeGood Err:" + e.toString());
        }
        return false;
    }

    public boolean removeGood(int goodsId){
        try{
            if(goodsMap.containsKey(goodsId)){
                goodsMap.remove(goodsId);
                return true;
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator removeGood Err:" + e.toString());
        }
        return false;
    }

    /**
     * Narrowed to short, so a size above 32767 wraps; 32768 entries read as -32768.
     */
    public short getGoodsCount(){
        return (short) goodsMap.size();
    }

    /**
     * Returns -1 when the id is not in the catalogue.
     */
    public int getGoodPrice(int gid){
        try{
            GoodsInfo info = (GoodsInfo)goodsMap.get(gid);
            if (info != null){
                return info.price;
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator getGoodPrice Err:" + e.toString());
        }
        return -1;
    }

    public GoodsInfo getGoodInfo(int gid){
        GoodsInfo info = null;
        try{
            info =(GoodsInfo)goodsMap.get(gid);
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator getGoodInfo Err:" + e.toString());
        }
        return info;
    }

    /**
     * Only catalogue ids can be owned; otherwise this returns false. The first add stamps the
     * shared object and, when a context is set, loads the drawable named "package" + gid, such as
     * "package12" for gid 12. A repeat add refreshes only id and count and keeps the loaded
     * image.
     */
    public  boolean addMyGood(int gid, long count){
        try{
            GoodsInfo ginfo = (GoodsInfo)goodsMap.get(gid);
            if(ginfo != null){
                if(!myGoodsMap.containsKey(gid)){

                    ginfo.count = count;
                    if (context != null) {
                    	String filename = new StringBuilder("package").append(gid).toString();
                    	
                    	// getDrawableId resolves the resource id from the name, and
                    	// decodeRawBitmap turns it into the Bitmap kept on the object until
                    	// removeMyGood recycles it.
                    	int imgId = GameUtils.getDrawableId(context, filename);
                    	ginfo.image = GameUtils.decodeRawBitmap(context.getResources(), imgId);
                    }
                    
                    // The entry is keyed by ginfo.id rather than gid, while the else branch looks
                    // up by gid, so the two must agree for a repeat add to find this entry.
                    myGoodsMap.put(ginfo.id, ginfo);
                }else{
                    ((GoodsInfo)myGoodsMap.get(gid)).id = gid;
                    ((GoodsInfo)myGoodsMap.get(gid)).count = count;
                }
                return true;
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator addMyGood Err:" + e.toString());
        }
        return false;
    }

    /**
     * Frees the owned entry's bitmap with recycle before removing it, and the isRecycled check
     * skips a bitmap already freed. The object itself stays in goodsMap with that recycled bitmap
     * still attached.
     */
    public boolean removeMyGood(GoodsInfo ginfo){
        try{
            if(myGoodsMap.containsKey(ginfo.id)){
            	Bitmap bitmap = ((GoodsInfo)myGoodsMap.get(ginfo.id)).image;
            	if (null != bitmap && !bitmap.isRecycled()) {
            		bitmap.recycle();
            	}
                myGoodsMap.remove(ginfo.id);
                return true;
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator removeMyGood Err:" + e.toString());
        }
        return false;
    }

    /**
     * Same steps as the GoodsInfo overload, keyed directly by gid.
     */
    public boolean removeMyGood(int gid){
        try {
            if (myGoodsMap.containsKey(gid)){
            	Bitmap bitmap = ((GoodsInfo)myGoodsMap.get(gid)).image;
            	if (null != bitmap && !bitmap.isRecycled()) {
            		bitmap.recycle();
            	}
                myGoodsMap.remove(gid);
                return true;
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator removeMyGood Err:" + e.toString());
        }
        return false;
    }

    /**
     * Sets the same count field that addMyGood sets and getMyGoodNum reads. Returns false only
     * when the id is not owned.
     */
    public boolean setMyGoodNum(int gid, long number){
        try{
            if (!myGoodsMap.containsKey(gid)){
                return false;
            }

            GoodsInfo gi = (GoodsInfo)myGoodsMap.get(gid);
            if (gi != null){
                gi.count = number;
            }

        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator setMyGoodNum Err:" + e.toString());
        }
        return true;
    }

    /**
     * Drops owned entries without recycling their bitmaps or resetting counts, so the GoodsInfo
     * objects in goodsMap keep their last count and image.
     */
    public void clearMyGoods(){
        myGoodsMap.clear();
    }

    public int getMyGoodsCount() {
    	return myGoodsMap.size();
    }
    
    /**
     * Returns -1 when the id is not owned, even if the catalogue has it.
     */
    public int getMyGoodPrice(int gid){
        try{
            GoodsInfo gi = (GoodsInfo)myGoodsMap.get(gid);
            if(gi != null){
                return gi.price;
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator getMyGoodPrice Err:" + e.toString());
        }
        return -1;
    }

    /**
     * Returns 0 when the id is not owned, the same value that an owned item with a zero count
     * gives.
     */
    public long getMyGoodNum(int gid){
        try{
            GoodsInfo gi = (GoodsInfo)myGoodsMap.get(gid);
            if(gi != null){
                return gi.count;
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator getMyGoodNum Err:" + e.toString());
        }
        return 0;
    }

    /**
     * index counts into myGoodsMap's value order, which HashMap does not define and which can
     * shift as entries are added or removed, and each call copies all values into a new array. A
     * negative index throws inside the try and gives null.
     */
    public GoodsInfo getMyGoodInfo(int index){
       GoodsInfo info = null;
        try{
            if(index < myGoodsMap.size()){
                info =(GoodsInfo)myGoodsMap.values().toArray()[index];
            }
        }catch (Exception e){
            Logger.log("Exception MatchGoodOperator getMyGoodInfo Err:" + e.toString());
        }
        return info;
    }

}
