/*
 * Shows a keyboard on an OpenGL surface, where a CKbdJniLib instance draws it, interprets touches
 * and holds the typed content. The constructor creates a default instance and installs a renderer
 * that forwards surface and frame events to whichever instance cKbdJniLib holds at that moment.
 * The register methods pick an instance by name and store callbacks, and unregisterCEditTextView
 * or onFinishInput switch back to a default instance. Touches go to the instance, and a release
 * pushes the content length to the edit view and update callback. The synchronized methods and the
 * GL thread's draw share the view's monitor.
 */
package cn.zalreria.iprotect.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardUpdateCallBack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CKeyBoardView extends GLSurfaceView {

	/**
	 * Copied from the instance made in onConstruct; nothing here updates it afterwards.
	 */
	public int defaultHandle = -1;
	public String defaultName = "ZalreRiaDefault";

	private Context ckbdContext = null;
	private CKeyBoardRenderer cKeyBoardRenderer = null;
	private CKeyBoardFinishCallBack finishCallBack = null; //键盘点击确定、取消的回调函数实例
	private CKeyBoardUpdateCallBack updateCallBack = null; //键盘内容更新的回调函数实例
	private CKbdJniLib cKbdJniLib = null; //键盘 jni库实例
	private CEditTextView cEditTextView = null; //CEditTextView
	private Vibrator vibrator = null;

	private String cKeyBoardName = null;

	private final String TAG = "CKeyBoardView";

	public CKeyBoardView(Context context) {
		super(context);
		onConstruct(context);
	}
	
	public CKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onConstruct(context);
	}

	/**
	 * Both constructors call this, and cKbdJniLib is assigned before setRenderer starts the GL
	 * thread, so the renderer never reads it as null.
	 */
	public boolean onConstruct(Context context) {
		ckbdContext = context;
		cKbdJniLib = new CKbdJniLib(defaultName);
		defaultHandle = cKbdJniLib.kbd_handle;
		cKeyBoardRenderer = new CKeyBoardRenderer();
		setRenderer(cKeyBoardRenderer);
		return true;
	}

	/** 根据 CEditTextAttrSet 属性集设置 键盘属性 */
	public CKbdJniLib onInitialize(CEditTextAttrSet cEditTextAttrSet) {
		CKbdJniLib keyboard = new CKbdJniLib(cEditTextAttrSet.name);
		keyboard.setKbdType(cEditTextAttrSet.softkbdType);
		keyboard.setKbdStyle(cEditTextAttrSet.softkbdStype);
		keyboard.setAccepts(cEditTextAttrSet.accepts);
		keyboard.setMaxLength(cEditTextAttrSet.maxLength);
		keyboard.setMinLength(cEditTextAttrSet.minLength);
		keyboard.setKbdRandom(cEditTextAttrSet.kbdRandom);
		keyboard.setContentType(cEditTextAttrSet.contentType);
		keyboard.setKbdMode(cEditTextAttrSet.softkbdMode);
		keyboard.setSwitchMode(cEditTextAttrSet.switchMode);
		keyboard.setKbdVibrator(cEditTextAttrSet.kbdVibrator);
		return keyboard;
	}

	/** CKeyBoard name 注册 CKeyBoard 的name */
	public synchronized void registerCKeyBoardName(String name,
			CKeyBoardUpdateCallBack updateCallBack,
			CKeyBoardFinishCallBack finishCallBack) {
		Log.w(TAG, "registerCKeyBoardName");
		Log.w(TAG, "name:" + name);
		Log.w(TAG, "cKeyBoardName:" + cKeyBoardName);
		// A null name leaves the previous name, instance and callbacks untouched.
		if (name == null) {
			return;
		} else {
			// Registering the same name again keeps its keyboard instance and only takes the
			// callbacks passed with it.
			if (cKeyBoardName != null && cKeyBoardName.equals(name)) {
				this.updateCallBack = updateCallBack;
				this.finishCallBack = finishCallBack;
				return;
			} else {
				cKeyBoardName = name;
			}
		}
		// A new name replaces the instance outright; the vibrator is fetched only when that
		// instance reports vibration on, and stays null otherwise so onTouchEvent skips it.
		cKbdJniLib = new CKbdJniLib(cKeyBoardName);
		if (cKbdJniLib.getKbdVibrator()) {
			vibrator = (Vibrator) ckbdContext
					.getSystemService(ckbdContext.VIBRATOR_SERVICE);
		} else {
			vibrator = null;
		}
		this.updateCallBack = updateCallBack;
		this.finishCallBack = finishCallBack;
	}

	/** 注册 CEditTextView 作为其内容改变接收 */
	public synchronized void registerCEditTextView(CEditTextView cEditTextView,
			CKeyBoardFinishCallBack finishCallBack) {
		// Reference comparison: registering the same view again is a no-op and does not replace
		// the finish callback either.
		if (this.cEditTextView == cEditTextView) {
			return;
		}
		this.cEditTextView = cEditTextView;
		String name = this.cEditTextView.getCEditTextName();
		CKbdJniLib keyboard = new CKbdJniLib(name);
		// Unlike registerCKeyBoardName, this repoints the existing instance's handle and name
		// instead of replacing it, and leaves cKeyBoardName and updateCallBack as they were.
		cKbdJniLib.kbd_handle = keyboard.kbd_handle;
		cKbdJniLib.kbd_name = keyboard.kbd_name;
		if (cKbdJniLib.getKbdVibrator()) {
			vibrator = (Vibrator) ckbdContext
					.getSystemService(ckbdContext.VIBRATOR_SERVICE);
		} else {
			vibrator = null;
		}
		this.finishCallBack = finishCallBack;
	}

	/** 清空 CEditTextView 对其内容的改变接收 */
	public synchronized void unregisterCEditTextView() {
		cEditTextView = null;
		cKeyBoardName = null;
		finishCallBack = null;
		updateCallBack = null;
		cKbdJniLib = new CKbdJniLib(defaultName);
	}

	/**
	 * Same reset as unregisterCEditTextView; the name argument is not used.
	 */
	public synchronized void onFinishInput(String name) {
		cEditTextView = null;
		cKeyBoardName = null;
		finishCallBack = null;
		updateCallBack = null;
		cKbdJniLib = new CKbdJniLib(defaultName);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int result;
		// Only press, release and move reach the instance; every other action gets the default
		// GLSurfaceView handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_MOVE) {

			result = cKbdJniLib.touchEvent(event.getAction(), event.getX(),
					event.getY());
		} else {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& vibrator != null) {
			vibrator.vibrate(40);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A result of 1 on release finishes input: with an edit view and a callback, the view
			// finishes only if onFinish returns true; with no callback it always finishes; with no
			// view the callback is only notified.
			if (result == 1) {
				if (cEditTextView != null) {
					if (finishCallBack != null) {
						if (finishCallBack.onFinish()) {
							cEditTextView.onFinishInput();
						}
					} else {
						cEditTextView.onFinishInput();
					}
				} else {
					if (finishCallBack != null) {
						finishCallBack.onFinish();
					}
				}
				// Both callbacks are dropped before updateContent below, so after a finish the
				// final update reaches the edit view but never updateCallBack.
				finishCallBack = null;
				updateCallBack = null;
			}
			updateContent();
		}
		return true;
	}

	/**
	 * Sends the current plaintext length to the edit view, and the length plus complexity degree
	 * to updateCallBack under the registered name.
	 */
	private void updateContent() {
		if (cEditTextView != null) {
			cEditTextView.updateContent(getPlaitextLen());
		}
		if (updateCallBack != null) {
			updateCallBack.onUpdate(cKeyBoardName, getPlaitextLen(),
					getComplexDegree());
		}
	}

	private int getPlaitextLen() {
		return cKbdJniLib.getPlaitextLen();
	}

	public char getComplexDegree() {
		return cKbdJniLib.getComplexDegree();
	}

	public String getCKeyBoardName() {
		// This is the instance's name, which can differ from cKeyBoardName after
		// registerCEditTextView repoints the instance.
		return cKbdJniLib.kbd_name;
	}

	class CKeyBoardRenderer implements GLSurfaceView.Renderer {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			cKbdJniLib.setSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// The third argument is passed as the constant 1 whatever the size.
			cKbdJniLib.setSurfaceChanged(width, height, 1);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// Runs on the GL thread: the register methods, which swap or repoint cKbdJniLib on
			// the UI thread, wait for the frame to end.
			synchronized (CKeyBoardView.this) {
				// An instance swapped in after the surface was created has not received
				// setSurfaceCreated, so it gets it on its first frame here.
				if (!cKbdJniLib.isInitialized) {
					cKbdJniLib.setSurfaceCreated();
				}
				cKbdJniLib.setDrawFrame();
			}
		}
	}
}
