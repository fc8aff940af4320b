/*
 * Mutable 2D float vector: Set, Normalize and the methods ending in _at change this point in
 * place, while add, sub, multiply, neg and Lerp return a new Point2 and leave their inputs
 * unchanged.
 */
package lib.belmelix.util;

public class Point2
{
    public float x, y;

    public Point2()
    {
    }
    public Point2(float nx, float ny)
    {
        x = nx;
        y = ny;
    }
    public Point2(Point2 right)
    {
        Set(right);
    }
    public void Set(float nx, float ny)
    {
        x = nx;
        y = ny;
    }
    public void Set(Point2 right)
    {
        x = right.x;
        y = right.y;
    }
    public boolean IsSame(Point2 right)
    {
        // Uses exact float comparison, so values that differ only by rounding error count as
        // different.
        return (x == right.x && y == right.y);
    }
    public void multiply_at(float v)
    {
        x *= v;
        y *= v;
    }
    public Point2 multiply(float v)
    {
        return new Point2(x * v, y * v);
    }
    public void add_at(Point2 right)
    {
        x += right.x;
        y += right.y;
    }
    public Point2 add(Point2 right)
    {
        return new Point2(x + right.x, y + right.y);
    }
    public void sub_at(Point2 right)
    {
        x -= right.x;
        y -= right.y;
    }
    public Point2 sub(Point2 right)
    {
        return new Point2(x - right.x, y - right.y);
    }
    /**
     * Returns a double, while SqrLen stays float and skips the square root, which is enough for
     * comparing distances.
     */
    public double Len()
    {
        return Math.sqrt(x * x + y * y);
    }
    public float SqrLen()
    {
        return x * x + y * y;
    }
    public void Normalize()
    {
        double len = Math.sqrt(x * x + y * y);
        // A zero vector becomes the unit x axis (1, 0) instead of being divided by zero.
        if(0.0 == len)
        {
            x = 1;
            y = 0;
        }
        else
        {
            double invLength = 1.0 / len;
            x *= invLength;
            y *= invLength;
        }
    }
    public float Dot(Point2 right)
    {
        return x * right.x + y * right.y;
    }
    public void neg_at()
    {
        x = -x;
        y = -y;
    }
    public static Point2 neg(Point2 right)
    {
        return new Point2(-right.x, -right.y);
    }
    public static Point2 Lerp(Point2 v1, Point2 v2, float t)
    {
        // Interpolates each axis separately: t of 0 gives v1, t of 1 gives v2, and t outside 0..1
        // extrapolates.
        return new Point2(util.Lerp(v1.x, v2.x, t), util.Lerp(v1.y, v2.y, t));
    }

}
