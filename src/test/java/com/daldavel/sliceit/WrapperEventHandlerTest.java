package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;

import com.daldavel.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The older event handler's drag interval, which the engine reads and steps. */
@RunWith(RobolectricTestRunner.class)
public class WrapperEventHandlerTest {
	@Test
	public void dragIntervalPickedByModelStepsUpAndDown() {
		ShadowBuild.setModel("A853");
		Host.start();
		// The constructor picks the interval; it runs at the class's first use and is run again
		// here so that the result does not depend on which test used the class first.
		new WrapperEventHandler();
		assertEquals(4, WrapperEventHandler.wGetDragInterval());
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
		assertEquals(0, WrapperEventHandler.wSetDragIntervalDecrease());
		assertEquals(0, WrapperEventHandler.wGetDragInterval());
	}
}
