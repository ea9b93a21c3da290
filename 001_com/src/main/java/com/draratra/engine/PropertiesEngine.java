/*
 * Stores string key/value pairs in app-private files through java.util.Properties, one file per
 * name. Each call reads the whole file, and a save rewrites it, so a key is read back only under
 * the same file name. A shared instance comes from Danlimoshi; its context is taken from
 * ContextEngine and can be replaced by init.
 */
package com.draratra.engine;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 抽象Properties
 */
public class PropertiesEngine {

    private static final String TAG="PropertiesEngine";
    private Context mContext = null;

    public void init(Context aContext) {
		mContext = aContext;
	}
	
	public PropertiesEngine() {
		mContext = ContextEngine.getApplicationContext();
	}
	
	
	 public boolean PropertiesSave(String aFileName,String aKey,String aValue)
	  {
		  Properties aProps;
		  try {
			    aProps = new Properties();
			    
			    // 确保文件存在后读取原有内容
			    try{
					  // Opening in append mode creates a missing file without clearing existing
					  // content, so the load below does not fail on first use.
					  mContext.openFileOutput(aFileName, Context.MODE_APPEND).close();
					  // A failure while reading is ignored; aProps then starts empty, and the
					  // rewrite below holds only this key.
					  try (InputStream aInputStream = mContext.openFileInput(aFileName)) {
						  aProps.load(aInputStream);
					  }
				  }catch (Exception aEx){}
			    
			    // A null key or value makes this put throw, and the method returns false without
			    // writing.
			    aProps.put(aKey, aValue);
			    
			    // Mode 0 is private mode and truncates, so the whole set is written back; store
			    // adds a comment header and a date line.
			    try (FileOutputStream aOutputStream = mContext.openFileOutput(aFileName, 0)) {
				    aProps.store(aOutputStream , "commnet");
					aOutputStream.flush();
			    }
					
			  } catch (Exception e) {
				  return false;
			  } 
			  return true;
	  }
	  
	  public String PropertiesGet(String aFileName,String aKey)
	  {
		  String aGoodsID=null;
		  Properties aProps;
		  
		  // Calling this creates an empty file for a name that did not exist.
		  try {
			    // 确保文件存在
			    mContext.openFileOutput(aFileName, Context.MODE_APPEND).close();
			    
			    aProps = new Properties();
			    try (InputStream aInputStream = mContext.openFileInput(aFileName)) {
				    aProps.load(aInputStream);
			    }
			    
			    // Null for a missing key; any error also gives null.
			    aGoodsID = aProps.getProperty(aKey);
			  } catch (Exception ex) {
				aGoodsID=null;
			  } 
			  return aGoodsID;
	  }

    private static PropertiesEngine danlimoshi;

    public static synchronized PropertiesEngine Danlimoshi() {
        if (danlimoshi == null) {
            danlimoshi = new PropertiesEngine();
        }
        return danlimoshi;
    }

}
