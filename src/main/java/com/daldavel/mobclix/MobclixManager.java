/*
 * Shows two ad slots, a banner and a medium rectangle, over an activity's layout using the Mobclix
 * SDK, with a fallback button drawn under each ad view. The constructor builds the views and picks
 * slot sizes from the device size. setVisibleAdBanner and setVisibleAdRect attach the views on
 * first show and register this object as the SDK listener, which drives visibility through the
 * load, fail and click callbacks. start and stop run a background poller that detaches or
 * reattaches the ads when network availability changes, and destroy tears everything down. A
 * separate helper sets ViewFlipper transitions, including a 3D flip.
 */
package com.daldavel.mobclix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.daldavel.platform.Logger;
import com.daldavel.sliceit.R;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperUserDefined;
import com.google.ads.AdSenseSpec;
import com.google.ads.AdViewListener;
import com.google.ads.GoogleAdView;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

/**
 * Acts as the listener for both Mobclix views, so each callback tells the two slots apart with
 * instanceof checks on the view it receives.
 */
public class MobclixManager implements MobclixAdViewListener{
    
    // Interface Variable
    public static final int    AD_BANNER_ID                     = 0;
    /**
     * These ids are passed to WrapperUserDefined.clickAdWidget by onAdClick, so that receiver can
     * tell which slot was clicked.
     */
    public static final int    AD_RECT_ID                       = 1;
    public static final int    AD_BUTTON_ID                     = 2;   
    
    // Option Variable
    public static final boolean IS_USE_ADSENSE                  = false;
    /************************************************/
    /****************** ADSENSE *********************/
    /************************************************/
    private static final String CLIENT_ID                    = "ca-mb-app-pub-nnnnnnnnnnnnnnnn";
    private static final String   CHANNEL_ID                    = "YOUR_CHANNEL_ID";
    private static final String   COMPANY_NAME                  = "ExampleStudio";   
    private static final String   APP_NAME                      = "Sliceit";
    private static final String   KEYWORDS                      = "game";    
    /**
     * Static, so each new manager overwrites the activity that every instance uses for
     * findViewById, runOnUiThread and startActivity.
     */
    private static Activity       mainActivity                  = null;
    
    // AD Variable
    private MobclixIABRectangleMAdView    adRect                = null;
    /**
     * Set to null by destroy; the null checks that guard these views elsewhere exist for that
     * state.
     */
    private MobclixMMABannerXLAdView      adBanner              = null;
    private GoogleAdView            adsenseView                 = null;
    private AdSenseSpec             adSenseSpec                 = null;
    /**
     * Once true, showing the banner makes the AdSense view visible instead of the Mobclix banner.
     */
    private boolean                 isBannerEqualsAdsense       = false;   
   
    /**
     * Slot sizes in pixels, chosen once in the constructor and used to centre each slot through
     * its layout's padding.
     */
    private int                     adbannerHeight              = 0;
    private int                     adbannerWidth               = 0;
    private int                     adRectHeight                = 0;
    private int                     adRectWidth                 = 0;    
    
    /**
     * Fallback buttons added beneath each ad view in the same FrameLayout, so they stay visible
     * when the ad view is hidden.
     */
    private Button                  adDefaultRect               = null;
    private Button                  adDefaultBanner             = null;    
    
    // State Variable
    private boolean isSetAdBanner       = false;
    /**
     * Tracks whether the views are already in their FrameLayout, so showing a slot again only
     * changes visibility.
     */
    private boolean isSetAdRect         = false;
    /**
     * Last requested visibility; the setters use it to ignore repeated calls and the network
     * poller uses it to decide which slots to reload.
     */
    private boolean isVisibleAdBanner   = false;
    private boolean isVisibleAdRect     = false; 
    /**
     * Volatile because the poller thread reads both flags in its loop condition while the UI side
     * writes them; isStopped starts true so the first start() launches the poller.
     */
    private volatile boolean isStopped  = true;
    private volatile boolean isDestroyed = false;
    
