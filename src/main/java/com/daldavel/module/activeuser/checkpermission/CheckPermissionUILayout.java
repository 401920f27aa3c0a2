/*
 * Builds a full-screen, code-drawn onboarding panel with one or two swipeable pages, each pairing
 * an asset image with text, plus page dots, a skip label and an arrow button. The constructor
 * reads display metrics into scale factors and builds four slide animations. It then loads and
 * scales bitmaps, builds the view tree in createLayouts, and arranges it for the current
 * orientation. Swipes, the arrow and the skip label move pages or end the flow through finish,
 * which only notifies the listener. The bitmaps, scale factors and views are fields shared by all
 * methods, so loadBitmaps and createLayouts must run before any navigation or re-arrangement.
 */
package com.daldavel.module.activeuser.checkpermission;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daldavel.module.util.Logger;
import com.daldavel.module.util.LoggerGroup;

import java.io.IOException;
import java.io.InputStream;

public class CheckPermissionUILayout extends LinearLayout {

    /**
     * Callback raised by finish; whoever registers it decides what happens once the flow ends,
     * since this view never removes itself.
     */
    public interface OnFinishedListener {
        public void onFinished();
    }


    private static final Logger logger = LoggerGroup.createLogger("ActiveUser");

    private Activity activity = null;
    /**
     * Selects which pages exist: 0 skips building entirely, 3 or 4 keep only the phone page, 5 or
     * 6 keep only the storage page, and any other value shows both pages.
     */
    private int checkPermissionCase = 1;
    private OnFinishedListener finishedListener = null;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Texts from CheckPermission, read by index 0 to 3, so the array must hold at least four
     * entries whenever checkPermissionCase is not 0.
     */
    private String [] flipperText = null;
    private Bitmap bmp_arrow = null;
    private Bitmap bmp_pointOff = null;
    private Bitmap bmp_pointOn = null;
    private Bitmap bmp_sdCard = null;
    private Bitmap bmp_phone = null;
    private int color_background = Color.rgb(246, 124, 1);
    private int color_flipperText = Color.rgb(255, 255, 255);
    private int color_buttonText = Color.rgb(158, 87, 15);
    /**
     * Milliseconds for each slide; the incoming animations also wait this long before starting.
     */
    private long ani_duration = 300;
    /**
     * X of the last ACTION_DOWN in the flipper, compared on ACTION_UP to decide swipe direction.
     */
    private int preTouchPosX = 0;
    private int displayWidth;
    private int displayHeight;
    private float DP;
    /**
     * Pixel multipliers per axis, derived from physical dpi and then reduced by screen diagonal;
     * xDP() and yDP() apply them to every padding and bitmap size.
     */
    private float xDP;
    private float yDP;
    /**
     * Divisor for text sizes in fontSize; a larger value gives smaller text.
     */
    private float fontDP;

    private ImageView iv_pagePoint1;
    private ImageView iv_pagePoint2;
    private ImageView iv_flipperPhoneImage;
    private TextFitTextView tv_flipperPhoneText;
    private ImageView iv_flipperStorageImage;
    private TextFitTextView tv_flipperStorageText;
    private TextFitTextView tv_skipButton;
    private ImageView iv_arrowButton;
    private ViewFlipper layout_flipperBlock;
    private LinearLayout layout_pagePointWrap;
    private LinearLayout layout_flipperPhone;
    private LinearLayout layout_flipperStorage;
    private LinearLayout layout_pagePointBlock;
    private RelativeLayout layout_buttonBlock;

    private TranslateAnimation ani_appearFromLeft;
    private TranslateAnimation ani_appearFromRight;
    private TranslateAnimation ani_disappearToLeft;
    private TranslateAnimation ani_disappearToRight;


