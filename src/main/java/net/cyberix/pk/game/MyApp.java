/*
 * Sets up process-wide state when the app starts. It creates "<external storage>/fkwsk/", storing
 * the path in storagePath and GameConfig.USER_NAME. It then loads the "record" preferences,
 * putting "music" into TableFlags.soundOn and "sound" into TableFlags.debugMode; each defaults to
 * true when its key is absent. It also holds one Handler that some screen sets and that
 * ModifyActivity reads.
 */
package net.cyberix.pk.game;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import app.audio.TableFlags;
import app.core.GameConfig;
import app.core.Logger;
import app.prefs.PrefsStore;

import java.io.File;
import java.util.Map;

public class MyApp extends Application {
	String storagePath=null;
	String appDirName="fkwsk";
	private Handler handler=null;
	
	@Override  
	public void onCreate() {  
	    super.onCreate();
	    // Runs before reading preferences and sets GameConfig.USER_NAME as a side effect.
	    this.initStoragePaths();
	    //---------------------------------获取框架配置信息-----------------------//
		PrefsStore store=new PrefsStore(this);
		// The map must not be null, and stored values must be Booleans for the casts below to
		// succeed.
		Map prefMap=store.getAll("record");
		// 是否启用音乐
		if(prefMap.containsKey("music")){
			// Throws ClassCastException if "music" was saved as anything other than a boolean.
			TableFlags.soundOn=(Boolean)prefMap.get("music");
			Logger.log("musicFlag = " + TableFlags.soundOn);
		}
		else{
			TableFlags.soundOn=true;
		}
		// 是否启用游戏音效
		if(prefMap.containsKey("sound")){
			TableFlags.debugMode=(Boolean)prefMap.get("sound");
			Logger.log("gameSoundFlag = " + TableFlags.debugMode);
		}
		else{
			TableFlags.debugMode=true;
		}
	}
	
	@Override  
	public void onTerminate() {  
		super.onTerminate();
		// System.exit ends the whole process, including any threads still running.
		System.gc();
	    System.exit(0);
	} 
	
	@Override  
	public void onLowMemory() {  
		Logger.log("in application onLowMemory!");
	    super.onLowMemory();
	} 
	
    /**
     * Builds "<external root>/fkwsk/", creating it along with any missing parents. If an exception
     * occurs, it is only logged, and storagePath may stay null or partial.
     */
    public void initStoragePaths(){

		try {
			//Need the word permit then can run the command below to get the root path
			File SDFile = Environment.getExternalStorageDirectory();
			
			Log.v("loc","SDFile.getAbsolutePath():"+SDFile.getAbsolutePath());
    	     		
			storagePath=SDFile.getAbsolutePath()+File.separator;

			// GameConfig.USER_NAME receives the directory path itself, with a trailing separator.
			GameConfig.USER_NAME=storagePath+appDirName+File.separator;
			storagePath=storagePath+appDirName+File.separator;
			
    		//以创建一个新的Java 多层文件目录，可以用file.mkdirs 创建
    		File fp=new File(storagePath);
    		// Creates the directory only when it is missing; a failed mkdirs is not logged.
    		if(!fp.exists()){
	    		if (fp.mkdirs()) {
	    			Log.v("loc","In Make_path 创建目录成功    目录:"+storagePath);
	    		}
    		}

    	} catch (Exception e) { 
    		Log.v("loc","In Service Make_Path err:" + e.toString());
    	}	    
    }
    
	/**
	 * Stays null until some component calls this; ModifyActivity reads whatever value is present
	 * when it is created.
	 */
	public void setHandler(Handler handler){
		this.handler=handler;
	}

	public Handler getHandler() {
		return handler;
	}
    
    
}
