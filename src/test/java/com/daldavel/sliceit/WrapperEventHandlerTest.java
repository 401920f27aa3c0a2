package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.daldavel.host.Host;
import com.daldavel.wrapper.EventItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The older event handler's drag interval, which the engine reads and steps. */
@RunWith(RobolectricTestRunner.class)
public class WrapperEventHandlerTest {
	@Test
	public void dragIntervalPickedByModelStepsUpAndDown() {
		// The model must be set before the handler is built, since the constructor picks the
		// interval from it.
		ShadowBuild.setModel("A853");
		Host.start();
		// The constructor picks the interval; it runs at the class's first use and is run again
		// here so that the result does not depend on which test used the class first.
		new WrapperEventHandler();
		assertEquals(4, WrapperEventHandler.wGetDragInterval());
		// Increase and decrease answer the interval after the step.
		assertEquals(5, WrapperEventHandler.wSetDragIntervalIncrease());
		assertEquals(4, WrapperEventHandler.wSetDragIntervalDecrease());
		assertEquals(4, WrapperEventHandler.wGetDragInterval());
	}

	@Test
	public void otherModelsPickTheirIntervalAndDecreaseStopsAtZero() {
		Host.start();
		ShadowBuild.setModel("XT800W");
		new WrapperEventHandler();
		assertEquals(2, WrapperEventHandler.wGetDragInterval());

		ShadowBuild.setModel("Nexus One");
		new WrapperEventHandler();
		assertEquals(1, WrapperEventHandler.wGetDragInterval());
		assertEquals(0, WrapperEventHandler.wSetDragIntervalDecrease());
		// Decrease never goes below 0.
		assertEquals(0, WrapperEventHandler.wSetDragIntervalDecrease());
		assertEquals(0, WrapperEventHandler.wGetDragInterval());
	}

	/** A touch event of the given pointer ids, each at its x and y. */
	private static MotionEvent event(int action, int[] ids, float... xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Pointer count is ids.length; times, meta state and flags are all 0.
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void fingerLeftFromTwoFingerTouchIsReleasedWhenItLeavesTheGameArea() {
		Host.start();
		WrapperEventHandler.ViewPortWayBase = new WrapperEventHandler._ViewPortWay1();   // x 0 is left of the game area
		WrapperEventHandler handler = new WrapperEventHandler();
		handler.onTouch(null, event(MotionEvent.ACTION_DOWN, new int[] { 0 }, 100, 100));
		// 1 << 8 puts pointer index 1 into the action's pointer-index bits, so a second finger
		// goes down.
		handler.onTouch(null, event(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), new int[] { 0, 1 }, 100, 100, 150, 150));
		// Pointer index 0 lifts, leaving only finger id 1 down.
		handler.onTouch(null, event(MotionEvent.ACTION_POINTER_UP, new int[] { 0, 1 }, 100, 100, 150, 150));
		// Finger 1 moves to x 0, outside the game area.
		handler.onTouch(null, event(MotionEvent.ACTION_MOVE, new int[] { 1 }, 0, 150));
		handler.onTouch(null, event(MotionEvent.ACTION_UP, new int[] { 1 }, 0, 150));

		EventItem last = null;
		while (!handler.isEventEmpty())
			last = handler.getEvent();
		assertEquals(0x80000006, last.type);
		assertEquals(2, last.param1);
		// The count of fingers in the game area ends at 0, so no touch is left held.
		assertEquals(0, WrapperEventHandler.PointerCountInGame);
	}
}
