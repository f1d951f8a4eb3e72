/*
 * Holds a first-in-first-out queue of distinct strings with a lock flag. pollMessage takes the
 * head and locks the cache, and later polls return null until setLocked(false) is called.
 * addMessage moves a repeated message to the tail instead of keeping two copies. Errors in the
 * list operations are logged rather than thrown.
 */
package app.match;

import java.util.LinkedList;

import app.core.Logger;

/// <summary>
    ///  缓存消息，取出一条消息后即锁定，解锁前不再取出
    /// </summary>
public class MessageCache {
	private LinkedList messages = null;
	/**
	 * Set by pollMessage once it hands out a message; only setLocked clears it.
	 */
	private boolean locked = false;
	
	public MessageCache(){
		try{
			messages = new LinkedList();
		}catch(Exception exception){
        	Logger.log("CacheMessage err:" + exception.toString());
		}
	}

    public void clear() {
    	try{
    		for(Object object : messages){
    			object = null;
    		}
    		messages.clear();
    		
    	}catch(Exception ex){
    		Logger.log("Exception CacheMessage Release Err:" + ex.toString());
		}
    }

    public void setLocked(boolean value){
    	locked = value;
    }
    
	/// <summary>
    /// 添加消息，已存在的相同消息先移除，再加到队尾
    /// </summary>
    /// <param name="message">消息体</param>
    public void addMessage(String message) {
        try {
            // Removing first keeps each text at most once: with [a, b, c], adding a gives [b, c,
            // a].
            if (messages.contains(message))
            {
            	messages.remove(message);
            }

            messages.add(message);
        }
        catch (Exception exception) {
        	Logger.log("CacheMessage AddMessage err:" + exception.toString());
        }
    }
    
    public void removeMessage(String message){
    	try{
            if(messages.contains(message))
            	messages.remove(message);
    	}catch(Exception exception){
    		Logger.log("Exception CachesMessage RemoveMessage Err:" + exception.toString());
		}
    }
    
    public int size(){
    	return messages.size();
    }
    
    /**
     * An index outside 0..size()-1 is caught and logged, and null is returned.
     */
    public String getMessageAt(int index){
    	String object = null;
    	
    	try{
    		object = (String) messages.get(index);
    		
    	}catch(Exception exception){
    		Logger.log("Exception CachesMessage GetObject Err:" + exception.toString());
		}
    	return object;
    }
    
	/// <summary>
    /// 获得缓存消息
    /// </summary>
    public String pollMessage() {
        String message = null;

        try {
            // While locked, or when the queue is empty, nothing is removed and null is returned,
            // which leaves the lock as it was.
            if (!locked && messages.size() > 0) {
            	message = (String)messages.poll();
            }
            if (message != null) {
                locked = true;
            }
        }
        catch (Exception exception) {
        	Logger.log("CacheMessage getMessage err:" + exception.toString());
		}
        return message;
    }
}
