/*
 * Stores a rectangle as two corners that need not be ordered. Width, height and IntersectTest work
 * with either order, while Normalize sorts the corners in place. Transform, Scale and Translate
 * mutate the corners and act relative to the origin, so translation belongs last.
 */
package motion.editing.spx;

/**
 * 功能：Rectangle融合类
 */

public class SpxRect
{
	//====================================================================================================////类实例变量
	
	int x1 = 0;
	int y1 = 0;
	int x2 = 0;
	int y2 = 0;
	
	//====================================================================================================////类实例变量
	
	public SpxRect()
	{
	}
	
	public SpxRect(final int x1, final int y1, final int x2, final int y2)
	{
		SetRect(x1, y1, x2, y2);
	}
	
	public SpxRect(final SpxRect spxRect)
	{
		SetRect(spxRect);
	}
	
	///////////////////////////////
	
	public boolean Equals(final SpxRect rhs)
	{
        return rhs != null && x1 == rhs.x1 && y1 == rhs.y1 && x2 == rhs.x2 && y2 == rhs.y2;
	}
	
	public int GetHeight()
	{
		// Absolute difference, so corners given in either order give the same height.
		return y1 < y2 ? y2 - y1 : y1 - y2;
	}
	
	public int GetWidth()
	{
		return x1 < x2 ? x2 - x1 : x1 - x2;
	}
	
	public int GetX1()
	{
		return x1;
	}
	
	public int GetX2()
	{
		return x2;
	}
	
	public int GetY1()
	{
		return y1;
	}
	
	public int GetY2()
	{
		return y2;
	}
	
	/**
	 * Inclusive overlap test: rectangles that only touch at an edge count, e.g. (0,0,10,10) and
	 * (10,5,20,8) return true.
	 */
	public boolean IntersectTest(int _x1, int _y1, int _x2, int _y2)
	{
		int tx1 = x1 < x2 ? x1 : x2;
		int tx2 = x1 < x2 ? x2 : x1;
		int ty1 = y1 < y2 ? y1 : y2;
		int ty2 = y1 < y2 ? y2 : y1;
		// After these swaps _x1 and _y1 hold the larger values and _x2 and _y2 the smaller ones.
		if(_x1 <= _x2)
		{
			int tmp = _x2;
			_x2 = _x1;
			_x1 = tmp;
		}
		if(_y1 <= _y2)
		{
			int tmp = _y2;
			_y2 = _y1;
			_y1 = tmp;
		}
		return (_y1 >= ty1 && _y2 <= ty2 && _x1 >= tx1 && _x2 <= tx2);
	}
	
	public boolean IntersectTest(final SpxRect r)
	{
		return r == null ? false : IntersectTest(r.x1, r.y1, r.x2, r.y2);
	}
	
	public boolean IsEmpty()
	{
		// True for zero width or zero height, even when the other side is not zero.
		return (x1 == x2 || y1 == y2);
	}
	
	public void Normalize()
	{
		int tmp;
		if(x1 > x2)
		{
			tmp = x1;
			x1 = x2;
			x2 = tmp;
		}
		if(y1 > y2)
		{
			tmp = y1;
			y1 = y2;
			y2 = tmp;
		}
	}
	
	/**
	 * Factors are in units of 1/10000: 10000 keeps size and 5000 halves it; division truncates
	 * toward zero, so x 15 at 5000 becomes 7.
	 */
	public void Scale(final int scaleX, final int scaleY)
	{
		x1 = x1 * scaleX / 10000;
		y1 = y1 * scaleY / 10000;
		x2 = x2 * scaleX / 10000;
		y2 = y2 * scaleY / 10000;
	}
	
	public void SetRect(final int x1, final int y1, final int x2, final int y2)
	{
		this.x1	= x1;
		this.y1	= y1;
		this.x2	= x2;
		this.y2	= y2;
	}
	
	public void SetRect(final SpxRect spxRect)
	{
		if(spxRect != null)
		{
			this.x1	= spxRect.x1;
			this.y1	= spxRect.y1;
			this.x2	= spxRect.x2;
			this.y2	= spxRect.y2;
		}
		else
		{
			this.x1	= 0;
			this.y1	= 0;
			this.x2	= 0;
			this.y2	= 0;
		}
	}
	
	/**
	 * Bit 2 negates X, bit 1 negates Y and bit 4 swaps the axes, in that order, e.g. transform 6
	 * maps (3,1) to (-3,1) then (1,-3).
	 */
	public void Transform(final int transform)
	{
		if(transform != 0)
		{
			int tmp;
			//Negate X
			if((transform & 2) != 0) {x1 = -x1; x2 = -x2;}
			//Negate Y
			if((transform & 1) != 0) {y1 = -y1; y2 = -y2;}
			//Swap X and Y
			if((transform & 4) != 0)
			{
				tmp = x1; x1 = y1; y1 = tmp;
				tmp = x2; x2 = y2; y2 = tmp;
			}
		}
	}
	
	public void Translate(final int x, final int y)
	{
		x1 += x;
		y1 += y;
		x2 += x;
		y2 += y;
	}
}
