/*
 * Runtime instance of a SpriteX animation. It holds position, transform, fixed-point scale, the
 * current action with its sequence index, and per-sprite images. Geometry getters build rectangles
 * from the shared SpriteX data, then transform, scale and translate them into world coordinates
 * for collision tests. Play arms the timing, and each Update call advances the sequence once the
 * current delay has passed, counting passes through the start index until playCount runs out and
 * Stop is called. State changes notify an optional listener, filtered by eventMask, whose bits
 * equal the event codes passed.
 */
package motion.editing.spx;

import android.api.lcdui.Image;

public class SpxSprite {
	
	SpriteX spx;
	int x;
	int y;
	/**
	 * Index into the SPX3 rotate and transform tables; the mirror and rotate methods replace it
	 * with a table entry rather than setting it directly.
	 */
	int transform;
	/**
	 * Scale where 10000 means unscaled; tile drawing takes its plain path only when both axes are
	 * 10000.
	 */
	int scaleX = 10000;
	int scaleY = 10000;
	int angle;
	int pauseTimeOffset;
	/**
	 * Each event code sent to the listener is also its mask bit: 1 play, 2 pause, 4 stop, 8
	 * previous, 16 next, 32 move, 64 visibility, 128 before draw, 256 after draw.
	 */
	int eventMask;
	SpxSpriteListener listener;
	
	int delay;
	int lastUpdateTime;
	/**
	 * Number of passes through the start index before stopping; a negative count never reaches
	 * zero, so play loops until Stop.
	 */
	int playCount = 1;
	/**
	 * Bits: 1 steps forward and 2 steps backward; after stopping, 8 returns to the start index, 4
	 * jumps to the last index and 16 hides the sprite.
	 */
	int playParam;
	boolean playing;
	boolean isPause;
	int sequenceIndex;
	int actionIndex;
	int startSequenceIndex;
	boolean visible = true;
	Image[] images;

	  SpxSprite()
	  {
	  }

	  /**
	   * Tests the rectangle against each collision box of the current frame and returns on the
	   * first hit; a frame with no boxes never collides.
	   */
	  public boolean Collide(int x1, int y1, int x2, int y2)
	  {
	    boolean ret = false;
	    int count = GetFrameCollideCount();
	    for (int i = 0; i < count; i++) {
	      SpxRect rect = GetFrameCollideFromIndex(i);
	      if (rect.IntersectTest(x1, y1, x2, y2)) {
	        ret = true;
	        break;
	      }
	    }
	    return ret;
	  }

	  public boolean Collide(SpxSprite s)
	  {
	    if (s == null) {
	      return false;
	    }
	    boolean ret = false;
	    int thisCount = GetFrameCollideCount();
	    int otherCount = s.GetFrameCollideCount();
	    for (int i = 0; i < thisCount; i++) {
	      SpxRect thisRect = GetFrameCollideFromIndex(i);
	      for (int j = 0; j < otherCount; j++) {
	        SpxRect otherRect = s.GetFrameCollideFromIndex(j);
	        if (thisRect.IntersectTest(otherRect)) {
	          ret = true;
	          // Setting i past its bound also ends the outer loop once the inner break runs.
	          i = thisCount;
	          break;
	        }
	      }
	    }
	    return ret;
	  }

	  /**
	   * Uses the single action-level box instead of the per-frame boxes, so it is a coarser test
	   * than Collide.
	   */
	  public boolean CollideTest(int x1, int y1, int x2, int y2)
	  {
	    SpxRect rect = GetActionCollide();
	    return rect.IntersectTest(x1, y1, x2, y2);
	  }

	  public boolean CollideTest(SpxSprite s)
	  {
	    if (s == null) {
	      return false;
	    }
	    SpxRect rect1 = GetActionCollide();
	    SpxRect rect2 = s.GetActionCollide();
	    return rect1.IntersectTest(rect2);
	  }

	  public void Draw(SpxGraphicsInterface g)
	  {
	    Draw(g, x, y);
	  }

