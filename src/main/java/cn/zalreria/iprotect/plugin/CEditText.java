package cn.zalreria.iprotect.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;

import cn.zalreria.iprotect.view.CEditTextView;

/**
 * The secure password field. It takes no typing of its own: a tap opens the keyboard screen CKbdActivity for the
 * field's named keyboard, the entry stays in that keyboard (CKbdJniLib), and the field shows one mask character for
 * each typed key. Field and screen talk through CKbdActivity's local broadcasts: the screen's OpenInfo, CloseInfo
 * and UpdateInfo on "CET.ACTION_EDIT.HANDLE_<handle>", and the "close" command on "CKBD.ACTION_EDIT.HANDLE_<handle>".
 */
public class CEditText extends EditText implements CEditTextView {

	private CEditTextAttrSet attrSet;
	private CKbdJniLib ckbd;

	/**
	 * Every broadcast on the field's action (open, close or update) leads to the same redraw; the
	 * intent's extras are never read.
	 */
	private final BroadcastReceiver infoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateContent(getLength());
		}
	};

	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The keyboard screen takes the typing, not the system's input method.
		setFocusable(false);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openCKbd();
			}
		});
	}

	/** Sets the field up; a new field starts with an empty entry. */
	public void initialize(CEditTextAttrSet attrSet) {
		this.attrSet = attrSet;
		// initialize must run before any other method, since all of them use ckbd or attrSet. The
		// setters below need the keyboard to exist first.
		ckbd = new CKbdJniLib(attrSet.name);
		ckbd.setContext(getContext().getApplicationContext());
		ckbd.setKbdType(attrSet.softkbdType);
		ckbd.setKbdStyle(attrSet.softkbdStype);
		ckbd.setAccepts(attrSet.accepts);
		ckbd.setMaxLength(attrSet.maxLength);
		ckbd.setMinLength(attrSet.minLength);
		ckbd.setKbdRandom(attrSet.kbdRandom);
		ckbd.setContentType(attrSet.contentType);
		ckbd.setKbdMode(attrSet.softkbdMode);
		ckbd.setSwitchMode(attrSet.switchMode);
		ckbd.setKbdVibrator(attrSet.kbdVibrator);
		ckbd.clearPlaintext();
		setTextColor(attrSet.textColor);
		// The action carries the handle of this field's keyboard, so the field hears only its own
		// screen; onDestroy removes the receiver.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(infoReceiver,
				new IntentFilter("CET.ACTION_EDIT.HANDLE_" + ckbd.kbd_handle));
	}

	/** The RSA public key that getValue encrypts with: its modulus in hex (the exponent is 65537). */
	public void publicKeyAppModulus(String modulus) {
		ckbd.setPublicKeyModulus(modulus);
	}

	private void openCKbd() {
		// Cleared before the screen starts, so it opens on an empty entry and the field shows no
		// mask.
		if (attrSet.clearWhenOpenKbd)
			clear();
		Intent intent = new Intent(getContext(), CKbdActivity.class);
		intent.putExtra("cEditTextName", attrSet.name);
		intent.putExtra("softkbdType", attrSet.softkbdType);
		intent.putExtra("kbdVibrator", attrSet.kbdVibrator);
		// The keyboard screen's own defaults: key popups, and the entry emptied when the app goes to the background.
		intent.putExtra("popMode", true);
		intent.putExtra("clearWhenOnPause", true);
		getContext().startActivity(intent);
	}

	/** Closes the field's keyboard screen, if it is open. */
	public void closeCKbd() {
		// The handle is both in the action and in the extras.
		Intent intent = new Intent("CKBD.ACTION_EDIT.HANDLE_" + ckbd.kbd_handle);
		intent.putExtra("CKbdHandle", ckbd.kbd_handle);
		intent.putExtra("CKbdCommand", "close");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	/** -1 when nothing is typed, else 0. */
	public int verify() {
		return getLength() == 0 ? -1 : 0;
	}

	public void clear() {
		ckbd.clearPlaintext();
		// 0 rather than getLength(), as the entry was just emptied.
		updateContent(0);
	}

	public int getLength() {
		return ckbd.getPlaitextLen();
	}

	/** Equal for equal entries, so that two fields can be compared without reading them. */
	public String getMeasureValue() {
		return ckbd.getMeasureValue();
	}

	/** The entry encrypted with the RSA public key, in uppercase hex; null when nothing is typed or no key is set. */
	public String getValue() {
		return ckbd.getCipherText();
	}

	/** Called by the field's screen as it is destroyed: the field stops listening and its entry is emptied. */
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(infoReceiver);
		ckbd.clearPlaintext();
	}

	@Override
	public String getCEditTextName() {
		return attrSet.name;
	}

	/** The finish key of a CKeyBoardView this field is registered with. */
	@Override
	public void onFinishInput() {
		closeCKbd();
	}

	@Override
	public void updateContent(int length) {
		// length 0 gives an empty field; a negative length throws, as a Java array cannot have
		// one.
		char[] mask = new char[length];
		Arrays.fill(mask, attrSet.maskChar);
		setText(new String(mask));
	}
}
