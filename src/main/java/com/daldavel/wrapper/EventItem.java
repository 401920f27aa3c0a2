package com.daldavel.wrapper;

/**
 * One queued input event, handed to the engine by WrapperJinterface.run(): a type code and up to
 * three values (coordinates or key code, then the pointer count). The three-value form, used by
 * the older event handler, carries no pointer count and leaves the last value at -1.
 */
public class EventItem {
	public int type;
	public int param1;
	public int param2;
	public int param3;

	public EventItem(int _type, int _param1, int _param2) {
		this(_type, _param1, _param2, -1);
	}

	/**
	 * Values are stored as given; none is checked.
	 */
	public EventItem(int _type, int _param1, int _param2, int _param3) {
		type = _type;
		param1 = _param1;
		param2 = _param2;
		param3 = _param3;
	}
}
