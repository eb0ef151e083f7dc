/*
 * Draws three stacked bitmap layers around a movable pivot and lets one finger either drag the
 * whole stack or turn one of the two lower layers. The constructor loads the three drawables and
 * scales them so the bottom layer spans the longer view side. It then works out where each smaller
 * layer sits relative to the bottom one. onTouchEvent picks a zone once per gesture at
 * finger-down, and each move updates either the pivot and offsets or one rotation angle from the
 * step between the previous and current finger positions. onDraw reads that shared state, and the
 * top layer is only ever translated, never rotated.
 */
package org.vv.calc.practice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import org.vv.business.CalcUtils;

public class TurnTableView extends View {

	/**
	 * Zone codes returned by area() and stored in firstArea; their values only need to be distinct
	 * for the switches in onTouchEvent.
	 */
	private final int ROTATE_BOTTOM_AREA = 0x10 << 8;
	private final int ROTATE_CENTER_AREA = 0x30 << 8;
	
	private final int DRAG_AREA = 0x40 << 8;
	
	private final int Zoom=3;
	
	Bitmap bitmapTop = null;
	Bitmap bitmapCenter = null;
	Bitmap bitmapBottom = null;
	
	/**
	 * Zone picked at finger-down that governs every later move and release of the gesture; the
	 * initial 0x01 matches no zone, so events before any press fall to the default cases.
	 */
	int firstArea = 0x01;
	/**
	 * Rotations in degrees, applied in onDraw with postRotate around the pivot.
	 */
	float angleTopBG = 0;
	float angleCenterBG = 0;
	float angleBottomBG = 0;
	
	Matrix matrixTop = new Matrix();
	Matrix matrixBottom = new Matrix();
	Matrix matrixCenter = new Matrix();
	float scale = 1;
	
	
	 private Paint paint = new Paint();
	 
	 /**
	  * Drag-zone radius in unscaled bitmap pixels; the constructor multiplies it by the final
	  * scale.
	  */
	 int radiusFingerMove=60;
	 


	int radiusTop = 0;
	int radiusCenter = 0;
	int radiusBottom = 0;
	int bgTopOffsetX = 0;
	int bgTopOffsetY = 0;
	int bgCenterOffsetX = 0;
	int bgCenterOffsetY = 0;
	
	/**
	 * Pivot for rotation and the distance test in area(); it starts at the view centre and follows
	 * the finger while dragging.
	 */
	int centerX;
	int centerY;
	
	
	private PaintFlagsDrawFilter pfd;
	
	/**
	 * Screen position of the bottom layer's top-left corner.
	 */
	int top;
	int left;

