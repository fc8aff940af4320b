/*
 * Static float helpers for angle conversion, wrapping and interpolation.
 */
package lib.belmelix.util;

public class util
{
	public static final float PI =3.141592f;
	//角度 转成弧度 ,rad=PI*deg/180
	public static float DegToRad(float deg)
	{
		
		return PI*deg/ (180.f);
	}
	///弧度转成角度 deg=180*rad/PI
	public static float RadToDeg(float rad)
	{
		
		return 180.f*rad/PI;
	}
	//NormalizeRange(x,360)会将 x 归一化到0-360 的范围
	public static float NormalizeRange(float input, float range)
	{
		float divValue = input / range;

		// Floors divValue so the fraction is non-negative: -30 with range 360 gives 330, while an
		// exact negative multiple such as -360 gives 360, not 0.
		float frcValue = divValue - (((divValue >= 0.0f) ? (int)(divValue) : (int)(divValue) - 1));

		return frcValue * range;
	}
	public static float Lerp(float v1, float v2, float t)
	{
		return ((v2 - v1) * t + v1);
	}

}
