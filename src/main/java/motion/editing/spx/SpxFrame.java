/*
 * Holds one frame's patches, collision rects, frame rect and flag bits, as filled by SpriteX.
 */
package motion.editing.spx;

/**
 * 功能：Frame融合类
 */

public class SpxFrame
{
	//====================================================================================================////类实例变量 - Define
	
	SpxPatchInterface[] patchs;
	SpxRect[] collides;
	SpxRect rect;
	int flagBits;
}
