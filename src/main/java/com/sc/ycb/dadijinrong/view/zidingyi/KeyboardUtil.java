/*
 * Binds the numeric keyboard from R.xml.keyboard_number to the page's keyboard_view and edits the
 * given EditText at its cursor. The done key hides the keyboard and the kongbai view, delete
 * removes the character before the cursor, and any other key code is inserted as a character.
 * showKeyboard only reveals the keyboard view.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.jalrivia.dadijinrong.activity.R;

/**
 * 投资金额输入用的数字键盘，显示在页面的 keyboard_view 里
 */
public class KeyboardUtil {
	private KeyboardView keyboardView;
	private EditText ed;
	private View kongbai;

	public KeyboardUtil(Activity act, Context ctx, EditText edit, View kongbai) {
		this.ed = edit;
		this.kongbai = kongbai;
		keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(new Keyboard(ctx, R.xml.keyboard_number));
		keyboardView.setPreviewEnabled(false);
		// The listener field's initializer has already run before this constructor body, so the
		// listener installed here is non-null.
		keyboardView.setOnKeyboardActionListener(listener);
	}

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			int start = ed.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_DONE) {
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable != null && start > 0) {
					editable.delete(start - 1, start);
				}
			} else {
				// The key code is cast to a char, so 48 inserts "0"; a selection start of -1 makes
				// the insert go at the front.
				editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
			}
		}

		public void onPress(int primaryCode) {
		}

		public void onRelease(int primaryCode) {
		}

		public void onText(CharSequence text) {
		}

		public void swipeLeft() {
		}

		public void swipeRight() {
		}

		public void swipeDown() {
		}

		public void swipeUp() {
		}
	};

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	private void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
		kongbai.setVisibility(View.GONE);
	}
}
