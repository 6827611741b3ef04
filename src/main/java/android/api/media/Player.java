package android.api.media;

/**
 * The MIDP-style player calls that BasicPlayer implements over an Android MediaPlayer.
 */
public interface Player {

	public void close();

	public void deallocate();

	public String getContentType();

	public long getDuration();

	public long getMediaTime();

	public int getState();

	public void prefetch();

	public void realize();

	/**
	 * -1 loops forever.
	 */
	public void setLoopCount(int count);

	public long setMediaTime(long now);

	public void start();

	public void stop();
}
