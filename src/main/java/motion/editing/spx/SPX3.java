package motion.editing.spx;

import android.api.lcdui.Image;
import android.os.SystemClock;

import com.galbelor.qmcs.ui.GameSurfaceView;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 功能：SPX3文件读取、变换表与顶点运算
 *
 * Numbers in a sprite file are big-endian, as java.io.DataInputStream reads them. Every reader
 * throws EOFException at the end of the stream, so a short file loads as null.
 *
 * Transform codes are the MIDP Sprite.TRANS_* values and follow SpxRect.Transform: bit 2 mirrors
 * X, bit 1 mirrors Y, and bit 4 then swaps X and Y. So 5 (TRANS_ROT90) turns (1,0) into (0,1), a
 * clockwise quarter turn on screen, and 6 (TRANS_ROT270) an anticlockwise one.
 */
public class SPX3
{
	//====================================================================================================////变换表

	/**
	 * [sprite transform][patch transform]: the single transform that gives the patch transform
	 * followed by the sprite transform.
	 */
	public static final int[][] SPX_TRANSFORM_TABLE =
	{
		{0, 1, 2, 3, 4, 5, 6, 7},
		{1, 0, 3, 2, 6, 7, 4, 5},
		{2, 3, 0, 1, 5, 4, 7, 6},
		{3, 2, 1, 0, 7, 6, 5, 4},
		{4, 5, 6, 7, 0, 1, 2, 3},
		{5, 4, 7, 6, 2, 3, 0, 1},
		{6, 7, 4, 5, 1, 0, 3, 2},
		{7, 6, 5, 4, 3, 2, 1, 0}
	};

	/**
	 * [current transform][operation]: the transform after one more operation. Operations are
	 * rotate 90 anticlockwise, rotate 90 clockwise, mirror left-right and mirror top-bottom.
	 */
	public static final int[][] SPX_ROTATE_TABLE =
	{
		{6, 5, 2, 1},
		{7, 4, 3, 0},
		{4, 7, 0, 3},
		{5, 6, 1, 2},
		{1, 2, 5, 6},
		{0, 3, 4, 7},
		{3, 0, 7, 4},
		{2, 1, 6, 5}
	};

	//====================================================================================================////读取

	public static int ReadUByte(final InputStream is) throws IOException
	{
		int b = is.read();
		if(b < 0)
			throw new EOFException();
		return b;
	}

	public static byte ReadByte(final InputStream is) throws IOException
	{
		return (byte)ReadUByte(is);
	}

	public static int ReadUShort(final InputStream is) throws IOException
	{
		return ReadUByte(is) << 8 | ReadUByte(is);
	}

	public static short ReadShort(final InputStream is) throws IOException
	{
		return (short)ReadUShort(is);
	}

	public static int ReadInt(final InputStream is) throws IOException
	{
		return ReadUShort(is) << 16 | ReadUShort(is);
	}

	public static void ReadShortArray(final InputStream is, final short[] array, final int offset, final int length) throws IOException
	{
		for(int i = offset; i < offset + length; i++)
			array[i] = ReadShort(is);
	}

	public static void ReadIntArray(final InputStream is, final int[] array, final int offset, final int length) throws IOException
	{
		for(int i = offset; i < offset + length; i++)
			array[i] = ReadInt(is);
	}

	/**
	 * Four signed shorts: x1, y1, x2, y2.
	 */
	public static SpxRect ReadRect(final InputStream is) throws IOException
	{
		int x1 = ReadShort(is);
		int y1 = ReadShort(is);
		int x2 = ReadShort(is);
		int y2 = ReadShort(is);
		return new SpxRect(x1, y1, x2, y2);
	}

	//====================================================================================================////文件与图片

	/**
	 * Opens an asset, e.g. "logo/logo.sprite". Returns null when it cannot be opened.
	 */
	public static InputStream OpenInputStream(final String path)
	{
		try
		{
			return GameSurfaceView.context.getAssets().open(path);
		}
		catch(IOException e)
		{
			return null;
		}
	}

