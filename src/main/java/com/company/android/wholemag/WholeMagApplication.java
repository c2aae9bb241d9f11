/*
 * Application singleton holding app-wide state: JPush setup, the stored network type, a static
 * list of activities to close on exit, and an optional binding to WholeMagRemoteService. onCreate
 * initialises JPush, writes netType 1 to the "wholemag" preferences and publishes itself through
 * getInstance. finishAll clears the first-start flag, stops DialogService, finishes each listed
 * activity and ends the process. bindService, releaseService and invokeService share the conn
 * field: binding creates it once, release clears it, and invoke makes the remote call only while
 * it is set.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.company.android.wholemag.data.Global;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.remote.IMyRemoteService;
import com.company.android.wholemag.remote.WholeMagRemoteService;
import com.company.android.wholemag.service.DialogService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用配置基类
 */
public class WholeMagApplication extends Application {
	/**
	 * 退出系统用到的list
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * RemoteServiceConnection sets this when the service connects and sets it to null on
	 * disconnect.
	 */
	public IMyRemoteService remoteService;
	private SharedPreferences settings;
	/**
	 * Assigned at the end of onCreate, so getInstance returns null before onCreate has run.
	 */
	private static WholeMagApplication instance;
	public int orientation;
	/**
	 * 获取实例
	 * @return
	 */
	public static WholeMagApplication getInstance() {
		return instance;
	}	

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true); 	// 设置开启日志
	    // JPush is initialised with the Application context before the preferences are touched.
	    JPushInterface.init(this);     
	    
		//记录当前网络类型
		settings = WholeMagApplication.this.getSharedPreferences("wholemag", MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// netType is reset to 1 on each process start, and WholeMagActivity reads it back using
		// the same default.
		edit.putInt("netType", 1);
		edit.commit();
        Log.i("pushmess", "WholeMagApplications");
		/**
		 * 获取Application实例
		 */
		instance = this;		
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		return instance.getString(R.string.version);
	}
	
	
	/**
	 * 关闭系统
	 */
	public void finishAll() {
		Log.i("end", "---finishAll---");
		WholeMagActivity.systemRunning = 0;
		// "firststart" defaults to true, so only the first exit writes false; later exits read
		// false and skip the write.
		if (settings.getBoolean("firststart", true)) {
			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean("firststart", false);
			edit.commit();
		}
		//退出时停止服务
		stopService(new Intent(WholeMagApplication.this, DialogService.class));
		Global.showed = false;
		for (int i = 0; i < activityList.size(); i++) {
			// Null entries in the list are skipped.
			if (null != activityList.get(i)) {
				activityList.get(i).finish();
			}
		}
		System.exit(0);
	}
	
	public void startService() {
	}

	public void stopService() {
	}
	
	
	public void setCounter(int c) {
	}
	
    /** defines callbacks for service binding, passed to bindService() */
    private RemoteServiceConnection conn = null;
    
    /**
     * Class for interacting with the main interface of the service.
     */
    class RemoteServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder boundService) {
			// asInterface wraps the binder as the AIDL interface: it returns the local object in
			// the same process and a proxy otherwise.
			remoteService = IMyRemoteService.Stub.asInterface(boundService);
			Log.d(getClass().getSimpleName(), "onServiceConnected()");
		}
		
		public void onServiceDisconnected(ComponentName className) {
			// conn stays set, so bindService will not bind again. The system reconnects through
			// this same object if the service comes back.
			remoteService = null;
			Log.d(getClass().getSimpleName(), "onServiceDisconnected");
		}
    };
	
	private boolean started = false;
    
    
    /**
     * 绑定服务
     */
    public void bindService() {
    	// The guard makes repeated calls do nothing while a connection object exists.
    	if (conn==null) {
    		conn = new RemoteServiceConnection();
        	Intent i = new Intent(WholeMagApplication.this,WholeMagRemoteService.class);
	        // The connection arrives later through onServiceConnected, so remoteService is still
	        // null right after this call returns.
	        bindService(i, conn, Context.BIND_AUTO_CREATE);
			Log.d(getClass().getSimpleName(), "bindService()");
    	}
    }
    
    /**
     * 释放服务
     */
    public void releaseService() {
    	if (conn!=null) {
    		unbindService(conn);
    		// Clearing conn lets a later bindService bind again.
    		conn = null;
			Log.d(getClass().getSimpleName(), "releaseService()");
    	}
    }
    
    
    /**
     * 调用服务中的方法
     */
    public void invokeService() {
    	if (conn!=null) {
			try {
				remoteService.getCounter();
				Log.d(getClass().getSimpleName(), "invokeService()");
			} catch (RemoteException e) {
				Log.e(getClass().getSimpleName(), "RemoteException");
			}
    	}
    }
    
    

}
