/*
 * Holds one action's frame index sequence, optional per-frame delays, collision rect and mode, as
 * filled by SpriteX.
 */
package motion.editing.spx;

/**
 * 功能：Action融合类
 */

public class SpxAction
{
	//====================================================================================================////类实例变量 - Define
	
	short[] frameSequences;
	int[] frameDelays;
	SpxRect collide;
	int	mode;
}
