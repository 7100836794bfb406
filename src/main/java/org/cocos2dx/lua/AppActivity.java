/*
 * Bridges a Cocos2d-x game to Android services: location, network state, payment and login through
 * the WeChat SDK, sharing to WeChat, DingTalk and Xianliao, push registration, clipboard, battery,
 * device identifiers, voice playback and an in-app web view. onCreate stores the activity in the
 * static instance field and the application context in context, and most static methods
 * dereference one of them, so onCreate must have run before any of them is called. Results that
 * arrive on platform threads are handed back by posting a Runnable with runOnGLThread that calls
 * MyJniHelper, so the engine side receives them on the GL thread. Work that touches views goes the
 * other way, through runOnUiThread or the handler field. onStart and onStop bracket the running
 * state: they set isAppRun and register and unregister the connectivity receiver.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.service.LocationService;
import com.melrofen.xmq.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youme.im.IMEngine;
import com.youme.imsdk.AudioPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGMediaMessage;
import org.xianliao.im.sdk.modelmsg.SGTextObject;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

@SuppressLint("DefaultLocale")
public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set once in onCreate and never reassigned; static calls made before that throw
	 * NullPointerException.
	 */
	private static AppActivity instance;
	/**
	 * Last network class reported: -1 means no baseline yet, 0 no active network, 1 an active
	 * network with neither mobile nor Wi-Fi connected, 2 mobile, 3 Wi-Fi.
	 */
	private static int netFlag = -1;
	/**
	 * Static so that registerNetReceiver and unregisterNetReceiver see the same receiver across
	 * activity instances; null means none is registered.
	 */
	private static MyNetReceiver netReceiver = null;
	/**
	 * True between onStart and onStop or exitApp; onNetWorkChange drops every event while it is
	 * false.
	 */
	private static boolean isAppRun = false;

	/**
	 * Holds the key query parameter of a link that launched the activity until getUrlKey reads and
	 * clears it.
	 */
	static String urlKey = "";

	/**
	 * Message code handled by handler; the message obj carries the URL string passed to updateUrl.
	 */
	public static final int WHAT_WEBURL = 1;

	private static final int REQUEST_PERMISSION = 0;

	private static final String CURRENT_USING_APP_ID = "YOUR_DINGTALK_APP_ID";
	private static final String ONLINE_APP_ID = "YOUR_DINGTALK_APP_ID";
	private static final String ONLINE_PACKAGE_NAME = "com.melrofen.xmq";
	private static final String ONLINE_SIGNATURE = "YOUR_APP_SIGNATURE";

	private WebView webView;
	/**
	 * The no-argument Handler binds to the thread that constructs the activity, which is the main
	 * thread, so handleMessage and therefore updateUrl run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_WEBURL) {
				String url = (String) msg.obj;
				updateUrl(url);
			}
		}
	};

	private Cocos2dxGLSurfaceView glSurfaceView;
	/**
	 * Application context captured in onCreate; used by static helpers that need system services
	 * or assets but not the activity.
	 */
	private static Context context;

	/**
	 * Set by regToWX in onCreate; payWX, shareToWeiXin and WxLogin all send through it.
	 */
	private IWXAPI wxApi = null;
	/**
	 * Edge length in pixels used by createBitmapThumbnail and by the web-page share thumbnail.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Registered in onCreate for battery broadcasts and unregistered in onDestroy.
	 */
	private BatteryReceiver batteryReceiver = new BatteryReceiver();

	/**
	 * Created in onCreate with CURRENT_USING_APP_ID and shared by every DingTalk share method.
	 */
	private static IDDShareApi iddShareApi;

	@Override
    protected void onCreate(Bundle savedInstanceState) {

		IMEngine.init(this);

		super.onCreate(savedInstanceState);

		SDKInitializer.initialize(getApplicationContext());

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = getApplicationContext();
		instance = this;
		regToWX();

		locationService = new LocationService(getApplicationContext());

		// The formatted timestamp is only written to the log below.
		String myDate = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date(System.currentTimeMillis()));
		Intent intent = getIntent();
		String action = intent.getAction();
		
        Log.e("AppActivity", "---------------action");
		Log.e("AppActivity", myDate);
		// For a launch by link, the key parameter is stored for getUrlKey, a missing key becoming
		// "". The action and data are then replaced, so later reads of getIntent no longer match
		// ACTION_VIEW and the same key is not picked up again.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			if (uri != null) {
				urlKey = uri.getQueryParameter("key");
				if (urlKey == null) {
					urlKey = "";
				}

				Log.e("AppActivity", urlKey);
				intent.setAction("0");
				intent.setData(Uri.parse(""));

			}
		}
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
		// at once and replaces BatteryReceiver's starting value of 100.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryReceiver, intentFilter);

		voicePlayer = new AudioPlayer();

		iddShareApi = DDShareApiFactory.createDDShareApi(this, CURRENT_USING_APP_ID, true);
		// XLappId is a static final constant, so it is available here although declared further
		// down.
		Xlapi = SGAPIFactory.createSGAPI(this, XLappId);
		
		// Hands ImageAlbum the activity; results of activities it starts come back through
		// onActivityResult below.
		ImageAlbum.GetInstance().appActivityContent = this;
		
        // Runtime permissions exist only from Android M; below that, install-time grants apply and
        // nothing is requested. When any of the four is missing, the request lists all four, and
        // the system answers the already granted ones without a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int phoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int fineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

            List<String> permissionArrListReq = new ArrayList<String>();
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissionArrListReq.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                permissionArrListReq.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            	permissionArrListReq.add(Manifest.permission.ACCESS_FINE_LOCATION);	
            }
            if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            	permissionArrListReq.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (!permissionArrListReq.isEmpty()) {
                ActivityCompat.requestPermissions(this, new String[]{
                				Manifest.permission.WRITE_EXTERNAL_STORAGE,
                				Manifest.permission.READ_PHONE_STATE,
                				Manifest.permission.ACCESS_FINE_LOCATION,
                				Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
            }
        }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Each outcome is only logged; nothing is retried. grantResults holds the outcome for
		// permissions at the same index. Other request codes go to the base class.
		switch (requestCode) {
		        case REQUEST_PERMISSION:
		            for (int i = 0; i < permissions.length; i++) {
		                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
		                    System.out.println("Permissions --> Permission Granted: " + permissions[i]);
		                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
		                    System.out.println("Permissions --> Permission Denied: " + permissions[i]);
		                }
		            }
		            break;
		        default:
		            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		            break;
		}
	}

    /**
     * Application context, null until onCreate has run.
     */
    public static Context GetInstanceContext() {
        return context;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on after the base class, with no filtering by requestCode.
		ImageAlbum.onActivityResult(requestCode, resultCode, data);
	}

	public static AppActivity GetInstance() {
		return instance;
	}

	/**
	 * EGL config is 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
	 * HideSystemUI works here only because glSurfaceView was assigned on the line before.
	 */
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		HideSystemUI();
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive mode is applied again each time the window regains focus, for example after a
		// dialog or the task switcher.
		if (hasFocus) {
			HideSystemUI();
		}
	}

	/**
	 * Called from onCreateView, onResume, focus gain and ForceHideSystemUI; it needs glSurfaceView
	 * to be set and must run on the UI thread.
	 */
	private void HideSystemUI() {
		Log.d("cocos2dx focus", "onWindowFocusChanged() hideSystemUI");
		// immersive sticky full screen with hidden navigation bar
		glSurfaceView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Entry point for engine code running off the UI thread; view flags may only be changed on the
	 * UI thread, so the work is posted there. The try covers only the posting, so a null instance
	 * is caught here, but an exception inside run is not.
	 */
	public static void ForceHideSystemUI() {
		try {
			Runnable hideRunnable = new Runnable() {
				@Override
				public void run() {
					instance.HideSystemUI();
					instance.setFullScreenMode();
				}
			};
			instance.runOnUiThread(hideRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created in onCreate. onLocStart and onHighAccuracyLocStart register mListener and start it,
	 * and each result path stops it again.
	 */
	private LocationService locationService;
	/**
	 * A null location is ignored, which leaves the service running. Success codes 61, 65, 66 and
	 * 161 go to onLocRet, which stops the service. Code 62 and all other codes call onLocStop and
	 * then onLocRetError, which stops it a second time.
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				System.out.print(location.getLocType());
				System.out.print(162);
				System.out.print(167);
				System.out.print(505);
				switch (location.getLocType()) {
				// GPS result
				case 61:
					onLocRet(location);
					break;
				// location criteria not met
				case 62:
					onLocStop();
					// Code 62 reports "1" when fine location is not granted and "3" otherwise; the
					// default branch always reports "3".
					if (AppActivity.getLocationPermis() == false) {
						onLocRetError("1");
					} else {
						onLocRetError("3");
					}
					break;
				// cached result
				case 65:
					onLocRet(location);
					break;
				// offline result
				case 66:
					onLocRet(location);
					break;
				// network result
				case 161:
					onLocRet(location);
					break;
				default:
					onLocStop();
					onLocRetError("3");
					break;
				}
			}
		}

		public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

		}

	};
	/**
	 * Needs instance and its locationService from onCreate.
	 */
	public static void onLocStop() {
		System.out.print("now stop activity locatin function ...");
		instance.locationService.stop();
	}
	
	/**
	 * Asks for high accuracy with GPS, an address lookup and bd09ll coordinates; fixes arrive in
	 * mListener.onReceiveLocation.
	 */
	public static void onLocStart() {
		System.out.print("now enter activity locatin function ...");
		instance.locationService.registerListener(instance.mListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		instance.locationService.setLocationOption(option);
		instance.locationService.start();
	}
	
	/**
	 * Differs from onLocStart by stopping any running session first and by not turning on the
	 * address lookup.
	 */
	public static void onHighAccuracyLocStart() {
		onLocStop();

		System.out.print("now enter activity locatin function ...");
		instance.locationService.registerListener(instance.mListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		instance.locationService.setLocationOption(option);
		instance.locationService.start();
	}

	/**
	 * Stops the service first, so each start delivers one fix. The Runnable later runs on the GL
	 * thread and passes address text, latitude and longitude; location is final so the Runnable
	 * can capture it.
	 */
	public static void onLocRet(final BDLocation location) {
		onLocStop();

		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.onLocationReturn(location.getAddrStr(), location.getLatitude(), location.getLongitude());
			}
		});
	}
	
	/**
	 * Errors reuse onLocationReturn: the code string goes in the address slot and both coordinates
	 * are 0, for example "1", 0, 0 when location permission is missing.
	 */
	public static void onLocRetError(final String etype) {
		onLocStop();

		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.onLocationReturn(etype, 0, 0);
			}
		});
	}

	/**
	 * Each pair is latitude then longitude, the order LatLng takes. The distance from DistanceUtil
	 * is returned as Double.toString text.
	 */
	public static String getLBSDistance(double x1, double y1, double x2, double y2) {
		LatLng ltng1 = new LatLng(x1, y1);
		LatLng ltng2 = new LatLng(x2, y2);
		
		return Double.toString(DistanceUtil.getDistance(ltng1, ltng2));
	}

	/**
	 * Below Android M the package manager reports the install-time grant; from M on, the runtime
	 * grant state is checked against context.
	 */
	public static boolean getLocationPermis() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (instance.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, instance.getPackageName()) == PackageManager.PERMISSION_GRANTED) {  
	            return true;
	        } else {  
	            return false;  
	        }  
		} else {
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {  
	            return true;  
	        } else {  
	            return false;  
	        }  
		}
	}

	/**
	 * A null or empty url falls back to the built-in page. PayWebViewActivity receives the address
	 * as the "url" extra.
	 */
	public static void openWebPay(String url) {
		String getUrl = "http://wxpay.wxutil.com/mch/pay/h5.v2.php";

		if(url != null && !url.isEmpty()){
			getUrl = url;
		}
		
		Intent intent = new Intent(instance, PayWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", getUrl);
		intent.putExtras(bundle);
		instance.startActivity(intent);
	}
	
	/**
	 * Like the other ...Finished and onCancelWxLogin methods, this only moves the result onto the
	 * GL thread before calling MyJniHelper.
	 */
	public static void WXWebFinished(final boolean isSucc) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.WXWebFinished(isSucc);
			}
		});
	}

	/**
	 * The registration result is only logged. wxApi stays set even when registerApp returns false,
	 * and later sendReq calls go through it either way.
	 */
	private void regToWX() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		if (wxApi.registerApp("YOUR_WECHAT_APP_ID")) {
			Log.d("WEI_XIN", "============================================================= api\u95b5\u55d5\u62f7egisterApp true");
		} else {
			Log.d("WEI_XIN", "============================================================= api\u95b5\u55d5\u62f7egisterApp false");
		}
	}

	/**
	 * One-shot read: returns the stored key and clears it, so a second call returns "" until a new
	 * link arrives.
	 */
	public static String getUrlKey() {
		String rt = urlKey;
		urlKey = "";
		return rt;
	}

	
	
	@Override  
    protected void onStart() {  
    	super.onStart();

    	// mHandler is an instance field set during construction, so it is non-null here; onStop
    	// clears MyJniHelper again.
    	MyJniHelper.init(mHandler);
		
    	registerNetReceiver();
    	isAppRun = true;
    } 
	
	@Override
	public void onResume() {
		HideSystemUI();
		// Resets UpdateService.touchCount each time the activity comes to the front.
		UpdateService.touchCount = 0;
		
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d("cocos2dx focus", "onPause");
		super.onPause();  
	}

	@Override
	protected void onStop() {
		// netFlag is not reset here. After a restart, the first change is compared with the state
		// before the stop: if the app stopped on Wi-Fi (3) and returns on mobile, the first event
		// reports 2.
		MyJniHelper.clear();

		unregisterNetReceiver();
		isAppRun = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// mHandler is cleared here while the battery receiver registered in onCreate is
		// unregistered, mirroring onCreate.
		mHandler = null;
		unregisterReceiver(batteryReceiver);
        
		super.onDestroy();
	}

	private void registerNetReceiver() {
		// netReceiver is static; the null check keeps a second start from registering a second
		// receiver.
		if (netReceiver == null) {
			netReceiver = new MyNetReceiver();
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(netReceiver, mFilter);
		}
	}

	private void unregisterNetReceiver() {
		// netReceiver is set back to null only when unregisterReceiver succeeds.
		if (netReceiver != null) {
			try {
                unregisterReceiver(netReceiver);
                netReceiver = null;
            } catch (IllegalArgumentException e) {
                if (e.getMessage().contains("Receiver not registered")) {
                    Log.e("AppActivity", "Receiver not registered catch");
                } else {
                	Log.e("AppActivity", "other Receiver not registered catch");
                }
            }
		}
	}

	public static boolean isWifiConnected() {
		// Each call builds a new NetWorkUtils over the application context.
		return new NetWorkUtils(context).isWifiConnected();
	}

	public static boolean isMobileConnected() {
		return new NetWorkUtils(context).isMobileConnected();
	}

	public static boolean isNetConnected() {
		return new NetWorkUtils(context).isConnected();
	}

	public static void changedActivityOrientation(int flag) {
		// 1 selects sensor landscape and 2 sensor portrait; any other value leaves the orientation
		// unchanged.
		switch (flag) {
		case 1:
			instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case 2:
			instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			break;
		}
	}

	/**
	 * With no active network the class is 0. With an active network it is 2 if mobile is connected
	 * and 1 otherwise, and a connected Wi-Fi overrides both with 3. The first call in the process,
	 * or after exitApp, only records the baseline; later calls report to MyJniHelper only when the
	 * class changes. For example, Wi-Fi then mobile records 3 and then reports 2, while two events
	 * on Wi-Fi report nothing.
	 */
	public static void onNetWorkChange(ConnectivityManager connectivityManager) {
		if (isAppRun == false) {
			return;
		}

		int tempNet = 0;
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        if (connectivityManager.getActiveNetworkInfo() != null) {
        	if(mobNetInfo != null && mobNetInfo.isConnected()){
            	tempNet = 2;
            } else {
            	tempNet = 1;
            }
        	
            if(wifiNetInfo != null && wifiNetInfo.isConnected()){
            	tempNet= 3;
            }
        } 

        if(-1 == netFlag){
			netFlag = tempNet;
			return;
		}

		if(tempNet != netFlag){
			netFlag = tempNet;

			MyJniHelper.onNetWorkChange(netFlag);
		}
	}

	/**
	 * Builds a UUID from three strings. The ANDROID_ID hash gives the high 64 bits; the low 64
	 * bits OR the device id hash shifted up 32 with the SIM serial hash. When the telephony id is
	 * null or empty, the Wi-Fi MAC address is used instead. Concatenating with "" turns a null
	 * into the text "null", so a missing value still hashes to a fixed number.
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceId_2(){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
        String m_id = telephonyManager.getDeviceId();  
           
        if (m_id == null || m_id.length() == 0) {  
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {  
                m_id = wifi.getConnectionInfo().getMacAddress();  
            }  
        }  
           
        String deviceId = "" + m_id;  
           
        String simSerial = "" + telephonyManager.getSimSerialNumber();  
           
        String android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);  
           
        return new UUID(android_id.hashCode(),((long)deviceId.hashCode() << 32) | simSerial.hashCode()).toString();  
	}

	/**
	 * Resets network tracking, so a later onNetWorkChange starts a fresh baseline, then ends the
	 * process with System.exit.
	 */
	public static void exitApp() {
		isAppRun = false;
		netFlag = -1;
		MyJniHelper.clear();
		instance.unregisterNetReceiver();

		System.gc();
		System.exit(0);

	}

	/**
	 * Returns silently on devices with no phone radio. ACTION_DIAL opens the dialer with the
	 * number filled in, and the user still places the call.
	 */
	public static void callNumber(String number) {
		TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);

		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + number));
		instance.startActivity(intent);
	}


	/**
	 * Copies the order fields into a PayReq. The return value says only whether the SDK accepted
	 * the request, not whether the payment succeeded.
	 */
	public static boolean payWX(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
		PayReq req = new PayReq();

		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;

		return instance.wxApi.sendReq(req);
	}

	/**
	 * Static counterpart of onPayFinished for callers that have no activity reference.
	 */
	public static void payWXFinished(final int payResultState, final String resultMemo, final String payResultInfo) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.onPayFinished(payResultState, resultMemo, payResultInfo);
			}
		});
	}

	public void onPayFinished(final int payResultState, final String resultMemo, final String payResultInfo) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.onPayFinished(payResultState, resultMemo, payResultInfo);
			}
		});
	}

	/**
	 * Message code that mHandler treats as a payment result carrying the raw result string in obj.
	 */
	private static final int SDK_PAY_FLAG = 1;
	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";
	public static final String RSA_PUBLIC = "";

	/**
	 * Result states passed to onPayFinished: 0 success, -2 waiting for confirmation, -1 failure.
	 */
	private static final int ALI_PAY_RESULT_FAIL = -1;
	private static final int ALI_PAY_RESULT_WAIT = -2;
	private static final int ALI_PAY_RESULT_SUCC = 0;

	public static boolean callPay(String body, String subject, String totalFee, String orderNO, float price, int productId) {
		return false;
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Parses msg.obj with PayResult and maps the status: "9000" becomes success and "8000"
	 * waiting, while anything else, including a null status, becomes failure. Each branch shows a
	 * toast and then reports through onPayFinished. This handler is the one given to
	 * MyJniHelper.init in onStart.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				String resultMemo = payResult.getMemo();

				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(instance, "\u95ba\ufffd\u9856\u6b11\u5e1b\u95b9\u5b58\u5295\u6fee\ufffd", Toast.LENGTH_SHORT).show();

					instance.onPayFinished(ALI_PAY_RESULT_SUCC, resultMemo, resultInfo);

				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(instance, "\u95ba\ufffd\u9856\u6b11\u5e1b\u7f02\u4f79\u633b\u940f\u590c\u6db5\u9854\u6b3e\u5407\u5a11\u64c4\u62f7", Toast.LENGTH_SHORT).show();

						instance.onPayFinished(ALI_PAY_RESULT_WAIT, resultMemo, resultInfo);

					} else {
						Toast.makeText(instance, "\u95ba\ufffd\u9856\u6b11\u5e1b\u5a62\u60f0\u7cbe\u7459\ufffd", Toast.LENGTH_SHORT).show();

						instance.onPayFinished(ALI_PAY_RESULT_FAIL, resultMemo, resultInfo);
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Each axis is scaled on its own to THUMB_SIZE, so the aspect ratio is not kept: a 300x600
	 * bitmap gets factors 0.5 and 0.25 and comes out 150x150.
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();

		float scaleWidth = ((float) THUMB_SIZE) / width;
		float scaleHeight = ((float) THUMB_SIZE) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
	}

	public static Bitmap createBitmapQualityPharse(Bitmap bitMap) {

		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bitMap.compress(Bitmap.CompressFormat.PNG, 30, baos);
		} finally {
			if (null != baos) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitMap;
	}

	private static Bitmap comp(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.PNG, 50, baos);
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = 800f;
		float ww = 480f;

		int sampleSize = 1;
		if (w > h && w > ww)
			sampleSize = (int) (newOpts.outWidth / ww);
		else if (w < h && h > hh)
			sampleSize = (int) (newOpts.outHeight / hh);
		if (sampleSize <= 0)
			sampleSize = 1;

		newOpts.inSampleSize = sampleSize;

		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return createBitmapQualityPharse(bitmap);
	}

	public static boolean shareToWeiXin(final int category, boolean tofriends, final String content) {
		final String[] infoList = content.split("_@@_");
		
		Log.e("AppActivity", content);
		if (tofriends) {
			Log.e("AppActivity", "params");
		}

		Log.e("AppActivity", "laimeilaiya");

		boolean iRet = false;
		switch (category) {
		// screenshot image
		case 1: {
			Log.e("AppActivity", "1");
			// Category 1 shares a screenshot file at a fixed path and returns false when it does
			// not exist.
			File file = new File("/sdcard/CaptureScreen.png");
			if (!file.exists()) {
				return false;
			}
			WXMediaMessage msg = new WXMediaMessage();

			Bitmap bmp = BitmapFactory.decodeFile("/sdcard/CaptureScreen.png");

			final int THUMB_WIDTH = 640;
			int bWidth = bmp.getWidth();
			int bHeight = bmp.getHeight();
			// Widths over 640 are scaled down to 640 with the height in proportion. For example,
			// 1280x720 becomes 640x360, and its thumbnail at one fifth is 128x72.
			if (THUMB_WIDTH < bWidth) {
				int h = bHeight * THUMB_WIDTH / bWidth;
				bWidth = THUMB_WIDTH;
				bHeight = h;
			}

			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, bWidth, bHeight, true);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bWidth / 5, bHeight / 5, true);
			// The decoded original is recycled only after both scaled copies have been made from
			// it.
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

			WXImageObject imgObject = new WXImageObject(scaledBitmap);
			msg.mediaObject = imgObject;

			msg.description = "图片";
			msg.title = "abc-";

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = tofriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

			iRet = instance.wxApi.sendReq(req);
			break;
		}
		// plain text
		case 2: {
			Log.e("AppActivity", "2");
			// Only the first field is used, as both the text and the description.
			if (infoList.length < 1) {
				return false;
			}

			WXTextObject textObj = new WXTextObject();
			textObj.text = infoList[0];
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = infoList[0];
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			req.scene = tofriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			iRet = instance.wxApi.sendReq(req);
			break;
		}
		// web page
		case 3: {
			Log.e("AppActivity", "3");
			// Needs URL, title and description in that order; the thumbnail is the app icon
			// resized to THUMB_SIZE square.
			if (infoList.length < 3) {
				return false;
			}

			String webUrl = infoList[0];
			String title = infoList[1];
			String strDesc = infoList[2];

			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = webUrl;
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webPage;
			msg.title = title;
			msg.description = strDesc;

			Bitmap thumb = BitmapFactory.decodeResource(instance.getResources(), R.drawable.icon);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
			thumb.recycle();
			msg.setThumbImage(thumbBmp);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = tofriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			iRet = instance.wxApi.sendReq(req);
			break;
		}
		// mini program
		case 4: {
			Log.e("ShareToWx Applets", "4");
			// Needs six fields in order: page URL, title, description, mini program user name,
			// asset path of the thumbnail and page path. An asset that cannot be loaded returns
			// false.
			if (infoList.length < 6) {
				return false;
			}

			String webPageUrl = infoList[0];
			String strTitle = infoList[1];
			String strDesc = infoList[2];
			String miniProgramId = infoList[3];
			String assets = infoList[4];
			String strPath = infoList[5];
			
			Bitmap src = getImageFromAssetsFile(assets);
			if (src == null) {
				return false;
			}
			int newWidth = src.getWidth();
			int newHeight = src.getHeight();
			// The width is kept and the height cut to four fifths, and images 95 px wide or less
			// become 95x76. For example, 500x400 becomes 500x320.
			int roundPX = 95;
			if (roundPX >= newWidth) {
				newWidth = roundPX;
				newHeight = roundPX;
			}
			WXMiniProgramObject miniProgram = new WXMiniProgramObject();

	        WXMediaMessage msg = new WXMediaMessage(miniProgram);

	        miniProgram.webpageUrl = webPageUrl;
	        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
	        miniProgram.userName = miniProgramId;
	        miniProgram.path = strPath;

	        msg.title = strTitle;
	        msg.description = strDesc;

	        Bitmap mScaleBitmap = Bitmap.createScaledBitmap(src, newWidth, newHeight * 4 / 5, true);
	        src.recycle();
	        msg.thumbData = Util.bmpToByteArray(mScaleBitmap, true);
	   
	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        req.transaction = buildTransaction("miniProgram");
	        req.message = msg;
	        req.scene = tofriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

			iRet = instance.wxApi.sendReq(req);
			break;
		}
		default:
			break;
		}

		return iRet;
	}
	
	/**
	 * Only starts the login; the returned code reaches the engine through loginWx.
	 */
	public static void WxLogin() {
		final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        instance.wxApi.sendReq(req);
    }

	/**
	 * Appends the current milliseconds to the type, for example "img" followed by the time; a null
	 * type gives the milliseconds alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static void onshareToWeiXinFinished(final boolean isSucc) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.onshareToWeiXinFinished(isSucc);
			}
		});
	}

	public static void loginWx(final String wxCode) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the GL thread, so the log line below is written when the Runnable is
				// queued, not when it runs.
				MyJniHelper.loginWx(wxCode);
			}
		});

		Log.e("", "activity loginWx is executed ... ... ");
	}
	
	public static void registerXGPush(final String account) {
		// Turns on push debug mode at every registration.
		XGPushConfig.enableDebug(instance, true);

		// Success passes the flag and the data text; failure passes the error code with data and
		// message joined by "----". Both call MyJniHelper directly on the SDK's callback thread
		// rather than through runOnGLThread.
		class XGPushOperateCallback implements XGIOperateCallback {
			@Override
			public void onFail(Object data, int errCode, String msg) {
				MyJniHelper.onXGCallBack(false, errCode, data.toString() + "----" + msg.toString());
			}

			@Override
			public void onSuccess(Object data, int flag) {
				MyJniHelper.onXGCallBack(true, flag, data.toString());
			}
		};

		XGPushOperateCallback callback = new XGPushOperateCallback();
		XGPushManager.registerPush(context, account, callback);
	}

	public static void unregisterXGPush() {
		XGPushManager.unregisterPush(context);
	}

	public static void setXGPushTag(final String tag) {

		XGPushManager.setTag(context, tag);
	}

	public static void deleteXGPushTag(final String tag) {
		XGPushManager.deleteTag(context, tag);
	}

	/**
	 * 2^20 bytes, one mebibyte.
	 */
	private static long bytesPerMb = 1048576L;

	/**
	 * Available memory in whole megabytes, truncated: 1.5 GiB available gives 1536. Returns 0 when
	 * no ActivityManager is available.
	 */
	public static long getMemUnused() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return 0;
		}
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		return mi.availMem / bytesPerMb;
	}

	/**
	 * Falls back to "1" when the package is not found; %d formats the integer code.
	 */
	@SuppressLint("DefaultLocale")
	public static String getVersionCode() {
		PackageInfo pi = null;
		int versionCode = 1;
		try {
			pi = instance.getPackageManager().getPackageInfo(instance.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return "1";
		}
		return String.format("%d", versionCode);
	}

	/**
	 * Falls back to "1.0.0" when the package is not found.
	 */
	public static String getVersionName() {
		PackageInfo pi = null;
		try {
			pi = instance.getPackageManager().getPackageInfo(instance.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "1.0.0";
		}
	}

	private static AudioPlayer voicePlayer;

	/**
	 * Must run on the UI thread, which setMyWeb arranges. Below API 16 it does nothing. Each call
	 * builds a new WebView and makes it the content view, replacing the GL surface view. Links
	 * clicked inside it load in the same view through shouldOverrideUrlLoading.
	 */
	public void updateUrl(String url) {
		Log.e("", "activity setmyweb is executed ... ... ");

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return;
		}

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		setContentView(webView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as handled; any other key returns false without reaching the
		// base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (webView != null) {
				webView.getParent().recomputeViewAttributes(webView);
				webView.removeAllViews();
			}
			return true;
		}
		return false;
	}

	/**
	 * Callable from any thread: it posts WHAT_WEBURL so updateUrl runs on the main thread through
	 * handler.
	 */
	public static void setMyWeb(String url) {
		Message message = new Message();
		message.obj = url;
		message.what = WHAT_WEBURL;
		instance.handler.sendMessage(message);
	}


	/**
	 * Stores the level as an integer percent, level * 100 / scale: level 45 of scale 50 gives 90,
	 * and getCharge returns 0.9. Missing extras default to level 0 and scale 100, giving 0. Before
	 * the first broadcast the value is 100.
	 */
	class BatteryReceiver extends BroadcastReceiver {

		int chargeLevel = 100;
		@Override
	    public void onReceive(Context context, Intent intent) {
	        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
	            chargeLevel = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100);
	        }
	    }

		public double getCharge() {
			return chargeLevel / 100.0;
		}
	}
	
	/**
	 * Returns the charge as a fraction from 0.0 to 1.0.
	 */
	public static double getCharge() {
	   return instance.batteryReceiver.getCharge();
	}
	
	public static void restartApp() {
		instance.restart();
	}
	
	/**
	 * Starts the launch activity with CLEAR_TOP, finishes this one and then kills the current
	 * process, so the app comes back in a new process.
	 */
	public void restart(){
	Intent intent = getBaseContext().getPackageManager()
	.getLaunchIntentForPackage(getBaseContext().getPackageName());
	
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	instance.startActivity(intent);
	instance.finish();
	
	android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * voicePlayer is created in onCreate; these wrappers return AudioPlayer's results unchanged.
	 */
	public static boolean playVoice(String path) {
		return voicePlayer.Play(path);
	}

	public static boolean pauseVoice() {
		return voicePlayer.Pause();
	}

	public static boolean resumeVoice() {
		return voicePlayer.ResumePlay();
	}

	public static boolean stopVoice() {
		return voicePlayer.Stop();
	}

	public static boolean isVoicePause() {
		return voicePlayer.IsPaused();
	}

	public static boolean isVoicePlaying() {
		return voicePlayer.IsPlaying();
	}

	/**
	 * Last text read by getClipboardText; it keeps its value when the clipboard holds no clip.
	 */
	static String cliptxt = "";

	public String getClipboardText() {
		try {
			// The clipboard is read on the caller's thread, so the text returned is the one just
			// read; cliptxt keeps the last text read. A clip without text gives its URI or intent
			// as text.
			ClipboardManager clipboard = (ClipboardManager) instance.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.hasPrimaryClip()) {
				cliptxt = clipboard.getPrimaryClip().getItemAt(0).coerceToText(instance).toString();
				Log.e(cliptxt, "clipBoard msg <<<<<<<<<<<<<<<<<<<");
			}
			return cliptxt;
		} catch (Exception e) {
			Log.d("cocos2dx", "copyToClipboard error");
			e.printStackTrace();
			return "";
		}
	}

	public static String getClipText() {
		return instance.getClipboardText();
	}

	/**
	 * The copy runs later on the UI thread, so the method returns before the clipboard changes.
	 * The clip is labelled "Copied Text".
	 */
	public void setClipboardText(final String text) {
		try {
			Runnable copyRunnable = new Runnable() {
				@Override
				public void run() {
					ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
				}
			};
			instance.runOnUiThread(copyRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setClipText(String text) {
		instance.setClipboardText(text);
	}

	/**
	 * Returns null when the asset cannot be opened, after logging the IOException, or when it
	 * cannot be decoded.
	 */
	public static Bitmap getImageFromAssetsFile(String fileName) {

		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 * isDD true uses sendReqToDing; false uses the plain sendReq.
	 */
	public static void shareDingDingText(boolean isDD, String text) {
		DDTextMessage textObject = new DDTextMessage();
		textObject.mText = text;
		
		DDMediaMessage mediaMessage = new DDMediaMessage();
		mediaMessage.mMediaObject = textObject;
		
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = mediaMessage;

		if (isDD) {
			iddShareApi.sendReqToDing(req);
		} else {
			iddShareApi.sendReq(req);
		}
	}

	public static void shareDingDingUrl(boolean isDD, String url, String title, String content) {
		DDWebpageMessage webPageMessage = new DDWebpageMessage();
		webPageMessage.mUrl = url;
		
		DDMediaMessage mediaMessage = new DDMediaMessage();
		mediaMessage.mMediaObject = webPageMessage;
		mediaMessage.mTitle = title;
		mediaMessage.mContent = content;
		// The thumbnail comes from the res/icon.png asset and is null if that asset is missing.
		mediaMessage.setThumbImage(getImageFromAssetsFile("res/icon.png"));
		
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = mediaMessage;

		if (isDD) {
			iddShareApi.sendReqToDing(req);
		} else {
			iddShareApi.sendReq(req);
		}
	}

	public static void shareDingDingImage(boolean isDD, String imagePath) {
		File file = new File(imagePath);
		// A missing file shows a toast with the path and sends nothing.
		if (!file.exists()) {
			Toast.makeText(instance, "no pic path = " + imagePath, Toast.LENGTH_LONG).show();
			return ;
		}

		DDImageMessage imagemsg = new DDImageMessage();
		imagemsg.mImagePath = imagePath;
		
		DDMediaMessage mediaMessage = new DDMediaMessage();
		mediaMessage.mMediaObject = imagemsg;

		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = mediaMessage;

		if (isDD) {
			iddShareApi.sendReqToDing(req);
		} else {
			iddShareApi.sendReq(req);
		}
	}

	/**
	 * Does nothing when the app is not installed or its API is not supported. It shares the first
	 * non-empty value among text, url and imagePath, so title and content matter only for a link.
	 * All three must be non-null because length() is called on them; text "" with a url set gives
	 * a link share.
	 */
	public static void shareToDingDing(boolean isDD, String title, String content, String text, String url, String imagePath) {
		boolean isDDInstalled = iddShareApi.isDDAppInstalled();
		boolean isSupportDDApi = iddShareApi.isDDSupportAPI();
		if (!isDDInstalled || !isSupportDDApi) {
			return;
		}
		
		if (text.length() > 0) {
			shareDingDingText(isDD, text);
		} else if (url.length() > 0) {
			shareDingDingUrl(isDD, url, title, content);
		} else if (imagePath.length() > 0) {
			shareDingDingImage(isDD, imagePath);
		}
	}

	public static void onshareToDingDingFinished(final boolean isSucc) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.onshareToDingDingFinished(isSucc);
			}
		});
	}

	/**
	 * Used in onCreate to create Xlapi.
	 */
	static final String XLappId = "YOUR_XIANLIAO_APP_ID";
	/**
	 * An instance field, so static callers reach it through instance.
	 */
	private ISGAPI Xlapi = null;
	
	public static void shareTextToXl(String text) {
		SGTextObject textObj = new SGTextObject();
		textObj.text = text;
		
		SGMediaMessage msg = new SGMediaMessage();
		msg.mediaObject = textObj;

		SendMessageToSG.Req req = new SendMessageToSG.Req();
		req.transaction = "t_text";
		req.mediaMessage = msg;

		// share to a chat session
		req.scene = 0;
		instance.Xlapi.sendReq(req);
	}
	
	/**
	 * Returns silently when the file is missing. Images wider than 640 are scaled to 640 with
	 * proportional height, the same rule as the WeChat screenshot share.
	 */
	public static void shareImageToXl(String pic) {
		File file = new File(pic);
		if (!file.exists()) {
			return ;
		}

		Bitmap bmp = BitmapFactory.decodeFile(pic);
		
		final int THUMB_WIDTH = 640;
		int bWidth = bmp.getWidth();
		int bHeight = bmp.getHeight();
		if (THUMB_WIDTH < bWidth) {
			int h = bHeight * THUMB_WIDTH / bWidth;
			bWidth = THUMB_WIDTH;
			bHeight = h;
		}

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, bWidth, bHeight, true);
		bmp.recycle();
		
		SGImageObject imgObject = new SGImageObject(scaledBitmap);

		SGMediaMessage msg = new SGMediaMessage();
		msg.mediaObject = imgObject;

		SendMessageToSG.Req req = new SendMessageToSG.Req();
		req.transaction = "t_image";
		req.mediaMessage = msg;
		
		// share to a chat session
		req.scene = 0;
		instance.Xlapi.sendReq(req);
	}

	public static void shareToXianliao(boolean isImage, String title, String content, String pic) {
		if (isImage) {
			shareImageToXl(pic);
		} else {
			// The text branch sends title as the message text.
			shareTextToXl(title);
		}
	}

	public static void onshareToXianLiaoFinished(final boolean isSucc) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.onshareToXianLiaoFinished(isSucc);
			}
		});
	}

	/**
	 * Returns "" instead of null when the telephony service reports no device id.
	 */
	public static String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		if (imei == null) {
			imei = "";
		}

		return imei;
	}
	
	/**
	 * Reports whether the Xianliao app is installed, as seen by Xlapi.
	 */
	public static boolean getXianLiaoApp() {
		return instance.Xlapi.isSGAppInstalled();
	}
	
	public static void onCancelWxLogin(final boolean isSucc) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				MyJniHelper.onCancelWxLogin(isSucc);
			}
		});
	}

	/**
	 * The user-visible Android release string taken from Build.VERSION.RELEASE.
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

}