    // Constructor initialize and createLayout
    public CheckPermissionUILayout(Activity callingActivity, int checkPermissionParam, OnFinishedListener listener) {
        super(callingActivity);

        this.activity = callingActivity;
        this.checkPermissionCase = checkPermissionParam;
        this.finishedListener = listener;
        this.orientation = this.activity.getResources().getConfiguration().orientation;

        // With case 0 no fields beyond the listener are set up and no views are built, so layout
        // methods such as onOrientationChanged must not be called on such an instance.
        if ( checkPermissionCase == 0 ) {
            finish();
        }

        else {
            this.flipperText = CheckPermission.getInstance().getFlipperText(this.activity);

            DisplayMetrics metrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            this.displayWidth = metrics.widthPixels;
            this.displayHeight = metrics.heightPixels;
            this.DP = metrics.density;

            float metrics_xdpi = metrics.xdpi;
            float metrics_ydpi = metrics.ydpi;

            // Dividing physical dpi by 160 gives pixels per density-independent unit, measured
            // separately for each axis.
            this.xDP = metrics_xdpi / 160f;
            this.yDP = metrics_ydpi / 160f;

            float x_inch = displayWidth / metrics_xdpi;
            float y_inch = displayHeight / metrics_ydpi;
            // Diagonal in inches. Example: 1080x1920 px at 480 dpi on both axes gives 2.25 and 4.0
            // inches, so a diagonal of about 4.59.
            double display = Math.sqrt((x_inch * x_inch) + (y_inch * y_inch));

            // Starts from the system density, then either forces 1.7 for screens under 500 px in
            // both directions or caps it at 1.5.
            fontDP = DP;
            if ( displayHeight < 500 && displayWidth < 500 ) {
                fontDP = 1.7f;
            } else if ( fontDP > 1.5f ) {
                fontDP = 1.5f;
            }

            // Larger diagonals keep a bigger share of xDP and yDP. Continuing the 4.59-inch
            // example with density 3.0: xDP becomes 3.0 times 0.60, which is 1.8, and fontDP is
            // capped to 1.5 and then multiplied by 1.20, which also gives 1.8.
            if ( display > 10.0 ) {
                xDP = xDP * 0.85f;
                yDP = yDP * 0.85f;
                fontDP = fontDP * 0.90f;
            } else if ( display > 7.0 ) {
                xDP = xDP * 0.80f;
                yDP = yDP * 0.80f;
                fontDP = fontDP * 0.92f;
            } else if ( display > 6.0 ) {
                xDP = xDP * 0.75f;
                yDP = yDP * 0.75f;
                fontDP = fontDP * 0.95f;
            } else if ( display > 5.0 ) {
                xDP = xDP * 0.70f;
                yDP = yDP * 0.70f;
                fontDP = fontDP * 1.0f;
            } else if ( display > 4.75 ) {
                xDP = xDP * 0.65f;
                yDP = yDP * 0.65f;
                fontDP = fontDP * 1.15f;
            } else if ( display > 4.5 ) {
                xDP = xDP * 0.60f;
                yDP = yDP * 0.60f;
                fontDP = fontDP * 1.20f;
            } else if ( display > 4.0 ) {
                xDP = xDP * 0.55f;
                yDP = yDP * 0.55f;
                fontDP = fontDP * 1.40f;
            } else {
                xDP = xDP * 0.50f;
                yDP = yDP * 0.50f;
                fontDP = fontDP * 1.70f;
            }

            // RELATIVE_TO_SELF with -1 starts the view one full width to the left; the start
            // offset lets the outgoing page finish sliding before this one enters.
            ani_appearFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                                                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            ani_appearFromLeft.setDuration(ani_duration);
            ani_appearFromLeft.setStartOffset(ani_duration);
            ani_appearFromLeft.setInterpolator(new AccelerateDecelerateInterpolator());

            ani_appearFromRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                                                         Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            ani_appearFromRight.setDuration(ani_duration);
            ani_appearFromRight.setStartOffset(ani_duration);
            ani_appearFromRight.setInterpolator(new AccelerateDecelerateInterpolator());

            // Outgoing animations have no offset, so in and out run one after the other, 300 ms
            // each.
            ani_disappearToLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                                                         Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            ani_disappearToLeft.setDuration(ani_duration);
            ani_disappearToLeft.setInterpolator(new AccelerateDecelerateInterpolator());

            ani_disappearToRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                                                          Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            ani_disappearToRight.setDuration(ani_duration);
            ani_disappearToRight.setInterpolator(new AccelerateDecelerateInterpolator());

            // Bitmaps must exist before createLayouts hands them to the image views, and layouts
            // must exist before onOrientationChanged rearranges them.
            loadBitmaps();
            createLayouts();
            onOrientationChanged(orientation);
        }
    }

    /**
     * Shows both pages with no listener, so finish has no effect until setOnFinishedListener is
     * called.
     */
    public CheckPermissionUILayout(Activity callingActivity) {
        this(callingActivity, 1, null);
    }


