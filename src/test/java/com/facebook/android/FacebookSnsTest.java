/*
 * Exercises posting, friend lists and the fan page against two recorders. AsyncFacebookRunner
 * answers request paths from its responses map and logs them in requestedPaths. Facebook logs each
 * dialog and returns answerValues, or answerError when that is set. Results reach the engine as
 * onSnsCallback calls, read as 'type code message' strings through FacebookHost.snsCallbacks, and
 * friend lists arrive as onSetFriendList.
 */
package com.facebook.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldavel.wrapper.module.SnsManager.SnsFriendInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubs.engine.Engine;

/**
 * Posts, friend lists and the fan page on a signed-in module, and their branches. Each test signs
 * in again on the module of the activity it starts, so what an earlier test in this JVM left in
 * the module's preferences changes nothing here.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSnsTest {
	private static final String FRIENDS = "{\"data\":["
			+ "{\"id\":\"2002\",\"name\":\"Jun\",\"picture\":\"http://pic.example/2002\",\"gender\":\"male\"},"
			+ "{\"id\":\"3003\",\"name\":\"Ara\",\"picture\":\"http://pic.example/3003\",\"gender\":\"female\"},"
			+ "{\"id\":\"4004\",\"name\":\"Seo\",\"picture\":\"http://pic.example/4004\",\"gender\":\"male\"}]}";

	/**
	 * Turns each post field into a UTF-8 byte array, the form FBSetProperty takes, and keeps the
	 * fields in order because the module reads them by position.
	 */
	private static Object[] property(String... fields) throws Exception {
		Object[] property = new Object[fields.length];
		for (int i = 0; i < fields.length; ++i)
			property[i] = fields[i].getBytes("UTF-8");
		return property;
	}

	private static SnsFriendInfo lastFriendList() {
		// Returns the most recent friend list, since earlier lists from the same test stay in
		// Engine.calls.
		List<Engine.Call> lists = Engine.callsOf("onSetFriendList");
		return (SnsFriendInfo) lists.get(lists.size() - 1).args[0];
	}

	@Test
	public void postOpensFeedDialogWithQueryAndReportsCompletion() throws Exception {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.signIn(fb);
		// name, link, caption, description, picture, info text, info link, action text, action URL
		fb.FBSetProperty(property("Slice It", "http://game.example/sliceit", "", "Cut the shapes",
				"http://game.example/icon.png", "Best", "http://game.example/best", "Play", "http://game.example/play"));

		fb.FBPostMessage();
		fb.FBPostMessageToFriend("2002");

		// The feed query drops the empty caption, puts the info text and link under
		// properties.Info and puts the action under actions, both as JSON with escaped slashes.
		// The friend post adds to=2002 at the end.
		String query = "name=Slice It&link=http://game.example/sliceit&description=Cut the shapes"
				+ "&picture=http://game.example/icon.png"
				+ "&properties={\"Info\":{\"text\":\"Best\",\"href\":\"http:\\/\\/game.example\\/best\"}}"
				+ "&actions={\"name\":\"Play\",\"link\":\"http:\\/\\/game.example\\/play\"}";
		assertEquals("feed", Facebook.askedDialogs.get(0).action);
		assertEquals(query, URLDecoder.decode(Facebook.askedDialogs.get(0).params[0], "UTF-8"));
		assertEquals(query + "&to=2002", URLDecoder.decode(Facebook.askedDialogs.get(1).params[0], "UTF-8"));
		// Each post reports 1 between the dialog's 8 and 9.
		assertEquals(Arrays.asList("8 0 ", "1 0 ", "9 0 ", "8 0 ", "1 0 ", "9 0 "), FacebookHost.snsCallbacks());
	}

	@Test
	public void dialogCancelAndErrorAreReported() {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.signIn(fb);

		// A null answer counts as a cancel and reports 6. An answerError reports -1 with the
		// error's code, and its failing URL as the message.
		Facebook.answerValues = null;
		fb.FBPostMessage();
		Facebook.answerError = new DialogError("page failed", -2, "http://m.facebook.example/dialog/feed");
		fb.FBPostMessage();

		assertEquals(Arrays.asList("8 0 ", "6 0 ", "9 0 ", "8 0 ", "-1 -2 http://m.facebook.example/dialog/feed", "9 0 "),
				FacebookHost.snsCallbacks());
	}

	@Test
	public void friendListsOfAllFriendsAndOfAppUsers() {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.signIn(fb);
		AsyncFacebookRunner.responses.put("me/friends", FRIENDS);
		AsyncFacebookRunner.responses.put("friends.getAppUsers", "[3003,4004]");

		// Group 0 means all friends. The module asks me for the player, then me/friends, putting
		// the player's numeric id and name in userInfo and the friends' names, pictures and
		// genders in parallel arrays.
		fb.FBMakeFriendList(0);
		SnsFriendInfo all = lastFriendList();
		assertEquals(Arrays.asList("me", "me/friends"), AsyncFacebookRunner.requestedPaths);
		assertEquals(1001, all.userInfo.id[0]);
		assertEquals("Mina", all.userInfo.name[0]);
		assertEquals(3, all.count);
		assertArrayEquals(new String[] { "Jun", "Ara", "Seo" }, all.name);
		assertEquals("http://pic.example/3003", all.pictureURL[1]);
		assertEquals("female", all.gender[1]);

		AsyncFacebookRunner.requestedPaths.clear();
		// Group 1 asks friends.getAppUsers between me and me/friends and keeps only the friends
		// whose ids it returned.
		fb.FBMakeFriendList(1);
		SnsFriendInfo app = lastFriendList();
		assertEquals(Arrays.asList("me", "friends.getAppUsers", "me/friends"), AsyncFacebookRunner.requestedPaths);
		assertEquals(2, app.count);
		assertEquals(3003, app.id[0]);
		assertEquals(4004, app.id[1]);
		// Each finished list reports 3.
		assertEquals(Arrays.asList("3 0 ", "3 0 "), FacebookHost.snsCallbacks());
	}

	@Test
	public void malformedRepliesReportFailure() {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.signIn(fb);
		// A me reply without a name stops before me/friends is asked. A friends reply without data
		// fails both groups, the app group after getAppUsers has been asked. A likes reply without
		// data fails the fan page. Each of the four failures reports -1.
		AsyncFacebookRunner.responses.put("me", "{\"id\":\"1001\"}");
		fb.FBMakeFriendList(0);
		AsyncFacebookRunner.responses.put("me", "{\"id\":\"1001\",\"name\":\"Mina\",\"picture\":\"p\",\"gender\":\"female\"}");
		AsyncFacebookRunner.responses.put("me/friends", "{}");
		AsyncFacebookRunner.responses.put("friends.getAppUsers", "[3003]");
		fb.FBMakeFriendList(0);
		fb.FBMakeFriendList(1);
		AsyncFacebookRunner.responses.put("me/likes", "{}");
		fb.FBLikeFanPage("Slice It", "http://game.example/icon.png", null, "PAGE_ID");

		assertEquals(Arrays.asList("me", "me", "me/friends", "me", "friends.getAppUsers", "me/friends", "me/likes"),
				AsyncFacebookRunner.requestedPaths);
		assertEquals(Arrays.asList("-1 0 ", "-1 0 ", "-1 0 ", "-1 0 "), FacebookHost.snsCallbacks());
	}

	@Test
	public void otherFriendGroupSendsNothing() {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.signIn(fb);

		// Group 2 matches neither branch, so it makes no request and no engine call.
		fb.FBMakeFriendList(2);

		assertTrue(AsyncFacebookRunner.requestedPaths.isEmpty());
		assertTrue(Engine.calls.isEmpty());
	}

	@Test
	public void fanPageByLocaleOpensLikeDialogAndReportsLike() {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.signIn(fb);
		// No page URL or id is given, so the page comes from the locale. Under the Korean locale
		// the like dialog opens even though the likes reply lists another page.
		Locale.setDefault(Locale.KOREA);
		AsyncFacebookRunner.responses.put("me/likes", "{\"data\":[{\"id\":\"GLOBAL_FAN_PAGE_ID\"}]}");
		// An empty answer bundle counts as a like, which reports 12.
		FacebookHost.answer();

		fb.FBLikeFanPage("Slice It", "http://game.example/icon.png", null, null);

		assertEquals(Arrays.asList("me/likes"), AsyncFacebookRunner.requestedPaths);
		assertEquals("like", Facebook.askedDialogs.get(0).action);
		assertArrayEquals(new String[] { "Slice It", "http://game.example/icon.png", "http://www.facebook.com/examplegamekr" },
				Facebook.askedDialogs.get(0).params);
		assertEquals(Arrays.asList("8 0 ", "12 0 ", "9 0 "), FacebookHost.snsCallbacks());
	}

	@Test
	public void alreadyLikedPageReports13WithoutDialog() {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.signIn(fb);
		AsyncFacebookRunner.responses.put("me/likes", "{\"data\":[{\"id\":\"5005\"},{\"id\":\"OTHER_PAGE_ID\"}]}");

		// The given page id is already in the likes list, so the module reports 13 and opens no
		// dialog.
		fb.FBLikeFanPage("Slice It", "http://game.example/icon.png", "http://www.facebook.com/otherpage", "OTHER_PAGE_ID");

		assertTrue(Facebook.askedDialogs.isEmpty());
		assertEquals(Arrays.asList("13 0 "), FacebookHost.snsCallbacks());
	}

	@Test
	public void offlineEveryEntryPointReportsMinus3AndDoesNothingElse() {
		FacebookManager fb = FacebookHost.start();
		// With both networks down, init reports -3 and does nothing more.
		FacebookHost.setNetwork(false);
		fb.FBInitializeEx("APP_ID", "API_KEY", "APP_SECRET");
		assertEquals(Arrays.asList("-3 0 "), FacebookHost.snsCallbacks());

		// Init offline is retried once online.
		FacebookHost.setNetwork(true);
		FacebookHost.signIn(fb);
		FacebookHost.setNetwork(false);
		// Each of the six calls reports a single -3 and nothing else: no dialog, no request, and
		// the module stays connected even after FBLogout.
		fb.FBLogin();
		fb.FBLogout();
		fb.FBPostMessage();
		fb.FBPostMessageToFriend("2002");
		fb.FBMakeFriendList(0);
		fb.FBLikeFanPage("Slice It", "http://game.example/icon.png", null, null);

		assertEquals(Arrays.asList("-3 0 ", "-3 0 ", "-3 0 ", "-3 0 ", "-3 0 ", "-3 0 "), FacebookHost.snsCallbacks());
		assertEquals(6, Engine.calls.size());
		assertTrue(Facebook.askedDialogs.isEmpty());
		assertTrue(AsyncFacebookRunner.requestedPaths.isEmpty());
		assertTrue(fb.FBIsConnected());
	}
}
