/*
 * Hosts the Unity player and bridges commands from the C# side to Android features and to one
 * platform SDK picked from app config. ExecCmd is the single entry point: it handles splash,
 * download, battery, network, clipboard and exit commands itself, posts login, logout, pay and
 * user-data calls to a main-looper handler, and forwards anything else to the SDK object. Results
 * go back through DoCallBack to the static CSharpProxy as a type name plus a JSON string. Every
 * lifecycle callback is also forwarded to the SDK object, so CreateSDKInstance must run in
 * onCreate before any of them.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayerActivity;
import com.norsatia.downloaddialog.DownLoadRunnable;
import com.norsatia.downloaddialog.downloadActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Receives every DoCallBack result; it stays null until SetProxy is called, and until then
	 * callbacks are only logged.
	 */
	public static CSharpProxy mProxy = null;
	public static MainActivity mMainActivity = null;
	/**
	 * mActivity and mContext both point at this activity once onCreate has run; the static helpers
	 * and runnables below read them instead of this.
	 */
	public static Activity mActivity;
	public static Context mContext;

	/**
	 * Chosen once in CreateSDKInstance; every lifecycle forward and the SDK commands dereference
	 * it.
	 */
	static SDK_Interface sdkInterface = null;

	private static RelativeLayout mLayout = null;
	private static ImageView mImageView = null;
	private static TextView mTextView = null; // Splash Tips文本
	private static Timer mTimer = null;       //循环提示用的定时器
	/**
	 * Filled on the first ChangeTips call and kept for the life of the process, so the tips asset
	 * is read only once.
	 */
	private static String mTips[]; //提示文本

	/**
	 * Grows by one per shown tip and is taken modulo the tip count, so it never has to be reset.
	 */
	private static int mTipIndex = 0;
	/**
	 * The what codes that the main-looper handler switches on.
	 */
	private static final int HANDLER_SPLASH_TIPS = 2; // 改变Tips
	private static final int HANDLER_LOGIN = 3;
	private static final int HANDLER_LOGOUT = 4;
	private static final int HANDLER_PAY = 5;
	private static final int HANDLER_SUBUSERDATA = 6;

	int m_initFlag = 0;

	/**
	 * Loads the tips asset on first use, then shows the next tip in the cycle; any failure, such
	 * as a missing asset, is logged and the tip is left unchanged.
	 */
	private void ChangeTips() {
		try {
			//加载提示文本
			if (mTips == null) {
				int len = ToolActivity.GetAssetFileLength(CUSTOMUNITYSPLASHTIPS);
				byte[] data = new byte[len];
				InputStream tipsFile = MainActivity.mContext.getAssets().open(
						CUSTOMUNITYSPLASHTIPS);
				tipsFile.read(data, 0, len);
				tipsFile.close();
				String text = new String(data);

				// The file is split on the platform line separator after decoding with the default
				// charset, so each line becomes one tip.
				String line = System.getProperty("line.separator");
				mTips = text.split(line);
			}

			//显示提示文本
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					do {
						if (mTips.length == 0) {
							Logger("Splash Tips没有配置内容");
							break;
						}

						// Example: with 3 tips and mTipIndex at 4, index is 1, the second line.
						int index = mTipIndex
								% mTips.length;
						mTextView.setText(mTips[index]);
					} while (false);
				}
			});
			// Called from the handler on the main thread, runOnUiThread runs the Runnable at once,
			// so the tip shown uses the index from before this increment.
			mTipIndex++;
		} catch (Exception e) {
			Logger(e.toString());
		}
	}

	/**
	 * Reads the platformSDK config value; any value other than the two named ones, including a
	 * missing key, gives SDK_None.
	 */
	private void CreateSDKInstance() {
		String platformSDK = ToolActivity.GetAppConfig(mContext, "platformSDK", "platformSDK_None");
		SDK_Interface instance;
		switch (platformSDK) {
			case "platformSDK_WebView":
				instance = new SDK_WebView();
				break;

			case "platformSDK_Csmaster":
				instance = new SDK_Csmaster();
				break;

			default:
				instance = new SDK_None();
				break;
		}
		sdkInterface = instance;
	}

	private void DoInit() {
		sdkInterface.DoInit();
	}

	private String GetDownLoadState(String msg) {
		return sdkInterface.GetDownLoadState(msg);
	}

	/**
	 * Fully transparent to opaque over 1500 ms after a 500 ms delay, slowing toward the end; the
	 * set does not share interpolators.
	 */
	private Animation GetFadeInAnimation() {
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1500);
		animation.setStartOffset(500);
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(animation);
		return animSet;
	}

	/**
	 * Holds full opacity for 1500 ms, then fades out over 500 ms with speed rising, so the splash
	 * disappears about 2 seconds after the hide call.
	 */
	private Animation GetFadeOutAnimation() {
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setStartOffset(1500);
		animation.setDuration(500);
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(animation);
		return animSet;
	}

	public static void Logger(String msg) {
		ToolActivity.Logger(msg);
	}

	private void Login(String msg) {
		sdkInterface.Login(msg);
	}

	private void Logout(String msg) {
		sdkInterface.Logout(msg);
	}

	private void Pay(String msg) {
		sdkInterface.Pay(msg);
	}

	/**
	 * Wraps the JSON argument under the key jsonStr, which the handler reads back, and queues it
	 * so the SDK call runs on the main looper whatever thread ExecCmd came from.
	 */
	private void SendHandlerMessage(int msgType, String msg) {
		Message msgObj = Message.obtain();

		msgObj.what = msgType; //消息标识
		Bundle bundle = new Bundle();
		bundle.putString("jsonStr", msg);

		msgObj.setData(bundle);
		handler.sendMessage(msgObj); //发送消息
	}

	/**
	 * Expects both url and showDialog keys; if either is missing the JSONException skips both
	 * assignments and a failed DownLoadAPK callback is sent.
	 */
	private void SetDownLoadUrl(String msg) {
		try {
			JSONObject object = new JSONObject(msg);
			String url = object.getString("url");
			String showDialog = object.getString("showDialog");
			mUrl = url;
			// Only the exact string true enables the download window; any other value means a
			// background download.
			mShowDownloadWindow = showDialog.equals("true");
		} catch (JSONException e) {
			DoCallBack("DownLoadAPK", false, e.toString());
		}
	}

	private void SetUserListener() {
		sdkInterface.SetUserListener();
	}

	//在主线程中处理消息
	private Handler handler = new Handler(Looper.getMainLooper()) {
		//接收消息
		@Override
		public void handleMessage(Message msg) {
			//此处可以更新UI
			String jsonStr;
			// Cases other than the tips timer take the JSON string stored by SendHandlerMessage
			// and pass it to the SDK wrapper.
			switch (msg.what) {
				case HANDLER_SPLASH_TIPS:
					ChangeTips();
					break;

				case HANDLER_LOGIN:
					jsonStr = msg.getData().getString("jsonStr");
					Login(jsonStr);
					break;

				case HANDLER_LOGOUT:
					jsonStr = msg.getData().getString("jsonStr");
					Logout(jsonStr);
					break;

				case HANDLER_PAY:
					jsonStr = msg.getData().getString("jsonStr");
					Pay(jsonStr);
					break;

				case HANDLER_SUBUSERDATA:
					jsonStr = msg.getData().getString("jsonStr");
					UploadUserData(jsonStr);
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Hides the splash on the UI thread; calling it when the splash was never shown, or a second
	 * time, only clears the flag and logs.
	 */
	private void HideCustomSplash() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//自定义闪屏未创建，或者没有设置自定义闪屏
				if ((mLayout == null) || (mImageView == null) || (isCustomSplash == false)) {
					isCustomSplash = false;
					Logger("跳过隐藏自定义闪屏");
					return;
				}

				// The flag is cleared before the fade starts, so a repeated call during the fade
				// takes the skip path above.
				isCustomSplash = false;
				Logger("隐藏自定义闪屏");
				Animation animation = GetFadeOutAnimation();
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation anim) {
						Logger("自定义闪屏-fadeout-开始");
					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}

					@Override
					public void onAnimationEnd(Animation anim) {
						Logger("自定义闪屏-fadeout-结束");
						// The layout stays attached but GONE, so it no longer covers the Unity
						// view.
						mLayout.setVisibility(View.GONE);
					}
				});
				mLayout.clearAnimation();
				mLayout.startAnimation(animation);
				// The tip timer stops at once, while the fade-out continues for about 2 seconds.
				StopPlayTips(); //停止Tips显示
			}
		});
	}

	/**
	 * Shows the splash only when config useNewSplash is exactly true and the splash image asset
	 * opens; otherwise isCustomSplash stays false.
	 */
	private void ShowCustomSplash() {
		String useNewSplash = ToolActivity.GetAppConfig(mContext, "useNewSplash", "false");
		if (!ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHIMAGENAME) ||
				!useNewSplash.equals("true")) {
			isCustomSplash = false;
			if (!useNewSplash.equals("true")) {
				Logger("配置不启用闪屏");
			} else {
				Logger("没找到闪屏文件文件");
			}
			return;
		}

		try { //显示自定义闪屏
			Logger("执行自定义闪屏"); //读取文件内容
			InputStream inputStream = mContext.getAssets().open(
					CUSTOMUNITYSPLASHIMAGENAME);
			Bitmap splashBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();

			//创建页面控件
			mLayout = new RelativeLayout(mContext);
			//设置控件背景色
			String splashBackColor = ToolActivity.GetAppConfig(mContext, "splashBackColor", "-16777216");
			// The config value is parsed as a signed decimal color int; a non-numeric value throws
			// and the catch below drops the whole splash.
			mLayout.setBackgroundColor(Integer.valueOf(splashBackColor));
			//创建图片显示控件
			mImageView = new ImageView(mContext);
			//图片占据全屏
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			//设置显示方式
			String splashScaleType = ToolActivity.GetAppConfig(mContext, "splashScaleType", "CENTER_CROP");
			// The value must name an ImageView.ScaleType constant exactly; any other name throws
			// and the splash is not shown.
			mImageView.setScaleType(ImageView.ScaleType.valueOf(splashScaleType));
			//添加图片控件
			mLayout.addView(mImageView, imageParams);

			//设置图片
			mImageView.setImageBitmap(splashBitmap);

			Animation animation = GetFadeInAnimation();
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					Logger("自定义闪屏-fadein-开始");
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					Logger("自定义闪屏-fadein-结束");
				}
			});
			mLayout.startAnimation(animation);

			mLayout.setVisibility(View.VISIBLE);
			//将闪屏页面铺满添加到界面
			RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			// The layout is added over the content with full-size params, so it covers the Unity
			// view until hidden.
			mActivity.addContentView(mLayout, splashParams);

			// Set only after the view is added, so HideCustomSplash runs its fade only for a
			// splash that really reached the screen.
			isCustomSplash = true;

			//启动Tips显示
			StartPlayTips();
		} catch (Exception e) {
			Logger(e.toString());
		}
	}

	/**
	 * With the window enabled, the URL is handed to downloadActivity before it starts; otherwise a
	 * background download starts unless one is already running.
	 */
	private void StartDownLoad() {
		if (mShowDownloadWindow) {
			Intent downloadIntent = new Intent(MainActivity.this, downloadActivity.class);
			downloadActivity.SetLoadUrl(mUrl);
			startActivity(downloadIntent);
			return;
		}

		// A new thread is made only when there is none or the last one has ended, so at most one
		// download thread from here runs at a time.
		if (mDownloadthread == null || (mDownloadthread != null && !mDownloadthread.isAlive())) {
			mDownloadthread = new Thread(new DownLoadRunnable(MainActivity.this, mUrl, mDownloadHandler, false));
			Logger("开始下载");
			mDownloadthread.start();
		} else {
			// When a download is already running, the caller gets a failed DownLoadAPK callback
			// carrying error 0.
			try {
				JSONObject data = new JSONObject();
				data.put("error", "0");

				DoCallBack("DownLoadAPK", false, data.toString());
			} catch (JSONException e) {
				DoCallBack("DownLoadAPK", false, e.toString());

			}
		}
	}

	/**
	 * Replaced from the interval field of the StartListenerBattery argument; a JSON error keeps
	 * the previous value.
	 */
	int mRecvBatteryInterval = 5000;
	BroadcastReceiver batteryReceiver;
	Intent batteryStatus;
	/**
	 * Registers a receiver for battery change broadcasts, first removing one registered earlier so
	 * only one is ever active.
	 */
	private void StartListenerBattery(String msg) {
		try {
			JSONObject object = new JSONObject(msg);
			mRecvBatteryInterval = Integer.parseInt(object.getString("interval"));
		} catch (JSONException e) {

		}

		if (batteryReceiver != null) {
			mActivity.unregisterReceiver(batteryReceiver);
		}

		//注册接收广播
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				//获取电池信息
				int level = intent.getExtras().getInt("level");
				int scale = intent.getExtras().getInt("scale");
				// Example: level 45 and scale 50 give percent (45 * 100) / 50 = 90; integer
				// division drops any fraction.
				int percent = (level * 100) / scale;

				int status = intent.getIntExtra("status", -1);
				int plug = intent.getIntExtra("plugged", -1);
				JSONObject data = new JSONObject();
				try {
					data.put("current", Integer.toString(level));
					data.put("total", Integer.toString(scale));
					data.put("percent", Integer.toString(percent));
					data.put("status", Integer.toString(status));
					data.put("chargePlug", Integer.toString(plug));
					DoCallBack("Battery", true, data.toString());
				} catch (JSONException e) {
					DoCallBack("Battery", false, e.toString());
				}
			}
		};
		// The battery broadcast is sticky, so the new receiver also gets the current state right
		// away and sends a first Battery callback.
		batteryStatus = mActivity.registerReceiver(batteryReceiver, batteryFilter);
	}

	long mLastStamp = 0;
	int mLastState = -2;
	int mLastCharge = -2;
	TelephonyManager telephoneManager;
	PhoneStateListener phoneListener;
	/**
	 * Listens for signal strength changes and reports network kind, raw level and a 0 to 4 icon
	 * level through MobNetWork callbacks; a previous listener is removed first.
	 */
	public void StartListenMobNetwork() {
		telephoneManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		final ConnectivityManager connectManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		final WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);

		if (phoneListener != null) {
			telephoneManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}

		phoneListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
				try {
					String xType = "unknow";
					int signalLevel = 0;
					int iconLevel = 0;
					// If there is no active network the call throws, and the catch below sends a
					// failed callback.
					switch (connectManager.getActiveNetworkInfo().getType()) {
						case ConnectivityManager.TYPE_WIFI:
							xType = "wifi";
							signalLevel = wifiManager.getConnectionInfo().getRssi();
							// WiFi RSSI maps to icon levels by thresholds; example: RSSI -60 is
							// not above -50 but is above -80, giving level 2.
							if (signalLevel > -30) {
								iconLevel = 4; //3 - 4
							} else if (signalLevel > -50) {
								iconLevel = 3; //2 - 3
							} else if (signalLevel > -80) {
								iconLevel = 2; //1 - 2
							} else if (signalLevel > -100) {
								iconLevel = 1; //0 - 1
							} else {
								iconLevel = 0; //0
							}
							break;

						case ConnectivityManager.TYPE_MOBILE: //移动网络
						case ConnectivityManager.TYPE_MOBILE_DUN:
						case ConnectivityManager.TYPE_MOBILE_HIPRI:
						case ConnectivityManager.TYPE_MOBILE_MMS:
						case ConnectivityManager.TYPE_MOBILE_SUPL:
							switch (telephoneManager.getNetworkType()) {
								case TelephonyManager.NETWORK_TYPE_GPRS:
								case TelephonyManager.NETWORK_TYPE_EDGE:
								case TelephonyManager.NETWORK_TYPE_CDMA:
								case TelephonyManager.NETWORK_TYPE_1xRTT:
								case TelephonyManager.NETWORK_TYPE_IDEN:
									xType = "2g";
									// Example: a GSM value of 20 gives 20 * 2 - 113 = -73, which
									// the mapping below turns into level 4.
									signalLevel = signalStrength.getGsmSignalStrength() * 2 - 113;
									break;

								case TelephonyManager.NETWORK_TYPE_UMTS:
								case TelephonyManager.NETWORK_TYPE_HSDPA:
								case TelephonyManager.NETWORK_TYPE_EVDO_0:
								case TelephonyManager.NETWORK_TYPE_EVDO_A:
								case TelephonyManager.NETWORK_TYPE_HSUPA:
								case TelephonyManager.NETWORK_TYPE_HSPA:
								case TelephonyManager.NETWORK_TYPE_EVDO_B:
								case TelephonyManager.NETWORK_TYPE_EHRPD:
								case TelephonyManager.NETWORK_TYPE_HSPAP:
									xType = "3g";
									int evdoDbm = signalStrength.getEvdoDbm();
									int cdmaDbm = signalStrength.getCdmaDbm();
									signalLevel = evdoDbm > cdmaDbm ? evdoDbm : cdmaDbm;
									// When the stronger of the EVDO and CDMA readings is -120, the
									// second space-separated token of the signal text is read and
									// converted with the same formula as 2G.
									if (signalLevel == -120) {
										String strSignal = signalStrength.toString();
										String signalStrengthParts[] = strSignal.split(" ");
										signalLevel = Integer.parseInt(signalStrengthParts[1]) * 2 - 113;
									}
									break;

								case TelephonyManager.NETWORK_TYPE_LTE: //13
									xType = "4g"; //第10个参数为Lte信号强度值
									String strSignal = signalStrength.toString(); //获取信号强度的所有属性值，然后放入一个数组中
									String signalStrengthParts[] = strSignal.split(" "); //取Dbm
									// Takes token index 9 of the space-separated signal text as
									// the value directly.
									signalLevel = Integer.parseInt(signalStrengthParts[9]);
									break;

								default:
									xType = "unknow";
									// Unknown mobile network types report -999, which falls
									// through every threshold below to level 0.
									signalLevel = -999;
									break;
							}

							// Mobile levels map by 20-unit steps: above -90 is 4, above -110 is 3,
							// above -130 is 2, above -150 is 1, else 0.
							do { //根据信号强度计算图标等级
								if (signalLevel > -90) {
									iconLevel = 4; //极好
									break;
								}

								if (signalLevel > -110) {
									iconLevel = 3; //好
									break;
								}

								if (signalLevel > -130) {
									iconLevel = 2; //一般
									break;
								}

								if (signalLevel > -150) {
									iconLevel = 1; //差
									break;
								}

								iconLevel = 0; //极差
							} while (false);
							break;

						default:
							break;
					}

					JSONObject data = new JSONObject();
					data.put("xType", xType);
					data.put("signalLevel", signalLevel);
					data.put("iconLevel", iconLevel);
					data.put("signalStrength", signalStrength.toString());
					DoCallBack("MobNetWork", true, data.toString());
				} catch (Exception e) {
					DoCallBack("MobNetWork", false, e.toString());
				}
			}
		};
		telephoneManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	//开始定时显示
	private void StartPlayTips() {
		// Adds the tip text near the bottom of the splash and starts the 4-second cycle; it is
		// skipped when the tips asset cannot be opened.
		do { //启动Tips显示
			if (!ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHTIPS)) {
				Logger("找不到闪屏的Tips配置，跳过Tips显示");
				break;
			}

			//添加Tips显示
			mTextView = new TextView(mContext); //Splash tips
			mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			//设置显示在屏幕底部
			WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display defaultDisplay = windowManager.getDefaultDisplay();
			int defaultHeight = defaultDisplay.getHeight();
			// Example: a display 1080 pixels high puts the tip 980 pixels from the top of the
			// splash layout.
			tipsParams.topMargin = defaultHeight - 100;
			mTextView.setLayoutParams(tipsParams);

			mLayout.addView(mTextView);

			//启动定时器
			mTimer = new Timer();
			// The task runs on the Timer thread, so it only posts HANDLER_SPLASH_TIPS and leaves
			// the view change to the main-looper handler.
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = Message.obtain();
					message.what = HANDLER_SPLASH_TIPS;
					handler.sendMessage(message);
				}
			};
			// First run with no delay, then every 4000 ms until StopPlayTips cancels the timer.
			mTimer.schedule(timerTask, 0, 4000);

			// Shows the first tip straight away and loads the tips file on this thread.
			ChangeTips();
		} while (false);
	}

	/**
	 * Starts a new runnable with its last argument true, replacing mDownloadthread, so a later
	 * StartDownLoad checks this thread's liveness.
	 */
	private void StopDownLoad() {
		mDownloadthread = new Thread(new DownLoadRunnable(MainActivity.this, mUrl, mDownloadHandler, true));
		mDownloadthread.start();
	}

	/**
	 * Cancelling discards pending runs; the field is reset so a repeat call does nothing.
	 */
	private void StopPlayTips() {
		if (mTimer != null)
			mTimer.cancel();
		mTimer = null;
	}

	private String UploadUserData(String msg) {
		return sdkInterface.UploadUserData(msg);
	}


	/**
	 * Wraps the result as IsSuccess, the string true or false, and JsonStr, the message as a
	 * string, so nested JSON reaches C# as text.
	 */
	public void DoCallBack(String cbtype, Boolean success, String msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("IsSuccess", success.toString());
		map.put("JsonStr", msg);

		JSONObject jsonInfo = new JSONObject(map);
		if (mProxy != null) {
			mProxy.Proxy(cbtype, jsonInfo.toString());
		} else {
			Logger(
					"SDK 回调:c#未设置,无法回调至C#方法：" + cbtype);
		}
		Logger("SDK 回调:" + cbtype + "--" + (success ? "true" : "false") + "--" + jsonInfo.toString());
	}

	/**
	 * Any exception from a command is logged and turned into an empty string result.
	 */
	public String ExecCmd(String command, String execMsg) {
		try {
			return ExecCmd_Impl(command, execMsg);
		} catch (Exception e) {
			Logger(e.toString());
			return "";
		}
	}

	/**
	 * Logs the call with context and activity details before dispatching by exact command name.
	 */
	public String ExecCmd_Impl(String command, String execMsg) {
		String strInfo = "SDK 调用：" + command + "  |参数：" + execMsg
				+ "  |Context getPackageName:" + MainActivity.mContext.getPackageName()
				+ "  |Activity getPackageName:" + MainActivity.mActivity.getPackageName()
				+ "  |线程ID:" + MainActivity.mActivity.getMainLooper()
				+ "  |Context getClass_getName:" + MainActivity.mContext.getClass().getName()
				+ "  |(Context)Activity getClass_getName:" + MainActivity.mActivity.getClass().getName()
				+ "  |Context toString:" + MainActivity.mContext.toString()
				+ "  |(Context)Activity toString" + MainActivity.mActivity.toString();
		Logger(strInfo);

		switch (command) {
			//开始监听电池广播
			case "StartListenerBattery":
				StartListenerBattery(execMsg);
				return "";

			//开始监听移动网络
			case "StartListenMobNetwork":
				StartListenMobNetwork();
				return "";

			case "GetDownLoadState":
				return GetDownLoadState(execMsg);

			case "SetDownLoadUrl":
				SetDownLoadUrl(execMsg);
				return "";

			case "StartDownLoad":
				StartDownLoad();
				return "";

			case "StopDownLoad":
				StopDownLoad();
				return "";

			case "UploadUserData":
				// This and the Login, Logout and Pay cases are queued to the main looper; the
				// return comes before the SDK call runs.
				SendHandlerMessage(HANDLER_SUBUSERDATA, execMsg);
				return "";

			case "CopyTextToClipboard":
				ToolActivity.CopyTextToClipboard(execMsg);
				return "";

			case "GetClipboardText":
				return ToolActivity.GetClipboardText();

			case "DoRestart":
				ToolActivity.DoRestart(execMsg);
				return "";

			// The SDK gets a quit command first, then the activity finishes and the process is
			// killed.
			case "Exit":
				//退出游戏
				sdkInterface.ExecCmd("quit", "");
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				return "";

			case "DoInit":
				DoInit();
				return "";

			case "SetUserListener":
				SetUserListener();
				return "";

			case "Login":
				SendHandlerMessage(HANDLER_LOGIN, execMsg);
				return "";

			case "Logout":
				SendHandlerMessage(HANDLER_LOGOUT, execMsg);
				return "";

			case "Pay":
				SendHandlerMessage(HANDLER_PAY, execMsg);
				return "";

			case "HideCustomSplash":
				HideCustomSplash();
				return "";

			default:
				break;
		}

		// Commands not matched above go to the SDK object unchanged, along with its return value.
		return sdkInterface.ExecCmd(command, execMsg);
	}

	/**
	 * Sets the static proxy, so it serves every instance until replaced.
	 */
	public void SetProxy(CSharpProxy proxy) {
		MainActivity.mProxy = proxy;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkInterface.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * super is not called, so back-key handling is left fully to the SDK object.
	 */
	public void onBackPressed() {
		sdkInterface.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdkInterface.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger("onCreate");
		Log.i("com.norsatia.yjzx", "myThreadID:" + Thread.currentThread().getId()
				+ " mainThreadID:"
				+ Looper.getMainLooper().getThread().getId());

		// The splash is shown after super.onCreate has set up the Unity view, so it is added on
		// top of it.
		super.onCreate(savedInstanceState);
		mActivity = this;
		mContext = this;
		mMainActivity = this;
		ShowCustomSplash(); //显示闪屏页面

		TencentBugly.InitBugly();

		// The SDK object must exist before its onCreate and before any later lifecycle forward.
		CreateSDKInstance();
		sdkInterface.onCreate(savedInstanceState);

		//GVoice
		GCloudVoiceEngine.getInstance().init(this.getApplicationContext(), this);
	}

	protected void onDestroy() {
		Logger("onDestroy");
		super.onDestroy();
		sdkInterface.onDestroy();
		// Both listeners are removed on destroy if they were ever started.
		if (batteryReceiver != null) {
			mActivity.unregisterReceiver(batteryReceiver);
		}
		if (phoneListener != null) {
			telephoneManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result comes only from super; the SDK is told about the key but cannot change the
		// return value.
		boolean ret = super.onKeyDown(keyCode, event);
		sdkInterface.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkInterface.onNewIntent(intent);
	}

	protected void onPause() {
		Logger("onPause");
		super.onPause();
		sdkInterface.onPause();
	}

	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		sdkInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected void onRestart() {
		Logger("onRestart");
		super.onRestart();
		sdkInterface.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		sdkInterface.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume() {
		Logger("onResume");
		super.onResume();
		sdkInterface.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sdkInterface.onSaveInstanceState(outState);
	}

	protected void onStart() {
		Logger("onStart");
		super.onStart();
		sdkInterface.onStart();
	}

	protected void onStop() {
		Logger("onStop");
		super.onStop();
		sdkInterface.onStop();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		Logger("onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		sdkInterface.onWindowFocusChanged(hasFocus);
	}
	/*****
	 * 自定义闪屏处理
	 */
	private boolean isCustomSplash = false; //是否显示自定义闪屏
	//自定义闪屏配置图文件[assets/custom_splash/splash.png]
	private final static String CUSTOMUNITYSPLASHIMAGENAME = "custom_splash/splash.png";

	//自定义闪屏Tips [assets/custom_splash/tips.txt]
	private final static String CUSTOMUNITYSPLASHTIPS = "custom_splash/tips.txt";
	/**
	 * The last download or stop thread started; StartDownLoad checks it to avoid a second
	 * concurrent download.
	 */
	private Thread mDownloadthread;

	/**
	 * Default address used until SetDownLoadUrl succeeds.
	 */
	private String mUrl = "http://cdn.example/download/game.apk";
	private boolean mShowDownloadWindow = false;
	/**
	 * Created during activity construction, so it is bound to the main looper; it turns download
	 * progress messages into DownLoadAPK callbacks.
	 */
	Handler mDownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				int progress = 0;
				int state = 0;
				// Codes map to status values: 1 to 1, 2 to 2 with obj as percent, 8 to 3 with
				// progress 100, 16 to 4, 4 to 0; other codes report progress 0 and status 0.
				switch (msg.what) {
					case 1: {
						Logger("准备下载 ");
						progress = 0;
						state = 1;
						break;
					}
					case 16:
						Logger("下载失败");
						progress = 0;
						state = 4;
						break;

					case 2:
						// The obj of code 2 must be a boxed Integer, or the cast throws.
						Logger(String.format("正在下载:%d", (int) msg.obj));
						progress = (int) msg.obj;
						state = 2;
						break;

					case 8:
						Logger("下载完成");
						progress = 100;
						state = 3;
						break;

					case 4:
						Logger("停止下载");
						progress = 0;
						state = 0;
						break;

					default:
						break;
				}

				// Progress and status are sent as strings, matching the other callbacks here.
				JSONObject objData = new JSONObject();
				objData.put("progress", Integer.toString(progress));
				objData.put("status", Integer.toString(state));
				DoCallBack("DownLoadAPK", true, objData.toString());
			} catch (JSONException e) {
				DoCallBack("DownLoadAPK", false, e.toString());
			}
		}
	};

}
