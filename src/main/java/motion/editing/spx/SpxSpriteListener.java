/*
 * Callback receiving a sprite, an optional graphics context and an event code.
 */
package motion.editing.spx;

public abstract interface SpxSpriteListener
{
  public abstract void SpriteEvent(SpxSprite sprite, SpxGraphicsInterface g, int event);
}
