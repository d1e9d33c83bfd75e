/*
 * Stand-in for the secure keyboard's native library (the JNI wrapper CKbdJniLib and the .so behind it), which
 * can't be had. It draws nothing: its keys are a plain grid laid over the keyboard's area (the number pad for
 * softkbdType 2, letters and digits otherwise), the typed text is kept in memory, and the entry is encrypted with
 * the JDK's RSA. Instances made with the same name share one keyboard (CKbdActivity and CEditText each make one).
 * Like CKbdActivity, it tells the field of each change on "CET.ACTION_EDIT.HANDLE_<handle>" (UpdateInfo), and its
 * finish key sends the "close" command that CKbdActivity listens for.
 */
package cn.zalreria.iprotect.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class CKbdJniLib {

	/** inputAutoCall's touch types: a finger down, moving, and released (the click). */
	public static final int MIT_TOUCH = 0;
	public static final int CLICK = 1;
	public static final int MOVE = 2;

	private static final char DELETE = '\b';
	private static final char FINISH = '\n';
	private static final String[] NUMBER_PAD = {"123", "456", "789", DELETE + "0" + FINISH};
	private static final String[] LETTERS = {"1234567890", "qwertyuiop", "asdfghjkl" + DELETE, "zxcvbnm" + FINISH};

	/** One named keyboard: its settings and its entry. */
	private static class Keyboard {
		final int handle;
		final StringBuilder text = new StringBuilder();
		short type;
		short maxLength;
		boolean vibrator;
		String modulus;
		int width;
		int height;
		Context context;

		Keyboard(int handle) {
			this.handle = handle;
		}
	}

	private static final Map<String, Keyboard> KEYBOARDS = new HashMap<>();

	public int kbd_handle;
	public String kbd_name;
	public boolean isInitialized;

	public CKbdJniLib(String name) {
		synchronized (KEYBOARDS) {
			if (!KEYBOARDS.containsKey(name))
				KEYBOARDS.put(name, new Keyboard(KEYBOARDS.size() + 1));
		}
		kbd_name = name;
		kbd_handle = keyboard().handle;
	}

	/** Looked up by kbd_name on each call: CKeyBoardView points an instance at another keyboard by its fields. */
	private Keyboard keyboard() {
		synchronized (KEYBOARDS) {
			return KEYBOARDS.get(kbd_name);
		}
	}

	public int getNativeHandle() {
		return keyboard().handle;
	}

	public String[] getStringMessages() {
		return new String[] {"A debugger is attached: the keyboard's entry can be read"};
	}

	/** The field's context: changes and the finish key are broadcast on it. */
	public void setContext(Context context) {
		keyboard().context = context;
	}

	public void setKbdType(short type) {
		keyboard().type = type;
	}

	public void setMaxLength(short maxLength) {
		keyboard().maxLength = maxLength;
	}

	public void setKbdVibrator(boolean vibrator) {
		keyboard().vibrator = vibrator;
	}

	public boolean getKbdVibrator() {
		return keyboard().vibrator;
	}

	/** The RSA public key's modulus, in hex; its exponent is 65537. */
	public void setPublicKeyModulus(String modulus) {
		keyboard().modulus = modulus;
	}

	// Key popups, styles, random key order, accepted characters and modes belong to the drawn keyboard.
	public void setPopMode(boolean popMode) {
	}

	public void setKbdStyle(short style) {
	}

	public void setAccepts(String accepts) {
	}

	public void setMinLength(short minLength) {
	}

	public void setKbdRandom(boolean random) {
	}

	public void setContentType(short contentType) {
	}

	public void setKbdMode(short mode) {
	}

	public void setSwitchMode(short mode) {
	}

	// Drawing: nothing is drawn, so nothing asks to be rendered.
	public boolean isRequestRender() {
		return false;
	}

	public boolean isRequestPopupRender() {
		return false;
	}

	public boolean isRequestPopupTopRender() {
		return false;
	}

	public void requestRendering() {
	}

	public void requestRender() {
	}

	public void requestPopupRender() {
	}

	public void requestPopupTopRender() {
	}

	public void onSurfaceCreated(Context context) {
		keyboard().context = context;
	}

	/** CKbdActivity's three surfaces all report here, so their sizes don't place the keys. */
	public void onSurfaceChanged(int width, int height) {
	}

	public void setSurfaceCreated() {
		isInitialized = true;
	}

	/** CKeyBoardView's surface: its keys are laid over this size. */
	public void setSurfaceChanged(int width, int height, int mode) {
		Keyboard keyboard = keyboard();
		keyboard.width = width;
		keyboard.height = height;
	}

	public void setDrawFrame() {
	}

	public void setSurfaceClose() {
	}

	/** A key at (x, y) on the keyboard's area, or 0 off it. */
	private char keyAt(float x, float y) {
		Keyboard keyboard = keyboard();
		float width = keyboard.width, height = keyboard.height;
		if (width == 0) {
			// CKbdActivity's keyboard: the screen's width and 4/10 of its height upright, 4/8 lying down.
			DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
			width = screen.widthPixels;
			height = (int) (screen.heightPixels * (screen.widthPixels < screen.heightPixels ? 4.0f / 10.0f : 4.0f / 8.0f));
		}
		if (x < 0 || y < 0 || x >= width || y >= height)
			return 0;
		String[] rows = keyboard.type == 2 ? NUMBER_PAD : LETTERS;
		String row = rows[(int) (y * rows.length / height)];
		return row.charAt((int) (x * row.length() / width));
	}

	public boolean isTouchKey(int x, int y) {
		return keyAt(x, y) != 0;
	}

	/** Presses the key at (x, y): types, deletes or finishes; answers true for the finish key. */
	private boolean press(float x, float y) {
		char key = keyAt(x, y);
		Keyboard keyboard = keyboard();
		StringBuilder text = keyboard.text;
		if (key == FINISH)
			return true;
		if (key == DELETE && text.length() > 0)
			text.setLength(text.length() - 1);
		else if (key != 0 && key != DELETE && (keyboard.maxLength <= 0 || text.length() < keyboard.maxLength))
			text.append(key);
		else
			return false; // off the keys, nothing to delete, or full
		sendUpdateInfo();
		return false;
	}

	/** CKbdActivity's touches: a key is pressed when the finger is released on it. */
	public void inputAutoCall(int type, float x, float y, float pressure, float size, int pointerId) {
		if (type == CLICK && press(x, y))
			broadcast(new Intent("CKBD.ACTION_EDIT.HANDLE_" + kbd_handle).putExtra("CKbdCommand", "close"));
	}

	/** CKeyBoardView's touches: answers 1 when the finish key is released. */
	public int touchEvent(int action, float x, float y) {
		return action == MotionEvent.ACTION_UP && press(x, y) ? 1 : 0;
	}

	public int getPlaitextLen() {
		return keyboard().text.length();
	}

	public void clearPlaintext() {
		keyboard().text.setLength(0);
		sendUpdateInfo();
	}

	/** How many kinds of character (digits, letters) the entry holds, as '0' to '2'. */
	public char getComplexDegree() {
		String text = keyboard().text.toString();
		return (char) ('0' + (text.matches(".*[0-9].*") ? 1 : 0) + (text.matches(".*[a-z].*") ? 1 : 0));
	}

	/** The entry's SHA-256 in hex: equal entries measure the same. */
	public String getMeasureValue() {
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(keyboard().text.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The entry encrypted with RSA/ECB/PKCS1Padding, in uppercase hex; null when it is empty or no key is set. */
	public String getCipherText() {
		Keyboard keyboard = keyboard();
		if (keyboard.text.length() == 0 || keyboard.modulus == null)
			return null;
		try {
			RSAPublicKeySpec key = new RSAPublicKeySpec(new BigInteger(keyboard.modulus, 16), BigInteger.valueOf(65537));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(key));
			return hex(cipher.doFinal(keyboard.text.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
			hex.append(String.format("%02X", b));
		return hex.toString();
	}

	private void sendUpdateInfo() {
		broadcast(new Intent("CET.ACTION_EDIT.HANDLE_" + kbd_handle).putExtra("CKbdInfo", "UpdateInfo"));
	}

	private void broadcast(Intent intent) {
		Context context = keyboard().context;
		if (context != null)
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent.putExtra("CKbdHandle", kbd_handle));
	}
}
