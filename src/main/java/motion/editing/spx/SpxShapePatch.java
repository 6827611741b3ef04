/*
 * Draws one vector shape of a frame. It combines the sprite's transform with the patch's own
 * through SPX3's table and copies vertexCount x,y pairs from params. It then transforms, scales
 * and rotates them about the local origin, translates them to baseX, baseY, and calls the matching
 * SpxGraphicsInterface primitive. Shape codes without a case draw nothing.
 */
package motion.editing.spx;

import android.api.lcdui.Image;

/**
 * 功能：ShapePatch融合类
 */

public class SpxShapePatch implements SpxPatchInterface
{
	//====================================================================================================////类实例变量 - Define
	
	short[] params;
	/**
	 * Number of x,y pairs taken from the start of params.
	 */
	short vertexCount;
	/**
	 * Passed unchanged to each graphics call.
	 */
	byte mode;
	byte shape;
	byte transform;
	int color;
	
	//====================================================================================================////类实例变量
	
	@Override
	public void DrawPatch(final SpriteX spriteX, final SpxSprite sprite, final SpxGraphicsInterface gi, final Image[] images, final int baseX, final int baseY)
	{
		//Get Transform Table
		int finalTrans = SPX3.SPX_TRANSFORM_TABLE[sprite.transform][this.transform];
		//Get Vertex Buffer
		int[] buffer = new int[vertexCount * 2];
		// Copied into a fresh buffer so the SPX3 vertex steps never change params, which later
		// draws reuse.
		for(int n = 0; n < buffer.length; n++)
			buffer[n] = params[n];
		//Transform
		SPX3.TransformVertex(buffer, 0, buffer.length, finalTrans);
		//Scale
		SPX3.ScaleVertex(buffer, 0, buffer.length, sprite.scaleX, sprite.scaleY);
		//Rotate
		SPX3.RotateVertex(buffer, 0, buffer.length, 0, 0, sprite.angle);
		//Translate
		SPX3.TranslateVertex(buffer, 0, buffer.length, baseX, baseY);
		//Draw shape by type
		switch(shape)
		{
		case 1: //Point
			gi.DrawPoint(buffer[0], buffer[1], color, mode);
			break;
		case 2: //Line
			gi.DrawLine(buffer[0], buffer[1], buffer[2], buffer[3], color, mode);
			break;
		case 3: //Rect
			gi.DrawRect(buffer[0], buffer[1], buffer[2], buffer[3], color, mode);
			break;
		case 4: //Triangle
			gi.DrawTriangle(buffer[0], buffer[1], buffer[2], buffer[3], buffer[4], buffer[5], color, mode);
			break;
		case 5: //Polygon
			// The length is the int count, twice the number of vertices.
			gi.DrawPolygon(buffer, 0, buffer.length, color, mode);
			break;
		case 6: //Ellipse
			gi.DrawEllipse(buffer[0], buffer[1], buffer[2], buffer[3], color, mode);
			break;
		// Entries 4 and 5 of params are used directly as arc sizes, not through the vertex steps.
		case 8: //RoundRect
			//Swap Arc Radius
			if((finalTrans & 4) != 0)
				gi.DrawRoundRect(buffer[0], buffer[1], buffer[2], buffer[3], params[5], params[4], color, mode);
			else
				gi.DrawRoundRect(buffer[0], buffer[1], buffer[2], buffer[3], params[4], params[5], color, mode);
			break;
		// Arc: entries 4 and 5 of params are start and end angles, remapped for the combined
		// transform.
		case 9:
		{
			int startAngle = SPX3.TransformAngle(params[4], finalTrans);
			int endAngle = SPX3.TransformAngle(params[5], finalTrans);
			gi.DrawArc(buffer[0], buffer[1], buffer[2], buffer[3], startAngle, endAngle, color, mode);
			break;
		}
		// Pie: same angle handling as the arc case.
		case 10:
		{
			int startAngle = SPX3.TransformAngle(params[4], finalTrans);
			int endAngle = SPX3.TransformAngle(params[5], finalTrans);
			gi.DrawPie(buffer[0], buffer[1], buffer[2], buffer[3], startAngle, endAngle, color, mode);
			break;
		}
		}
	}
}
