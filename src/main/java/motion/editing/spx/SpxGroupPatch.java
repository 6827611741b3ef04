package motion.editing.spx;

/**
 * 功能：GroupPatch融合类
 */

public class SpxGroupPatch
{
}
