package motion.editing.spx;

import android.api.lcdui.Image;

/**
 * 功能：Patch融合类
 */

public interface SpxPatchInterface
{
	//====================================================================================================////接口
	
	public abstract void DrawPatch(final SpriteX spx, final SpxSprite sprite, final SpxGraphicsInterface gi, final Image[] images, final int baseX, final int baseY);
}
