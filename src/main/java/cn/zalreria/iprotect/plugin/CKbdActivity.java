/*
 * Shows a soft keyboard in a transparent, title-less Activity, draws it with OpenGL surfaces, and
 * reports its state through local broadcasts. onCreate reads options from the launching Intent,
 * sizes the keyboard from the display metrics, and builds a bottom layout holding the main
 * keyboard surface. When popups are enabled it also adds a top layout with two popup surfaces.
 * Keyboard touches go to the CKbdJniLib object ckbd. A tap above the keyboard, the back key or a
 * "close" command broadcast each runs a close sequence guarded by activity_flag. Open, close and
 * update notices go out on a per-handle action and on a shared action that carries the keyboard
 * name.
 */
package cn.zalreria.iprotect.plugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CKbdActivity extends Activity {

	/**
	 * Both actions get "_" plus ckbd.kbd_handle appended, so each keyboard instance has its own
	 * channel. The activity listens on CKBD_RECEIVED for commands and sends updates on
	 * CET_RECEIVED.
	 */
	private String CKBD_RECEIVED = "CKBD.ACTION_EDIT.HANDLE";
	private String CET_RECEIVED = "CET.ACTION_EDIT.HANDLE";
	Context ckbdContext;
	private CKbdReceiver commandReceiver;
	int vertical;
	Vibrator vibrator;
	private RelativeLayout rootLayout;
	private RelativeLayout topLayout;
	private RelativeLayout btmLayout;
	int kbdHeight;
	private int kbdWidth;
	private int phoneWidth;
	int phoneHeight;
	/**
	 * Codes for sendUpdateInfo. Any other value, such as the 0 sent from onStop, is reported as
	 * "UpdateInfo".
	 */
	private final short CKBD_ACTIVITY_CLOSE = 1;
	private final short CKBD_ACTIVITY_OPEN = 2;

	/**
	 * LAYOUT_BTM_ID must be set on the bottom layout so the top layout can be placed ABOVE it.
	 */
	private final int LAYOUT_ROOT_ID = 65537;
	private final int LAYOUT_TOP_ID = 65538;
	private final int LAYOUT_BTM_ID = 65539;
	GLSurfaceView kbdView;
	private GLSurfaceView kbdPopView;
	private GLSurfaceView kbdPopTopView;
	CKbdJniLib ckbd;
	/**********params*********/
	boolean vibrator_flag;
	short finishMode;
	short softkbdView;
	private short softkbdType;		
	/**
	 * Cleared by the first close, so finish() and the close broadcasts run at most once even if a
	 * tap, the back key and a close command all arrive.
	 */
	boolean activity_flag = true;
	/**
	 * When false, the top popup layout is not added to the root, and the same value is passed to
	 * ckbd.setPopMode.
	 */
	private boolean pop_flag = true;	
	private boolean isZoomOut = false; //true-自适应大小,false-默认大小
	private float zoomOutScaleX = 2f/3f; //width
	private float zoomOutScaleY = 2f/3f; //hight
	private boolean clearWhenOnPause = true;//应用进入后台 时候是否清空

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏  
		ckbdContext = this.getApplicationContext();
		// Order matters here. pop_flag is settled by compaticityJudge and keyboardAttrsInit before
		// keyboardLayoutInit hands it to ckbd. kbdHeight, kbdWidth and vertical must also exist
		// before any view is sized with them.
		compaticityJudge();
		rootLayoutInit();
		setContentView(rootLayout);	
		keyboardAttrsInit();
		keyboardLayoutInit();
		multiFuncLayoutInit();
		// The keyboard layout is pinned to the bottom of the root, and the popup layout sits
		// directly above it.
		RelativeLayout.LayoutParams layoutBtmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutBtmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout.LayoutParams layoutTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutTopParams.addRule(RelativeLayout.ABOVE, LAYOUT_BTM_ID);
		rootLayout.addView(btmLayout, layoutBtmParams);
		if(pop_flag)
			rootLayout.addView(topLayout, layoutTopParams);
		rootLayout.setOnTouchListener(rootLayoutListener);
		kbdView.setOnTouchListener(kbdViewListener);
		setEditTextContent();
		sendOpenInfo();
		sendUpdateInfo(CKBD_ACTIVITY_OPEN);
	}
	private View.OnTouchListener rootLayoutListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Threshold is the keyboard's top edge minus part of the popup strip height
				// (kbdHeight/4, integer division). Example with phoneHeight 2000 and kbdHeight
				// 800: softkbdView 0 gives 2000-800-60=1140, any other value gives
				// 2000-800-260=940. Releases below that y are swallowed; releases above it close
				// the keyboard.
				float resultY = 0;
				if(softkbdView == 0)
					resultY = phoneHeight - kbdHeight - (kbdHeight/4) * (0.3f);
				else 
					resultY = phoneHeight - kbdHeight - (kbdHeight/4) * (1.3f);
				if (event.getY() > resultY)
					return true;
				if (activity_flag) {
					// Close sequence: stop the surface, finish, then broadcast with flag 1 and the
					// release point so listeners know it was an outside tap.
					ckbd.setSurfaceClose();
					finish();
					sendCloseInfo(1, event.getX(), event.getY());
					sendUpdateInfo(CKBD_ACTIVITY_CLOSE);
					activity_flag = false;
				}
			}
			return true;
		}
	};
	
	
	private View.OnTouchListener kbdViewListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getActionMasked();
			
			// Vibrates only on the first finger down, and only when that point lands on a key.
			if(vibrator_flag && action == MotionEvent.ACTION_DOWN && ckbd.isTouchKey((int)event.getX(), (int)event.getY()))
				vibrator.vibrate(20);
			// A move event carries every active pointer, so each one is forwarded with its own
			// pointer id.
			if(action == MotionEvent.ACTION_MOVE){
				for(int i = 0; i < event.getPointerCount(); i++){
					ckbd.inputAutoCall(CKbdJniLib.MOVE, event.getX(i), event.getY(i), event.getPressure(i),  event.getSize(i),  event.getPointerId(i));
				}
				
				return true;
			}
			else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
				ckbd.inputAutoCall(CKbdJniLib.CLICK, event.getX(), event.getY(), event.getPressure(),  event.getSize(),  event.getPointerId(0));
				
				return true;
			}
			else if(event.getActionMasked() == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN){
				// Every pointer currently down is reported as MIT_TOUCH, not only the one that
				// just went down.
				if(event.getPointerCount()==1){
					ckbd.inputAutoCall(CKbdJniLib.MIT_TOUCH, event.getX(0), event.getY(0), event.getPressure(0),  event.getSize(0),  event.getPointerId(0));
				}
				else{
					for(int i = 0;  i< event.getPointerCount(); i++){
						ckbd.inputAutoCall(CKbdJniLib.MIT_TOUCH, event.getX(i), event.getY(i), event.getPressure(i),  event.getSize(i),  event.getPointerId(i));
					}

				}
				
				return true;
			}
			
			return false;
		}
	};

	/**
	 * Returns at once above API 18. Otherwise a background thread posts message 10001 every 40 ms
	 * (about 25 per second) to mainHandler, which invalidates kbdView. The loop exits only when an
	 * exception, such as an interrupted sleep, is caught.
	 */
	final void refreshCKbdView(){
		if( android.os.Build.VERSION.SDK_INT> android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)  
		    return;
		new Thread(new Runnable() {
	        @Override
	        public void run() {
	            while (true) {
	                try {	  
	    				Message message = new Message();
	    				message.what = 10001;
	    				mainHandler.sendMessage(message);  
	    				Thread.sleep(40);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    return;
	                }
	            }
	        }
	    }).start();
	}
	

	/**
	 * Runs on the GL thread. A frame is drawn only when ckbd reports a pending render. All three
	 * renderers share ckbd, and each forwards its own surface size to the same onSurfaceChanged.
	 */
	private GLSurfaceView.Renderer kbdRenderer = new GLSurfaceView.Renderer() {
		public void onDrawFrame(GL10 gl) {
			if (ckbd.isRequestRender()) {
				ckbd.requestRendering();
				ckbd.requestRender();
			}
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			ckbd.onSurfaceChanged(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			ckbd.onSurfaceCreated(ckbdContext);
		}
	};
	/**
	 * Same pattern as kbdRenderer, but it uses the popup render checks.
	 */
	private GLSurfaceView.Renderer kbdPopRenderer = new GLSurfaceView.Renderer() {
		public void onDrawFrame(GL10 gl) {
			if (ckbd.isRequestPopupRender()) {
				ckbd.requestRendering();
				ckbd.requestPopupRender();
			}
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			ckbd.onSurfaceChanged(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			ckbd.onSurfaceCreated(ckbdContext);
		}
	};
	/**
	 * Unlike the other two renderers, it does not call requestRendering before drawing.
	 */
	private GLSurfaceView.Renderer kbdPopTopRenderer = new GLSurfaceView.Renderer() {
		public void onDrawFrame(GL10 gl) {
			if (ckbd.isRequestPopupTopRender()) {
				ckbd.requestPopupTopRender();
			}
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			ckbd.onSurfaceChanged(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			ckbd.onSurfaceCreated(ckbdContext);
		}
	};

	
	/**
	 * Disables popups on one specific device model running SDK 8 or lower.
	 */
	private void compaticityJudge() {
		String model = android.os.Build.MODEL;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		// no popup view on meizu_m9 with sdk version <= 8
		if (model.equals("meizu_m9") && sdkVersion <= 8) {
			pop_flag = false;
		}
	}

	private void rootLayoutInit() {
		rootLayout = new RelativeLayout(this);
		rootLayout.setId(LAYOUT_ROOT_ID);
		rootLayout.setGravity(Gravity.BOTTOM);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Reads the keyboard options from the Intent extras. A missing key yields false, 0 or 0f, and
	 * these values replace the field initializers.
	 */
	private void keyboardAttrsInit() {
		Bundle extras = getIntent().getExtras();
		vibrator_flag = extras.getBoolean("kbdVibrator");
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		softkbdView = extras.getShort("softkbdView");
		softkbdType = extras.getShort("softkbdType");
		finishMode = extras.getShort("finishMode");
		boolean popMode = extras.getBoolean("popMode");
		if(!popMode)
			pop_flag = false;
		/**zoom out**/
		isZoomOut = extras.getBoolean("isZoomOut");
		zoomOutScaleX = extras.getFloat("zoomOutScaleX");
		zoomOutScaleY = extras.getFloat("zoomOutScaleY");
		/**应用进入后台 onStop时是否清空  */
		clearWhenOnPause = extras.getBoolean("clearWhenOnPause");
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		phoneWidth = dm.widthPixels;
		phoneHeight = dm.heightPixels;
		kbdWidth = phoneWidth;
		// Portrait uses 40% of the display height and landscape uses 50%; zoom applies only in
		// landscape. Example: 1080x2340 portrait gives kbdHeight 936. 2340x1080 landscape gives
		// 540, and with both scales at 2/3 the compound assignments truncate to 360 high and 1560
		// wide.
		if (phoneWidth < phoneHeight) {
			vertical = 1;
			kbdHeight = Float.valueOf((phoneHeight * 4.0f / 10.0f))
					.intValue();
		} else {
			vertical = 0;
			kbdHeight = Float.valueOf((phoneHeight * 4.0f / 8.0f))
			.intValue();
			if(isZoomOut){ //自适应屏幕大小
				kbdHeight *= zoomOutScaleY;
				kbdWidth *= zoomOutScaleX;
			}
		}
	}

	/**
	 * The popup area is a FrameLayout a quarter of the keyboard height, which layers both popup
	 * surfaces over an optional grey strip.
	 */
	private void multiFuncLayoutInit() {
		topLayout = new RelativeLayout(this);
		topLayout.setId(LAYOUT_TOP_ID);		
		if (softkbdView == 0) 
			topLayout.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout framelayout = new FrameLayout(this);
		FrameLayout.LayoutParams framelayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, kbdHeight / 4);
		topLayout.addView(framelayout, framelayoutParams);
		
		//horizontal type: pop secondLain background 
		if (softkbdView == 0 
				&& softkbdType == 0) {
			LinearLayout secondLayout = new LinearLayout(this);
			secondLayout.setBackgroundColor(Color.rgb(212, 215, 218));
			int kbdPopSecondLineHeight = kbdHeight / 50;
			if(vertical == 0)
				kbdPopSecondLineHeight = kbdHeight/32;
			RelativeLayout.LayoutParams secondLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, kbdPopSecondLineHeight);			
			secondLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeLayout secondFrameLayout = new RelativeLayout(this);
			secondFrameLayout.addView(secondLayout, secondLayoutParams);
			framelayout.addView(secondFrameLayout);
		}
		
		// Fully transparent for softkbdView 0; otherwise it dims the screen behind with black at
		// alpha 120 of 255.
		if (softkbdView == 0) 
			rootLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		else 
			rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
		
		
		kbdPopView = new GLSurfaceView(this);
		// An RGBA8888 config with 16-bit depth plus a translucent holder lets the activity show
		// through around popups.
		if (softkbdView == 0) { // popupView使用透明背景
			kbdPopView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			kbdPopView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		kbdPopView.setRenderer(kbdPopRenderer);
		FrameLayout.LayoutParams kbdPopLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		framelayout.addView(kbdPopView, kbdPopLayoutParams);

		kbdPopTopView = new GLSurfaceView(this);
		// setZOrderOnTop puts this surface above the window, so it draws over the other popup
		// surface that shares the same full-frame params.
		kbdPopTopView.setZOrderOnTop(true);
		kbdPopTopView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		kbdPopTopView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		kbdPopTopView.setRenderer(kbdPopTopRenderer);
		kbdPopTopView.bringToFront();
		framelayout.addView(kbdPopTopView, kbdPopLayoutParams);
		kbdPopTopView.bringToFront();
	}

	private void keyboardLayoutInit() {
		btmLayout = new RelativeLayout(this);
		btmLayout.setId(LAYOUT_BTM_ID);
		btmLayout.setBackgroundColor(Color.TRANSPARENT);
		String cEditTextName = getIntent().getExtras().getString("cEditTextName");
		// The keyboard object is built from the "cEditTextName" extra, and the rest of the class
		// reads it through ckbd.
		ckbd = new CKbdJniLib(cEditTextName);
		messages = ckbd.getStringMessages();
		ckbd.setPopMode(pop_flag);
		// vertical was already set by keyboardAttrsInit; in landscape the keyboard type is forced
		// to 0.
		if (vertical == 0 && softkbdType != 0) { //横向只显示一般键盘
			ckbd.setKbdType((short) 0);
		}
		kbdView = new GLSurfaceView(this);
		kbdView.setBackgroundDrawable(null);
		kbdView.setRenderer(kbdRenderer);
		// Centring keeps a zoomed, narrower keyboard in the middle of the screen.
		btmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		btmLayout.addView(kbdView, kbdWidth, kbdHeight);
		// Created here but registered only in onStart, because the action needs ckbd.kbd_handle.
		commandReceiver = new CKbdReceiver();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		phoneWidth = dm.widthPixels;
		phoneHeight = dm.heightPixels;
		int kbdHeight_temp = 0;
		if (phoneWidth < phoneHeight) {
			vertical = 1;
			kbdHeight_temp = Float.valueOf((phoneHeight * 4.0f / 10.0f))
					.intValue();
			if (softkbdView == 0) 
				rootLayout.setBackgroundColor(Color.argb(10, 0, 0, 0));
			else 
				rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
		} else {
			vertical = 0;
			topLayout.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
			kbdHeight_temp = Float.valueOf((phoneHeight * 4.0f / 8.0f))
			.intValue();
		}
		kbdHeight = kbdHeight_temp;
		// kbdView is a child of a RelativeLayout, so it needs RelativeLayout params
		RelativeLayout.LayoutParams kbdParams = new RelativeLayout.LayoutParams(
				phoneWidth, kbdHeight_temp);
		kbdView.setLayoutParams(kbdParams);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(CKBD_RECEIVED + "_" + ckbd.kbd_handle);
		LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver,commandFilter);
	}

	/**
	 * Strings from ckbd.getStringMessages(); checkDebugState shows index 0.
	 */
	String[] messages;

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the GL surface with the activity stops its render thread while hidden.
		kbdView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the typed text only when the whole app process has left the foreground, not when
		// another of its activities covers this one. The update is then sent with code 0, which
		// maps to "UpdateInfo".
		if (isApplicationBackground(getApplicationContext())) {
			if(clearWhenOnPause){
				ckbd.clearPlaintext();
				sendUpdateInfo(0);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so no command reaches a destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		kbdView.onResume();
	}

	/**
	 * Finds the process named after the package and returns true unless its importance is
	 * IMPORTANCE_FOREGROUND. Returns false when no process matches.
	 */
	public static boolean isApplicationBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		for (RunningAppProcessInfo task : tasks) {
			if (task.processName.equals(context.getPackageName()))
				return task.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the close sequence with flag 0 and coordinates 0. True is returned for
		// every key code, so all key events are consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity_flag) {
				sendCloseInfo(0, 0, 0);
				sendUpdateInfo(CKBD_ACTIVITY_CLOSE);
				activity_flag = false;
				ckbd.setSurfaceClose();
				finish();
			}
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	final void checkDebugState() {
		if (Debug.isDebuggerConnected())
			Toast.makeText(ckbdContext, messages[0], Toast.LENGTH_SHORT).show();
	}

	final void setEditTextContent() {
		for (int i = 0; i < ckbd.getPlaitextLen(); i++) 
			;
	}


	/**
	 * Sends on the per-handle CET channel with the handle as an extra. The code maps to
	 * "CloseInfo", "OpenInfo" or "UpdateInfo".
	 */
	final void sendUpdateInfo(int infoType) {
		Intent intent = new Intent();
		intent.setAction(CET_RECEIVED + "_" + ckbd.kbd_handle);
		intent.putExtra("CKbdHandle", ckbd.kbd_handle);
		if (infoType == CKBD_ACTIVITY_CLOSE)
			intent.putExtra("CKbdInfo", "CloseInfo");
		else if (infoType == CKBD_ACTIVITY_OPEN)
			intent.putExtra("CKbdInfo", "OpenInfo");
		else
			intent.putExtra("CKbdInfo", "UpdateInfo");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Sends on the shared action, keyed by keyboard name instead of handle. The flag is sent as a
	 * decimal string: 1 for an outside tap with its coordinates, 0 for the back key or a command.
	 */
	final void sendCloseInfo(int flag, float x, float y) {
		Intent intent = new Intent();
		intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
		intent.putExtra("CKbdName", ckbd.kbd_name);
		intent.putExtra("CKbdInfo", "CloseInfo");
		intent.putExtra("CKbdFlag", String.format("%d", flag));
		intent.putExtra("CKbdEventX", x);
		intent.putExtra("CKbdEventY", y);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void sendOpenInfo() {
		Intent intent = new Intent();
		intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
		intent.putExtra("CKbdName", ckbd.kbd_name);
		intent.putExtra("CKbdInfo", "OpenInfo");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}


	/**
	 * Built during construction on the main thread, so invalidate() runs on the UI thread. Only
	 * message 10001 is handled.
	 */
	Handler mainHandler = new Handler() {  
		public void handleMessage(Message msg) {  
			if(msg.what==10001){
				kbdView.invalidate();
			}
		} 
	};
	
	/**
	 * Acts only when the action matches this instance's channel and the "CKbdHandle" extra
	 * (default -1) equals ckbd.getNativeHandle(). Then a "close" command runs the same guarded
	 * close sequence. command and kbdHandle keep the last values received.
	 */
	public class CKbdReceiver extends BroadcastReceiver{
		 String closeCommand = "close";
		 String command;
		 int kbdHandle;
		 
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals(CKBD_RECEIVED + "_" + ckbd.kbd_handle) ){
				kbdHandle = intent.getIntExtra("CKbdHandle", -1);
				if(kbdHandle == ckbd.getNativeHandle()){
					command = intent.getStringExtra("CKbdCommand");
					if(command.compareTo(closeCommand) == 0){
						if(activity_flag){
							sendCloseInfo(0, 0, 0);
							sendUpdateInfo(CKBD_ACTIVITY_CLOSE);
							ckbd.setSurfaceClose();
							finish();
							activity_flag = false;
						}
					}
				}
			}
		}
		
	}

	/**
	 * Decodes an asset into a Drawable. Returns null when the asset cannot be opened.
	 */
	private static Drawable getDrawableFromAssets(Context ckbdContext, String filename) {		
		AssetManager assetManager = ckbdContext.getAssets();
		Drawable drawable = null;
		try {
			InputStream is = assetManager.open(filename);
			drawable = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}


	/**
	 * Looks up a resource id by reflection on the app's R class.
	 * @param filePath R inner class name
	 * @param fileName resource name, an extension is stripped
	 * */
	public int getFileId(String filePath, String fileName) {
		// Strips everything from the first dot, then reads the static field from the package's R
		// inner class. For example, ("drawable", "key_bg.png") reads R$drawable.key_bg, and
		// "a.b.png" becomes "a". Any lookup or parse failure returns 0.
		int sub = fileName.indexOf('.');
		if (sub > -1) {
			fileName = fileName.substring(0, sub);
		}
		
		Class<?> rClass = null;
		try {
			rClass = Class.forName(ckbdContext.getPackageName() + ".R$" + filePath);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
		Field field = null;
		try {
			System.out.println("path:" + ckbdContext.getPackageName() + ".R$" + filePath);
			System.out.println("xmlName:" + fileName);
			field = rClass.getField(fileName);
		} catch (SecurityException e) {
			e.printStackTrace();
			return 0;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return 0;
		}
		int serial = 0;
		try {
			// For a static field, get ignores its argument. The value is read through toString and
			// parsed back to an int.
			serial = Integer.parseInt(field.get(field.getName()).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return 0;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return 0;
		}
		
		return serial;
	}
}