    // NetworkMonioring Thread Variable
    private Thread  monitorNetworkThread    = null;    
    /**
     * Poll interval in milliseconds for the network poller.
     */
    private final int  NETWORK_STATE_CHECK_TIME     = 5000;    
    /**
     * Last network state seen by the poller; it starts false, so the first poll that finds a
     * usable network reloads every visible slot.
     */
    private boolean isUsableNetwork                 = false;
    /**
     * Builds both Mobclix views and the two fallback buttons and sizes the slots, but attaches
     * nothing to the layout; the setters do that on first show.
     */
    public MobclixManager(Activity act, int deviceWidth, int deviceHeight)
    {        
        Logger.Debug(this, "deviceWidth : "+deviceWidth+" deviceHeight : "+ deviceHeight);    
        mainActivity = act;
           
        adBanner = new MobclixMMABannerXLAdView(act);
        adRect   = new MobclixIABRectangleMAdView(act);         
        
        // For ADSENSE
        if(adsenseView != null)
        {
            adsenseView.setAdViewListener(new AdViewListener() {            
            @Override public void onStartFetchAd() { Logger.Debug(MobclixManager.this, "onStartFetchAd"); } 
            @Override public void onFinishFetchAd() 
            {
                Logger.Debug(MobclixManager.this, "onStartFetchAd");
                // Switches the banner slot over to AdSense for later setVisibleAdBanner(true)
                // calls.
                isBannerEqualsAdsense = true;
                adsenseView.setVisibility(View.VISIBLE);
            }
            @Override public void onClickAd() {      
                Logger.Debug(MobclixManager.this, "onClicked");  
                onAdClick(adBanner);
            }
            @Override public void onAdFetchFailure() { 
                Logger.Debug(MobclixManager.this, "onStartFetchFailure");  
                adsenseView.setVisibility(View.GONE);
            }
            });
            
            // Test-mode text ad request that onOpenAllocationLoad passes to showAds for the Google
            // suballocation.
            adSenseSpec = new AdSenseSpec(CLIENT_ID)
            .setCompanyName(COMPANY_NAME)
            .setAppName(APP_NAME)
            .setAdType(AdSenseSpec.AdType.TEXT)
            .setAdTestEnabled(true);
            
        }
        
        /************************************************/
        /****************** Default *********************/
        /************************************************/
        adDefaultRect = new Button(act);
        adDefaultRect.setBackgroundResource(R.drawable.daldavel_l);
        // Passes adRect to onAdClick so the click is reported under the rectangle id, then opens
        // the store listing through the activity.
        adDefaultRect.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onAdClick(adRect);   
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.daldavel.HB3D"));
                mainActivity.startActivity(intent);
            }
        });             
        
        adDefaultBanner = new Button(act);
        adDefaultBanner.setBackgroundResource(R.drawable.daldavel_s);
        // Same as the rectangle button, but passing adBanner so the click is reported under the
        // banner id.
        adDefaultBanner.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onAdClick(adBanner);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.daldavel.HB3D"));
                mainActivity.startActivity(intent);
            }
        });            
        
        // Large screens (800x480 or more, either orientation)
        if((deviceHeight >= 800 && deviceWidth >= 480) || (deviceHeight >= 480 && deviceWidth >= 800))
        {
            // Example: 480x800 and 800x480 both pass, since one clause checks each orientation,
            // and get a 480x74 banner and a 450x375 rectangle.
            adbannerHeight            = 74;
            adRectWidth               = 450;
            adbannerWidth             = 480;
            adRectHeight              = 375;
        }
        // Small screens
        else if((deviceHeight <= 480 && deviceWidth <= 320) || (deviceHeight <= 320 && deviceWidth >= 480))
        {
            // Example: 320x480 passes the first clause and 480x320 the second; both get a 300x50
            // banner and a 300x250 rectangle.
            adbannerHeight                             = 50;
            adbannerWidth                              = 300;    
            adRectWidth                                = 300;
            adRectHeight                               = 250;                    
        }
        else
        {
            // Sizes that match neither rule, such as height 400 with width 600, land here, log a
            // warning and take the small-screen sizes.
            Logger.Warn(this, "[construct] Unknwon Device Height : "+deviceHeight+" Width : "+deviceWidth);
            adbannerHeight       = 50;
            adbannerWidth        = 300;  
            adRectWidth          = 300;      
            adRectHeight         = 250;    
        }
    }
    
    /**
     * Returns the banner height chosen in the constructor, either 74 or 50.
     */
    public int getAdBannerHeight()
    {
        return adbannerHeight;
    }    
    
    /*
     *     visible
     *          true  : adds the banner to its FrameLayout once, registers the listener and requests an ad
     *          false : unregisters the listener and hides the banner
     */
    public void setVisibleAdBanner(boolean visible)
    {
        // Calls that repeat the current state only log, so the listener is never added twice in a
        // row by this method.
        if(isVisibleAdBanner != visible)
        {
            Logger.Debug(this, "[setVisibleAdBanner] change : "+visible);
            isVisibleAdBanner = visible;               
            if(visible)
            {
                if(!isSetAdBanner)
                {
                    // Set before the views are attached, so a quick hide and show posts no
                    // second attach.
                    isSetAdBanner = true;
                    // Adding views must happen on the UI thread, so the attach is posted and may
                    // run after the code below has already posted its own work.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout layout = (FrameLayout)mainActivity.findViewById(R.id.MobclixAdBannerLayout);
                            // Centres the banner horizontally and pins it to the bottom; for
                            // example, with a 480x800 display and a 480x74 banner the padding is
                            // left 0 and top 726.
                            layout.setPadding((WrapperJinterface.DISPLAY_WIDTH - adbannerWidth)/2,WrapperJinterface.DISPLAY_HEIGHT-adbannerHeight, 0,0);  
                            // FrameLayout draws later children on top, so the fallback button is
                            // added first and shows only where the ad view is hidden.
                            layout.addView(adDefaultBanner);                    
                            layout.addView(adBanner);       
                            
                            if(adsenseView != null)
                            {
                                
                                layout.addView(adsenseView);      
                                adsenseView.setVisibility(View.GONE);      
                            }
                        }
                    });
                }
                // Registers the listener before getAd so the load result reaches onSuccessfulLoad
                // or onFailedLoad.
                if(adBanner != null)
                {
                    adBanner.addMobclixAdViewListener(this);          
                    adBanner.getAd();
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {    
                            adDefaultBanner.setVisibility(View.VISIBLE);
                            // Shows exactly one of the two ad sources above the fallback button,
                            // according to the flag set by the AdSense fetch callback.
                            if(!isBannerEqualsAdsense)
                            {
                                adBanner.setVisibility(View.VISIBLE);     
                            }
                            else if(adsenseView != null)
                            {
                                adsenseView.setVisibility(View.VISIBLE);                    
                            }
                           
                        }
                    });
                }
            }
            
            // Hiding removes the listener first, so a load that finishes afterwards is not
            // delivered to this object, then hides every view in the slot on the UI thread.
            if(!visible && adBanner != null)
            {  
                adBanner.removeMobclixAdViewListener(this); 
                 
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adBanner.setVisibility(View.GONE);
                        adDefaultBanner.setVisibility(View.GONE);
                        if(adsenseView != null)
                        {                            
                            adsenseView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        else
            Logger.Debug(this, "[setVisibleAdBanner] currenet visible state is same");
    }
        
    
    /*
     *     visible
     *          true  : adds the rectangle to its FrameLayout once, registers the listener and requests an ad
     *          false : unregisters the listener and hides the rectangle
     */
    public void setVisibleAdRect(boolean visible)
    {
        // Mirrors setVisibleAdBanner for the rectangle slot, without the AdSense branch.
        if(isVisibleAdRect != visible)
        {
            Logger.Debug(this, "[setVisibleAdRect] change : "+visible);
            isVisibleAdRect = visible;
            
            if(visible)
            {
                if(!isSetAdRect)
                {
                    isSetAdRect = true;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout layout = (FrameLayout)mainActivity.findViewById(R.id.MobclixAdRectLayout); 
                            // Centres horizontally and places the slot above middle height; for
                            // example, a 480x800 display with a 450x375 rectangle gives left 15
                            // and top (800-375)/2.5 = 170.
                            layout.setPadding((WrapperJinterface.DISPLAY_WIDTH - adRectWidth)/2, (int) ((WrapperJinterface.DISPLAY_HEIGHT - adRectHeight)/2.5), 0,0);            
                            layout.addView(adDefaultRect);       
                            layout.addView(adRect);     
                        }
                    });
                }
                if(adRect != null)
                {
                    adRect.addMobclixAdViewListener(this);
                    adRect.getAd();
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {  
                            adDefaultRect.setVisibility(View.VISIBLE); 
                            adRect.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
            
            if(!visible && adRect != null) 
            {
                adRect.removeMobclixAdViewListener(this);  
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {       
                        adRect.setVisibility(View.GONE);
                        adDefaultRect.setVisibility(View.GONE);
                    }
                });         
            }
        }
        else
            Logger.Debug(this, "[setVisibleAdRect] currenet visible state is same");       
    }
         
    /**
     * Sets isDestroyed so the poller loop ends at its next check, empties both ad layouts, and
     * drops every view reference after removing this listener.
     */
    public void destroy()
    {
        Logger.Debug(this, "[destroy]");
        isDestroyed = true;
        FrameLayout layout = (FrameLayout)mainActivity.findViewById(R.id.MobclixAdBannerLayout);
        // Clears both FrameLayouts, including the fallback buttons the setters added.
        layout.removeAllViews();
        layout = (FrameLayout)mainActivity.findViewById(R.id.MobclixAdRectLayout);
        layout.removeAllViews();
        if(adBanner != null)
        {
            adBanner.removeMobclixAdViewListener(this);
            adBanner = null;            
        }
        if(adRect != null)
        {
            adRect.removeMobclixAdViewListener(this);
            adRect = null;    
        }
        if(adsenseView !=null)
        {
            adsenseView = null;
        }
        
        if(adDefaultBanner != null)
        {
            adDefaultBanner = null;
        }
        
        if(adDefaultRect != null)
        {
            adDefaultRect = null;
        }
    }

    /////////////////////////////////
    ///// Mobclix Request Ad Res /////
    ////////////////////////////////////
    @Override
    public void onSuccessfulLoad(MobclixAdView view) {  
        // Called by the SDK when an ad arrives; for the banner it also hides the AdSense view so
        // only one source is visible.
        Logger.Debug(this, view.getWidth() + " , "+ view.getHeight());    
        if(view instanceof MobclixIABRectangleMAdView)
        {
            ;
        }
        else if(view instanceof MobclixMMABannerXLAdView)
        {
            if(adsenseView != null)
            {
                adsenseView.setVisibility(View.GONE);
            }
        }
        // Undoes the GONE set by onFailedLoad, bringing the ad back above the fallback button.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public String query() {
        // Both query and keywords return null, so no query text or keywords are supplied with
        // requests.
        return null;
    }

    @Override
    public String keywords() {
        return null;
    }
    
    //////////////////////////////
    /////// Mobclix Action Callback ///////
    //////////////////////////////   
    @Override
    public void onAdClick(MobclixAdView view) {    
        // Reports a click for the slot the view belongs to, but only when WrapperJinterface
        // reports a usable network; a null view, as after destroy, matches neither branch and
        // reports nothing.
        Logger.Debug(this, "ADClicked ");
        if(view instanceof MobclixIABRectangleMAdView)
        {
            if(WrapperJinterface.isUsableNetwork())
                WrapperUserDefined.clickAdWidget(AD_RECT_ID);            
        }
        else if(view instanceof MobclixMMABannerXLAdView)
        {
            if(WrapperJinterface.isUsableNetwork())
                WrapperUserDefined.clickAdWidget(AD_BANNER_ID);    
        } 
    }

    @Override
    public void onCustomAdTouchThrough(MobclixAdView view, String url) {
        // Only logs the touch-through URL; no navigation happens here.
        Logger.Debug(this,"[onCustomAdTouchThrough]"+url);
    }

   //////////////////////////////
   /////// Mobclix Request Ad Response Callback ///////
   //////////////////////////////       
    @Override
    public void onFailedLoad(MobclixAdView view, int errCode) {        
        Logger.Debug(this,"[OnFailedLoad]"+errCode);
        // Hiding the failed ad view exposes the fallback button drawn beneath it.
        view.setVisibility(View.GONE);
    }
 
    /*
     * code == -750 SUBALLOCATION_ADMOB
     * code == -10100 SUBALLOCATION_GOOGLE
     */
    @Override
    public boolean onOpenAllocationLoad(MobclixAdView view, int code) {        
        Logger.Debug(this,"[onOpenAllocationLoad]"+code);
        // Returns true only for the Google suballocation code, after swapping in AdSense when that
        // view exists; every other code returns false.
        boolean determined = false;
        if(code == -750)
        {
            Logger.Debug(this,"[onOpenAllocationLoad]SUBALLOCATION_ADMOB");
        }
        else if(code == -10100)
        {
            Logger.Debug(this,"[onOpenAllocationLoad]SUBALLOCATION_GOOGLE");
            if(adsenseView != null)
            { 
                view.setVisibility(View.GONE);
                adsenseView.showAds(adSenseSpec);
            }
            determined = true;
        }
        return determined;
    }    
    
    /**
     * Starts a new poller thread each time it is called; start() calls it only when moving from
     * stopped to running.
     */
    public void monitorNetworkState()
    {
        Logger.Debug(this, "[monitorNetworkState]Running to monitor");
            monitorNetworkThread = new Thread(new Runnable()
            {
                // Holds the latest sample so it can be compared with the shared isUsableNetwork.
                boolean bUsableNetwork = false;
                @Override
                public void run() {
                    // The loop ends mainly through the interrupt that stop() sends during the
                    // sleep, or once destroy() has run.
                    while(!isDestroyed && !isStopped)
                    {
                        try {
                            // Sleeping before the first check means a change is noticed at most
                            // about 5000 ms after it happens, and an interrupt from stop() lands
                            // here.
                            Thread.sleep(NETWORK_STATE_CHECK_TIME);
                        } catch (InterruptedException e) {
                            Logger.Debug(this, e.toString()); 
                            break;
                        }
                        // If destroy() runs during the sleep, this pass still completes once,
                        // which is why every view access below is guarded by a null check.
                        bUsableNetwork = WrapperJinterface.isUsableNetwork();
                        Logger.Debug(this, "monitor networkState : "+bUsableNetwork);
                        // Acts only on transitions, so a steady network state causes no repeated
                        // getAd calls every 5 seconds.
                        if(isUsableNetwork != bUsableNetwork)
                        {
                            Logger.Debug(this, "Detect to Change networkState : "+bUsableNetwork);                            
                            if(bUsableNetwork)
                            {                                
                                // On reconnect only slots that are currently shown are reloaded,
                                // matching what setVisibleAdBanner and setVisibleAdRect would do.
                                if(isVisibleAdBanner)
                                {
                                    if(adBanner != null)
                                    {
                                        Logger.Debug(this, "[monitorNetworkState] add adBannerListener");                                        
                                        adBanner.addMobclixAdViewListener(MobclixManager.this); 
                                        adBanner.getAd();   
                                        mainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {    
                                                adBanner.setVisibility(View.VISIBLE);   
                                            }
                                        });                         
                                    }
                                }  
                                if(isVisibleAdRect)
                                {
                                    if(adRect != null)
                                    {
                                        Logger.Debug(this, "[monitorNetworkState] add adRectListener");
                                        adRect.addMobclixAdViewListener(MobclixManager.this);
                                        adRect.getAd();
                                        mainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {   
                                                adRect.setVisibility(View.VISIBLE);
                                            }
                                        });   
                                    }
                                }
                            }
                            else
                            {
                                // On loss both slots drop the listener and are hidden whatever
                                // their visibility flag, so the fallback buttons beneath remain.
                                if(adBanner != null)
                                {          
                                    Logger.Debug(this, "[monitorNetworkState] remove adBannerListener");
                                    adBanner.removeMobclixAdViewListener(MobclixManager.this); 
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {    
                                            adBanner.setVisibility(View.GONE);  
                                        }
                                    });  
                                }
                                if(adRect != null)
                                {
                                    Logger.Debug(this, "[monitorNetworkState] remove adRectListener");
                                    adRect.removeMobclixAdViewListener(MobclixManager.this);
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {    
                                            adRect.setVisibility(View.GONE);  
                                        }
                                    });  
                                }
                            }
                            // Recorded after acting, so the next poll compares against the state
                            // the views were last put into.
                            isUsableNetwork = bUsableNetwork;
                        }
                    }
                    Logger.Debug(this, "[monitorNetworkState]Closed to moniter");
                }
            });
            monitorNetworkThread.start();
    }
    
    // OnResume
    public synchronized void start()
    {
        // Synchronized with stop() so a resume and pause cannot interleave the flag change and the
        // thread start.
        Logger.Debug(this, "[resume] isPaused : "+isStopped);
        if(isStopped)
        {
            isStopped = false;
            // The flag is cleared before starting the thread, because the loop exits at once if
            // isStopped is still true.
            monitorNetworkState();
        }
    }
        
    // OnPause
    public synchronized void stop()
    {            
        // Sets the flag first so the poller also exits if the interrupt arrives while it is not
        // sleeping.
        Logger.Debug(this, "[pause] isPaused : "+isStopped);
        if(!isStopped)
        {
            isStopped = true;
            try
            {
                // Interrupts the sleep so the poller ends without waiting out the rest of the
                // interval.
                monitorNetworkThread.interrupt();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }        
    }
    
    /**
     * Sets a matching in/out animation pair on the flipper from a type name; width and height are
     * the flip pivot's frame, and a null type leaves the flipper unchanged.
     */
    public void setAnimationType(ViewFlipper v, String type, int width, int height) {
        Animation outAnimation = null;
        Animation inAnimation = null;    
        if(type != null)
        {
            if(type.equals("fade"))
            {
                outAnimation = new AlphaAnimation(1.0f, 0.0f);
                inAnimation = new AlphaAnimation(0.0f, 1.0f);
            }
            else if(type.equals("slideRight"))
            {
                // TranslateAnimation takes from-X, to-X, from-Y, to-Y, each relative to the view's
                // own size; here the old view leaves by moving one width right while the new one
                // enters from one width left.
                outAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);            
                inAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            }
            else if(type.equals("slideLeft"))
            {
                outAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);            
                inAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            }
            else if(type.equals("slideUp"))
            {
                outAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f);            
                // The new view starts one height below and rises into place while the old one
                // moves one height up.
                inAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            }            
            else if(type.equals("slideDown"))
            {
                outAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);            
                inAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
            }
            else if(type.equals("flipRight"))
            {
                outAnimation = new Rotate3dAnimation(0, 90, width/2.0f, height/2.0f,0.0f, true);
                inAnimation  = new Rotate3dAnimation(-90, 0, width/2.0f, height/2.0f,0.0f, false);
                // The incoming half waits for the 300 ms outgoing half, so the whole flip takes
                // 600 ms and the two halves never overlap.
                inAnimation.setStartOffset(300);
            }
            else if(type.equals("flipLeft"))
            {
                outAnimation = new Rotate3dAnimation(0, -90, width/2.0f, height/2.0f,0.0f, true);
                inAnimation  = new Rotate3dAnimation(90, 0, width/2.0f, height/2.0f,0.0f, false);
                inAnimation.setStartOffset(300);
            }
            else
            {
                // Unknown names return before setDuration, which would otherwise dereference the
                // null animations.
                return;
            }
            // Every named type shares the 300 ms duration.
            outAnimation.setDuration(300);
            inAnimation.setDuration(300);
            v.setOutAnimation(outAnimation);  
            v.setInAnimation(inAnimation);    
        }
    }
    
    /**
     * Rotates a view about the y-axis through a Camera, turning around the given centre point and
     * optionally moving along z, so a pair of 90 degree turns reads as a card flip.
     */
    private class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private final float mDepthZ;
        /**
         * When true the view moves from depth 0 to mDepthZ over the animation; when false it moves
         * from mDepthZ back to 0.
         */
        private final boolean mReverse;
        private Camera mCamera;

        public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,  boolean reverse) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepthZ = depthZ;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The Camera is created here, so applyTransformation relies on the animation framework
            // calling initialize before any frame.
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Angle around the y-axis of the rotation at the given time, in degrees.
            final float fromDegrees = mFromDegrees;
            // Linear interpolation; for example, flipRight's outgoing half from 0 to 90 gives 45
            // degrees at time 0.5, and its incoming half from -90 to 0 gives -45.
            float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);          

            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;
            final Matrix matrix = t.getMatrix();

            // save and restore keep each frame's translate and rotate from accumulating on the
            // shared Camera.
            camera.save();
            if (mReverse) {
                // Both flip types pass a depth of 0, so this z move has no effect for them.
                camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
           
            camera.restore();

            // Shifting the centre to the origin before the rotation and back after makes the view
            // turn about its centre rather than its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
           
        }
        
    }
}
