package cn.zalreria.iprotect.service;

/** Told after each key released on a CKeyBoardView: the keyboard's name, the entry's length and complexity. */
public interface CKeyBoardUpdateCallBack {
	/**
	 * name tells which keyboard changed when one callback serves several.
	 */
	void onUpdate(String name, int length, char complexDegree);
}
