package cn.zalreria.iprotect.plugin;

/**
 * The settings of one secure field and its keyboard, handed to CEditText.initialize (and to
 * CKeyBoardView.onInitialize); the keyboard is known by its name.
 */
public class CEditTextAttrSet {
	/**
	 * name ties the field to its keyboard and to the keyboard screen, which is opened with it.
	 */
	public String name;
	public int textColor;
	/** 2 is the number pad; other types give letters and digits. */
	public short softkbdType;
	public short softkbdStype;
	public short softkbdMode;
	public short switchMode;
	public short contentType;
	public String accepts;
	public short minLength;
	public short maxLength;
	public boolean kbdRandom;
	public boolean kbdVibrator;
	/** Empties the entry each time the keyboard opens. */
	public boolean clearWhenOpenKbd;
	/** Shown in the field once for each typed key. */
	public char maskChar;
}
