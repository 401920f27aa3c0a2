/*
 * Checks the save-data calls of WrapperUserDefined from end to end. Slot files in the app's data
 * folder are uploaded to SaveDataServer, read back, checked and deleted, and each call reports its
 * outcome to the engine as a nativeEvent that carries the event type and a result code. The
 * outcome arrives through GL frames, so result() pumps Host.frame until the event shows up.
 * @Before empties the server's backups and request log, the engine's calls and the data folder, so
 * every test starts with no files and no backup.
 */
package com.daldavel.sliceit.savedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.daldavel.host.Host;
import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.wrapper.WrapperEventHandler;
import com.daldavel.wrapper.WrapperUserDefined;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.Engine;
import stubs.servers.SaveDataServer;
import stubs.servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
	/**
	 * These are the event types the engine receives as the second nativeEvent argument, one per
	 * request kind, and result() matches on them.
	 */
	static final int SAVE = 0x80000090, LOAD = 0x80000091, CONFIRM = 0x80000092, DELETE = 0x80000093,
			CHECK = 0x80000094, DELETE_NO_REASON = 0x80000095;
	/**
	 * The device id is handed to the telephony service, and the server keys backups by its
	 * upper-case form.
	 */
	static final String UDID = "35a1b2c3d4e5f60";

	WrapperActivity activity;
	File dir;

	@Before
	public void start() {
		Engine.calls.clear();
		SaveDataServer.backups.clear();
		SaveDataServer.requests.clear();
		StandInServers.start();
		activity = Host.start();
		// the app's data folder, as the device has it
		dir = new File(WrapperUserDefined.SaveDataPath);
		// mkdirs runs first because File.listFiles returns null for a folder that doesn't exist.
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
	}

	void deviceWithUdid() {
		// The device has an id only with both steps, the permission and the id. The last test
		// skips this method so that it has none.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(UDID);
	}

	/** GL frames until the engine gets the save-data event of this type; its result code. */
	static int result(int type) throws InterruptedException {
		// The loop waits up to 400 frames, 50 ms apart, which is about 20 seconds before it fails.
		// Clearing Engine.calls on a match means the next result() call sees only later events, so
		// two saves in a row are not confused.
		for (int i = 0; i < 400; i++) {
			Host.frame();
			for (Engine.Call c : Engine.callsOf("nativeEvent")) {
				if ((Integer) c.args[1] == type) {
					Engine.calls.clear();
					return (Integer) c.args[2];
				}
			}
			Thread.sleep(50);
		}
		fail("no save-data event " + Integer.toHexString(type));
		// fail() throws, so this return exists only because the method must return an int.
		return 0;
	}

	/** A save slot file's content: 2424 bytes running through all byte values. */
	static byte[] slot(int seed) {
		// 2424 bytes is the slot length a save accepts, and a 10-byte slot gives 502 below. Slots
		// with seeds 1, 2 and 3 differ in every byte, so a slot restored to the wrong file would
		// fail its comparison.
		byte[] b = new byte[2424];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) (i * 7 + seed);
		return b;
	}

	File file(String name) {
		return new File(dir, name);
	}

	void write(String name, byte[] data) throws Exception {
		Files.write(file(name).toPath(), data);
	}

	byte[] read(String name) throws Exception {
		return Files.readAllBytes(file(name).toPath());
	}

	@Test
	public void saveUploadsSaveFilesAndReportsServerResult() throws Exception {
		deviceWithUdid();
		write("game_info.dat", slot(1));
		write("game_info_2.dat", slot(2));
		WrapperUserDefined.RequestSaveData();
		// 100 reports success for every request type used here.
		assertEquals(100, result(SAVE));
		// Once a save has reported, the handler's private holdEvent flag must be false again.
		assertFalse((Boolean) ReflectionHelpers.getField(WrapperEventHandler.getInstance(), "holdEvent"));
		SaveDataServer.Backup kept = SaveDataServer.backups.get(UDID.toUpperCase());
		assertEquals(Build.MODEL, kept.device);
		assertEquals(kept.dataHash.toLowerCase(), kept.dataHash);

		write("game_info_3.dat", slot(3));
		WrapperUserDefined.RequestSaveData3();
		assertEquals(100, result(SAVE));
		// Each successful save made exactly one server request.
		assertEquals(2, SaveDataServer.requests.size());

		// a slot file of the wrong size stops the save before the network
		write("game_info_2.dat", new byte[10]);
		WrapperUserDefined.RequestSaveData();
		// A slot of the wrong size gives 502, and a missing slot file gives 501. Neither one
		// reaches the server, so the request count stays at 2.
		assertEquals(502, result(SAVE));
		file("game_info.dat").delete();
		WrapperUserDefined.RequestSaveData3();
		assertEquals(501, result(SAVE));
		assertEquals(2, SaveDataServer.requests.size());
	}

	@Test
	public void loadWritesBackWhatWasSavedAndConfirmIsReported() throws Exception {
		deviceWithUdid();
		write("game_info.dat", slot(1));
		write("game_info_2.dat", slot(2));
		write("game_info_3.dat", slot(3));
		WrapperUserDefined.RequestSaveData3();
		assertEquals(100, result(SAVE));
		// This removes only the third slot file, so the load below must write it back from the
		// backup. Files 1 and 2 are overwritten with the same bytes.
		WrapperUserDefined.RequestDelete3SaveFile();

		WrapperUserDefined.RequestLoadData();
		assertEquals(100, result(LOAD));
		assertArrayEquals(slot(1), read("game_info.dat"));
		assertArrayEquals(slot(2), read("game_info_2.dat"));
		assertArrayEquals(slot(3), read("game_info_3.dat"));

		WrapperUserDefined.RequestLoadDataConfirm();
		assertEquals(100, result(CONFIRM));
		assertTrue(SaveDataServer.backups.get(UDID.toUpperCase()).restoreConfirmed);
	}

	@Test
	public void loadWithWrongMd5ReportsErrorAndWritesNothing() throws Exception {
		deviceWithUdid();
		write("game_info.dat", slot(1));
		write("game_info_2.dat", slot(2));
		WrapperUserDefined.RequestSaveData();
		assertEquals(100, result(SAVE));
		WrapperUserDefined.RequestDeleteSaveFile();
		// The stored hash no longer matches the uploaded bytes, so the load answers 210 and
		// creates neither slot file again.
		SaveDataServer.backups.get(UDID.toUpperCase()).dataHash = "0123456789abcdef0123456789abcdef";

		WrapperUserDefined.RequestLoadData();
		assertEquals(210, result(LOAD));
		assertFalse(file("game_info.dat").exists());
		assertFalse(file("game_info_2.dat").exists());
	}

	@Test
	public void checkAndServerDeleteReportServerAnswer() throws Exception {
		deviceWithUdid();
		WrapperUserDefined.RequestSaveFileCheck();
		// With no backup for this device the check answers 200, and after a save it answers 100.
		assertEquals(200, result(CHECK));
		write("game_info.dat", slot(1));
		write("game_info_2.dat", slot(2));
		WrapperUserDefined.RequestSaveData();
		assertEquals(100, result(SAVE));
		WrapperUserDefined.RequestSaveFileCheck();
		assertEquals(100, result(CHECK));

		WrapperUserDefined.RequestDeleteServerSaveFile();
		// The delete removes the backup, so the following delete, the one with no reason, finds
		// nothing and answers 200.
		assertEquals(100, result(DELETE));
		assertTrue(SaveDataServer.backups.isEmpty());
		WrapperUserDefined.RequestDeleteServerSaveFileNoReason();
		assertEquals(200, result(DELETE_NO_REASON));
	}

	@Test
	public void localFileCalls() throws Exception {
		deviceWithUdid();
		WrapperUserDefined.MakeUDIDFile();
		// user_info.dat holds the upper-cased UDID as plain bytes and nothing else.
		assertEquals(UDID.toUpperCase(), new String(read("user_info.dat")));
		WrapperUserDefined.RequestMakeCheckFile();
		assertTrue(file("datafile.dat").exists());

		for (String name : new String[] { "game_info.dat", "game_info_2.dat", "game_info_3.dat" })
			write(name, slot(1));
		// RequestDeleteSaveFile removes only slots 1 and 2, and slot 3 has its own delete call.
		WrapperUserDefined.RequestDeleteSaveFile();
		assertFalse(file("game_info.dat").exists());
		assertFalse(file("game_info_2.dat").exists());
		assertTrue(file("game_info_3.dat").exists());
		WrapperUserDefined.RequestDelete3SaveFile();
		assertFalse(file("game_info_3.dat").exists());
	}

	@Test
	public void deviceWithoutUdidReportsFailureWithoutNetwork() throws Exception {
		// READ_PHONE_STATE not granted: the device gives no id, GetUDID answers NULLERROR
		write("game_info.dat", slot(1));
		write("game_info_2.dat", slot(2));
		WrapperUserDefined.RequestSaveData();
		// With no device id, each of the three requests answers 500 and none of them reaches the
		// server.
		assertEquals(500, result(SAVE));
		WrapperUserDefined.RequestLoadData();
		assertEquals(500, result(LOAD));
		WrapperUserDefined.RequestSaveFileCheck();
		assertEquals(500, result(CHECK));
		assertTrue(SaveDataServer.requests.isEmpty());
	}
}
