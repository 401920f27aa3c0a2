/*
 * Wraps one MediaPlayer and keeps a play flag and a loop flag beside it, which pause, resume and
 * stop consult instead of asking the player alone. Every constructor loads a source and turns
 * looping on. The resource and Uri constructors get a player already prepared by
 * MediaPlayer.create, the descriptor constructor prepares it itself, and the path constructor
 * leaves that to prepare(). play turns looping off, loop turns it on, and release frees the
 * player.
 */
package com.daldavel.sliceit;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.daldavel.platform.Logger;

import java.io.FileDescriptor;
import java.io.IOException;

public class AudioClip {
	/**
	 * Null after release(); prepare, pause, resume, setVolume and release check for that.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Set by play, loop and resume, cleared by pause and stop, so pause and stop act only when it
	 * is set and resume only when it is clear.
	 */
	private boolean mPlaying = false;
	/**
	 * Reapplied by resume, so a clip started by loop() keeps repeating after a pause.
	 */
	private boolean mLoop = false;
	private String name;

	public AudioClip(Context ctx, int resID) {
		this.name = ctx.getResources().getResourceName(resID);
		this.mPlayer = MediaPlayer.create(ctx, resID);
		mLoop = true;
		mPlayer.setLooping(mLoop);
	}

	public AudioClip(Context ctx, Uri mediaUri) {
		this.name = mediaUri.toString();
		this.mPlayer = MediaPlayer.create(ctx, mediaUri);
		mLoop = true;
		mPlayer.setLooping(mLoop);
	}

	public AudioClip(Context ctx, String path) {
		this.mPlayer = new MediaPlayer();
		Logger.Info(this, "Constructor");
		try {
			// Failures are only printed, leaving a player with no source.
			this.mPlayer.setDataSource(path);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mLoop = true;
		mPlayer.setLooping(mLoop);
		Logger.Info(this, "Constructor end");
	}

	public AudioClip(Context ctx, AssetFileDescriptor afd) {
		this.mPlayer = new MediaPlayer();
		Logger.Info(this, "Constructor");
		FileDescriptor fd = afd.getFileDescriptor();
		try {
			this.mPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
			// Prepared synchronously here, so this clip can start straight away.
			this.mPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mLoop = true;
		mPlayer.setLooping(mLoop);
		Logger.Info(this, "Constructor end");
	}

	public void prepare(boolean mode) {
		try {
			if (mPlayer != null) {
				// true returns before the player is ready; false blocks until it is.
				if (mode == true) {
					mPlayer.prepareAsync();
				} else {
					mPlayer.prepare();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A second play while mPlaying is set rewinds to the start, and starts again if the player has
	 * stopped.
	 */
	public synchronized void play() {
		mLoop = false;
		mPlayer.setLooping(mLoop);
		if (mPlaying) {
			// Rewinds; if the player is still sounding it carries on from the start without a new
			// start().
			mPlayer.seekTo(0);
		}
		if (mPlayer != null) {
			mPlaying = true;
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
			}
		}
	}

	/**
	 * As play(), and sets the volume before starting.
	 */
	public synchronized void play(float volume) {
		mLoop = false;
		mPlayer.setLooping(false);
		if (mPlaying) {
			mPlayer.seekTo(0);
		}
		if (mPlayer != null) {
			mPlaying = true;
			mPlayer.setVolume(volume, volume);
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
			}
		}
	}

	public synchronized void pause() {
		if (mPlayer != null && mPlaying == true) {
			mPlaying = false;
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		}
	}

	public synchronized void resume() {
		if (mPlayer != null && mPlaying == false) {
			mPlaying = true;
			mPlayer.setLooping(mLoop);
			// A paused player starts again from where it was paused.
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
			}
		}
	}

	public synchronized void stop() {
		try {
			mLoop = false;
			// When the flag is already clear, as after pause, only the loop flag changes and the
			// position stays.
			if (mPlaying) {
				mPlaying = false;
				if (mPlayer.isPlaying()) {
					// Seeking and pausing keeps the player prepared, so play() can start it again
					// without prepare().
					mPlayer.seekTo(0);
					mPlayer.pause();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void loop(float volume) {
		// Does not rewind; a paused clip continues from its position.
		mPlayer.setLooping(true);
		mLoop = true;
		mPlaying = true;
		mPlayer.setVolume(volume, volume);
		if (!mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public String getName() {
		return this.name;
	}

	public void setVolume(float volume) {
		if (mPlayer != null) {
			mPlayer.setVolume(volume, volume);
		}
	}
}
