/*
 * Turns Android touch and key input into EventItem records in one static queue, which the game
 * drains through isEventEmpty and getEvent. The singleton is the registered OnTouchListener, and
 * initialize must run first: it picks the single- or multi-touch listener and sizes the
 * per-pointer arrays. Each touch coordinate is scaled for the ad banner, clamped to the real
 * screen, then handed to the chosen viewport strategy. That strategy may shift the point and calls
 * back into the listener, which can queue a touch or release when a pointer crosses the game area
 * edge. While holdEvent is set, touches and keys are dropped.
 */
package com.daldavel.wrapper;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.Vector;

public class WrapperEventHandler implements OnTouchListener {
	/**
	 * Shared by every producer in this class and drained in FIFO order by getEvent; Vector
	 * synchronizes each call on its own.
	 */
	private static Vector<EventItem>	eventQueue 			= new Vector<>();
	private static WrapperEventHandler	wrapperEventHandler	= new WrapperEventHandler();

	public static final int DRAG_APPROVED_INTERVAL = 2;

	private static final int CS_KEY_PRESSEVENT = 2;
	private static final int CS_KEY_RELEASEEVENT = 3;
	private static CustomTouchListener touchListener;
	private static SingleTouchListener singleTouchListener;
	private static MultiTouchListener multiTouchListener;
 
	/**
	 * Bounds every per-pointer array index; 5 with multi-touch, otherwise 1.
	 */
	private static int MAX_TOUCH_POINT;
	private final int DRAG_DELAY_TIME = 40;

	private boolean holdEvent = false;

	/**
	 * Pointer slot used by the single-touch listener; reset to 0 on release and set by the
	 * multi-touch listener when one of two pointers lifts.
	 */
	private int SpointID = 0; 
	private boolean isShowInputControls = false;
	/**
	 * Set to the event's pointer count on each touch event, lowered by one for each release
	 * queued, and sent as the fourth EventItem field.
	 */
	private int PointerCountInGame = 0;
	private int CurrentPointerCount = 0;
	/**
	 * Per pointer ID: Point holds the latest coordinate, prevPoint the one last queued, prevStatus
	 * the last event code queued (0 until the first) and dragTime the time of the last queued
	 * drag.
	 */
	private int Point[][];
	private int prevPoint[][];
	private int prevStatus[];
	private long dragTime[];
	private ViewPortWayBase viewPortWay;

	private WrapperEventHandler() { 
		viewPortWay = new ViewPortWayBase();
	}

	public static WrapperEventHandler getInstance() {
		return wrapperEventHandler;
	}

	public void initialize(boolean isMultiTouch) {
		// Pointer IDs and per-index coordinates on MotionEvent need API level 5 or later, so older
		// devices fall back to single touch.
		if (Build.VERSION.SDK_INT >= 5 && isMultiTouch) {
			MAX_TOUCH_POINT = 5;
			touchListener = new MultiTouchListener();
		} else {
			MAX_TOUCH_POINT = 1;
			touchListener = new SingleTouchListener();
		}

		// Arrays are rebuilt on every call, which drops all per-pointer state.
		Point = new int[MAX_TOUCH_POINT][2];
		prevPoint = new int[MAX_TOUCH_POINT][2];
		prevStatus = new int[MAX_TOUCH_POINT];
		dragTime = new long[MAX_TOUCH_POINT];
	}
	
	public int GetPointCount()
	{
		return CurrentPointerCount;
	}
	
	public void SetPointCount(int _CurrentPointerCount)
	{
		CurrentPointerCount = _CurrentPointerCount;
	}
	
	/**
	 * CurrentPointerCount is only read and written by outside callers through these methods; touch
	 * handling uses PointerCountInGame.
	 */
	public void ResetPointCount()
	{
		CurrentPointerCount =0;
		PointerCountInGame =0;
	}

	public void setHoldEvent(boolean _holdEvent) {
		this.holdEvent = _holdEvent;
	}

	/**
	 * Values other than 0 to 3 keep the current strategy; the default ViewPortWayBase accepts
	 * every point unchanged.
	 */
	public void setViewPortWay(int _viewPortWay) {
		switch (_viewPortWay) {
		case 0:
			viewPortWay = new ViewPortWay0();
			break;
		case 1:
			viewPortWay = new ViewPortWay1();
			break;
		case 2:
			viewPortWay = new ViewPortWay2();
			break;
		case 3:
			viewPortWay = new ViewPortWay3();
			break;
		}
	}

