/*
 * Parses a binary sprite description into image, action, tileset, frame and action tables, then
 * serves lookups and drawing over them. LoadSpriteX(String) strips a leading slash, opens a stream
 * through SPX3 and hands it to LoadSpriteX(InputStream). That method checks the header and version
 * and reads the sections in a fixed order using ReadTileSets, ReadFrames and ReadActions. It
 * resolves each tileset's image ID to an index before building the object. Images start as nulls:
 * callers fill them through LoadImage or SetImageFrom*, and DrawFrame hands them to each frame's
 * patches.
 */
package motion.editing.spx;

import android.api.lcdui.Image;

import java.io.InputStream;

/**
 * 功能：SPX功能
 */

public class SpriteX
{
	//====================================================================================================////SpriteX变量
	
	static boolean debug = false;
	/**
	 * Image IDs in file order; an ID's position here is the image index stored in
	 * tileSets[n].imageIndex and used for images.
	 */
	short[] imageIDTable;
	/**
	 * Width/height pairs per image (entry 2i is width, 2i+1 is height), read only from version 12
	 * files and left null for version 11.
	 */
	short[] imageSizeTable;
	/**
	 * Action IDs in file order; an ID's position here is its index into actions.
	 */
	short[] actionIDTable;
	SpxTileSet[] tileSets;
	SpxFrame[] frames;
	SpxAction[] actions;
	/**
	 * Same length and order as imageIDTable; entries stay null until an image is set.
	 */
	Image[] images;
	
	SpriteX()
	{
	}
	
	//====================================================================================================////SpriteX接口
	
	public static SpriteX LoadSpriteX(final String filename)
	{
		SpriteX spriteX = null;
		//
		String path = null;
		// Precondition: filename is non-empty, or charAt(0) throws; "/a.spx" and "a.spx" both open
		// path "a.spx".
		if(filename.charAt(0) == '/')
			path = filename.substring(1, filename.length());
		else
			path = filename;
		//
		if(path != null)
		{
			// A null stream is treated as not found, so the method returns null.
			InputStream is = SPX3.OpenInputStream(path);
			if(is != null)
			{
				spriteX = LoadSpriteX(is);
				// Everything is read by now, so the stream is closed whether parsing failed or not.
				SPX3.CloseInputStream(is);
			}
		}
		return spriteX;
	}
	
