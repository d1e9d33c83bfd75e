package cn.zalreria.iprotect.view;

/** A field that shows what is typed on a CKeyBoardView it is registered with (CEditText is one). */
public interface CEditTextView {
	/** The name of the keyboard that holds the field's entry. */
	String getCEditTextName();

	/** The finish key was released. */
	void onFinishInput();

	/** The entry now has length characters. */
	void updateContent(int length);
}
