/*
 * Builds store platforms on a started launcher and checks that each licence check shows its
 * refusal dialog with the expected message. Checks that bind a service get a binder registered for
 * their action, or the action is declared unbindable. The activity's target SDK is lowered so that
 * the ContextImpl shadow allows binding by action. Messages are read by removing the cached dialog
 * and idling the main looper, so the newest AlertDialog is the one the check just built. The VCAST
 * check runs on its own thread, so that test polls with sleeps.
 */
package com.daldavel.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.daldavel.platform.impl.KTPlatform;
import com.daldavel.platform.impl.KTtabPlatform;
import com.daldavel.platform.impl.LGTPlatform;
import com.daldavel.platform.impl.SKTBeginsPlatform;
import com.daldavel.platform.impl.SKTBeginsWynnPlatform;
import com.daldavel.platform.impl.SKTPlatform;
import com.daldavel.platform.impl.VCASTPlatform;
import com.daldavel.sliceit.WrapperActivity;
import com.lgt.arm.ArmInterface;
import com.skt.arm.aidl.IArmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

/**
 * Licence checks stay in force; the stand-in services always refuse. The ARM services are
 * bound by action, as apps built for Android before 5.0 did; the host is set up that way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LicenceTest.PreLollipopContextImpl.class)
public class LicenceTest {
	/**
	 * Dialog ids for the two kinds of refusal; they must match the ids under which the activity
	 * shows them.
	 */
	private static final int ARM_DIALOG = 32;
	private static final int KAF_DIALOG = 33;

	private WrapperActivity a;

	@Test
	public void tStoreAndOzStoreArmServicesRefuseWithTheirMessage() {
		start();
		// Asserted first, so a QA build fails here instead of at a message comparison.
		assertFalse(PlatformManager.QA);
		// The class name serves as the action, and each bind for that action returns the given
		// Stub.
		bindable(IArmService.class.getName(), new IArmService.Stub());
		bindable(ArmInterface.class.getName(), new ArmInterface.Stub());

		String refused = "상품 구매내역 확인에 실패하였습니다.\n자세한 사항은 고객센터로 문의 바랍니다.(09)";
		DefaultPlatform[] tStore = { new SKTPlatform(a, false), new SKTPlatform(a, true),
				new SKTBeginsPlatform(a, false), new SKTBeginsPlatform(a, true), new SKTBeginsWynnPlatform(a) };
		// Each create runs the check; the class's simple name labels the assertion, so a failure
		// names the platform.
		for (DefaultPlatform p : tStore) {
			p.create();
			assertEquals(p.getClass().getSimpleName(), refused, shownMessage(ARM_DIALOG));
		}
		// OZ store checks on start.
		new LGTPlatform(a).start();
		assertEquals("구매이력이 확인되지 않았습니다. 고객센터(019114)로 문의하세요(9)", shownMessage(ARM_DIALOG));
	}

	@Test
	public void armServiceMissingShowsLinkFailure() {
		start();
		shadowOf(a.getApplication()).declareActionUnbindable(IArmService.class.getName());
		shadowOf(a.getApplication()).declareActionUnbindable(ArmInterface.class.getName());

		new SKTPlatform(a, false).create();
		assertEquals("ARM 연동실패", shownMessage(ARM_DIALOG));
		new LGTPlatform(a).start();
		assertEquals("ARM 연동실패", shownMessage(ARM_DIALOG));
	}

	@Test
	public void ollehStoreKafRefusesOnStartOncePerPlatformClass() {
		start();
		String refused = "불법복제 어플리케이션입니다. 정품을 이용해 주세요.";
		new KTPlatform(a, false).start();
		assertEquals(refused, shownMessage(KAF_DIALOG));

		// The check ran for this process: another KT platform does not run it again.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Removing the cached dialog and clearing resMsg means that any new check would leave a
		// visible trace.
		a.removeDialog(KAF_DIALOG);
		com.daldavel.wrapper.WrapperActivity.resMsg = null;
		new KTPlatform(a, true).start();
		// resMsg is still null, which proves the second KTPlatform ran no check. KTtabPlatform, a
		// different class, runs it again.
		assertNull(com.daldavel.wrapper.WrapperActivity.resMsg);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		new KTtabPlatform(a).start();
		assertEquals(refused, shownMessage(KAF_DIALOG));
	}

	@Test
	public void vcastRefusalDialogClosesTheGameOnOk() throws Exception {
		start();
		new VCASTPlatform(a).create();
		// The check runs on its own thread, which shows the dialog from its own looper.
		AlertDialog dialog = null;
		// Polls up to 250 × 20 ms = 5 s for the other thread's dialog. If none appears, dialog
		// stays null and the next line fails.
		for (int i = 0; i < 250 && dialog == null; i++) {
			Thread.sleep(20);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertTrue(dialog.isShowing());
		assertEquals("You have not purchased this application or purchase period has expired. "
				+ "Launch V Cast Apps client to purchase. Application will now exit.", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls for up to 5 s more until the dialog has closed and the activity is finishing.
		for (int i = 0; i < 250 && (dialog.isShowing() || !a.isFinishing()); i++)
			Thread.sleep(20);
		assertFalse(dialog.isShowing());
		assertTrue(a.isFinishing());
	}

	private void start() {
		a = com.daldavel.host.Host.start();
		// Must follow Host.start, because the activity and its application info only exist after
		// the start. Below LOLLIPOP, PreLollipopContextImpl skips the intent validation.
		a.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.KITKAT;
	}

	/** ContextImpl as a device has it for an app built for Android before 5.0: a service may be bound by action. */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class PreLollipopContextImpl extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			// At LOLLIPOP or later, the shadow's own validation still applies, so an action-only
			// Intent is checked as usual.
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
				super.validateServiceIntent(service);
		}
	}

	private void bindable(String action, IBinder service) {
		ShadowApplication app = shadowOf(a.getApplication());
		// The component name is only made up from the action; the shadow returns service for a
		// bind with an equal action Intent.
		app.setComponentNameAndServiceForBindServiceForIntent(new Intent(action), new ComponentName("stand.in", action), service);
	}

	/** The message of the licence dialog the check shows; a new dialog is built for each check. */
	private String shownMessage(int id) {
		// Removing the dialog first and then idling the looper lets the check's pending show build
		// a new dialog. assertTrue fails if the latest dialog is not showing.
		a.removeDialog(id);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}
}
