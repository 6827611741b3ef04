/*
 * Tile set record: source image index plus the tile rectangles within it.
 */
package motion.editing.spx;

public class SpxTileSet {
	  int  imageIndex;
	  int  mode;
	  int  tileWidth;
	  int  tileHeight;
	  int  tileCount;
	  int  tileColumns;
	  int  tileRows;
	  int  imageID;
	  SpxRect[] tiles;
}
