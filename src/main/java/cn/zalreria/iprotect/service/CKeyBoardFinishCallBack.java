package cn.zalreria.iprotect.service;

/** Told when the finish key of a CKeyBoardView is released; returning false keeps its CEditTextView open. */
public interface CKeyBoardFinishCallBack {
	/**
	 * The answer is asked for anew on each release of the finish key.
	 */
	boolean onFinish();
}
