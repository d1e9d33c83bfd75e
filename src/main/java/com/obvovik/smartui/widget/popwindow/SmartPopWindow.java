/*
 * Base for bottom sheets shown as a dialog fragment: a subclass supplies a layout id and fills the
 * inflated view in init. The style is set when the fragment is created, the view is inflated and
 * handed to init, and onStart stretches the window across the bottom of the screen. Dismissal is
 * passed on to an optional listener.
 */
package com.obvovik.smartui.widget.popwindow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obvovik.smartui.R;

/**
 * Bottom sheet: inflates getLayoutId() across the bottom of the screen and hands the view to
 * init. show() shows it on the FragmentManager given at construction.
 */
public abstract class SmartPopWindow extends AppCompatDialogFragment {

    private final FragmentManager mFragmentManager;
    private OnDismissListener mOnDismissListener;

    public SmartPopWindow(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it runs in onCreate;
        // STYLE_NO_TITLE drops the dialog's title bar.
        setStyle(STYLE_NO_TITLE, R.style.SmartDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets container size the root's layout params while leaving the adding of
        // the view to the fragment.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() already returns the view here, so init may use either.
        init(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The width fills the screen and the height follows the content; this is done in onStart
        // because the dialog's window exists by then.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    public void show() {
        // The class name serves as the fragment tag, so each subclass gets its own tag.
        show(mFragmentManager, getClass().getName());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs after the fragment's own dismiss handling, and the listener receives this
        // window rather than the dialog.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    protected abstract int getLayoutId();

    protected abstract void init(View view, Bundle savedInstanceState);

    public interface OnDismissListener {
        void onDismiss(SmartPopWindow window);
    }
}
