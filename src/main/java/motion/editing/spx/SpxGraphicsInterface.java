/*
 * Declares the drawing back end that patches call: shape primitives taking a color and mode, and
 * image draws taking an anchor. SpxShapePatch passes already transformed, scaled, rotated and
 * translated coordinates. After an axis flip, x1 may exceed x2, so corner pairs can arrive
 * unordered.
 */
package motion.editing.spx;

import android.api.lcdui.Image;

/**
 * 功能：GraphicsX接口
 */

public interface SpxGraphicsInterface
{
	//====================================================================================================////接口
	
	public abstract void DrawLine(final int x1, final int y1, final int x2, final int y2, final int color, final int mode);
	/**
	 * Points are packed x,y pairs; offset and length index the int array, not point counts.
	 */
	public abstract void DrawLines(final int[] points, final int offset, final int length, final int color, final int mode);
	public abstract void DrawRect(final int x1, final int y1, final int x2, final int y2, final int color, final int mode);
	public abstract void DrawRoundRect(final int x1, final int y1, final int x2, final int y2, final int arcWidth, final int arcHeight, final int color, final int mode);
	public abstract void DrawEllipse(final int x1, final int y1, final int x2, final int y2, final int color, final int mode);
	/**
	 * Angles arrive already adjusted by SPX3.TransformAngle for the combined transform.
	 */
	public abstract void DrawArc(final int x1, final int y1, final int x2, final int y2, final int startAngle, final int endAngle, final int color, final int mode);
	public abstract void DrawPie(final int x1, final int y1, final int x2, final int y2, final int startAngle, final int endAngle, final int color, final int mode);
	///////////////////////////////
	public abstract void DrawPoint(final int x, final int y, final int color, final int mode);
	public abstract void DrawTriangle(final int x1, final int y1, final int x2, final int y2, final int x3, final int y3, final int color, final int mode);
	/**
	 * SpxShapePatch passes its whole buffer, so length is twice the vertex count.
	 */
	public abstract void DrawPolygon(final int[] points, final int offset, final int length, final int color, final int mode);
	///////////////////////////////
	public abstract void DrawImage(final Image image, final int x, final int y, final int anchor);
	/**
	 * Source region is x1,y1 with width and height; it is drawn at x2,y2.
	 */
	public abstract void DrawRegion(final Image image, final int x1, final int y1, final int width, final int height, final int transform, final int x2, final int y2, final int anchor);
	/**
	 * Adds a destination size and a rotation angle to DrawRegion's parameters.
	 */
	public abstract void DrawRegion2(final Image image, final int x1, final int y1, final int width, final int height, final int transform, final int x2, final int y2, final int destWidth, final int destHeight, final int angle, final int anchor);
}
