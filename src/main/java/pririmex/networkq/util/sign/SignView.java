/*
 * Collects a signature as straight segments between successive touch points. It paints them on
 * white, or shows a centred prompt when there are none, and exports the current rendering as a
 * 222x160 image. Callers call SignStart at the start of each stroke and SignDraw for each later
 * point, and Clear drops every segment. bSignDraw changes only inside onDraw, so isSignDraw
 * reports what the last drawn frame showed, not the list's state right after Clear or SignDraw.
 */
package pririmex.networkq.util.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class SignView extends View {

	public class Point
	{
		public float X;
		public float Y;
		
		public Point(){}
		
		public Point( float x, float y )
		{
			X = x;
			Y = y;
		}
		
		public void setPoint( Point pt )
		{
			X = pt.X;
			Y = pt.Y;
		}
	};

	/**
	 * Within a stroke, segments share Point objects: one segment's LastPoint is the next segment's
	 * FirstPoint.
	 */
	public class Line
	{
		public Point FirstPoint;
		public Point LastPoint;
		
		public Line( Point f, Point l )
		{
			FirstPoint = f;
			LastPoint = l;
		}
	}
	
	private Paint		mPaint; //화면에 그림을 그리기 위한 Paint 객체 선언
	/**
	 * Starts at (0,0), so a SignDraw with no preceding SignStart draws a segment from the top-left
	 * corner.
	 */
	private Point		OldPoint = new Point( 0, 0 ); 	// 이전 시작점 좌표를 저장하기 위한 변수
	private ArrayList<Line> 	LineList = new ArrayList<Line>();
	
	private boolean bSignDraw = false;
	
	public boolean isSignDraw()
	{
		return bSignDraw;
	}
	
	//초기화 및 동적으로 만들어졌을 경우 해당 View를 초기화한다.
	public SignView( Context context, AttributeSet attrs ){
        super(context, attrs);
        
        //해당 view에 포커스실행
        setFocusable(true);
        
        //Paint 객체 생성
        mPaint = new Paint();
	}
	protected void onDraw( Canvas canvas )
	{
		if( LineList.size() > 0 ) {
			mPaint.setColor( Color.WHITE );
			canvas.drawRect( 0, 0, getWidth(), getHeight(), mPaint );
			
			mPaint.setColor( Color.BLACK );
			mPaint.setStrokeWidth(2);
			
			// Each segment is drawn on its own with stroke width 2; strokes are not joined into a
			// path.
			for( int i=0; i<LineList.size();i++  ){
				Line line = LineList.get(i);
				canvas.drawLine( line.FirstPoint.X, line.FirstPoint.Y, line.LastPoint.X, line.LastPoint.Y, mPaint );
			}
			
			if( bSignDraw == false )
				bSignDraw = true;
			
		}else{

			mPaint.setColor( Color.WHITE );
			canvas.drawRect( 0, 0, getWidth(), getHeight(), mPaint );
			
			mPaint.setColor( Color.BLACK );
			mPaint.setTextSize(30);
			mPaint.setTextAlign(Align.CENTER);
			mPaint.setTypeface( Typeface.SANS_SERIF );
			mPaint.setStrokeWidth(1);
			// The text is centred horizontally, but y is the baseline, so the prompt sits just
			// above the vertical middle.
			canvas.drawText("여기에 서명하세요.", getWidth()/2, getHeight()/2, mPaint);
			
			if( bSignDraw == true )
				bSignDraw = false;
		}
		
		super.onDraw(canvas);
		
	}
	
	// 서명 시작 처리
	public void SignStart( float x, float y )
	{
		OldPoint = new Point( x, y );
	}
	
	public void SignDraw( float x, float y )
	{
		Point newPt = new Point( x, y );
		
		Line ln = new Line( OldPoint, newPt );
		LineList.add( ln );
		
		OldPoint = newPt;
		
		invalidate(); // 화면을 갱신시킨다.
	}
	
	public void Clear()
	{
		LineList.clear();
		invalidate();
	}
	
	public byte[] GetSignData()
	{
		setDrawingCacheEnabled(true);
		
		buildDrawingCache();
		// The cache is scaled straight to 222x160 whatever the view's aspect ratio, so the
		// signature may be stretched.
		Bitmap bitmap = Bitmap.createScaledBitmap(getDrawingCache(), 222, 160, true); 
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG quality.
		bitmap.compress(CompressFormat.JPEG, 100, stream);
		
		return stream.toByteArray();
	}
	
	public Bitmap GetBitmap()
	{
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		
		return Bitmap.createScaledBitmap(getDrawingCache(), 222, 160, true);
	}
}
