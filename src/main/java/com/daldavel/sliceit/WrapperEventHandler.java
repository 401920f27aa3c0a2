/*
 * Turns Android touch and key input into EventItem records in one static FIFO queue, which game
 * code drains with isEventEmpty and getEvent. The view's listener, onTouch, checks holdEvent and
 * then, under lock, passes each MotionEvent to the current delegate: MultiTouchListener or
 * SingleTouchListener, chosen by setMultiTouchListener. Each delegate scales the raw point, clamps
 * it to the real screen and hands it to the ViewPortWayBase strategy. That strategy shifts the
 * point into game coordinates and, when a pointer leaves or re-enters the game area, queues the
 * release or touch itself. Per-pointer state (Point, prevPoint, prevStatus, dragTime, SpointID) is
 * static and shared by both delegates, so switching delegates keeps it.
 */
package com.daldavel.sliceit;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.daldavel.platform.Logger;
import com.daldavel.platform.PlatformManager;
import com.daldavel.wrapper.EventItem;
import com.daldavel.wrapper.WrapperJinterface;

import java.util.ArrayList;
import java.util.Vector;

public class WrapperEventHandler implements OnTouchListener {
	
	/**
	 * Single FIFO shared by touch and key producers; entries are appended at the tail and removed
	 * from index 0 by getEvent.
	 */
	private static Vector<EventItem> eventQueue = new Vector<EventItem> (); 
	
    /**
     * Only the _EX touch codes are ever queued; the plain TOUCH, DRAG and RELEASE_TOUCH values are
     * stored only in prevStatus to mark a pointer handled by the single-pointer path.
     */
    private static final int CS_APP_EVENT_TOUCH = 0x80000001;
	private static final int CS_APP_EVENT_DRAG = 0x80000002;
	private static final int CS_APP_EVENT_RELEASE_TOUCH = 0x80000003;
	private static final int CS_APP_EVENT_TOUCH_EX = 0x80000004;
	private static final int CS_APP_EVENT_DRAG_EX = 0x80000005;
	private static final int CS_APP_EVENT_RELEASE_TOUCH_EX = 0x80000006;
	/**
	 * Key events carry the key code as param1 and -1 as param2.
	 */
	private static final int CS_KEY_PRESSEVENT = 0x02;
    private static final int CS_KEY_RELEASEEVENT = 0x03;
	
	/**
	 * Pointer ids 0 to 2 index the state arrays; events for higher ids are dropped without a check
	 * failure.
	 */
	private static final int MAX_TOUCH_POINT = 3;
	
    /**
     * Goes up on every queued touch and down on every queued release, including the ones the
     * viewport strategy creates.
     */
    public static int PointerCountInGame = 0;
    
	// for one point event
	private static int[][] Point = new int[MAX_TOUCH_POINT][2]; 
	/**
	 * Position at the last queued event per pointer; it moves only when an event is queued, so
	 * small moves add up until they pass the drag threshold.
	 */
	private static int prevPoint[][] = new int[MAX_TOUCH_POINT][2];
	/**
	 * Starts at 0, which equals none of the event codes, so a pointer's first touch inside the
	 * game area takes the normal path.
	 */
	private static int prevStatus[] = new int[MAX_TOUCH_POINT];

	// for drag delay proc
	private static long dragTime[] = new long[MAX_TOUCH_POINT];
	/**
	 * A move counts only when the change on some axis is strictly greater than this; a value of 0
	 * accepts any non-zero move.
	 */
	private static long DRAG_APPROVED_INTERVAL = 1;
	/**
	 * Minimum milliseconds between two queued drags of the same pointer.
	 */
	private static long DRAG_DELAY_TIME = 40;
	
	// for multi-touch
	private final int ACTION_POINTER_INDEX_MASK  = 0xFF00;
	
	/**
	 * While true, touches and key presses are dropped, not buffered.
	 */
	private boolean holdEvent = false;
	private boolean isShowInputControls = false;

	/**
	 * Pointer id used when a single pointer is on screen; it is reset to 0 on final release.
	 */
	private static int SpointID=0;
	
