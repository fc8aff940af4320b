package app.belmelix.icompass;

/**
 * Rotation maths for the gyroscope: 3x3 matrices are row-major float[9].
 */
public class GyroscopeCalc {
	static final float EPSILON = 0.000000001f;

	/**
	 * Turns angular speeds (rad/s) into a rotation vector x, y, z, w for the quaternion of the turn.
	 * timeFactor is half the time step in seconds.
	 */
	public static void getRotationVectorFromGyro(float[] gyroValues, float[] deltaRotationVector, double timeFactor) {
		float omega = (float)Math.sqrt(gyroValues[0] * gyroValues[0] + gyroValues[1] * gyroValues[1] + gyroValues[2] * gyroValues[2]);
		float[] axis = new float[3];
		// Below EPSILON the axis stays zero, which gives no turn.
		if (omega > EPSILON) {
			for (int i = 0; i < 3; i++)
				axis[i] = gyroValues[i] / omega;
		}

		double half_angle = omega * timeFactor;
		float sin_half = (float)Math.sin(half_angle);
		for (int i = 0; i < 3; i++)
			deltaRotationVector[i] = sin_half * axis[i];
		deltaRotationVector[3] = (float)Math.cos(half_angle);
	}

	/**
	 * Inverse of SensorManager.getOrientation: azimuth about z, pitch about x and roll about y.
	 */
	public static float[] getRotationMatrixFromOrientation(float[] o) {
		float sin_x = (float)Math.sin(o[1]), cos_x = (float)Math.cos(o[1]);
		float sin_y = (float)Math.sin(o[2]), cos_y = (float)Math.cos(o[2]);
		float sin_z = (float)Math.sin(o[0]), cos_z = (float)Math.cos(o[0]);

		float[] x_matrix = { 1.0f, 0.0f, 0.0f, 0.0f, cos_x, sin_x, 0.0f, -sin_x, cos_x };
		float[] y_matrix = { cos_y, 0.0f, sin_y, 0.0f, 1.0f, 0.0f, -sin_y, 0.0f, cos_y };
		float[] z_matrix = { cos_z, sin_z, 0.0f, -sin_z, cos_z, 0.0f, 0.0f, 0.0f, 1.0f };

		return matrixMultiplication(z_matrix, matrixMultiplication(x_matrix, y_matrix));
	}

	public static float[] matrixMultiplication(float[] a, float[] b) {
		float[] result = new float[9];
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 3; col++)
				result[row * 3 + col] = a[row * 3] * b[col] + a[row * 3 + 1] * b[3 + col] + a[row * 3 + 2] * b[6 + col];
		return result;
	}
}