	public TurnTableView(Context context, int width, int height,float scale, float degreesCenter, float degreesBorder) {
		super(context);

		paint.setAntiAlias(true);
		this.scale = scale;

		centerX = width / 2;
		centerY = height / 2;

		pfd=new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG, 0);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inSampleSize = 1;//so small bitmap not used
		bitmapBottom = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mul_bg0,opts);
		
		bitmapCenter = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mul_bg1,opts);
		bitmapTop = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mul_bg2,opts);

		// Scale is fitted to the longer side, overriding the scale argument: a 480x800 view with a
		// 400-pixel-tall bottom bitmap gives 2.0.
		if (width<height) {
			this.scale=(float)height/bitmapBottom.getHeight();
		}
		else {
			this.scale=(float)width/bitmapBottom.getWidth();
		}
		angleCenterBG = degreesCenter;
		angleBottomBG = degreesBorder;
		
		matrixTop.setScale(this.scale, this.scale);
		matrixBottom.setScale(this.scale, this.scale);
		matrixCenter.setScale(this.scale, this.scale);

		// Bitmaps are pre-scaled once here, so onDraw only has to translate and rotate them.
		bitmapTop = Bitmap.createBitmap(bitmapTop, 0, 0, bitmapTop.getWidth(),
				bitmapTop.getHeight(), matrixTop, true);
		bitmapCenter = Bitmap.createBitmap(bitmapCenter, 0, 0, bitmapCenter
				.getWidth(), bitmapCenter.getHeight(), matrixCenter, true);
		bitmapBottom = Bitmap.createBitmap(bitmapBottom, 0, 0, bitmapBottom.getWidth(),
				bitmapBottom.getHeight(), matrixBottom, true);
		// Centres the bottom layer, which may start off-screen: width 480 with an 800-pixel-wide
		// bitmap gives left -160.
		top=(height-bitmapBottom.getHeight())/2;
		left=(width-bitmapBottom.getWidth())/2;
		// Both X and Y add half the height difference, so a square layer ends up centred on the
		// bottom one.
		bgCenterOffsetX = left+(bitmapBottom.getHeight() - bitmapCenter.getHeight()) / 2;
		bgCenterOffsetY = top+(bitmapBottom.getHeight() - bitmapCenter.getHeight()) / 2;

		bgTopOffsetX = left+(bitmapBottom.getHeight() - bitmapTop.getHeight()) / 2;
		bgTopOffsetY =  top+(bitmapBottom.getHeight() - bitmapTop.getHeight()) / 2;
		
		// At scale 2 the 60-pixel drag radius becomes 120.
		radiusFingerMove=(int) (radiusFingerMove*this.scale);
		radiusCenter = bitmapCenter.getWidth() / 2;
		radiusBottom = bitmapBottom.getWidth() / 2;
		
		
	}

	/**
	 * Distance is truncated to whole pixels. Below radiusFingerMove is a drag, below radiusCenter
	 * turns the centre layer, and anything farther turns the bottom layer.
	 */
	private int area(float x, float y) {	
	

		int type = DRAG_AREA;
		float d = (int) spacing(x, y, centerX, centerY);
		if (d < radiusFingerMove) {
			type = DRAG_AREA;
			System.out.println("DRAG");
			
		} else if (d < radiusCenter) {
			type = ROTATE_CENTER_AREA;
		
			System.out.println("ROTATE_CENTER_AREA "+d+ " "+ radiusCenter);
		} else {
			type = ROTATE_BOTTOM_AREA;
		
			System.out.println("ROTATE_BOTTOM_AREA"+d+ " "+radiusBottom);
		}
		return type;
	}

	
	
	/**
	 * Needs at least two pointers in the event.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * spacing between two point.
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	private double spacing(float x1, float y1, float x2, float y2) {
		float x = Math.abs(x1 - x2);
		float y = Math.abs(y1 - y2);
		return Math.sqrt(x * x + y * y);
	}

	private double spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Previous finger position; each move measures its step from here and then overwrites it.
	 */
	float ox;
	float oy;

	
	/**
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return in radian
	 */
	public double angle(float x1, float y1, float x2, float y2) {
		// Zero points straight up from point 2 and the angle grows clockwise on screen: a point
		// directly to the right gives π/2, one directly below gives π.
		return Math.atan2(x1 - x2,y2 - y1);
	}

	public float getDegreesFromBottomBG() {
		return angleBottomBG;
	}

	public float getDegreesFromCenterBG() {
		return angleCenterBG;
	}


	public float getDegreesFromTopBG() {
		return angleTopBG;
	}

	/**
	 * Moving clockwise raises the angle. The differences beyond π cover crossing the ±π seam below
	 * the centre: 3.0 to -3.0 is clockwise, and -3.0 to 3.0 is not.
	 */
	public boolean isClockwise(float x1,float y1,float x2, float y2,float x3,float y3 ) {
		double v1=angle(x1,y1,x3,y3);
		double v2=angle(x2,y2,x3,y3);
		return v1-v2>Math.PI||v2>v1&&v2-v1<Math.PI;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(pfd);
		// Matrices are rebuilt every frame, so rotation never accumulates; translate first, then
		// rotate around the pivot.
		matrixBottom.reset();
		matrixBottom.setTranslate(left, top);
		matrixBottom.postRotate(angleBottomBG, centerX, centerY);
		canvas.drawBitmap(bitmapBottom, matrixBottom, paint);
		
		matrixCenter.reset();
		matrixCenter.setTranslate(bgCenterOffsetX, bgCenterOffsetY);
		matrixCenter.postRotate(angleCenterBG, centerX, centerY);
		canvas.drawBitmap(bitmapCenter, matrixCenter, paint);
		
		matrixTop.reset();
		matrixTop.setTranslate(bgTopOffsetX, bgTopOffsetY);
		canvas.drawBitmap(bitmapTop, matrixTop, paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		
		// Masking drops the pointer-index bits, so second-finger down and up actions fall to
		// default.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			ox=event.getX();
			oy=event.getY();			
			firstArea = area(ox,oy);		
			break;
		case MotionEvent.ACTION_UP:
			switch (firstArea) {
			case ROTATE_BOTTOM_AREA:	
				// Normalised only on release and only past a full turn; Java's % keeps the sign,
				// so -400 becomes -40.
				if (angleBottomBG >  360||angleBottomBG< -360)
				{
					angleBottomBG %= 360;			
				}			
				break;
			case ROTATE_CENTER_AREA:			
				
				if (angleCenterBG >  360||angleCenterBG< -360)
				{
					angleCenterBG %= 360;			
				}	
				break;
			case DRAG_AREA:
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			
			float nextX = event.getX();
			float nextY = event.getY();			
			switch (firstArea) {
			case ROTATE_BOTTOM_AREA:
				
				

					// CalcUtils supplies the size of the step, and isClockwise picks the sign, so
					// clockwise steps raise the angle.
					float a=CalcUtils.calcDegreesByCoordinate(centerX, centerY, ox, oy, nextX, nextY);
					if (isClockwise(ox, oy, nextX, nextY, centerX, centerY))
					{
						angleBottomBG += a;
						
					}
					else
					{
						angleBottomBG -= a;
						
					}
				
						
				break;
			case ROTATE_CENTER_AREA:

						
					float b=CalcUtils.calcDegreesByCoordinate(centerX, centerY, ox, oy, nextX, nextY);
					if (isClockwise(ox, oy, nextX, nextY, centerX, centerY))
					{
						angleCenterBG += b;
					}
					else
					{
						angleCenterBG -= b;
					}
					
				
				break;
			case DRAG_AREA:
				
				// The stack is recentred on the finger: the bottom layer's corner becomes the
				// finger position minus half its size, and the pivot moves to the finger.
				left=(int) (nextX)-bitmapBottom.getWidth()/2;
				top=(int) (nextY)-bitmapBottom.getHeight()/2;
				bgCenterOffsetX = left+(bitmapBottom.getHeight() - bitmapCenter.getHeight()) / 2;
				bgCenterOffsetY = top+(bitmapBottom.getHeight() - bitmapCenter.getHeight()) / 2;

				bgTopOffsetX = left+(bitmapBottom.getHeight() - bitmapTop.getHeight()) / 2;
				bgTopOffsetY =  top+(bitmapBottom.getHeight() - bitmapTop.getHeight()) / 2;
				
				centerX=(int) (nextX);
				centerY=(int) (nextY);
				break;
			default:
				break;
			}
		
			// Stored so the next move measures only its own step.
			ox = nextX;
			oy = nextY;
			postInvalidate();
			break;
		default:
			break;
		}

		// Every event is consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}
}