	public WrapperEventHandler() {
		
		// Calling the constructor again replaces the static delegates with ones bound to the new
		// instance, whose holdEvent they then read.
		Logger.Info(this,"=================== GetModel(): " + WrapperJinterface.GetModel() + " ============================");
		
		// setting variable for each model
		if (WrapperJinterface.GetModel().equals("SKY IM-A650S") || WrapperJinterface.GetModel().equals("SKY IM-A650SD")  || WrapperJinterface.GetModel().equals("XT800W")  || WrapperJinterface.GetModel().equals("XT800C")  )
			DRAG_APPROVED_INTERVAL = 2;
		else if(WrapperJinterface.GetModel().equals("A853"))
			DRAG_APPROVED_INTERVAL = 4;
		else 
			DRAG_APPROVED_INTERVAL = 1;
		// Created on every path because setMultiTouchListener(false) and the count-of-one branch
		// rely on it.
		singleTouchListener = new SingleTouchListener();
		
		// MotionEvent's per-pointer methods used by MultiTouchListener need API level 5, so level
		// 4 and below fall back to single touch.
		if (Build.VERSION.SDK_INT <= 4) {
			setMultiTouchListener(false);
			Logger.Info(this, "Current Device is not supported Multi-Touch");
		} else {
			multiTouchListener = new MultiTouchListener();
			setMultiTouchListener(true);
			Logger.Info(this, "Current Device is supported Multi-Touch");
		}
	}
	
	/**
	 * Holds lock so that a switch never happens while onTouch is dispatching an event; the
	 * constructor also calls it during class initialisation.
	 */
	public static void setMultiTouchListener(boolean multi) {
		synchronized(lock) {

			if (multi) 
				touchListener = multiTouchListener;
			else
				touchListener = singleTouchListener;
		}
	}
	
	public static boolean isMultiTouch() {
		return touchListener instanceof MultiTouchListener;
	}

	/**
	 * Lets other code insert events into the same queue, in order with the touch and key events.
	 */
	public static void SaveDataEvent(int Type, int param1, int param2)
	{
		eventQueue.add(new EventItem(Type, param1, param2));
	}
	
	/**
	 * Drag threshold accessors.
	 */
	public static int wGetDragInterval()
	{
		return (int)DRAG_APPROVED_INTERVAL;
	}
	
	/**
	 * No upper bound; the value is read as a long in the drag checks.
	 */
	public static int wSetDragIntervalIncrease()
	{
		DRAG_APPROVED_INTERVAL++;
		return (int)DRAG_APPROVED_INTERVAL;
	}
	
	public static int wSetDragIntervalDecrease()
	{
		// Floors the threshold at 0 so the strict comparison still rejects zero movement.
		if ( DRAG_APPROVED_INTERVAL > 0)
			DRAG_APPROVED_INTERVAL--;
		return (int)DRAG_APPROVED_INTERVAL;
	}
	
	
	/**
	 * Must stay above handler: static initialisers run in source order, and the constructor, run
	 * by handler's initialiser, synchronises on lock through setMultiTouchListener.
	 */
	private static final Object lock = new Object();
	
	private static WrapperEventHandler handler = new WrapperEventHandler();
	public static WrapperEventHandler getInstance() { return handler; }
	
	public void setHoldEvent( boolean _holdEvent)
	{
		holdEvent = _holdEvent;
	}
	
	public void setShowInputControls(boolean _isShowInputControls)
	{
		isShowInputControls = _isShowInputControls;
		// Showing the input controls also holds events, and hiding them releases the hold.
		holdEvent = isShowInputControls;
	}

	
	/**
	 * Clamps in place to the inclusive range 0..width and 0..height of the real display; for
	 * example, -5 becomes 0.
	 */
	private static void setIntoRealScreenRange(int[] Point)
	{		
		// prevent exception
		if(Point[0] < 0){ Point[0] = 0;}
		else if(Point[0] > WrapperJinterface.GetRealScreenWidth()){ Point[0] = WrapperJinterface.GetRealScreenWidth();}
		
		if(Point[1] < 0){ Point[1] = 0;}
		else if(Point[1] > WrapperJinterface.GetRealScreenHeight()){ Point[1] = WrapperJinterface.GetRealScreenHeight();}		
	}
	
