package android.api.media;

import android.media.MediaPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;

public class BasicPlayer implements Player {

	
	private MediaPlayer mPlayer;
	
	public BasicPlayer(MediaPlayer player){
		mPlayer = player;
	}
	
	@Override
	public void close() {
		mPlayer.release();
	}

	@Override
	public void deallocate() {
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public long getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public long getMediaTime() {
		return 0;
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public void prefetch() { 
		try {
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			// A player that MediaPlayer.create already prepared lands here and stays ready.
			e.printStackTrace();
		} catch (IOException e) {
			// The source cannot be read, so the player is not ready: the caller hears of it here.
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void realize() {		
	}

	@Override
	public void setLoopCount(int count) { 
		// Only -1, meaning loop forever, turns looping on. Any other count leaves the current
		// looping setting as it is.
		if(count == -1)
			mPlayer.setLooping(true);
	}

	@Override
	public long setMediaTime(long now) {
		return 0;
	}

	@Override
	public void start() {
		mPlayer.start();
	}

	@Override
	public void stop() {
		try {
			// Pauses rather than stops, so a later start() resumes without preparing the player
			// again.
			if(mPlayer.isPlaying())
				mPlayer.pause();
		} catch (IllegalStateException e) {
			throw e;
		}
	}

}