	  public void Draw(SpxGraphicsInterface g, int x, int y)
	  {
	    // Event 128 fires even for invisible sprites, while 256 only follows an actual draw.
	    if ((listener != null) && ((eventMask & 0x80) != 0)) {
	      listener.SpriteEvent(this, g, 128);
	    }
	    if (visible) {
	      spx.DrawFrame(this, g, images, x, y, actionIndex, sequenceIndex);
	      if ((listener != null) && ((eventMask & 0x100) != 0)) {
	        listener.SpriteEvent(this, g, 256);
	      }
	    }
	  }

	  public SpxRect GetActionCollide()
	  {
	    // The box is built from the shared action data, then transformed, scaled and moved to x,
	    // y, the same order used for frame boxes and the frame rect.
	    SpxAction action = spx.actions[actionIndex];
	    SpxRect rect = new SpxRect(action.collide);
	    rect.Transform(transform);
	    rect.Scale(scaleX, scaleY);
	    rect.Translate(x, y);
	    return rect;
	  }

	  public int GetActionCount()
	  {
	    return spx.actionIDTable.length;
	  }

	  public int GetActionID(int index)
	  {
	    // Out-of-range indexes give -1, the same value GetActionIndex returns for an unknown ID.
	    return (index >= 0) && (index < spx.actionIDTable.length) ? spx.actionIDTable[index] : -1;
	  }

	  public int GetActionIndex(int actionID)
	  {
	    int index = -1;
	    int i = 0;
	    while (i < spx.actionIDTable.length) {
	      if (spx.actionIDTable[i] == actionID) {
	        index = i;
	        break;
	      }
	      i++;
	    }
	    return index;
	  }

	  public int GetAngle()
	  {
	    return angle;
	  }

	  public int GetDelay()
	  {
	    return delay;
	  }

	  public int GetFlagBits()
	  {
	    return spx.frames[GetSequenceFrameIndex()].flagBits;
	  }

	  public int GetFrame()
	  {
	    return sequenceIndex;
	  }

	  public int GetFrameCollideCount()
	  {
	    return spx.frames[GetSequenceFrameIndex()].collides.length;
	  }

	  public SpxRect GetFrameCollideFromIndex(int index)
	  {
	    if ((index < 0) || (index >= GetFrameCollideCount())) {
	      return null;
	    }
	    SpxRect rect = new SpxRect(spx.frames[GetSequenceFrameIndex()].collides[index]);
	    rect.Transform(transform);
	    rect.Scale(scaleX, scaleY);
	    rect.Translate(x, y);
	    return rect;
	  }

	  public SpxRect GetFrameRect()
	  {
	    SpxRect rect = new SpxRect(spx.frames[GetSequenceFrameIndex()].rect);
	    rect.Transform(transform);
	    rect.Scale(scaleX, scaleY);
	    rect.Translate(x, y);
	    return rect;
	  }

	  public Image GetImageFromID(int id)
	  {
	    int imageIndex = spx.GetImageIndex(id);
	    return imageIndex == -1 ? null : images[imageIndex];
	  }

	  public Image GetImageFromIndex(int index)
	  {
	    return (index >= 0) && (index < images.length) ? images[index] : null;
	  }

	  public int GetPlayCount()
	  {
	    return playCount;
	  }

	  public int GetScaleX()
	  {
	    return scaleX;
	  }

	  public int GetScaleY()
	  {
	    return scaleY;
	  }

	  public int GetSequenceCount()
	  {
	    return spx.actions[actionIndex].frameSequences.length;
	  }

	  public int GetSequenceDelay()
	  {
	    SpxAction action = spx.actions[actionIndex];
	    // In mode 1 each frame adds its own delay to the sprite delay, so a frameDelays entry of
	    // 50 with delay 20 gives 70; other modes use delay alone.
	    if (action.mode != 1) {
	      return delay;
	    }
	    return action.frameDelays[sequenceIndex] + delay;
	  }

	  public int GetSequenceFrameIndex()
	  {
	    return spx.actions[actionIndex].frameSequences[sequenceIndex];
	  }

	  public int GetSequenceIndex()
	  {
	    return sequenceIndex;
	  }

	  public SpriteX GetSpriteX()
	  {
	    return spx;
	  }