	/**
	 * Returns null on a wrong header, an unsupported version, a tileset whose image ID is not in
	 * the image table, or any Exception while reading, which is printed rather than rethrown.
	 */
	public static SpriteX LoadSpriteX(final InputStream is)
	{
		SpriteX spriteX = null;
		if(is != null)
		{
			try
			{
				//[File Header]
				final int SPX3Header = SPX3.ReadInt(is);
				// Only streams whose first int equals this magic value are parsed; anything else
				// returns null without reading further.
				if(SPX3Header == 0x53505833)
				{
					// Each later section is read only while no earlier section has set error.
					boolean error = false;
					int version = SPX3.ReadUByte(is);
					// Versions 11 and 12 are accepted; 12 adds the image size table read below.
					if(version >= 11 && version <= 12)
					{
						short[] imageIDTable = null, imageSizeTable = null, actionIDTable = null;
						SpxTileSet[] tileSets = null;
						SpxFrame[] frames = null;
						SpxAction[] actions = null;
						int imageCount = 0;
						//[ImageTable]
						if(!error)
						{
							// Counts are unsigned shorts, so 0 to 65535; a zero count gives an
							// empty table.
							imageCount = SPX3.ReadUShort(is);
							imageIDTable = new short[imageCount];
							SPX3.ReadShortArray(is, imageIDTable, 0, imageCount);
							imageSizeTable = null;
							if(version == 12)
							{
								imageSizeTable = new short[imageCount * 2];
								SPX3.ReadShortArray(is, imageSizeTable, 0, imageSizeTable.length);
							}
						}
						//[ActionTable]
						if(!error)
						{
							int actionCount = SPX3.ReadUShort(is);
							actionIDTable = new short[actionCount];
							SPX3.ReadShortArray(is, actionIDTable, 0, actionIDTable.length);
						}
						//[TileSet]
						if(!error)
						{
							int tileSetCount = SPX3.ReadUShort(is);
							tileSets = new SpxTileSet[tileSetCount];
							error = !ReadTileSets(is, tileSets);
							if(!error)
							{
								for(int n = 0; n < tileSetCount; n++)
								{
									// Match the tileset's image ID against imageIDTable; with
									// duplicate IDs the first position wins.
									tileSets[n].imageIndex = -1;
									for(int i = 0; i < imageCount; i++)
									{
										if(tileSets[n].imageID == imageIDTable[i])
										{
											tileSets[n].imageIndex = i;
											break;
										}
									}
									// One unresolved image ID aborts the whole load with null,
									// leaving the stream mid-file.
									if(tileSets[n].imageIndex == -1)
										return spriteX;
								}
							}
						}
						//[Frames]
						if(!error)
						{
							int frameCount = SPX3.ReadUShort(is);
							frames = new SpxFrame[frameCount];
							error = !ReadFrames(is, frames);
						}
						//[Actions]
						if(!error)
						{
							// Index accessors bound actions by actionIDTable.length, so this count
							// has to agree with the action ID count read earlier.
							int actionCount = SPX3.ReadUShort(is);
							actions = new SpxAction[actionCount];
							error = !ReadActions(is, actions);
						}
						//[Construct SpriteX]
						if(!error)
						{
							SpriteX newSpriteX = new SpriteX();
							newSpriteX.imageIDTable = imageIDTable;
							newSpriteX.imageSizeTable = imageSizeTable;
							newSpriteX.actionIDTable = actionIDTable;
							newSpriteX.tileSets = tileSets;
							newSpriteX.frames = frames;
							newSpriteX.actions = actions;
							// Sized to the image table; every slot is null until LoadImage or
							// SetImageFrom* fills it.
							newSpriteX.images = new Image[imageIDTable.length];
							//[Check Tile Size]
							if(debug && imageSizeTable != null)
							{
								for(int n = 0; n < tileSets.length; n++)
								{
									SpxTileSet tileSet = tileSets[n];
									int imageIndex = newSpriteX.GetImageIndex(tileSet.imageID);
									// Example: an image of 64x32 with tile (0,0,70,10) triggers
									// the warning below because X2 70 exceeds width 64.
									short imageWidth = imageSizeTable[imageIndex * 2 + 0];
									short imageHeight = imageSizeTable[imageIndex * 2 + 1];
									// A grid tileset (mode 1) has no tile rects to check.
									int tileCount = tileSet.tiles == null ? 0 : tileSet.tiles.length;
									for(int i = 0; i < tileCount; i++)
									{
										SpxRect tile = tileSet.tiles[i];
										if(tile.GetX1() < 0 || tile.GetY1() < 0 || tile.GetX2() < 0 || tile.GetY2() < 0 ||
										   tile.GetX1() > imageWidth || tile.GetY1() > imageHeight ||
										   tile.GetX2() > imageWidth || tile.GetY2() > imageHeight)
										{
											System.out.println("---------------------------------------------");
											System.out.println("SpriteX warning: Tile size is invalid");
											System.out.println("Tile Set: " + n);
											System.out.println("Tile: " + i);
											System.out.println("Tile Set Image ID: " + tileSet.imageID);
											System.out.println("Image width: " + imageWidth);
											System.out.println("Image height: " + imageHeight);
											System.out.println("Tile X1: " + tile.GetX1());
											System.out.println("Tile Y1: " + tile.GetY1());
											System.out.println("Tile X2: " + tile.GetX2());
											System.out.println("Tile Y2: " + tile.GetY2());
											System.out.println("Tile Width: " + tile.GetWidth());
											System.out.println("Tile Height: " + tile.GetHeight());
										}
									}
								}
							}
							spriteX = newSpriteX;
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return spriteX;
	}
	
	///////////////////////////////
	
	static boolean ReadActions(final InputStream is, final SpxAction[] actions)
	{
		// Returns true once every slot is filled; any failure, including an unknown mode, is
		// rethrown through sneakyThrow, so the method never returns false.
		try
		{
			for(int i = 0; i < actions.length; i++)
			{
				SpxAction action = new SpxAction();
				action.mode = SPX3.ReadByte(is);
				action.collide = SPX3.ReadRect(is);
				// Masking to 0..255 keeps a negative signed byte from matching mode 1 or 2.
				switch(action.mode & 0xff)
				{
				// A sequence of frame indices followed by one int delay per entry, equal in
				// length.
				case 1: //ActionWithDelayTime
				{
					int frameSequenceLength = SPX3.ReadUShort(is);
					short[] frameSequences = new short[frameSequenceLength];
					int[] frameDelays = new int[frameSequenceLength];
					SPX3.ReadShortArray(is, frameSequences, 0, frameSequenceLength);
					SPX3.ReadIntArray(is, frameDelays, 0, frameDelays.length);
					action.frameSequences = frameSequences;
					action.frameDelays = frameDelays;
					break;
				}
				// No delays are stored, so frameDelays stays null for this mode.
				case 2: //ActionWithoutDelayTime
				{
					int frameSequenceLength = SPX3.ReadUShort(is);
					short[] frameSequences = new short[frameSequenceLength];
					SPX3.ReadShortArray(is, frameSequences, 0, frameSequenceLength);
					action.frameSequences = frameSequences;
					break;
				}
				default:
					throw new Exception("Invalid action delay mode");
				}
				actions[i] = action;
			}
		}
		catch(Throwable e)
		{
			throw sneakyThrow(e);
		}
		return true;
	}
	
	static boolean ReadFrames(final InputStream is, final SpxFrame[] frames)
	{
		// Same contract as ReadActions: returns true or throws, never false.
		try
		{
			for(int i = 0; i < frames.length; i++)
			{
				SpxFrame frame = new SpxFrame();
				frame.flagBits = SPX3.ReadInt(is);
				frame.rect = SPX3.ReadRect(is);
				int patchLength = SPX3.ReadUShort(is);
				SpxPatchInterface[] patchs = new SpxPatchInterface[patchLength];
				for(int n = 0; n < patchs.length; n++)
				{
					// Type 1 is a tile patch, type 2 a shape patch; any other type aborts the
					// load.
					int patchType = SPX3.ReadUByte(is);
					switch(patchType)
					{
						case 1: //TilePatch
						{
							SpxTilePatch patch = new SpxTilePatch();
							patch.tileSetIndex = SPX3.ReadShort(is);
							patch.tileIndex = SPX3.ReadShort(is);
							patch.transform = SPX3.ReadByte(is);
							patch.x = SPX3.ReadShort(is);
							patch.y = SPX3.ReadShort(is);
							patchs[n] = patch;
							break;
						}
						case 2: //ShapePatch
						{
							SpxShapePatch patch = new SpxShapePatch();
							patch.mode = SPX3.ReadByte(is);
							patch.shape = SPX3.ReadByte(is);
							patch.transform = SPX3.ReadByte(is);
							patch.color = SPX3.ReadInt(is);
							patch.vertexCount = SPX3.ReadShort(is);
							// The params length is read independently of vertexCount;
							// SpxShapePatch.DrawPatch reads vertexCount*2 entries, so params must
							// hold at least that many.
							final int paramsLength = SPX3.ReadUShort(is);
							patch.params = new short[paramsLength];
							SPX3.ReadShortArray(is, patch.params, 0, patch.params.length);
							patchs[n] = patch;
							break;
						}
						default:
							throw new Exception("Invalid patch type");
					}
				}
				// Collision rects follow all of the frame's patches in the stream.
				final int collidesLength = SPX3.ReadUShort(is);
				SpxRect[] collides = new SpxRect[collidesLength];
				for(int n = 0; n < collides.length; n++)
					collides[n] = SPX3.ReadRect(is);
				frame.patchs = patchs;
				frame.collides = collides;
				frames[i] = frame;
			}
		}
		catch(Throwable e)
		{
			throw sneakyThrow(e);
		}
		return true;
	}
	
	static boolean ReadTileSets(final InputStream is, final SpxTileSet[] tileSets)
	{
		// Same contract as ReadActions: returns true or throws, never false.
		try
		{
			for(int i = 0; i < tileSets.length; i++)
			{
				SpxTileSet tileSet = new SpxTileSet();
				tileSet.mode = SPX3.ReadUByte(is);
				tileSet.imageID = SPX3.ReadUShort(is);
				switch(tileSet.mode)
				{
				// Grid tileset: tiles stays null and tileCount is columns times rows, e.g. 4
				// columns by 3 rows gives 12.
				case 1: //Auto Caculate Tiles
				{
					tileSet.tileWidth = SPX3.ReadUShort(is);
					tileSet.tileHeight = SPX3.ReadUShort(is);
					tileSet.tileColumns = SPX3.ReadUShort(is);
					tileSet.tileRows = SPX3.ReadUShort(is);
					tileSet.tileCount = tileSet.tileColumns * tileSet.tileRows;
					break;
				}
				// Explicit tileset: one rect per tile, read in order.
				case 2: //Manual Define Tiles
				{
					int tileCount = SPX3.ReadUShort(is);
					SpxRect[] tiles = new SpxRect[tileCount];
					for(int n = 0; n < tiles.length; n++)
						tiles[n] = SPX3.ReadRect(is);
					tileSet.tiles = tiles;
					tileSet.tileCount = tiles.length;
					break;
				}
				default:
					throw new Exception("Invalid tileset mode");
				}
				tileSets[i] = tileSet;
			}
		}
		catch(Throwable e)
		{
			throw sneakyThrow(e);
		}
		return true;
	}
	
	//====================================================================================================////SpriteX接口 - 出于内部处理
	
	void DrawFrame(final SpxSprite sprite, final SpxGraphicsInterface gi, final Image[] images, final int x, final int y, final int actionIndex, final int queueIndex)
	{
		//Get Frame Patchs
		SpxAction action = actions[actionIndex];
		// A queueIndex past the end clamps to the last entry: with 5 entries, queueIndex 7 uses
		// index 4; an empty sequence would give -1 and throw.
		int sequenceIndex = queueIndex >= action.frameSequences.length ? action.frameSequences.length - 1 : queueIndex;
		int frameIndex = action.frameSequences[sequenceIndex];
		SpxFrame frame = frames[frameIndex];
		SpxPatchInterface[] patchs = frame.patchs;
		//DrawPatchs
		for(int n = 0; n < patchs.length; n++)
		{
			// Null patch slots are skipped.
			if(patchs[n] != null)
			{
				// A null images argument falls back to this SpriteX's own images; otherwise the
				// caller's array overrides them for this draw.
				if(images == null)
					patchs[n].DrawPatch(this, sprite, gi, this.images, x, y);
				else
					patchs[n].DrawPatch(this, sprite, gi, images, x, y);
			}
		}
	}
	
	//====================================================================================================////SpriteX接口
	
	public int GetActionCount()
	{
		return actionIDTable.length;
	}
	
	public SpxAction GetActionFromID(final int id)
	{
		final int index = GetActionIndex(id);
		// Null when the ID is unknown.
		return index == -1 ? null : actions[index];
	}
	
	public SpxAction GetActionFromIndex(final int index)
	{
		// Bounds are taken from actionIDTable, not from actions.
		if(index >= 0 && index < actionIDTable.length)
			return actions[index];
		else
			return null;
	}
	
	public int GetActionID(final int index)
	{
		if(index >= 0 && index < actionIDTable.length)
			return actionIDTable[index];
		else
			return -1;
	}
	
	/**
	 * Linear search; the first match wins for duplicate IDs, and -1 means not found.
	 */
	public int GetActionIndex(final int id)
	{
		for(int index = 0; index < actionIDTable.length; index++)
		{
			if(actionIDTable[index] == id)
				return index;
		}
		return -1;
	}
	
	///////////////////////////////
	
	public int GetImageCount()
	{
		return imageIDTable.length;
	}
	
	public Image GetImageFromID(final int id)
	{
		final int index = GetImageIndex(id);
		// Null both for an unknown ID and for an image that has not been set yet.
		return index == -1 ? null : images[index];
	}
	
	public Image GetImageFromIndex(final int index)
	{
		if(index >= 0 && index < images.length)
			return images[index];
		else
			return null;
	}
	
	public int GetImageID(final int index)
	{
		if(index >= 0 && index < imageIDTable.length)
			return imageIDTable[index];
		else
			return -1;
	}
	
	public int GetImageIndex(final int id)
	{
		for(int index = 0; index < imageIDTable.length; index++)
		{
			if(imageIDTable[index] == id)
				return index;
		}
		return -1;
	}
	
	/**
	 * Returns false if the ID is unknown or SPX3 returns no image; on success the previous image
	 * is replaced and discarded.
	 */
	public boolean LoadImage(final String imagePath, final int imageID)
	{
		final int index = GetImageIndex(imageID);
		if(index != -1)
		{
			Image image = SPX3.LoadImage(imagePath);
			if(image != null)
			{
				SetImageFromIndex(index, image);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The sprite keeps a reference to this SpriteX, so every sprite made here shares its tables
	 * and images.
	 */
	public SpxSprite NewSprite()
	{
		SpxSprite sprite = new SpxSprite();
		sprite.spx = this;
		return sprite;
	}
	
	/**
	 * Rounds each delay of mode-1 actions up to a multiple of scale, e.g. scale 50: 120 becomes
	 * 150 and 100 stays 100. Precondition: scale is non-zero, or division throws.
	 */
	public void NormalizeDelayTime(final int scale)
	{
		for(int i = 0; i < actions.length; i++)
		{
			SpxAction action = actions[i];
			if(action.mode == 1) //ActionWithDelayTime
			{
				int[] delayTable = action.frameDelays;
				for(int n = 0; n < delayTable.length; n++)
					delayTable[n] = (delayTable[n] + scale - 1) / scale * scale;
			}
		}
	}
	
	public Image SetImageFromID(final int id, final Image image)
	{
		final int index = GetImageIndex(id);
		return index == -1 ? null : SetImageFromIndex(index, image);
	}
	
	/**
	 * Returns the image previously in the slot, or null; an out-of-range index changes nothing and
	 * returns null.
	 */
	public Image SetImageFromIndex(final int index, final Image image)
	{
		if(index >= 0 && index < imageIDTable.length)
		{
			if(imageSizeTable != null && image != null)
			{
				// Masking reads stored sizes as unsigned, so values above 32767 are not negative.
				int width = imageSizeTable[index * 2 + 0] & 0xffff;
				int height = imageSizeTable[index * 2 + 1] & 0xffff;
				if(debug && (image.getWidth() != width || image.getHeight() != height))
				{
					System.out.println("---------------------------------------------");
					System.out.println("SpriteX warning: Image size not match");
					System.out.println("Image index: " + index);
					System.out.println("Image ID: " + imageIDTable[index]);
					System.out.println("Image width: " + width);
					System.out.println("Image height: " + height);
					System.out.println("Set image width: " + image.getWidth());
					System.out.println("Set image height: " + image.getHeight());
				}
			}
			Image oldImage = images[index];
			images[index] = image;
			return oldImage;
		}
		else
			return null;
	}
	
	//Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		// Generic casts are erased, so checked throwables escape undeclared; the RuntimeException
		// return type lets callers write "throw sneakyThrow(e)" to end the block.
		throw (T)thrown;
	}
}
