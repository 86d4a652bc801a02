/*
 * Signature pad that keeps a stroke as a list of straight segments and draws them in black on
 * white, or a centred prompt when there are none. Points arrive only through SignStart, which sets
 * the anchor point, and SignDraw, which joins the anchor to the new point and then moves the
 * anchor; Clear drops all segments. GetSignData and GetBitmap capture the view's drawing cache
 * scaled to 222 by 160, the first one encoded as JPEG bytes.
 */
package pririmex.networkq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class SignView extends View{
	
	private Point OldPoint = new Point(0,0);	
	
	private ArrayList<Line> LineList = new ArrayList<Line>();
	private Paint mPaint;
	
	/**
	 * Set by onDraw, so it reports whether the last drawn frame had segments and only changes once
	 * the view redraws after SignDraw or Clear.
	 */
	private boolean bSignDraw = false;
	
	public boolean isSignDraw() {
		return bSignDraw;
	}	

	public SignView( Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		mPaint = new Paint();
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// 전체 배경색상
		if( LineList.size() > 0 ) {
			mPaint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
			mPaint.setColor(Color.BLACK);			
			mPaint.setStrokeWidth(2);
			
			for(int i=0;i<LineList.size();i++) {
				Line line = (Line) LineList.get(i);
				canvas.drawLine(line.FirstPoint.X, line.FirstPoint.Y, line.LastPoint.X, line.LastPoint.Y, mPaint);
			}
			bSignDraw = true;
		}
		else {
			
			mPaint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
			
			mPaint.setColor(Color.BLACK);
			mPaint.setTextSize(30);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTypeface(Typeface.SANS_SERIF);
			mPaint.setStrokeWidth(1);
            // Integer division happens before the float assignment, so a 301-pixel width gives
            // 150.
            float pX = getWidth() / 2;
            float pY = getHeight() / 2;
            canvas.drawText("여기에 서명하세요.", pX, pY, mPaint);			
			bSignDraw = false;
		}		
		super.onDraw(canvas);
	}
	
	/**
	 * Must come before SignDraw for each stroke; otherwise the first segment starts at the
	 * previous stroke's end, or at 0,0.
	 */
	public void SignStart(float pX, float pY) {
    	Point pN = new Point( pX, pY );
    	OldPoint = pN;
    }
    
    public void SignDraw(float pX, float pY) {
    	Point pN = new Point( pX, pY );
    	// Each call adds one segment from the previous point to this one, so n moves after
    	// SignStart give n segments.
    	Line NowLine = new Line( OldPoint, pN );
    	LineList.add(NowLine);
    	OldPoint = pN;
    	invalidate();
    }
    
	public void Clear() {
		LineList.clear();
		invalidate();		
	}    
    
    public byte[] GetSignData() {
    	// buildDrawingCache renders the view through onDraw, so an empty pad yields an image of
    	// the prompt text.
    	setDrawingCacheEnabled(true);
    	buildDrawingCache();
    	
		// 전송용으로 서명 이미지 크기를 줄임
		Bitmap ScaledImage = Bitmap.createScaledBitmap( getDrawingCache(),  222, 160, true );
    	ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
    	
    	// Quality 100 is the highest JPEG setting; the stream then holds the complete encoded
    	// image.
    	ScaledImage.compress( Bitmap.CompressFormat.JPEG, 100, byteArray);
    	
    	return byteArray.toByteArray();
    }
    
    public Bitmap GetBitmap() {
    	setDrawingCacheEnabled(true);
    	buildDrawingCache();

		Bitmap ScaledImage = Bitmap.createScaledBitmap( getDrawingCache(),  222, 160, true );
    	
    	return ScaledImage;
    }

    /**
     * One segment between two consecutive touch points.
     */
    public class Line {
    	public Point FirstPoint;
    	public Point LastPoint;

    	public Line( Point o, Point n ) {
    		FirstPoint = o;
    		LastPoint = n;
    	}
    }
    
    public class Point {
    	
    	public float X;
    	public float Y;
    	
    	public Point() {}
    	
    	public Point( float fx, float fy ) {
    		this.X = fx;
    		this.Y = fy;    		
    	}
    	public void setPoint ( Point now ) {
    		X = now.X;
    		Y = now.Y;
    	}
    }	
}