	/**
	 * Same clamp, but to the game screen size, so a release pushed outside is reported at the
	 * edge.
	 */
	private static void setIntoGameScreenRange(int[] Point)
	{
		// prevent exception
		if(Point[0] < 0){ Point[0] = 0;}
		else if(Point[0] > WrapperJinterface.GetScreenWidth()){ Point[0] = WrapperJinterface.GetScreenWidth();}
		
		if(Point[1] < 0){ Point[1] = 0;}
		else if(Point[1] > WrapperJinterface.GetScreenHeight()){ Point[1] = WrapperJinterface.GetScreenHeight();}		
	}	
	
	
	/****************************************
	 * In And Out Of GameScreen Range
	 ****************************************/
	public static class _ViewPortWayBase
	{
		/**
		 * Default strategy: no offset and every point counts as inside, so callers always carry on
		 * with their own handling.
		 */
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID){return true;}	
	}
	
	/***
	 * Game screen starts at the top; touches below it are released.
	 */
	public static class _ViewPortWay0 extends _ViewPortWayBase
	{
		@Override
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID){
			// No offset is applied; only a Y past the game height counts as outside, because X is
			// already clamped to the real screen.
			return (Point[1] > WrapperJinterface.GetScreenHeight() ?
						outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID)
						: 
						innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID));
		}
	}
	
	/***
	 * Game screen is centered horizontally.
	 */
	public static class _ViewPortWay1 extends _ViewPortWayBase
	{
		@Override
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID){
			// Removes half the side margin; for example, with a real width of 1280 and a display
			// width of 960 the offset is 160, so x=100 becomes -60 and counts as outside.
			Point[0] -= (WrapperJinterface.REAL_DISPLAY_WIDTH-WrapperJinterface.DISPLAY_WIDTH)/2;
			return (Point[0] >= 0 && Point[0] <= WrapperJinterface.GetScreenWidth() ?
						innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID)
						:
						outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID));
		}
	}
	
	/***
	 * Game screen is centered vertically.
	 */
	public static class _ViewPortWay2 extends _ViewPortWayBase
	{
		@Override
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID){
			Point[1] -= (WrapperJinterface.REAL_DISPLAY_HEIGHT-WrapperJinterface.DISPLAY_HEIGHT)/2;
			return (Point[1] >= 0 && Point[1] <= WrapperJinterface.GetScreenHeight() ?
						innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID)
						:
						outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID));
		}
	}

	/***
	 * Game screen is aligned to the bottom.
	 */
	public static class _ViewPortWay3 extends _ViewPortWayBase
	{
		@Override
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID){
			// The whole height difference is the top margin; with 1000 and 800, y=150 becomes -50
			// and counts as outside.
			Point[1] -= (WrapperJinterface.REAL_DISPLAY_HEIGHT-WrapperJinterface.DISPLAY_HEIGHT);
			return (Point[1] >= 0 && Point[1] <= WrapperJinterface.GetScreenHeight() ?
						innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID)
						:
						outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID));
		}
	}
	
	/**
	 * Must be set to a strategy before the first touch, because GetPoint and GetPointEx
	 * dereference it.
	 */
	public static _ViewPortWayBase ViewPortWayBase;
	
	/**
	 * Returns true when the caller should handle the event normally; returns false after queueing
	 * a fresh touch for a pointer that is coming back from a released state.
	 */
	private static boolean innerOfGameScreenRangeAndTouchEvent(int[] Point, boolean isMultiTouchEvent, int PointID) {
		
		if(isMultiTouchEvent) {
			// Multi-pointer re-entry applies only after a multi release; a pointer never seen,
			// with status 0, returns true.
			if (prevStatus[PointID] == CS_APP_EVENT_RELEASE_TOUCH_EX ) {
				prevStatus[PointID] = CS_APP_EVENT_TOUCH_EX;

				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];		
				PointerCountInGame++;
				
				eventQueue.add( new EventItem( CS_APP_EVENT_TOUCH_EX, PointID+1, MAKEWORD(Point[0],Point[1]) ) );
				return false;
			}
		} else {
			
			// A pointer left over from a multi-touch gesture carries the _EX states.
			if (prevStatus[PointID] == CS_APP_EVENT_RELEASE_TOUCH || prevStatus[PointID] == CS_APP_EVENT_RELEASE_TOUCH_EX ) {
				prevStatus[PointID] = CS_APP_EVENT_TOUCH;

				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];		
				PointerCountInGame++;
				
				eventQueue.add( new EventItem( CS_APP_EVENT_TOUCH_EX, PointID+1, MAKEWORD(Point[0],Point[1]) ) );
				return false;
			}
		}
		
		return true;
	}
	
	private static boolean outOfGameScreenRangeAndReleaseEvent(int[] Point, boolean isMultiTouchEvent, int PointID) {		
		
		// Clamps first so that the stored prevPoint and the packed coordinates stay inside the
		// game screen.
		setIntoGameScreenRange(Point);
		
		
		// A release is queued only for a pointer that is pressed, so further out-of-range moves
		// queue nothing.
		if (isMultiTouchEvent) {
			if( prevStatus[PointID] == CS_APP_EVENT_TOUCH_EX || prevStatus[PointID] == CS_APP_EVENT_DRAG_EX) {
				prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH_EX;

				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				
				PointerCountInGame--;

				eventQueue.add( new EventItem( CS_APP_EVENT_RELEASE_TOUCH_EX , PointID+1, MAKEWORD(Point[0],Point[1])) );
			}
		} else {
			if( prevStatus[PointID] == CS_APP_EVENT_TOUCH || prevStatus[PointID] == CS_APP_EVENT_DRAG
					|| prevStatus[PointID] == CS_APP_EVENT_TOUCH_EX || prevStatus[PointID] == CS_APP_EVENT_DRAG_EX) {
				prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH;

				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				
				PointerCountInGame--;

				eventQueue.add( new EventItem( CS_APP_EVENT_RELEASE_TOUCH_EX , PointID+1, MAKEWORD(Point[0],Point[1])) );
			}
		}

		// Always false, so the caller never also handles an event that was out of range.
		return false;
	}	

	
	private static boolean GetPoint(int[] Point, MotionEvent event)
	{
		Point[0] = (int)event.getX();
		// Multiplies before dividing to stretch Y over the banner; with a height of 800, a banner
		// of 50 and y=400 the result is 400*850/800 = 425.
		Point[1] = ((int)event.getY()) * (WrapperJinterface.DISPLAY_HEIGHT + PlatformManager.getInstance().getAdBannerHeight()) / WrapperJinterface.DISPLAY_HEIGHT;
		setIntoRealScreenRange(Point);

		// The single-pointer path always works on SpointID with the non-multi flag.
		return ViewPortWayBase.ApplyViewPort(Point, false, SpointID);
	}
	
	
	
	/**
	 * Packs x into the high 16 bits and y into the low 16; (100,200) gives 100*65536+200 =
	 * 6553800, and a negative value keeps only its low 16 bits.
	 */
	private static int MAKEWORD(int a, int b) {
		return ((a & 0xffff) << 16) | (b & 0xffff);
	}

	public static MultiTouchListener multiTouchListener;
	public static SingleTouchListener singleTouchListener;
	
	
	/**
	 * Reads holdEvent from the WrapperEventHandler instance that created it.
	 */
	class MultiTouchListener implements OnTouchListener {

		private boolean GetPointEx(int[] Point, MotionEvent event, int PointIndex, int PointID)
		{
			Point[0] = (int)event.getX(PointIndex);
			Point[1] = ((int)event.getY(PointIndex)) * (WrapperJinterface.DISPLAY_HEIGHT + PlatformManager.getInstance().getAdBannerHeight()) / WrapperJinterface.DISPLAY_HEIGHT;
			setIntoRealScreenRange(Point);

			return ViewPortWayBase.ApplyViewPort(Point, true, PointID);
		}		
		
		public boolean onTouch(View v, MotionEvent event) {

			if (holdEvent == false) {
				
				int PointID = 0 ;
				int PointIndex = 0;

				int eventAction = event.getAction();
				
				final int PointerCount = event.getPointerCount();
	
				// Exactly one pointer goes to the single-pointer logic; any other count goes
				// through the pointer-index logic.
				switch( PointerCount ) {
				default:
				{
					// The action's index bits pick the pointer that changed; for ACTION_MOVE they
					// are 0 and the loop below visits every pointer.
					PointIndex = (eventAction & ACTION_POINTER_INDEX_MASK) >> 8;							
					PointID = event.getPointerId(PointIndex);
					
	 				switch( eventAction & MotionEvent.ACTION_MASK ){
					case MotionEvent.ACTION_POINTER_DOWN:
					{
						if (PointID < MAX_TOUCH_POINT) {
							if ( GetPointEx(Point[PointID], event, PointIndex, PointID)  ) {
								prevStatus[PointID] = CS_APP_EVENT_TOUCH_EX;
		
								prevPoint[PointID][0] = Point[PointID][0];
								prevPoint[PointID][1] = Point[PointID][1];		
								PointerCountInGame++;

								eventQueue.add( new EventItem( CS_APP_EVENT_TOUCH_EX, PointID+1, MAKEWORD(Point[PointID][0],Point[PointID][1])) );
							}
						}
					}break;
					case MotionEvent.ACTION_POINTER_UP:
					{
						if (PointID < MAX_TOUCH_POINT) {
							if ( GetPointEx(Point[PointID], event, PointIndex, PointID) ) {
								prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
		
								prevPoint[PointID][0] = Point[PointID][0];
								prevPoint[PointID][1] = Point[PointID][1];
									
								PointerCountInGame--;
								
								eventQueue.add( new EventItem( CS_APP_EVENT_RELEASE_TOUCH_EX, PointID+1, MAKEWORD(Point[PointID][0],Point[PointID][1])) );
								
								// the remaining pointer becomes the single-touch pointer
								if ( PointerCount == 2 ) {
									// With two pointers, the one that stays becomes SpointID, so
									// that later count-of-one events keep tracking it.
									final int RemainingIndex = PointIndex == 0 ? 1 : 0;
									SpointID = event.getPointerId(RemainingIndex);
								}
							}
						}
					}break;
					case MotionEvent.ACTION_MOVE:
					{
						// One timestamp serves every pointer in this move batch.
						long time = System.currentTimeMillis();
						final int PointerCountMax = event.getPointerCount();
						for(int i=0 ; i < PointerCountMax ; i++ ) 
						{
	 						PointID = event.getPointerId(i);
							if (PointID < MAX_TOUCH_POINT) {
								if(GetPointEx(Point[PointID], event, i, PointID) ) {
								
									// Both gates must pass; with an interval of 2 and prev
									// (10,10), a move to (12,11) is ignored, while a later move to
									// (13,10) passes because 3 > 2.
									if(time - dragTime[PointID] > DRAG_DELAY_TIME) {
										if(Math.abs(Point[PointID][0]-prevPoint[PointID][0]) > DRAG_APPROVED_INTERVAL ||
											Math.abs(Point[PointID][1]-prevPoint[PointID][1]) > DRAG_APPROVED_INTERVAL) {
											dragTime[PointID] = time;
											
											prevStatus[PointID] = CS_APP_EVENT_DRAG_EX;					
											
											prevPoint[PointID][0] = Point[PointID][0];
											prevPoint[PointID][1] = Point[PointID][1];
					
											eventQueue.add( new EventItem( CS_APP_EVENT_DRAG_EX, PointID+1, MAKEWORD(Point[PointID][0],Point[PointID][1])) );
										}
									}
								}
							}
						}
					}
					break;
					}
				}break;
				case 0x01:
				{
					if (SpointID < MAX_TOUCH_POINT ) {
						 
						// False means the viewport strategy has already queued whatever was
						// needed.
						if(GetPoint(Point[SpointID], event)) 
						{
							if (eventAction == MotionEvent.ACTION_DOWN) 
							{	
								prevStatus[SpointID] = CS_APP_EVENT_TOUCH;
								prevPoint[SpointID][0] = Point[SpointID][0];
								prevPoint[SpointID][1] = Point[SpointID][1];				
								PointerCountInGame++;
								
								eventQueue.add( new EventItem( CS_APP_EVENT_TOUCH_EX, SpointID+1, MAKEWORD(Point[SpointID][0],Point[SpointID][1])) );
							}
							else if( eventAction == MotionEvent.ACTION_MOVE)
							{
								long time = System.currentTimeMillis();
								if(time - dragTime[SpointID] > DRAG_DELAY_TIME) 
								{
									if(Math.abs(Point[SpointID][0]-prevPoint[SpointID][0]) > DRAG_APPROVED_INTERVAL ||
										Math.abs(Point[SpointID][1]-prevPoint[SpointID][1]) > DRAG_APPROVED_INTERVAL) 
									{
										dragTime[SpointID] = time;
		
										prevStatus[SpointID] = CS_APP_EVENT_DRAG;				
										
										prevPoint[SpointID][0] = Point[SpointID][0];
										prevPoint[SpointID][1] = Point[SpointID][1];
		
										eventQueue.add( new EventItem( CS_APP_EVENT_DRAG_EX, SpointID+1, MAKEWORD(Point[SpointID][0],Point[SpointID][1])) );
									}
								}
							}
							else if (eventAction == MotionEvent.ACTION_UP)
							{
								prevStatus	[SpointID] = CS_APP_EVENT_RELEASE_TOUCH;
								prevPoint[SpointID][0] = Point[SpointID][0];
								prevPoint[SpointID][1] = Point[SpointID][1];
								PointerCountInGame--;
								
								eventQueue.add( new EventItem( CS_APP_EVENT_RELEASE_TOUCH_EX , SpointID+1, MAKEWORD(Point[SpointID][0],Point[SpointID][1])) );
								
								// The next first-pointer touch starts again from id 0.
								SpointID = 0;
							}
						} 
					}
				}break;
				}
			}
			return true;
		}
	}

	/**
	 * Used on devices without multi-touch support; it handles only the SpointID pointer, with the
	 * same drag gating as the multi path.
	 */
	class SingleTouchListener implements OnTouchListener {
		
		private ArrayList<Integer> touchID = new ArrayList<Integer>();
		
		public SingleTouchListener() {
			touchID.add(0);
			touchID.add(1);
		}
		
		public boolean onTouch(View v, MotionEvent event) {
			int eventAction = event.getAction();
			
			if (holdEvent == false) {
			
				if (SpointID < MAX_TOUCH_POINT) {
					if(GetPoint(Point[SpointID], event)) {
						if (eventAction == MotionEvent.ACTION_DOWN) {
							
							prevStatus[SpointID] = CS_APP_EVENT_TOUCH;
							prevPoint[SpointID][0] = Point[SpointID][0];
							prevPoint[SpointID][1] = Point[SpointID][1];				
							PointerCountInGame++;
							
							eventQueue.add( new EventItem( CS_APP_EVENT_TOUCH_EX, SpointID+1, MAKEWORD(Point[SpointID][0],Point[SpointID][1])) );
						}
						else if( eventAction == MotionEvent.ACTION_MOVE)
						{
							long time = System.currentTimeMillis();
							if(time - dragTime[SpointID] > DRAG_DELAY_TIME) 
							{
								if(Math.abs(Point[SpointID][0]-prevPoint[SpointID][0]) > DRAG_APPROVED_INTERVAL ||
									Math.abs(Point[SpointID][1]-prevPoint[SpointID][1]) > DRAG_APPROVED_INTERVAL) 
								{
									dragTime[SpointID] = time;
	
									prevStatus[SpointID] = CS_APP_EVENT_DRAG;				
									
									prevPoint[SpointID][0] = Point[SpointID][0];
									prevPoint[SpointID][1] = Point[SpointID][1];
	
									eventQueue.add( new EventItem( CS_APP_EVENT_DRAG_EX, SpointID+1, MAKEWORD(Point[SpointID][0],Point[SpointID][1])) );
								}
							}
						}
						else if (eventAction == MotionEvent.ACTION_UP)
						{
							prevStatus[SpointID] = CS_APP_EVENT_RELEASE_TOUCH;
							prevPoint[SpointID][0] = Point[SpointID][0];
							prevPoint[SpointID][1] = Point[SpointID][1];
							PointerCountInGame--;
							
							eventQueue.add( new EventItem( CS_APP_EVENT_RELEASE_TOUCH_EX , SpointID+1, MAKEWORD(Point[SpointID][0],Point[SpointID][1])) );
							
							SpointID = 0;
						}
					}
				}
				
			}
			return true;
		}
	}

	/**
	 * Always returns true, so the view treats every touch as consumed, even while events are held.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
		Logger.Info(this, "[OnTouch] holdEvent = "+holdEvent);
		
		if (holdEvent == false) {
			synchronized (lock ) {
				touchListener.onTouch(v, event);
			}
		}
		return true;
	}

	/**
	 * Has no initialiser, so the value set by the constructor during class initialisation is kept.
	 */
	private static OnTouchListener touchListener;
	
	public boolean isEventEmpty() {	return eventQueue.isEmpty(); }
	/**
	 * FIFO removal; Vector.remove(0) throws on an empty queue, so call isEventEmpty first.
	 */
	public EventItem getEvent() { return eventQueue.remove(0); }
	
	public void getKeyDown(int keyCode)
	{
		if ( holdEvent == false )
		{
			// Dropped, not deferred, while holdEvent is set.
			eventQueue.add( new EventItem( CS_KEY_PRESSEVENT, keyCode, -1) );	
		}
	}
	
	public void getKeyUp(int keyCode)
	{
		if ( holdEvent == false )
		{		
			eventQueue.add( new EventItem( CS_KEY_RELEASEEVENT, keyCode, -1) );	
		}
	}
	

	
}