	/**
	 * Showing input controls also holds events, and hiding them releases the hold.
	 */
	public void setShowInputControls(boolean _isShowInputControls) {
		this.isShowInputControls = _isShowInputControls;
		this.holdEvent = this.isShowInputControls;
	}

	/**
	 * Callbacks the viewport strategies use to report a point outside or inside the game area;
	 * both subclasses share the outer arrays and queue.
	 */
	private abstract class CustomTouchListener implements OnTouchListener {
		protected abstract boolean innerOfGameScreenRangeAndTouchEvent (int[] Point, boolean isMultiTouchEvent, int PointID);
		protected abstract boolean outOfGameScreenRangeAndReleaseEvent (int[] Point, boolean isMultiTouchEvent, int PointID);
	}

	class SingleTouchListener extends CustomTouchListener
	{
		private final int CS_APP_EVENT_TOUCH = 			0x80000001;
		private final int CS_APP_EVENT_DRAG = 			0x80000002;
		private final int CS_APP_EVENT_RELEASE_TOUCH = 	0x80000003;

		/**
		 * Returning false tells onTouch to stop, because a touch was already queued for a pointer
		 * coming back into the game area after a release.
		 */
		protected boolean innerOfGameScreenRangeAndTouchEvent (int[] Point, boolean isMultiTouchEvent, int PointID) {
			boolean result = false;
			if (prevStatus[PointID] == CS_APP_EVENT_RELEASE_TOUCH) {
				prevStatus[PointID] = CS_APP_EVENT_TOUCH;
				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				eventQueue.add(new EventItem(CS_APP_EVENT_TOUCH, Point[0], Point[1], PointerCountInGame));
			}
			else {
				result = true;
			}
			return result;
		}

