/*
 * Exercises SoundManager's create, play, pause, resume, stop, volume and destroy calls. The
 * boolean argument of each call picks between short effects and streamed music. The media info
 * provider gives every MediaPlayer a 1000 ms duration. player reads a clip's MediaPlayer out of
 * SoundManager's private clipMap by reflection, so tests can check real playback state. The
 * StopRecordingSoundPool shadow records the stream ids passed to SoundPool.stop, so stops of
 * looping effects can be counted.
 */
package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.daldavel.host.Host;
import com.daldavel.wrapper.WrapperData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The sounds are the tests' own small files under src/test/assets/game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundManagerTest.StopRecordingSoundPool.class)
public class SoundManagerTest {
	private static MediaPlayer player(int soundID) {
		// The map and the clip field are private, so reflection reads them. An id missing from the
		// map gives a null clip and the field read fails.
		Map<Integer, AudioClip> clips = ReflectionHelpers.getStaticField(SoundManager.class, "clipMap");
		return ReflectionHelpers.getField(clips.get(soundID), "mPlayer");
	}

	/** The host's sound pool, with the streams it is told to stop. */
	@Implements(SoundPool.class)
	public static class StopRecordingSoundPool extends ShadowSoundPool {
		/**
		 * A static list, so it keeps entries across tests; it is cleared just before the counts it
		 * is used for.
		 */
		static final List<Integer> stopped = new ArrayList<Integer>();

		@Implementation
		protected void stop(int streamID) {
			// Records the stream id in place of the real stop.
			stopped.add(streamID);
		}
	}

	@Test
	public void effectsAndStreamsPlayPauseStopAndKeepVolumes() {
		// Each data source gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Host.start();
		SoundManager sound = SoundManager.getInstance();
		int effect = sound.SoundCreate("effect", false);
		int music = sound.SoundCreate("music", true);
		assertEquals(1000, music);

		// 0 means the call succeeded.
		assertEquals(0, sound.SoundPlay(effect, false));
		assertEquals(0, sound.SoundPlay(music, true));
		assertEquals(effect, sound.GetCurrentPlaying(false));
		assertEquals(music, sound.GetCurrentPlaying(true));
		assertTrue(player(music).isPlaying());
		assertTrue(player(music).isLooping());

		assertEquals(0, sound.SoundPause(music));
		assertFalse(player(music).isPlaying());
		assertEquals(0, sound.SoundResume(music));
		assertTrue(player(music).isPlaying());

		// The music volume of 40 applies to the music clip, while the effect keeps its default of
		// 100 until it is given its own volume.
		sound.SetVolume(40, true);
		assertEquals(40, sound.GetVolume(true));
		assertEquals(40, sound.SoundGetVolume(music));
		assertEquals(100, sound.SoundGetVolume(effect));
		assertEquals(0, sound.SoundSetVolume(effect, 70));
		assertEquals(70, sound.SoundGetVolume(effect));

		assertEquals(0, sound.SoundStop(music));
		assertFalse(player(music).isPlaying());
		// −1 means that no music is current.
		assertEquals(-1, sound.GetCurrentPlaying(true));
		sound.StopCurrent(false);
		assertEquals(-1, sound.GetCurrentPlaying(false));

		// Unknown ids, and stopping what is not playing, answer -1.
		assertEquals(-1, sound.SoundPlay(4242, false));
		assertEquals(-1, sound.SoundGetVolume(4242));
		assertEquals(-1, sound.SoundSetVolume(4242, 10));
		// A second stop of music that is no longer playing also answers −1.
		assertEquals(-1, sound.SoundStop(music));

		// Destroying the playing stream clears it as the current one, so StopAll, which onDestroy
		// calls, ends.
		sound.SoundPlay(music, true);
		assertEquals(0, sound.SoundDestroy(music));
		assertEquals(-1, sound.GetCurrentPlaying(true));
		sound.StopAll(true);
	}

	@Test
	public void missingSoundIsNotRegisteredAndARepeatedLoopStopsTheFirst() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Host.start();
		SoundManager sound = SoundManager.getInstance();
		int missing = sound.SoundCreate("missing", true);
		// A missing file gives id 0 and no registered clip.
		assertEquals(0, missing);
		sound.SoundPlay(missing, false);   // id 0 is no stream, so no clip is looked for

		// Playing a looping effect again stops its first loop, which could not be stopped after.
		int effect = sound.SoundCreate("effect", false);
		// Everything is stopped first, and the stops this causes are cleared, so only the two
		// plays below are counted.
		sound.StopAll(false);
		StopRecordingSoundPool.stopped.clear();
		sound.SoundPlay(effect, true);
		sound.SoundPlay(effect, true);
		// The second play stopped the first loop's stream, which is one stop.
		assertEquals(1, StopRecordingSoundPool.stopped.size());
		sound.StopAll(false);
		// StopAll stops the second loop, for two stops in all.
		assertEquals(2, StopRecordingSoundPool.stopped.size());
	}

	@Test
	public void soundsStayQuietWhileAppIsNotRunning() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Host.start();
		SoundManager sound = SoundManager.getInstance();
		int effect = sound.SoundCreate("effect", false);
		int music = sound.SoundCreate("music", true);
		WrapperData.getInstance().setAppRunning(false);

		assertEquals(0, sound.SoundPlay(music, false));
		// With the app not running, play reports success but the music player never starts.
		assertFalse(player(music).isPlaying());
		assertEquals(0, sound.SoundPlay(effect, true));
		// The effect is still marked current without sounding, and StopAll clears that mark.
		assertEquals(effect, sound.GetCurrentPlaying(false));
		sound.StopAll(false);
		assertEquals(-1, sound.GetCurrentPlaying(false));
	}
}