    public void setOnFinishedListener(OnFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    /**
     * Rebuilds the child arrangement for the given orientation using the already-built views; any
     * value other than landscape falls back to the portrait layout.
     */
    public void onOrientationChanged(int orientation) {
        switch ( orientation ) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // All three containers are cleared first because each child view can have only one
                // parent, and layout_pagePointWrap moves between layout_pagePointBlock and
                // layout_buttonBlock across orientations.
                removeAllViews();
                layout_pagePointBlock.removeAllViews();
                layout_buttonBlock.removeAllViews();

                // In landscape, image and text sit side by side, so the vertical top paddings used
                // in portrait shrink or drop to zero.
                layout_flipperPhone.setOrientation(LinearLayout.HORIZONTAL);
                iv_flipperPhoneImage.setPadding(xDP(122), yDP(54), xDP(42), 0);
                tv_flipperPhoneText.setPadding(0, 0, 0, 0);

                layout_flipperStorage.setOrientation(LinearLayout.HORIZONTAL);
                iv_flipperStorageImage.setPadding(xDP(20), 0, xDP(114), 0);
                tv_flipperStorageText.setPadding(0, 0, 0, 0);

                RelativeLayout.LayoutParams landscapeSkipButtonPrams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                landscapeSkipButtonPrams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                landscapeSkipButtonPrams.addRule(RelativeLayout.CENTER_VERTICAL);
                layout_buttonBlock.addView(tv_skipButton, landscapeSkipButtonPrams);

                RelativeLayout.LayoutParams landscapeArrowButtonPrams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                landscapeArrowButtonPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                landscapeArrowButtonPrams.addRule(RelativeLayout.CENTER_VERTICAL);
                layout_buttonBlock.addView(iv_arrowButton, landscapeArrowButtonPrams);

                // In landscape the page dots sit centred between skip and arrow in the button row,
                // leaving layout_pagePointBlock empty but still taking its 7.5 share of height.
                RelativeLayout.LayoutParams pagePointWrapPrams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                pagePointWrapPrams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout_buttonBlock.addView(layout_pagePointWrap, pagePointWrapPrams);

                // The three weights add up to 100, matching setWeightSum in createLayouts, so they
                // act as percentages of the panel height.
                addView(layout_pagePointBlock,
                        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 7.5f));
                addView(layout_flipperBlock,
                        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 70f));
                addView(layout_buttonBlock,
                        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 22.5f));
                break;

            case Configuration.ORIENTATION_PORTRAIT:
            default:
                removeAllViews();
                layout_pagePointBlock.removeAllViews();
                layout_buttonBlock.removeAllViews();

                // In portrait the dots get their own top row, and the weights become 14, 70 and
                // 16.
                layout_pagePointBlock.addView(layout_pagePointWrap);

                layout_flipperPhone.setOrientation(LinearLayout.VERTICAL);
                iv_flipperPhoneImage.setPadding(xDP(122), yDP(144), xDP(42), 0);
                tv_flipperPhoneText.setPadding(0, yDP(42), 0, 0);

                layout_flipperStorage.setOrientation(LinearLayout.VERTICAL);
                iv_flipperStorageImage.setPadding(0, yDP(90), xDP(114), 0);
                tv_flipperStorageText.setPadding(0, yDP(42), 0, 0);

                RelativeLayout.LayoutParams portraitSkipButtonPrams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                portraitSkipButtonPrams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                portraitSkipButtonPrams.addRule(RelativeLayout.CENTER_VERTICAL);
                layout_buttonBlock.addView(tv_skipButton, portraitSkipButtonPrams);

                RelativeLayout.LayoutParams portraitArrowButtonPrams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                portraitArrowButtonPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                portraitArrowButtonPrams.addRule(RelativeLayout.CENTER_VERTICAL);
                layout_buttonBlock.addView(iv_arrowButton, portraitArrowButtonPrams);

                addView(layout_pagePointBlock,
                        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 14f));
                addView(layout_flipperBlock,
                        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 70f));
                addView(layout_buttonBlock,
                        new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 16f));
                break;
        }
    }

    public void onBackKeyDown() {

    }

    /**
     * Only notifies the listener; with none set the call does nothing and the panel stays on
     * screen.
     */
    public void finish() {
        if ( finishedListener != null ) {
            finishedListener.onFinished();
        }
    }

    /**
     * Recycles and clears all bitmaps; call it only once the panel is no longer drawn, because its
     * image views still point at these bitmaps.
     */
    public void release() {
        recycleBitmap();
    }


    private void createLayouts() {
        // Fills the parent, stacks rows vertically, and uses a weight sum of 100 that
        // onOrientationChanged relies on for its row proportions.
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.setBackgroundColor(color_background);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(xDP(40), 0, xDP(40), 0);
        this.setWeightSum(100f);


        iv_pagePoint1 = new ImageView(activity);
        // The first dot starts lit because the flipper always starts on child 0.
        iv_pagePoint1.setImageBitmap(bmp_pointOn);
        iv_pagePoint1.setPadding(xDP(10), yDP(10), xDP(10), yDP(10));

        iv_pagePoint2 = new ImageView(activity);
        iv_pagePoint2.setImageBitmap(bmp_pointOff);
        iv_pagePoint2.setPadding(xDP(10), yDP(10), xDP(10), yDP(10));

        layout_pagePointBlock = new LinearLayout(activity);
        layout_pagePointBlock.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout_pagePointBlock.setBackgroundColor(Color.TRANSPARENT);
        layout_pagePointBlock.setGravity(Gravity.CENTER);

        layout_pagePointWrap = new LinearLayout(activity);
        layout_pagePointWrap.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout_pagePointWrap.setBackgroundColor(Color.TRANSPARENT);
        layout_pagePointWrap.setOrientation(LinearLayout.HORIZONTAL);
        layout_pagePointWrap.setGravity(Gravity.CENTER);

        iv_flipperPhoneImage = new ImageView(activity);
        iv_flipperPhoneImage.setImageBitmap(bmp_phone);

        // Shared by both text views; the explicit parameters given to addView below replace these
        // when the views are attached.
        LinearLayout.LayoutParams flopperTextParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        flopperTextParam.gravity = Gravity.CENTER_VERTICAL;

        tv_flipperPhoneText = new TextFitTextView(activity);
        tv_flipperPhoneText.setLayoutParams(flopperTextParam);
        tv_flipperPhoneText.setTextColor(color_flipperText);
        // Sizes are given in dip, so the system multiplies fontSize(36) by density again. With
        // fontDP 1.8 this requests 20 dip.
        tv_flipperPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize(36));
        tv_flipperPhoneText.setLineSpacing(1.2f, 1.2f);
        tv_flipperPhoneText.setGravity(Gravity.CENTER_VERTICAL);
        // The phone page joins two text entries with a space, while the storage page and skip
        // label each use a single entry.
        tv_flipperPhoneText.setText(flipperText[0]+" "+flipperText[1]);

        iv_flipperStorageImage = new ImageView(activity);
        iv_flipperStorageImage.setImageBitmap(bmp_sdCard);

        tv_flipperStorageText = new TextFitTextView(activity);
        tv_flipperStorageText.setLayoutParams(flopperTextParam);
        tv_flipperStorageText.setTextColor(color_flipperText);
        tv_flipperStorageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize(36));
        tv_flipperStorageText.setLineSpacing(1.2f, 1.2f);
        tv_flipperStorageText.setGravity(Gravity.CENTER_VERTICAL);
        tv_flipperStorageText.setText(flipperText[2]);

        layout_flipperBlock = new ViewFlipper(activity);

        // Horizontal swipe of more than 50px flips between pages
        layout_flipperBlock.setOnTouchListener(new OnTouchListener() {
            // Returning true consumes ACTION_DOWN, which is needed for the flipper to keep
            // receiving the matching ACTION_UP.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    preTouchPosX = (int)event.getX();
                }

                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    int touchPosX = (int)event.getX();
                    int distance = touchPosX - preTouchPosX;

                    // A negative distance means the finger moved left, which advances; a swipe of
                    // 50 px or less in either direction is ignored.
                    if ( distance < -50 ) {
                        moveNextView();
                    } else if ( distance > 50 ) {
                        movePreviousView();
                    }

                    preTouchPosX = touchPosX;
                }
                return true;
            }
        });

        layout_flipperPhone = new LinearLayout(activity);
        layout_flipperPhone.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout_flipperPhone.setBackgroundColor(Color.TRANSPARENT);
        layout_flipperPhone.setGravity(Gravity.CENTER);

        layout_flipperStorage = new LinearLayout(activity);
        layout_flipperStorage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layout_flipperStorage.setBackgroundColor(Color.TRANSPARENT);
        layout_flipperStorage.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams skipButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skipButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        skipButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        tv_skipButton = new TextFitTextView(activity);
        tv_skipButton.setLayoutParams(skipButtonParams);
        tv_skipButton.setTextColor(color_buttonText);
        tv_skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize(40));
        tv_skipButton.setPaintFlags(tv_skipButton.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        tv_skipButton.setPadding(0, yDP(20), xDP(40), yDP(20));
        tv_skipButton.setText(flipperText[3]);
        // Calls finish on every touch event it receives and returns false, so no further events of
        // that gesture are delivered to it.
        tv_skipButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });


        RelativeLayout.LayoutParams arrowButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        iv_arrowButton = new ImageView(activity);
        iv_arrowButton.setLayoutParams(arrowButtonParams);
        iv_arrowButton.setImageBitmap(bmp_arrow);
        iv_arrowButton.setPadding(xDP(60), yDP(20), 0, yDP(20));
        // Same pattern as skip: each touch advances a page, or ends the flow when there is nowhere
        // left to go.
        iv_arrowButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moveNextView();
                return false;
            }
        });

        layout_buttonBlock = new RelativeLayout(activity);
        layout_buttonBlock.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // Image first, then text filling the remaining space; the LinearLayout orientation set
        // later in onOrientationChanged decides whether they stack or sit side by side.
        layout_flipperPhone.addView(iv_flipperPhoneImage);
        layout_flipperPhone.addView(tv_flipperPhoneText, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        layout_flipperStorage.addView(iv_flipperStorageImage);
        layout_flipperStorage.addView(tv_flipperStorageText, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // Single-page cases attach only one dot and one page; iv_pagePoint2 stays detached but is
        // still updated by pagePointChanged.
        switch ( checkPermissionCase ) {
            case 3:
            case 4:
                layout_pagePointWrap.addView(iv_pagePoint1);
                layout_flipperBlock.addView(layout_flipperPhone);
                break;
            case 5:
            case 6:
                layout_pagePointWrap.addView(iv_pagePoint1);
                layout_flipperBlock.addView(layout_flipperStorage);
                break;
            default:
                layout_pagePointWrap.addView(iv_pagePoint1);
                layout_pagePointWrap.addView(iv_pagePoint2);
                layout_flipperBlock.addView(layout_flipperPhone);
                layout_flipperBlock.addView(layout_flipperStorage);
                break;
        }
        layout_flipperBlock.setDisplayedChild(0);
    }


    /**
     * Advances one page, or ends the flow from the last page. Single-page cases finish at once,
     * and two-page cases finish when child 1 is already shown.
     */
    private void moveNextView() {
        switch ( checkPermissionCase ) {
            case 3:
            case 4:
            case 5:
            case 6:
                finish();
                break;
            default:
                if ( layout_flipperBlock.getDisplayedChild() == 1 ) {
                    finish();
                } else {
                    // The new page enters from the right while the old one leaves to the left,
                    // matching a leftward swipe.
                    layout_flipperBlock.setInAnimation(ani_appearFromRight);
                    layout_flipperBlock.setOutAnimation(ani_disappearToLeft);
                    layout_flipperBlock.showNext();
                    pagePointChanged(layout_flipperBlock.getDisplayedChild());
                }
                break;
        }
    }

    /**
     * ViewFlipper wraps around at the first child, so a rightward swipe on page 0 of two pages
     * shows page 1. With one page it stays on that page.
     */
    private void movePreviousView() {
        layout_flipperBlock.setInAnimation(ani_appearFromLeft);
        layout_flipperBlock.setOutAnimation(ani_disappearToRight);
        layout_flipperBlock.showPrevious();
        pagePointChanged(layout_flipperBlock.getDisplayedChild());
    }

    /**
     * Turns both dots off before lighting one, so exactly one bitmap is shown as on; any index
     * other than 1 lights the first dot.
     */
    private void pagePointChanged(int pageNum) {
        iv_pagePoint1.setImageBitmap(bmp_pointOff);
        iv_pagePoint2.setImageBitmap(bmp_pointOff);
        switch ( pageNum ) {
            case 1:
                iv_pagePoint2.setImageBitmap(bmp_pointOn);
                break;
            case 0:
            default:
                iv_pagePoint1.setImageBitmap(bmp_pointOn);
                break;
        }
    }

    /**
     * Each null check skips a bitmap that is already loaded, so only missing images are read from
     * the assets.
     */
    private void loadBitmaps() {
        if ( bmp_arrow == null ) {
            bmp_arrow = loadBitmap("common/ActiveUserImage/checkPermission/00_arrow.png");
        }
        if ( bmp_pointOff == null ) {
            bmp_pointOff = loadBitmap("common/ActiveUserImage/checkPermission/01_page_point_off.png");
        }
        if ( bmp_pointOn == null ) {
            bmp_pointOn = loadBitmap("common/ActiveUserImage/checkPermission/01_page_point_on.png");
        }
        if ( bmp_sdCard == null ) {
            bmp_sdCard = loadBitmap("common/ActiveUserImage/checkPermission/02_img_sd-card.png");
        }
        if ( bmp_phone == null ) {
            bmp_phone = loadBitmap("common/ActiveUserImage/checkPermission/03_img_phone.png");
        }
    }

    /**
     * Reads from the APK assets and rescales by xDP and yDP; for example, a 40x40 image with
     * factor 1.8 becomes 72x72. On IOException it logs and returns null, leaving that ImageView
     * without an image.
     */
    private Bitmap loadBitmap(String fileName) {
        Bitmap bmp = null;
        try {
            InputStream is = activity.getResources().getAssets().open(fileName);
            bmp = BitmapFactory.decodeStream(is);
            // The stream is closed before scaling because only the decoded bitmap is needed from
            // here on.
            is.close();
            bmp = Bitmap.createScaledBitmap(bmp, xDP(bmp.getWidth()), yDP(bmp.getHeight()), true);
        } catch (IOException e) {
            logger.w("[CheckPermissionUILayout] loadBitmap IOException: "+e.toString());
            bmp = null;
        }
        return bmp;
    }

    /**
     * Each field is set to null after recycling, so a later loadBitmaps call would reload it
     * instead of reusing a recycled bitmap.
     */
    private void recycleBitmap() {
        if ( bmp_arrow != null ) bmp_arrow.recycle();
        bmp_arrow = null;
        if ( bmp_pointOff != null ) bmp_pointOff.recycle();
        bmp_pointOff = null;
        if ( bmp_pointOn != null ) bmp_pointOn.recycle();
        bmp_pointOn = null;
        if ( bmp_sdCard != null ) bmp_sdCard.recycle();
        bmp_sdCard = null;
        if ( bmp_phone != null ) bmp_phone.recycle();
        bmp_phone = null;
    }

    /**
     * Divides rather than multiplies, so higher-density or smaller screens, which have a larger
     * fontDP, get a smaller dip size; for example, 40 over 1.8 gives about 22.2.
     */
    private float fontSize(float value) {
        return value/fontDP;
    }

    /**
     * Truncates toward zero; for example, 122 times 1.8 is 219.6, which gives 219 px.
     */
    private int xDP(int value) {
        return (int)(value * xDP);
    }

    private int yDP(int value) {
        return (int)(value * yDP);
    }


    /**
     * TextView that can optionally step its text size down after each draw until the first line's
     * baseline fits under maxHeight. The behaviour stays off unless setFitTextToBox enables it.
     */
    class TextFitTextView extends TextView {

        boolean fit = false;
        /**
         * Fitting only happens when this is positive, so the default of -1 and the one-argument
         * setter both leave text sizes unchanged.
         */
        int maxHeight = -1;

        public TextFitTextView(Context context) {
            super(context);
        }

        public TextFitTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TextFitTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setFitTextToBox(Boolean fit) {
            this.setFitTextToBox(fit, -1);
        }

        public void setFitTextToBox(Boolean fit, int maxHeight) {
            this.fit = fit;
            this.maxHeight = maxHeight;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if(this.fit){
                _shrinkToFit();
            }
        }

        protected void _shrinkToFit(){

            Rect r = new Rect();
            int baseline = this.getLineBounds(0, r);
            float size = this.getTextSize();

            if (this.maxHeight > 0 && baseline > this.maxHeight) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 2);
                _shrinkToFit();
            }
        }
    };
}