	  public int GetTransform()
	  {
	    return transform;
	  }

	  public int GetX()
	  {
	    return x;
	  }

	  public int GetY()
	  {
	    return y;
	  }

	  public boolean IsPause()
	  {
	    return isPause;
	  }

	  public boolean IsPlay()
	  {
	    return playing;
	  }

	  public boolean IsSetFlag(int flag)
	  {
	    // Flag numbers are bit positions, so flag 3 tests mask 8 in the current frame's flagBits.
	    return (GetFlagBits() & 1 << flag) != 0;
	  }

	  public boolean IsVisible()
	  {
	    return visible;
	  }

	  public void MirrorH()
	  {
	    // Column 2 of the rotate table gives the horizontal mirror of the current transform, so
	    // repeated calls compose with earlier rotations.
	    transform = SPX3.SPX_ROTATE_TABLE[transform][2];
	  }

	  public void MirrorV()
	  {
	    transform = SPX3.SPX_ROTATE_TABLE[transform][3];
	  }

	  public void Move(int offsetX, int offsetY)
	  {
	    x += offsetX;
	    y += offsetY;
	    if ((listener != null) && ((eventMask & 0x20) != 0)) {
	    	System.out.println("===========");
	      listener.SpriteEvent(this, null, 32);
	    }
	  }

	  public void NextFrame()
	  {
	    // Wraps to 0 after the last sequence entry; PrevFrame wraps the other way.
	    sequenceIndex = ((sequenceIndex + 1) % GetSequenceCount());
	    if ((listener != null) && ((eventMask & 0x10) != 0)) {
	      listener.SpriteEvent(this, null, 16);
	    }
	  }

	  public void Pause()
	  {
	    if (!playing) {
	      return;
	    }

	    // Pausing keeps the time already spent on the frame, and resuming counts it again from now.
	    int time = SPX3.GetTimeMillis();
	    if (isPause) {
	      lastUpdateTime = (time - pauseTimeOffset);
	    }
	    else {
	      pauseTimeOffset = (time - lastUpdateTime);
	    }

	    isPause = (!isPause);

	    if ((listener != null) && ((eventMask & 0x2) != 0))
	      listener.SpriteEvent(this, null, 2);
	  }

	  public void Play()
	  {
	    Play(5, 0);
	  }

	  public boolean Play(int playMode, int startIndex)
	  {
	    // Calling Play on a paused sprite resumes it through Pause, ignores the arguments and
	    // returns true.
	    if (isPause) {
	      Pause();
	      return true;
	    }
	    // A play count of zero refuses to start; Stop sets it back to 1.
	    if (playCount == 0) {
	      return false;
	    }
	    if ((startIndex < 0) || (startIndex >= GetSequenceCount())) {
	      return false;
	    }
	    if (playing) {
	      return false;
	    }
	    SetSequenceIndex(startIndex);
	    startSequenceIndex = startIndex;
	    playParam = playMode;
	    // The delay is measured from now, so the first frame is shown for a full GetSequenceDelay.
	    lastUpdateTime = SPX3.GetTimeMillis();
	    playing = true;
	    if ((listener != null) && ((eventMask & 0x1) != 0))
	      listener.SpriteEvent(this, null, 1);
	    return true;
	  }

	  public void PrevFrame()
	  {
	    if (sequenceIndex == 0)
	      sequenceIndex = (GetSequenceCount() - 1);
	    else {
	      sequenceIndex -= 1;
	    }
	    if ((listener != null) && ((eventMask & 0x8) != 0))
	      listener.SpriteEvent(this, null, 8);
	  }

	  public void Rotate90A()
	  {
	    transform = SPX3.SPX_ROTATE_TABLE[transform][0];
	  }

	  public void Rotate90D()
	  {
	    transform = SPX3.SPX_ROTATE_TABLE[transform][1];
	  }

	  public void SetActionFromID(int actionID)
	  {
	    int index = GetActionIndex(actionID);
	    if (index != -1)
	      actionIndex = index;
	  }

	  public void SetActionFromIndex(int actionIndex)
	  {
	    if ((actionIndex >= 0) && (actionIndex < spx.actionIDTable.length))
	      this.actionIndex = actionIndex; 
	  }

