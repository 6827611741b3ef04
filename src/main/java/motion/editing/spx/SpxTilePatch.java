/*
 * Draws one tile of a tile set at this patch's offset inside a sprite frame. The image comes from
 * the sprite's own images when set, and otherwise from the SpriteX images. The patch transform is
 * combined with the sprite transform through SPX3.SPX_TRANSFORM_TABLE. Unscaled, unrotated sprites
 * get a plain region draw; others are drawn scaled and rotated, and with no image an outline is
 * drawn instead.
 */
package motion.editing.spx;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;

public class SpxTilePatch implements SpxPatchInterface{
	  short x;
	  short y;
	  short tileSetIndex;
	  short tileIndex;
	  byte transform;

	  @Override
	  public void DrawPatch(SpriteX spx, SpxSprite sprite, SpxGraphicsInterface g, Image[] images, int baseX, int baseY)
	  {
	    // tileSetIndex and tileIndex are used unchecked, so they must be valid for this SpriteX.
	    SpxTileSet set = spx.tileSets[tileSetIndex];
	    SpxRect tile = set.tiles[tileIndex];

	    Image image = null;
	    if ((images != null) && (images[set.imageIndex] != null))
	      image = images[set.imageIndex];
	    else
	    {
	      System.out.println("SpxTilePatch 的images"+spx.images);
	      image = spx.images[set.imageIndex];
	    }
	    
	    // The row is the sprite transform and the column is the patch's own, giving the
	    // orientation passed to the image draw.
	    int finalTrans = SPX3.SPX_TRANSFORM_TABLE[sprite.transform][transform];

	    // An angle of 0 or 360 both mean no rotation.
	    if ((sprite.GetScaleX() == 10000) && (sprite.GetScaleY() == 10000) && ((sprite.GetAngle() == 0) || (sprite.GetAngle() == 360)))
	    {
	      SpxRect rect = new SpxRect();
	      rect.SetRect(this.x, this.y, this.x + tile.GetWidth(), this.y + tile.GetHeight());
	      rect.Transform(sprite.transform);
	      rect.Translate(baseX, baseY);
	      // Without an image, the transformed tile area is outlined instead.
	      if (image == null) {
	        g.DrawRect(rect.x1, rect.y1, rect.x2, rect.y2, -65536, 2);
	      }
	      else {
	        // Normalize runs before x1, y1 serve as the top-left anchor of the region.
	        rect.Normalize();
	        g.DrawRegion(image, tile.x1, tile.y1, tile.GetWidth(), tile.GetHeight(), finalTrans, rect.x1, rect.y1, Graphics.TOP | Graphics.LEFT);
	      }
	    }
	    else
	    {
	      if (image == null)
	      {
	    	  System.out.println("SpxTilePatch 的images11111111111111111"+spx.images);
	        int tWidth = tile.GetWidth();
	        int tHeight = tile.GetHeight();
	        // four corners of the tile as x,y pairs
	        int[] vertex = new int[8];
	        vertex[1] = 0;
	        vertex[2] = 0;
	        vertex[3] = tHeight;
	        vertex[4] = tWidth;
	        vertex[5] = tHeight;
	        vertex[6] = tWidth;
	        vertex[7] = 0;
	        // Order: patch offset, sprite transform (as on the plain path), scale, rotation about
	        // the sprite origin, then the draw position.
	        SPX3.TranslateVertex(vertex, 0, 8, this.x, this.y);
	        SPX3.TransformVertex(vertex, 0, 8, sprite.transform);
	        SPX3.ScaleVertex(vertex, 0, 8, sprite.scaleX, sprite.scaleY);
	        SPX3.RotateVertex(vertex, 0, 8, 0, 0, sprite.angle);
	        SPX3.TranslateVertex(vertex, 0, 8, baseX, baseY);
	        g.DrawPolygon(vertex, 0, 8, -65536, 2);
	      }
	      else
	      {
	    	  System.out.println("SpxTilePatch 的images22222222222"+spx.images);
	        SpxRect rect = new SpxRect();
	        rect.SetRect(this.x, this.y, this.x + tile.GetWidth(), this.y + tile.GetHeight());
	        rect.Transform(sprite.transform);
	        rect.Scale(sprite.scaleX, sprite.scaleY);
	        rect.Translate(baseX, baseY);
	        rect.Normalize();

	        // The scaled rect's width and height give the drawn size, and the sprite angle is
	        // passed to the draw call.
	        g.DrawRegion2(image, tile.x1, tile.y1, tile.GetWidth(), tile.GetHeight(), finalTrans, rect.x1, rect.y1, rect.GetWidth(), rect.GetHeight(), sprite.angle, Graphics.TOP | Graphics.LEFT);
	      }
	    }
	  }
}
