/*
 * Draws a translucent black rounded panel with a ring-shaped progress image and a play or pause
 * icon centered on it. setVisibility decodes the four bitmaps when the view turns visible and
 * drops them otherwise, and onDraw draws nothing until all four are present. setArcAngle turns a
 * percentage into a sweep angle in the static endArc. onDraw then clips the foreground ring bitmap
 * to a sector that starts at twelve o'clock. The icon is chosen on each draw from
 * PlayRingManager.isPlaying().
 */
package com.ixvitro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.manager.PlayRingManager;

/**
 * 
 * 描述：自定义圆形黑色背景中央View
 */
public class DrawCircleView extends View {
	private Paint bgPaint;
	private Paint Redpaint;
	private Paint mpaint;
	/**
	 * Progress sweep in degrees, kept in 0..360 from above by setArcAngle; being static, it is
	 * shared by every instance, and each init resets it to 0.
	 */
	private static float endArc;
	private Bitmap progressBgBit;
	private Bitmap progressBit;
	private Bitmap playBit;
	private Bitmap pauseBit;
	private Context mContext;

	public DrawCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DrawCircleView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 绘制圆弧和矩形
	 * 
	 * @param canvas
	 * @param x
	 * @param y
	 * @param r
	 * @param start
	 * @param end
	 */
	private void getSectorClip(Canvas canvas, float x, float y, float r,
			float start, float end) {
		// Builds a triangle from the centre to the points at the start and end angles, adds the
		// arc between them, and clips the canvas to that shape; angles are degrees from the
		// positive x axis, turning clockwise on screen because y grows downward.
		Path path = new Path();
		path.moveTo(x, y);
		path.lineTo(x + ((float) (r * Math.cos((start * Math.PI) / 180))),
				y + ((float) (r * Math.sin((start * Math.PI) / 180))));
		path.lineTo(x + ((float) (r * Math.cos((end * Math.PI) / 180))),
				y + ((float) (r * Math.sin((end * Math.PI) / 180))));
		path.close();
		RectF rect = new RectF(x - r, y - r, x + r, y + r);
		path.addArc(rect, start, end - start);
		canvas.clipPath(path);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		endArc = 0;
		mContext = context;
		bgPaint = new Paint();
		bgPaint.setColor(Color.BLACK);
		bgPaint.setAlpha(100);

		Redpaint = new Paint();
		Redpaint.setColor(Color.RED);
		Redpaint.setStyle(Paint.Style.STROKE);
		Redpaint.setAntiAlias(true);
		Redpaint.setStrokeWidth(4f);

		mpaint = new Paint();
		mpaint.setAntiAlias(true);
		// The view clips with a path in onDraw, so it is forced onto a software layer, where path
		// clipping works even on versions whose hardware pipeline does not support it.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * 重写ondraw方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// All four are set or cleared together in setVisibility, so a view drawn before it has
		// been made visible stays blank.
		if (progressBgBit == null || progressBit == null || playBit == null
				|| pauseBit == null) {
			return;
		}
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 5.0f,
				5.0f, bgPaint);
		canvas.drawBitmap(progressBgBit, getWidth() / 2 - progressBgBit.getWidth()
				/ 2, getHeight() / 2 - progressBgBit.getHeight() / 2,
				new Paint());
		canvas.save();
		// The sector runs from 270+endArc back to 270, a negative sweep, so the shown part grows
		// clockwise from the top; for endArc 90 the sweep is -90 and the quarter from twelve to
		// three o'clock is shown.
		getSectorClip(canvas, getWidth() / 2, getHeight() / 2, getWidth() / 2,
				270 + endArc, 270);
		// Placed with progressBgBit's size, so the two ring bitmaps line up only when they share
		// dimensions.
		canvas.drawBitmap(progressBit,
				getWidth() / 2 - progressBgBit.getWidth() / 2, getHeight() / 2
						- progressBgBit.getHeight() / 2, new Paint());
		// Restoring here keeps the play/pause icon outside the sector clip.
		canvas.restore();
		Bitmap mIconBit = null;
		if (PlayRingManager.isPlaying()) {
			mIconBit = pauseBit;
		} else {
			mIconBit = playBit;
		}
		canvas.drawBitmap(mIconBit, getWidth() / 2 - mIconBit.getWidth() / 2,
				getHeight() / 2 - mIconBit.getHeight() / 2, new Paint());
	}

	
	/**
	 * 设置圆弧圆度
	 * @param arcArgle
	 */
	public void setArcAngle(int arcArgle) {
		
		// Takes a percentage: 50 gives 180 degrees, and 120 gives 432, which is capped to 360;
		// postInvalidate lets callers off the UI thread trigger a redraw.
		endArc = (float) (0 + 360f * 0.01 * arcArgle);
		if(endArc >360){
			endArc = 360f;
		}
		postInvalidate();

	}

	/**
	 * 重写setVisability方法，可见时加载progressBgBit、progressBit、playBit和pauseBit，
	 * 不可见时释放这些资源。
	 */
	@Override
	public void setVisibility(int v) {
		super.setVisibility(v);
		if (v == View.VISIBLE) {
			// Decodes only when all four are null, so repeated VISIBLE calls do not reload the
			// bitmaps.
			if (progressBgBit == null && progressBit == null && playBit == null
					&& pauseBit == null) {
				progressBgBit = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.list_play_bg);
				progressBit = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.list_play_bg_cl);
				playBit = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.list_play_btn_play);
				pauseBit = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.list_play_btn_stop);
			}

		}else{
			// Any non-VISIBLE value drops the references so the bitmaps can be collected; onDraw
			// then returns early until the view is shown again.
			progressBgBit = null;
			progressBit = null;
			playBit = null;
			pauseBit = null;
		}
	}
}