	  public void SetAngle(int angle)
	  {
	    // Java's remainder keeps the sign, so 450 becomes 90 but -30 stays -30.
	    this.angle = (angle % 360);
	  }

	  public void SetDelay(int delay)
	  {
	    this.delay = delay;
	  }

	  public Image SetImageFromID(int id, Image image)
	  {
	    int index = spx.GetImageIndex(id);
	    if (index == -1) {
	      return null;
	    }
	    return SetImageFromIndex(index, image);
	  }

	  public Image SetImageFromIndex(int imageIndex, Image image)
	  {
	    if ((imageIndex < 0) || (imageIndex >= spx.imageIDTable.length)) {
	      return null;
	    }
	    // The image array is created on the first set and sized to the image ID table. The
	    // previous image is returned to the caller.
	    if (images == null) {
	      images = new Image[spx.imageIDTable.length];
	    }
	    Image oldImage = images[imageIndex];
	    images[imageIndex] = image;
	    return oldImage;
	  }

	  public void SetListener(SpxSpriteListener listener)
	  {
	    // Mask -1 has every bit set, so all events are sent.
	    SetListener(listener, -1);
	  }

	  public void SetListener(SpxSpriteListener listener, int listenerMask)
	  {
	    this.listener = listener;
	    eventMask = listenerMask;
	  }

	  public void SetPlayCount(int count)
	  {
	    // Changes are ignored while playing, because Update is counting this value down.
	    if (!playing)
	      playCount = count; 
	  }

	  public void SetPosition(int x, int y)
	  {
	    this.x = x;
	    this.y = y;
	    if ((listener != null) && ((eventMask & 0x20) != 0))
	      listener.SpriteEvent(this, null, 32);
	  }

	  public void SetScale(int scaleX, int scaleY)
	  {
	    this.scaleX = scaleX;
	    this.scaleY = scaleY;
	  }

	  public void SetSequenceIndex(int index)
	  {
	    if ((index >= 0) && (index < spx.actions[actionIndex].frameSequences.length))
	      sequenceIndex = index; 
	  }

	  public void SetTransform(int transform)
	  {
	    this.transform = transform;
	  }

	  public void SetVisible(boolean visible)
	  {
	    this.visible = visible;
	    if ((listener != null) && ((eventMask & 0x40) != 0))
	      listener.SpriteEvent(this, null, 64);
	  }

	  public void Stop()
	  {
	    playing = false;
	    isPause = false;
	    playCount = 1;

	    if ((listener != null) && ((eventMask & 0x4) != 0))
	      listener.SpriteEvent(this, null, 4);
	  }

	  public void Update()
	  {
	    Update(SPX3.GetTimeMillis());
	  }

	  public void Update(int now)
	  {
	    if ((!playing) || (isPause)) {
	      return;
	    }

	    // Example: four entries, start 0, playCount 1, forward mode. The sprite steps to 1, 2, 3
	    // and then 0, which matches the start index, drops the count to 0 and stops it.
	    if (now - lastUpdateTime >= GetSequenceDelay()) {
	      if ((playParam & 0x1) != 0)
	        NextFrame();
	      else if ((playParam & 0x2) != 0) {
	        PrevFrame();
	      }
	      if (GetSequenceIndex() == startSequenceIndex) {
	        if (playCount > 0) {
	          playCount -= 1;
	        }
	        if (playCount == 0) {
	          Stop();
	        }
	      }
	      // Resetting to now rather than adding the delay drops any lateness, so a slow caller
	      // does not skip frames to catch up.
	      lastUpdateTime = now;
	    }

	    // Only reached on the Update that stopped playback, since a stopped sprite returns at the
	    // top on later calls.
	    if (!IsPlay()) {
	      if ((playParam & 0x8) != 0)
	        SetSequenceIndex(startSequenceIndex);
	      else if ((playParam & 0x4) != 0) {
	        SetSequenceIndex(GetSequenceCount() - 1);
	      }
	      if ((playParam & 0x10) != 0)
	        SetVisible(false);
	    }
	  }
}
