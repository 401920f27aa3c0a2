/*
 * Checks two kinds of text entry: the default input box the activity shows over the game, and the
 * engine-made text fields that the Uic methods address by slot index. Results reach the stub
 * engine as callNativeDefaultUserInput and callNativeUserInput calls. lastDefaultInput reads the
 * first argument of the latest default-input call. The field tests create fields, set each
 * property and read it back, reject out-of-range values, then destroy a field and reuse its slot.
 * The last test calls the Uic methods from another thread before the UI thread has run.
 */
package com.daldavel.sliceit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldavel.host.Host;
import com.daldavel.wrapper.WrapperJinterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
	/**
	 * Takes the newest recorded default-input call; it throws if none has been recorded.
	 */
	private static Object lastDefaultInput() {
		List<Engine.Call> calls = Engine.callsOf("callNativeDefaultUserInput");
		return calls.get(calls.size() - 1).args[0];
	}

	@Test
	public void defaultInputBoxHandsTypedOrOriginalTextToEngine() {
		WrapperActivity a = Host.start();
		// The original string is what the box shows when it opens.
		WrapperJinterface.userInputStringOrigin = "Player";
		a.showInputControls(true);
		EditText field = (EditText) a.findViewById(R.id.userinput);
		assertEquals(View.VISIBLE, a.findViewById(R.id.hideDefaultInputContainer).getVisibility());
		assertEquals("Player", field.getText().toString());
		// The cursor starts at the end of "Player", which is 6 characters long.
		assertEquals(6, field.getSelectionStart());

		field.setText("Neo");
		// The enter button hands the typed text to the engine and empties the field.
		a.findViewById(R.id.enter).performClick();
		assertEquals("Neo", lastDefaultInput());
		assertEquals("", field.getText().toString());

		field.setText("Trinity");
		// The enter key stores the typed text in the static userInputString.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Trinity", WrapperJinterface.userInputString);

		field.setText("typo");
		// Cancel hands back the original text, not the edited one.
		a.findViewById(R.id.cancel).performClick();
		assertEquals("Player", lastDefaultInput());
		field.setText("typo");
		// The back key on the field acts like cancel.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Player", lastDefaultInput());
		// Four calls in all: the enter button, the enter key, cancel and back, so the enter key
		// also calls the engine.
		assertEquals(4, Engine.callsOf("callNativeDefaultUserInput").size());

		a.showInputControls(false);
		assertEquals(View.GONE, a.findViewById(R.id.hideDefaultInputContainer).getVisibility());
		// Hiding the box gives focus back to the game view.
		assertTrue(a.wrapperView.hasFocus());

		TextView info = (TextView) a.findViewById(R.id.InputInfoText);
		a.setEditTextInputType(1);
		// Type 1 gives a number keyboard and the InfoTel hint.
		assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
		assertEquals(a.getString(R.string.InfoTel), info.getText().toString());
		a.setEditTextInputType(0);
		// For type 0 only the class bits are compared, since flags may be set alongside the text
		// class.
		assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
		assertEquals(a.getString(R.string.InfoElse), info.getText().toString());
	}

	@Test
	public void engineTextFieldsTakeSlotsAndReadBackEachProperty() {
		WrapperActivity a = Host.start();
		// The numbers are left 40, top 100, width 200 and height 30, as the checks below show. The
		// last argument, 77, comes back as the first argument of callNativeUserInput. Free slots
		// are handed out from 0, so the second field gets slot 1.
		int first = a.UicCreateTextInput(40, 100, 200, 30, 0, 77);
		int second = a.UicCreateTextInput(0, 0, 10, 10, 1, 88);
		assertEquals(0, first);
		assertEquals(1, second);

		FrameLayout container = (FrameLayout) a.findViewById(R.id.InputContainer);
		// Each field is an EditText inside its own frame. The frame's padding places it, and the
		// EditText's layout params give its size.
		FrameLayout frame = (FrameLayout) container.getChildAt(0);
		EditText edit = (EditText) frame.getChildAt(0);
		assertEquals(40, frame.getPaddingLeft());
		assertEquals(100, frame.getPaddingTop());
		assertEquals(200, edit.getLayoutParams().width);
		assertEquals(30, edit.getLayoutParams().height);

		assertEquals(0, a.UicSetTextInputProperty_TEXT(first, "abc"));
		assertEquals("abc", a.UicGetTextInputProperty_TEXT(first));
		assertEquals(3, a.UicGetTextInputProperty_TEXT_LENGTH(first));
		// Horizontal alignment codes 2 to 4 and vertical codes 0 to 2 each read back unchanged.
		for (int align = 2; align <= 4; align++) {
			a.UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(first, align);
			assertEquals(align, a.UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(first));
		}
		for (int align = 0; align <= 2; align++) {
			a.UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(first, align);
			assertEquals(align, a.UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(first));
		}
		a.UicSetTextInputProperty_FRAME(first, new int[] { 1, 2, 3, 4 });
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, a.UicGetTextInputProperty_FRAME(first));
		// The frame array is x, y, width and height, so its third value, 3, becomes the EditText's
		// width.
		assertEquals(3, edit.getLayoutParams().width);
		a.UicSetTextInputProperty_TEXT_COLOR(first, 0xFF112233);
		assertEquals(0xFF112233, a.UicGetTextInputProperty_TEXT_COLOR(first));
		a.UicSetTextInputProperty_BACK_COLOR(first, 0xFF445566);
		assertEquals(0xFF445566, a.UicGetTextInputProperty_BACK_COLOR(first));
		// Keyboard types 3 down to 0 are accepted; 4 is rejected with −1 below.
		for (int type = 3; type >= 0; type--) {
			assertEquals(0, a.UicSetTextInputProperty_KEYBOARD_TYPE(first, type));
			assertEquals(type, a.UicGetTextInputProperty_KEYBOARD_TYPE(first));
		}
		assertEquals(-1, a.UicSetTextInputProperty_KEYBOARD_TYPE(first, 4));
		a.UicSetTextInputProperty_SECURE(first, true);
		assertEquals(1, a.UicGetTextInputProperty_SECURE(first));
		a.UicSetTextInputProperty_SECURE(first, false);
		assertEquals(0, a.UicGetTextInputProperty_SECURE(first));
		a.UicSetTextInputProperty_TEXT_SIZE(first, 20);
		assertEquals(20, a.UicGetTextInputProperty_TEXT_SIZE(first));
		a.UicSetTextInputProperty_PLACEHOLDER(first, "name");
		assertEquals("name", a.UicGetTextInputProperty_PLACEHOLDER(first));
		assertEquals("name", edit.getHint().toString());
		a.UicSetTextInputProperty_KEYBOARD_CAPITALIZATION(first, 1);
		assertEquals(1, a.UicGetTextInputProperty_KEYBOARD_CAPITALIZATION(first));
		// Capitalization 1 sets the CAP_WORDS input flag; 4 is out of range and rejected.
		assertEquals(InputType.TYPE_TEXT_FLAG_CAP_WORDS, edit.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		assertEquals(-1, a.UicSetTextInputProperty_KEYBOARD_CAPITALIZATION(first, 4));
		// Return key types go up to 5; 6 is rejected.
		a.UicSetTextInputProperty_RETURN_KEY_TYPE(first, 5);
		assertEquals(5, a.UicGetTextInputProperty_RETURN_KEY_TYPE(first));
		assertEquals(-1, a.UicSetTextInputProperty_RETURN_KEY_TYPE(first, 6));

		// Typing and focus changes reach the engine with the field's callback.
		Engine.calls.clear();
		edit.setText("hi");
		a.UicSetTextInputProperty_FOCUS(first, true);
		assertEquals(1, a.UicGetTextInputProperty_FOCUS(first));
		a.UicSetTextInputProperty_FOCUS(first, false);
		assertEquals(0, a.UicGetTextInputProperty_FOCUS(first));
		List<Engine.Call> calls = Engine.callsOf("callNativeUserInput");
		// In order: the text change sends 2, gaining focus sends 0 and losing it sends 1, each
		// with the field's 77 first.
		assertEquals("[callNativeUserInput(77, 0, 2), callNativeUserInput(77, 0, 0), callNativeUserInput(77, 0, 1)]",
				calls.toString());
		assertEquals("hi", a.UicGetTextInputProperty_TEXT(first));

		assertEquals(0, a.UicDestroyTextInput(first));
		// A second destroy of the same slot fails. Afterwards setters and int getters answer −1,
		// and the text getter answers null.
		assertEquals(-1, a.UicDestroyTextInput(first));
		assertEquals(-1, a.UicSetTextInputProperty_TEXT(first, "x"));
		assertEquals(-1, a.UicGetTextInputProperty_TEXT_COLOR(first));
		assertNull(a.UicGetTextInputProperty_TEXT(first));
		// The destroyed field's view is removed, leaving only the second field.
		assertEquals(1, container.getChildCount());
		// The reused slot starts without the previous field's placeholder, capitalization and return key.
		assertEquals(first, a.UicCreateTextInput(0, 0, 10, 10, 0, 99));
		assertEquals(Arrays.asList(null, 0, 0), Arrays.asList(a.UicGetTextInputProperty_PLACEHOLDER(first),
				a.UicGetTextInputProperty_KEYBOARD_CAPITALIZATION(first), a.UicGetTextInputProperty_RETURN_KEY_TYPE(first)));
	}

	@Test
	public void typingAfterTheNumberKeyboardIsSetReachesEngine() {
		WrapperActivity a = Host.start();
		int field = a.UicCreateTextInput(0, 0, 10, 10, 0, 7);
		a.UicSetTextInputProperty_KEYBOARD_TYPE(field, 3);
		FrameLayout frame = (FrameLayout) ((FrameLayout) a.findViewById(R.id.InputContainer)).getChildAt(0);
		((EditText) frame.getChildAt(0)).setText("5");
		assertEquals("5", a.UicGetTextInputProperty_TEXT(field));
	}

	@Test
	public void engineUsesFieldBeforeUiThreadHasBuiltIt() throws Exception {
		WrapperActivity a = Host.start();
		// The engine's thread creates a field and reads it before the UI thread has run.
		ExecutorService engine = Executors.newSingleThreadExecutor();
		// Each call runs on the executor's thread, and get waits for its result. The UI thread is
		// not run in between, yet the getters already answer 0.
		int field = engine.submit(() -> a.UicCreateTextInput(0, 0, 10, 10, 0, 5)).get();
		assertEquals(0, (int) engine.submit(() -> a.UicGetTextInputProperty_SECURE(field)).get());
		assertEquals(0, (int) engine.submit(() -> a.UicGetTextInputProperty_FOCUS(field)).get());
	}
}