	public static void CloseInputStream(final InputStream is)
	{
		try
		{
			if(is != null)
				is.close();
		}
		catch(IOException e)
		{
		}
	}

	/**
	 * The path is an asset name without extension, as Image.createImage takes it. Returns null
	 * when no image loads.
	 */
	public static Image LoadImage(final String path)
	{
		Image image = Image.createImage(path);
		return image.getBitmap() == null ? null : image;
	}

	/**
	 * Fills each image slot of spx from dir + name + image ID, e.g. "/logo/" and "logo" give
	 * "/logo/logo0" for ID 0. When that image does not load, dir + name is tried. A null spx
	 * does nothing.
	 */
	public static void LoadSpriteXImage(final SpriteX spx, final String dir, final String name)
	{
		if(spx == null)
			return;
		for(int i = 0; i < spx.GetImageCount(); i++)
		{
			int id = spx.GetImageID(i);
			if(!spx.LoadImage(dir + name + id, id))
				spx.LoadImage(dir + name, id);
		}
	}

	//====================================================================================================////工具

	/**
	 * Only differences between two results are meaningful.
	 */
	public static int GetTimeMillis()
	{
		return (int)SystemClock.uptimeMillis();
	}

	/**
	 * Sorts array[low..high] ascending, high included. Nothing happens when low >= high.
	 */
	public static void QSortInt(final int[] array, final int low, final int high)
	{
		if(low < high)
			Arrays.sort(array, low, high + 1);
	}

	//====================================================================================================////顶点运算

	/**
	 * vertex holds x,y pairs; offset and length count ints. Same rule as SpxRect.Transform.
	 */
	public static void TransformVertex(final int[] vertex, final int offset, final int length, final int transform)
	{
		for(int i = offset; i + 1 < offset + length; i += 2)
		{
			int x = vertex[i];
			int y = vertex[i + 1];
			if((transform & 2) != 0)
				x = -x;
			if((transform & 1) != 0)
				y = -y;
			if((transform & 4) != 0)
			{
				int t = x;
				x = y;
				y = t;
			}
			vertex[i] = x;
			vertex[i + 1] = y;
		}
	}

	/**
	 * 10000 means 1.0, as in SpxRect.Scale.
	 */
	public static void ScaleVertex(final int[] vertex, final int offset, final int length, final int scaleX, final int scaleY)
	{
		for(int i = offset; i + 1 < offset + length; i += 2)
		{
			vertex[i] = vertex[i] * scaleX / 10000;
			vertex[i + 1] = vertex[i + 1] * scaleY / 10000;
		}
	}

	/**
	 * Turns the points about (centerX, centerY) by angle degrees, clockwise on screen like
	 * TRANS_ROT90 for 90. Angles 0 and 360 leave them as they are.
	 */
	public static void RotateVertex(final int[] vertex, final int offset, final int length, final int centerX, final int centerY, final int angle)
	{
		if(angle % 360 == 0)
			return;
		double r = Math.toRadians(angle);
		double cos = Math.cos(r);
		double sin = Math.sin(r);
		for(int i = offset; i + 1 < offset + length; i += 2)
		{
			int x = vertex[i] - centerX;
			int y = vertex[i + 1] - centerY;
			vertex[i] = centerX + (int)Math.round(x * cos - y * sin);
			vertex[i + 1] = centerY + (int)Math.round(x * sin + y * cos);
		}
	}

	public static void TranslateVertex(final int[] vertex, final int offset, final int length, final int x, final int y)
	{
		for(int i = offset; i + 1 < offset + length; i += 2)
		{
			vertex[i] += x;
			vertex[i + 1] += y;
		}
	}

	/**
	 * Maps an angle in degrees, counted anticlockwise from the +X axis as for arcs, through the
	 * same mirrors and swap that TransformVertex applies to points. The result is in 0..359.
	 */
	public static int TransformAngle(final int angle, final int transform)
	{
		int a = angle;
		if((transform & 2) != 0)
			a = 180 - a;
		if((transform & 1) != 0)
			a = -a;
		if((transform & 4) != 0)
			a = 270 - a;
		a %= 360;
		return a < 0 ? a + 360 : a;
	}
}