		/**
		 * Clamps the point to the game screen, queues a release only if the pointer was touching
		 * or dragging, and always returns false so the caller drops the event.
		 */
		protected boolean outOfGameScreenRangeAndReleaseEvent (int[] Point, boolean isMultiTouchEvent, int PointID) {
			setIntoGameScreenRange(Point);

			if (prevStatus[PointID] == CS_APP_EVENT_TOUCH || prevStatus[PointID] == CS_APP_EVENT_DRAG ) 
			{
				prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH;
				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH, Point[0], Point[1], PointerCountInGame));
				PointerCountInGame--;		
			}
			return false;
		}

		private boolean GetPoint(int Point[] , MotionEvent event)
		{
			Point[0] = (int) event.getX(); 
			// The cast applies to getY alone, so the scaling is integer maths: with DISPLAY_HEIGHT
			// 800, a banner of 50 and y 400, the result is 400 * 850 / 800 = 425.
			Point[1] = (int) event.getY() * (WrapperJinterface.DISPLAY_HEIGHT + WrapperUserDefined.GetAdBannerHeight()) /  WrapperJinterface.DISPLAY_HEIGHT;

			setIntoRealScreenRange(Point);

			// The result becomes the go-ahead for onTouch; the viewport may also change Point and
			// queue events before returning.
			return viewPortWay.ApplyViewPort(Point, false, SpointID);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {  

			int eventAction = event.getAction(); 
			int PointerCount = event.getPointerCount();

			PointerCountInGame = PointerCount;
			// The bound check keeps SpointID inside the arrays; a false result from the viewport
			// means the event was already handled or lies outside the game area.
			if( SpointID >= MAX_TOUCH_POINT || !GetPoint(Point[SpointID], event) )  
			{
				return true;
			}

			if (eventAction == MotionEvent.ACTION_DOWN) 
			{
				prevStatus[SpointID] = CS_APP_EVENT_TOUCH;
				prevPoint[SpointID][0] = Point[SpointID][0];
				prevPoint[SpointID][1] = Point[SpointID][1];

				eventQueue.add(new EventItem(CS_APP_EVENT_TOUCH, Point[SpointID][0], Point[SpointID][1], PointerCountInGame));
			}
			else if (eventAction == MotionEvent.ACTION_MOVE) 
			{
				long time = System.currentTimeMillis();
				// Drags are throttled to at most one per 40 ms per pointer; dragTime starts at 0,
				// so the first move always passes.
				if (time - dragTime[SpointID] <= DRAG_DELAY_TIME) {
					return true;
				}

				// A drag needs more than 2 pixels on either axis: from prev (100,100), a move to
				// (102,103) qualifies through y alone.
				if (Math.abs(Point[SpointID][0] - prevPoint[SpointID][0]) > DRAG_APPROVED_INTERVAL ||
						Math.abs(Point[SpointID][1] - prevPoint[SpointID][1]) > DRAG_APPROVED_INTERVAL) {
					dragTime[SpointID] = time;
					prevStatus[SpointID] = CS_APP_EVENT_DRAG;
					prevPoint[SpointID][0] = Point[SpointID][0];
					prevPoint[SpointID][1] = Point[SpointID][1];
					eventQueue.add(new EventItem(CS_APP_EVENT_DRAG, Point[SpointID][0], Point[SpointID][1], PointerCountInGame));
				}
			}
			// A gesture the system takes away ends with a cancel, released like an up.
			else if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) 
			{
				prevStatus[SpointID] = CS_APP_EVENT_RELEASE_TOUCH;
				prevPoint[SpointID][0] = Point[SpointID][0];
				prevPoint[SpointID][1] = Point[SpointID][1];
				eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH, Point[SpointID][0], Point[SpointID][1], PointerCountInGame));
				PointerCountInGame--;
				SpointID =0;
			}
			return true; 
		}	
	}

	class MultiTouchListener extends CustomTouchListener
	{
		/**
		 * Bits 8 to 15 of the action hold the index of the pointer that went down or up.
		 */
		private final int ACTION_POINTER_INDEX_MASK = 0xff00;
		private final int CS_APP_EVENT_TOUCH_EX = 			0x80000004;
		private final int CS_APP_EVENT_DRAG_EX = 			0x80000005;
		private final int CS_APP_EVENT_RELEASE_TOUCH_EX = 	0x80000006;

		@Override
		protected boolean innerOfGameScreenRangeAndTouchEvent (int[] Point, boolean isMultiTouchEvent, int PointID) {
			boolean result = false;
			if (prevStatus[PointID] == CS_APP_EVENT_RELEASE_TOUCH_EX) {
				prevStatus[PointID] = CS_APP_EVENT_TOUCH_EX;
				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				// Multi-touch events carry the pointer ID plus one, so ID 0 is sent as 1, and the
				// coordinates are packed into one int by MAKEWORD.
				eventQueue.add(new EventItem(CS_APP_EVENT_TOUCH_EX, PointID + 1, MAKEWORD(Point[0], Point[1]), PointerCountInGame));
			}
			else {
				result = true;
			}
			return result;
		}

		@Override
		protected boolean outOfGameScreenRangeAndReleaseEvent (int[] Point, boolean isMultiTouchEvent, int PointID) {
			setIntoGameScreenRange(Point);

			if (prevStatus[PointID] == CS_APP_EVENT_TOUCH_EX || prevStatus[PointID] == CS_APP_EVENT_DRAG_EX ) 
			{
				prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
				prevPoint[PointID][0] = Point[0];
				prevPoint[PointID][1] = Point[1];
				eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH_EX, PointID + 1, MAKEWORD(Point[0], Point[1]), PointerCountInGame));
				PointerCountInGame--;		
			}
			return false;
		}

		private boolean GetPointEx(int Point[] , MotionEvent event, int PointIndex, int PointID)
		{
			Point[0] = (int) event.getX(PointIndex);				
			Point[1] = (int) event.getY(PointIndex) * (WrapperJinterface.DISPLAY_HEIGHT + WrapperUserDefined.GetAdBannerHeight()) /  WrapperJinterface.DISPLAY_HEIGHT;

			setIntoRealScreenRange(Point);

			return viewPortWay.ApplyViewPort(Point, true, PointID);
		}

		// packs word1 into the high 16 bits and word2 into the low 16 bits
		private int MAKEWORD(int word1, int word2)
		{
			// Values above 65535 or below zero keep only their low 16 bits: x 100 and y 200 give
			// 100 * 65536 + 200 = 6553800.
			return ((word1 & 0x0000ffff) << 16) | (word2 & 0x0000ffff);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int eventAction = event.getAction(); 
			int PointerCount = event.getPointerCount();
			int PointIndex;

			PointIndex = (eventAction & ACTION_POINTER_INDEX_MASK) >> 8;
			PointerCountInGame = PointerCount;
			// IDs stay fixed for a pointer's whole gesture, while indexes shift as other pointers
			// lift, so the arrays are keyed by ID.
			int PointID = event.getPointerId(PointIndex);

			switch(eventAction & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// IDs of 5 or more are ignored, since the arrays have only MAX_TOUCH_POINT slots.
				if( PointID < MAX_TOUCH_POINT && GetPointEx(Point[PointID], event, PointIndex, PointID) )
				{
					prevStatus[PointID] = CS_APP_EVENT_TOUCH_EX;
					prevPoint[PointID][0] = Point[PointID][0];
					prevPoint[PointID][1] = Point[PointID][1];
					eventQueue.add( new EventItem(CS_APP_EVENT_TOUCH_EX, PointID + 1, MAKEWORD(Point[PointID][0], Point[PointID][1]), PointerCountInGame));
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if( PointID < MAX_TOUCH_POINT && GetPointEx(Point[PointID], event, PointIndex, PointID) )
				{
					prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
					prevPoint[PointID][0] = Point[PointID][0];
					prevPoint[PointID][1] = Point[PointID][1];
					eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH_EX, PointID + 1, MAKEWORD(Point[PointID][0], Point[PointID][1]), PointerCountInGame));

					PointerCountInGame--;
					// When one of two pointers lifts, SpointID takes the ID of the one still down:
					// if index 0 lifts, it takes getPointerId(1).
					if(PointerCount == 2)
						SpointID = PointIndex == 0 ? event.getPointerId(1) : event.getPointerId(0); 
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				// The system took the gesture away: each pointer still down is released where it is.
				for(PointIndex = 0; PointIndex < PointerCount; PointIndex++)
				{
					PointID = event.getPointerId(PointIndex);
					// Only pointers last queued as touching or dragging get a release; prevPoint
					// is left as it was.
					if( PointID < MAX_TOUCH_POINT && (prevStatus[PointID] == CS_APP_EVENT_TOUCH_EX || prevStatus[PointID] == CS_APP_EVENT_DRAG_EX)
							&& GetPointEx(Point[PointID], event, PointIndex, PointID) )
					{
						prevStatus[PointID] = CS_APP_EVENT_RELEASE_TOUCH_EX;
						eventQueue.add(new EventItem(CS_APP_EVENT_RELEASE_TOUCH_EX, PointID + 1, MAKEWORD(Point[PointID][0], Point[PointID][1]), PointerCountInGame));
						PointerCountInGame--;
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int DragPointIndex;
				long time = System.currentTimeMillis();
				// DragPointIndex is a pointer index, not an ID. Each index is mapped to its ID before
				// the arrays are used.
				for(DragPointIndex =0; DragPointIndex < PointerCount; DragPointIndex++)
				{  	
					PointID = event.getPointerId(DragPointIndex);
					if( PointID < MAX_TOUCH_POINT && GetPointEx( Point[PointID], event, DragPointIndex, PointID) )
					{               		
						// The throttle is checked after GetPointEx, so a point leaving the game
						// area is still released within the 40 ms window.
						if (time - dragTime[PointID] <= DRAG_DELAY_TIME) {
							continue;
						}

						if ((Math.abs(Point[PointID][0] - prevPoint[PointID][0]) > DRAG_APPROVED_INTERVAL ||
								Math.abs(Point[PointID][1] - prevPoint[PointID][1]) > DRAG_APPROVED_INTERVAL)) {
							dragTime[PointID] = time;
							prevStatus[PointID] = CS_APP_EVENT_DRAG_EX;
							prevPoint[PointID][0] = Point[PointID][0];
							prevPoint[PointID][1] = Point[PointID][1];
							eventQueue.add( new EventItem(CS_APP_EVENT_DRAG_EX, PointID + 1, MAKEWORD(Point[PointID][0], Point[PointID][1]), PointerCountInGame));
						}
					}
				}
				break;
			}
			return true;	
		}	
	}

	/**
	 * Bounds are inclusive, so a coordinate equal to the width or height is kept.
	 */
	private void setIntoRealScreenRange(int[] Point) {
		if (Point[0] < 0) Point[0] = 0;
		else if(Point[0] > WrapperJinterface.GetRealScreenWidth()) Point[0] = WrapperJinterface.GetRealScreenWidth();
		if (Point[1] < 0) Point[1] = 0;
		else if(Point[1] > WrapperJinterface.GetRealScreenHeight()) Point[1] = WrapperJinterface.GetRealScreenHeight();
	}

	/**
	 * Used before a release is queued, so the release lies on the game area edge and not beyond
	 * it.
	 */
	private void setIntoGameScreenRange(int[] Point) {
		if (Point[0] < 0) Point[0] = 0;
		else if (Point[0] > WrapperJinterface.GetScreenWidth()) Point[0] = WrapperJinterface.GetScreenWidth();
		if (Point[1] < 0) Point[1] = 0;
		else if (Point[1] > WrapperJinterface.GetScreenHeight()) Point[1] = WrapperJinterface.GetScreenHeight();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true marks the event consumed, so a held event is neither queued nor passed
		// on; touchListener is set only by initialize.
		if (holdEvent) {
			return true;
		}
		return touchListener.onTouch(v, event);
	}

	public boolean isEventEmpty() {
		return eventQueue.isEmpty();
	}

	/**
	 * FIFO removal; on an empty queue Vector.remove(0) throws, so callers check isEventEmpty
	 * first.
	 */
	public EventItem getEvent() {
		return eventQueue.remove(0);
	}

	/**
	 * The two unused fields are sent as -1 for key events.
	 */
	public void getKeyDown(int keyCode) {
		if (!holdEvent) {
			eventQueue.add(new EventItem(CS_KEY_PRESSEVENT, keyCode, -1, -1));
		}
	}

	public void getKeyUp(int keyCode) {
		if (!holdEvent) {
			eventQueue.add(new EventItem(CS_KEY_RELEASEEVENT, keyCode, -1, -1));
		}
	}	

	/**
	 * Queued with the key-release code, carrying type and sumOfBytes, even while events are held;
	 * it then ends any hold.
	 */
	public static void SaveDataEvent(int type, int sumOfBytes, int totalSize) {
		eventQueue.add(new EventItem(CS_KEY_RELEASEEVENT, type, sumOfBytes, -1));
		getInstance().setHoldEvent(false);
	}	

	/**
	 * Changes only the pointer limit; the listener and the arrays sized by initialize stay as they
	 * were.
	 */
	public static void setMultiTouchListener(boolean multi) {
		if (multi) {
			MAX_TOUCH_POINT = 5;
		}
		else {
			MAX_TOUCH_POINT = 1;
		}
	}

	/**
	 * True only after initialize picked the multi-touch listener.
	 */
	public static boolean isMultiTouch() {
		return touchListener instanceof MultiTouchListener;
	}

	private class ViewPortWayBase {
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID) {
			return true;
		}
	}

	private class ViewPortWay0 extends ViewPortWayBase {
		@Override
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID) {
			// Only points below the game height count as outside; no offset is applied.
			return Point[1] > WrapperJinterface.GetScreenHeight() ?
					touchListener.outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID) : 
						touchListener.innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID);
		}
	}

	private class ViewPortWay1 extends ViewPortWayBase {
		@Override
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID) {
			// The game area is centred across the width: with real width 1280 and game width 1024,
			// x shifts left by 128, so a touch at x 100 becomes -28 and is released.
			Point[0] = Point[0] - ((WrapperJinterface.GetRealScreenWidth() - WrapperJinterface.GetScreenWidth()) / 2);
			return (Point[0] < 0 || Point[0] > WrapperJinterface.GetScreenWidth()) ?
					touchListener.outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID) :									
						touchListener.innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID);
		}
	}

	private class ViewPortWay2 extends ViewPortWayBase {
		@Override
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID) {
			// The game area is centred down the height, shifting y by half the height difference.
			Point[1] = Point[1] - ((WrapperJinterface.GetRealScreenHeight() - WrapperJinterface.GetScreenHeight()) / 2);
			return (Point[1] < 0 || Point[1] > WrapperJinterface.GetScreenHeight()) ?
					touchListener.outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID) :
						touchListener.innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID);
		}
	}

	private class ViewPortWay3 extends ViewPortWayBase {	
		@Override
		boolean ApplyViewPort(int[] Point, boolean isMultiTouchEvent, int PointID) {
			// The game area sits at the bottom, so y shifts by the whole height difference and
			// touches above it fall out of range.
			Point[1] = Point[1] - (WrapperJinterface.GetRealScreenHeight() - WrapperJinterface.GetScreenHeight());
			return (Point[1] < 0 || Point[1] > WrapperJinterface.GetScreenHeight()) ?
					touchListener.outOfGameScreenRangeAndReleaseEvent(Point, isMultiTouchEvent, PointID) :
						touchListener.innerOfGameScreenRangeAndTouchEvent(Point, isMultiTouchEvent, PointID);
		}
	}
}
