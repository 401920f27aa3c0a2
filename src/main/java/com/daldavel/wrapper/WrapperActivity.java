/*
 * Declares an abstract Activity base that fixes the hooks a concrete game activity must supply:
 * loading and progress screens, background and skin images, a pool of on-screen text inputs,
 * NetBill socket traffic and in-app purchase. It implements none of these hooks and only holds
 * state for the subclass to use. SoundManager, WrapperData, ModuleManager and the other manager
 * fields are fetched through getInstance during field initialisation, before any subclass
 * constructor body or onCreate runs. Sensors, audio, notice, protection, Facebook, renderer and
 * view start null or unset for the subclass to fill. Text-input state lives in parallel arrays of
 * MAX_NUM_OF_EDITTEXT slots.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.daldavel.module.ModuleManager;
import com.daldavel.sliceit.GyroManager;
import com.daldavel.sliceit.SoundManager;
import com.daldavel.sliceit.WrapperRenderer;
import com.daldavel.wrapper.module.ADManager;
import com.daldavel.wrapper.module.Notice;
import com.facebook.android.FacebookManager;

/**
 * Subclasses must implement every abstract method below; the class adds no lifecycle overrides of
 * its own.
 */
public abstract class WrapperActivity extends Activity{
	
	/**
	 * Abstract methods declaration
	 */
	// Initialization
	public abstract void InitializeProgressStatus(String str);
    public abstract void initializeDownloadView();
    public abstract void initializeBackgroundImage();
    public abstract void InitializeExitButton();
    // BackgroundImage
    public abstract void setBackgroundImageProperty(int resID);
    public abstract void dismissBackgroundImage();
    // Skin Property
    public abstract void setSkinProperty(int resID);
    // ProgressStatus
    public abstract void ProgressBarStatus(int curr, int total);
	// DownloadView
    public abstract void showDownloadView(boolean bShow);
	// TextInput
    public abstract void setEditTextInputType(int type);
	public abstract void showInputControls(boolean bShow);
	/**
	 * The Uic text-input calls come as setter and getter pairs keyed by an int id, one pair per
	 * property; the TEXT and PLACEHOLDER getters return Object, so callers must cast the result.
	 */
	public abstract int UicCreateTextInput(int x,int y,int width,int height,int type,int option);
	public abstract int UicDestroyTextInput(int id);
	public abstract int UicSetTextInputProperty_FRAME(int id, int[] rect);
	public abstract int[] UicGetTextInputProperty_FRAME(int id);
	public abstract int UicSetTextInputProperty_TEXT(int id, String text);
	public abstract Object UicGetTextInputProperty_TEXT(int id);
	public abstract int UicGetTextInputProperty_TEXT_LENGTH(int id);
	public abstract int UicSetTextInputProperty_TEXT_COLOR(int id, int type);
	public abstract int UicGetTextInputProperty_TEXT_COLOR(int id);
	public abstract int UicSetTextInputProperty_TEXT_SIZE(int id, int type);
	public abstract int UicGetTextInputProperty_TEXT_SIZE(int id);
	public abstract int UicSetTextInputProperty_BACK_COLOR(int id, int type);
	public abstract int UicGetTextInputProperty_BACK_COLOR(int id);
	
