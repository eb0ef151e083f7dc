package org.vv.business;

import java.text.DecimalFormat;

public class CalcUtils {

	/**
	 * 利用三角形坐标，计算三角形角度
	 * @param xa 角上X
	 * @param ya 角上Y
	 * @param xb 第二个顶点X
	 * @param yb 第二个顶点Y
	 * @param xc 第三个顶点X
	 * @param yc 第三个顶点Y
	 * @return 顶点A处的角度
	 */
	public static float calcDegreesByCoordinate(float xa, float ya, float xb, float yb, float xc, float yc) {
		//三条边的长度
		double ab = Math.sqrt((xb-xa)*(xb-xa)+(yb-ya)*(yb-ya));
		// Angle at A from the law of cosines; sides 3, 4, 5 give f = (9+16-25)/24 = 0, so 90
		// degrees.
		double ac = Math.sqrt((xc-xa)*(xc-xa)+(yc-ya)*(yc-ya));
		double bc = Math.sqrt((xb-xc)*(xb-xc)+(yb-yc)*(yb-yc));
		// If A coincides with B or C, ab or ac is zero and the result is NaN.
		double f = (ab*ab+ac*ac-bc*bc)/(2.0*ab*ac);
		return (float)Math.toDegrees(Math.acos(f));
	}
	
	/**
	 * 利用三角形三边，计算第三条边所对的角度并输出
	 * @param xa 第一条边
	 * @param ya 第二条边
	 * @param xb 第三条边
	 */
	public void calcDegreesByLen(int xa, int ya, int xb) {
		double f = (xa*xa+ya*ya-xb*xb)/(2.0*xa*ya);
		DecimalFormat df = new DecimalFormat("#0.00");
		String string =df.format(Math.toDegrees(Math.acos(f)));
		System.out.println(string);
	}
}
