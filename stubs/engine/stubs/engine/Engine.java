/*
 * Stand-in for the native game engine (libgame, not in this repository and not rebuilt). It holds
 * no game logic: the shadows beside it route every native method of the Java side here, where each
 * call is recorded with its arguments, and getters answer from plain values a run or test sets.
 */
package stubs.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Engine {
	/** One recorded call into the engine. */
	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString() {
			String list = Arrays.deepToString(args);
			return name + "(" + list.substring(1, list.length() - 1) + ")";
		}
	}

	public static final List<Call> calls = new ArrayList<Call>();

	/** The game's source size, which the Java side scales to the screen. */
	public static int originSourceWidth = 320;
	public static int originSourceHeight = 480;

	/** Ranking values the engine holds. */
	public static int score = 0;
	public static int stages = 0;
	public static String uid = "";
	public static String udid = "";
	public static String sessionKey = "";
	public static int gameIndex = 0;
	/** Local ranking table: one entry per row, {nickname, score, stages}. */
	public static final List<Object[]> localRanking = new ArrayList<Object[]>();

	public static synchronized void record(String name, Object... args) {
		calls.add(new Call(name, args));
	}

	/** The recorded calls of one name, in order. */
	public static synchronized List<Call> callsOf(String name) {
		List<Call> found = new ArrayList<Call>();
		for (Call call : calls) {
			if (call.name.equals(name))
				found.add(call);
		}
		return found;
	}
}