	public abstract int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int id, int type);
	public abstract int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int id);
	public abstract int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int id, int type);
	public abstract int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int id);
	public abstract int UicSetTextInputProperty_SECURE(int id, boolean type);
	public abstract int UicGetTextInputProperty_SECURE(int id);
	public abstract int UicSetTextInputProperty_PLACEHOLDER(int id, String text);
	public abstract Object UicGetTextInputProperty_PLACEHOLDER(int id);
	public abstract int UicSetTextInputProperty_FOCUS(int id, boolean type);
	public abstract int UicGetTextInputProperty_FOCUS(int id);
	public abstract int UicSetTextInputProperty_KEYBOARD_TYPE(int id, int type);
	public abstract int UicGetTextInputProperty_KEYBOARD_TYPE(int id);
	public abstract int UicSetTextInputProperty_KEYBOARD_CAPITALIZATION(int id, int type);
	public abstract int UicGetTextInputProperty_KEYBOARD_CAPITALIZATION(int id);
	public abstract int UicSetTextInputProperty_RETURN_KEY_TYPE(int id, int type);
	public abstract int UicGetTextInputProperty_RETURN_KEY_TYPE(int id);
	// NetBill communication
	public abstract int NetBillGetStatus();
	public abstract void NetBillConnect(int platform);
	/**
	 * Each NetBill call carries a platform int; read and write take a buffer plus a length, and
	 * since read returns void, any data read can only come back through the buffer.
	 */
	public abstract void NetBillSocketConnect(String addr, int port, boolean _mode, int platform);
	public abstract void NetBillSocketWrite(byte[] buf, int len, int platform);
	public abstract void NetBillSocketRead(byte[] buf, int len, int platform);
	public abstract void NetBillSocketClose(int platform);
	public abstract void NetBillClose(int platform);
	// InAppPurchase
	public abstract void runInAppPurchase(int itemNumber, String itemID, int byMarket);
	
	/**
	 * Static, so one message is shared by all instances and outlives a recreated activity within
	 * the same process.
	 */
	public static String resMsg;

	/**
     * member variable
     */
	public static final char Dialog_Google_Licensing_Error	= '0';
	public static final char Dialog_type_License			= '\u0010';
	public static final char Dialog_type_sdcard_notice 		= '\u0011';
	public static final char Dialog_type_sdcard_error 		= '\u0012';
	public static final char Dialog_type_wifi_notice 		= '\u0013';
	public static final char Dialog_type_wifi_not_active 	= '\u0014';
	public static final char Dialog_type_wifi_re_check 		= '\u0015';
	public static final char Dialog_type_download_error 	= '\u0016';
	
	public boolean isExitAppIfCracked = false;
	
	/**
	 * Static like FOCUS_CHANGED below, so the flag is shared by every instance rather than reset
	 * with each new activity.
	 */
	public static boolean isGoingtostartActivity = false;
	
	public static boolean FOCUS_CHANGED = false;
	
	/**
	 * Neither volume is assigned here; both read 0 until a subclass stores a value.
	 */
	protected int previousMediaVolInGame;
	protected int previousMediaVolOutOfGame;
	
	// sensor variable
	protected SensorManager sensorManager = null;
	/**
	 * Both stay null until a subclass sets them, so getGyroManager can return null before then.
	 */
	protected Sensor accelerometer_sensor = null;
	protected GyroManager gyroManager = null;
	public GyroManager getGyroManager(){
		return gyroManager;
	}
	
	/**
     * SoundManager
     */
	protected SoundManager soundManager = SoundManager.getInstance();
	/**
     * WrapperData
     */
	protected WrapperData wrapperData = WrapperData.getInstance();
	/**
     * WrapperUserDefined
     */
	protected WrapperUserDefined wrapperUserDefined = WrapperUserDefined.getInstance();
	/**
     * WrapperJinterface
     */
	protected WrapperJinterface wrapperJinterface = WrapperJinterface.getInstance();
	/**
	 * WrapperStatistics, WrapperInAppPurchase
	 */
	protected WrapperStatistics wrapperStatistics = WrapperStatistics.getInstance();
	protected WrapperInAppPurchase wrapperInAppPurchase = WrapperInAppPurchase.getInstance();
	/**
	 * SNS module (created in onCreate) and ad manager
	 */
	protected FacebookManager wrapperFacebook = null;
	/**
	 * Unlike wrapperFacebook, this manager is taken from getInstance during field initialisation,
	 * ahead of onCreate.
	 */
	protected ADManager wrapperAD = ADManager.getInstance();
	/**
     * WrapperGLSurfaceView
     */
	protected WrapperRenderer  wrapperRenderer;
	/**
	 * Public and not assigned here; wrapperRenderer above is likewise unset until a subclass
	 * creates it.
	 */
	public GLSurfaceView wrapperView;
	/**
     * AudioManager
     */
	protected AudioManager audioManager = null;
	/**
     * WrapperEventHandler
     */
	protected WrapperEventHandler wrapperEventHandler = WrapperEventHandler.getInstance();
	/**
     * Platform Notice
     */
	protected Notice wrapperNotice = null;
	/**
     * WrapperProtection
     */
	protected WrapperProtection wrapperProtection = null;
	/**
     * ModuleManager
     */
	protected ModuleManager	mModuleManager 	= ModuleManager.getInstance();
	
	/**
	 * An instance constant, not static, that sizes every g_ array below, so one index from 0 to 31
	 * addresses a matching entry in each array; changing it resizes them all together.
	 */
	protected final int MAX_NUM_OF_EDITTEXT = 32;
	
	protected EditText g_focusededitText = null;
	protected EditText[] g_editText = new EditText[MAX_NUM_OF_EDITTEXT];
	protected TextWatcher[] g_TextWatcher = new TextWatcher[MAX_NUM_OF_EDITTEXT];
	protected String[] g_Text = new String[MAX_NUM_OF_EDITTEXT];
	protected FrameLayout[] g_frameLayout = new FrameLayout[MAX_NUM_OF_EDITTEXT];
	protected boolean[] g_checkflag = new boolean[MAX_NUM_OF_EDITTEXT];
	/**
	 * Only the outer array is allocated; each row stays null until a frame is stored for that
	 * slot, so reads must check for null.
	 */
	protected int[][] g_frameData = new int[MAX_NUM_OF_EDITTEXT][];
	protected int[] g_TextSize = new int[MAX_NUM_OF_EDITTEXT];
	protected int[] g_BackColor = new int[MAX_NUM_OF_EDITTEXT];
	protected int[] g_TextColor = new int[MAX_NUM_OF_EDITTEXT];
	protected int[] g_keyboardType = new int[MAX_NUM_OF_EDITTEXT];
	protected int[] g_capitalizeType = new int[MAX_NUM_OF_EDITTEXT];
	protected int[] g_userInputCB = new int[MAX_NUM_OF_EDITTEXT];
	protected boolean[] g_isSecure = new boolean[MAX_NUM_OF_EDITTEXT];
	protected boolean[] g_isFocus = new boolean[MAX_NUM_OF_EDITTEXT];
	/**
	 * Single flags shared by all slots, unlike the per-slot arrays around them.
	 */
	protected boolean g_justSecureChanged = false;
	protected boolean g_justkeyboardChanged = false;
	protected String[] g_Hint = new String[MAX_NUM_OF_EDITTEXT];
	protected int[] g_returnKeyType = new int[MAX_NUM_OF_EDITTEXT];
	protected boolean[] g_isSingleLine = new boolean[MAX_NUM_OF_EDITTEXT]; //for multi line
	
	/**
	 * ArmType starts at -1 and IsMultiTouch at true until a subclass changes them.
	 */
	protected int ArmType = -1;
	protected boolean IsMultiTouch = true; 
	
	/**
	 * Public and mutable, so any code holding the activity can replace this UTF-8 default.
	 */
	public String TextEncodingType = "UTF-8";
}
