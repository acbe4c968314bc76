/*
 * An ImageView that, after its normal drawing, fills the whole canvas white and draws a rounded
 * frame and the image bitmap offset by the image's own size plus a fixed margin. The frame paint
 * uses a red shadow and SRC_IN blending. The current drawable must be a BitmapDrawable, or the
 * cast in onDraw fails.
 */
package com.ixvitro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片特效
 * 
 */
class ImageEffect extends ImageView {
	/** 画笔 **/
	Paint paint;

	public ImageEffect(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		/** 初始化画笔 **/
		paint = new Paint();
		/** 防止边缘锯齿 **/
		paint.setAntiAlias(true);
		/** 设置阴影 **/
		paint.setShadowLayer(5, 0, 5, Color.RED);
		/** 遮盖效果 **/
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	/*
	 * 绘画
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// The white fill below covers whatever this call draws, so only the frame and bitmap stay
		// visible.
		super.onDraw(canvas);
		/** 获得图片对象 **/
		Drawable drawable = getDrawable();
		/** 转换drawable成bitmap对象 **/
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Frame and bitmap offsets come from the intrinsic size: for a 50x50 image the bitmap goes
		// at (90,150) and the frame at (93,153)-(138,198), three pixels inside the top-left and
		// two inside the bottom-right.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		canvas.drawColor(Color.WHITE);
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		/** 设置边框尺寸 **/
		Rect r = new Rect(w + 40 + 3, h + 100 + 3, w * 2 + 40 - 2, h * 2 + 100 - 2);
		/** 用边框尺寸绘制圆角矩形 **/
		canvas.drawRoundRect(new RectF(r), 10, 10, paint);
		/** 输出图片 **/
		canvas.drawBitmap(bitmap, w + 40, h + 100, null);
		canvas.restore();
	}
}
