/*
 * Shows a gray star image with a gold star bitmap drawn over it, clipped to a width proportional
 * to the hot value, so a score of 50 fills the whole star. View.draw runs onDraw, which draws the
 * gray image, before dispatchDraw, so the gold layer lands on top.
 */
package com.ixvitro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvitro.R;

public class HotStarView extends ImageView {

    private Bitmap mHotGoldBitmap;
    /**
     * Gold width in pixels; it stays 0 until setHot is called, so no gold shows at first.
     */
    private int mScale;
    
    public HotStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHotGoldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_star_gold);
        setImageResource(R.drawable.icon_star_gray);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, mScale, mHotGoldBitmap.getHeight());
        canvas.drawBitmap(mHotGoldBitmap, 0.0f, 0.0f, new Paint());
        canvas.restore();
        super.dispatchDraw(canvas);
    }
    
    public void setHot(int hot) {
        // A gold bitmap 40 px wide with hot 25 gives 40 * 0.5 = 20 px; values above 50 clip past
        // the bitmap edge and show it whole.
        mScale = (int) (mHotGoldBitmap.getWidth() * ((float) hot / 50));
        invalidate();
    }
}
