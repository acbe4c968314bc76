/*
 * A compound button that inflates icon_button_view into a title TextView over a FrameLayout
 * holding an icon and a label. It reads its settings from styled attributes by index. It keeps one
 * set of label text, color and background for the enabled state and another for the disabled
 * state, and setEnabled swaps between them. Background changes and click listeners go to the inner
 * FrameLayout, not to this LinearLayout.
 */
package com.ixvitro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;

public class IconButton extends LinearLayout {
    
    private Context mContext;
    
    private LinearLayout mView;
    
    private TextView mTitleView;
    
    private FrameLayout mButtonLayout;
    private ImageView mIconImage;
    private TextView mTextView;
    
    private String mText;
    private int mTextColor;
    private String mInvalidText;
    private int mInvalidTextColor;
    private Drawable mBackground;
    private int mInvalidBackground;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes are read by position (0-2 title, 4-8 label, icon, background; index 3 is not
        // read), so this must match the order in the icon_button styleable.
        TypedArray attr = mContext.obtainStyledAttributes(attrs, R.styleable.icon_button);
        String title = attr.getString(0);
        int titleTextSize = attr.getDimensionPixelSize(1, 0);
        int titleColor = attr.getColor(2, 0);
        String text = attr.getString(4);
        int textSize = attr.getDimensionPixelSize(5, 0);
        int textColor = attr.getColor(6, 0);
        Drawable icon = attr.getDrawable(7);
        Drawable background = attr.getDrawable(8);
        
        mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.icon_button_view, null);

        // Depends on the inflated layout's child order: a TextView, then a FrameLayout whose first
        // child is a LinearLayout holding an ImageView and a TextView; reordering the layout
        // breaks these casts.
        mTitleView = (TextView) mView.getChildAt(0);
        mButtonLayout = (FrameLayout) mView.getChildAt(1);
        mIconImage = (ImageView) ((LinearLayout) mButtonLayout.getChildAt(0)).getChildAt(0);
        mTextView = (TextView) ((LinearLayout) mButtonLayout.getChildAt(0)).getChildAt(1);
        
        if (background != null) {
            setBackgroundDrawable(background);
        }
        
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        
        if (titleTextSize != 0) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        
        // Zero means unset for colors and sizes, so a fully transparent color cannot be chosen
        // through attributes.
        if (titleColor != 0) {
            mTitleView.setTextColor(titleColor);
        }
        
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        
        if (textSize != 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        
        if (textColor != 0) {
            setTextColor(textColor);
        } else {
            // Recording the inflated default color lets setEnabled(true) restore it after a
            // disabled state.
            mTextColor = mTextView.getCurrentTextColor();
        }
        
        if (icon != null) {
            mIconImage.setImageDrawable(icon);
        }

        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The default disabled text is the mText of this moment; a later setText("A") does not
        // change mInvalidText, so the disabled state keeps showing the earlier text unless
        // setInvalidState is called again.
        setInvalidState();
    }
    
    @Override
    public void setBackgroundDrawable(Drawable d) {
        mBackground = d;
        if (mButtonLayout != null) {
            mButtonLayout.setBackgroundDrawable(mBackground);
        }
    }
    
    @Override
    public void setBackgroundResource(int resid) {
        setBackgroundDrawable(mContext.getResources().getDrawable(resid));
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner layout is the one that receives clicks, so it must be disabled too.
        mButtonLayout.setEnabled(enabled);
        if (enabled) {
            mTextView.setText(mText);
            mTextView.setTextColor(mTextColor);
            // Goes through the override so the stored enabled background is put back on the inner
            // layout; if none was ever given, this applies null.
            setBackgroundDrawable(mBackground);
        } else {
            mTextView.setText(mInvalidText);
            mTextView.setTextColor(mInvalidTextColor);
            // The disabled background is kept as a resource id and applied straight to the inner
            // layout without touching mBackground.
            mButtonLayout.setBackgroundResource(mInvalidBackground);
        }
    }
    
    public void setIconImage(int resid) {
        mIconImage.setImageResource(resid);
    }

    public void setInvalidState() {
        setInvalidState(mText, Color.LTGRAY, R.drawable.cllc_input_bg);
    }
    
    public void setInvalidState(int textColor, int bg) {
        setInvalidState(mText, textColor, bg);
    }
    
    public void setInvalidState(String text) {
        setInvalidState(text, Color.LTGRAY, R.drawable.cllc_input_bg);
    }
    
    public void setInvalidState(String text, int textColor, int bg) {
        mInvalidText = text;
        mInvalidTextColor = textColor;
        mInvalidBackground = bg;
    }
    
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks are handled by the inner FrameLayout, so a listener given here follows its
        // enabled state.
        mButtonLayout.setOnClickListener(l);
    }
    
    public void setText(int resid) {
        setText(mContext.getString(resid));
    }
    
    public void setText(String text) {
        mText = text;
        mTextView.setText(text);
    }
    
    public void setTextColor(int color) {
        mTextColor = color;
        mTextView.setTextColor(color);
    }
    
    public void setTitle(int resid) {
        setTitle(mContext.getString(resid));
    }
    
    public void setTitle(String title) {
        mTitleView.setText(title);
        // Visibility is set on each call, so once a title is set it stays shown.
        mTitleView.setVisibility(View.VISIBLE);
    }
    
    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }
}
