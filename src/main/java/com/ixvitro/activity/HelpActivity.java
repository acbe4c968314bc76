/*
 * Shows the help pages as images placed side by side in a WorkspaceView under a help title. Four
 * pages are always added in order; a fifth is appended only when UiCommon.isLianTong() returns
 * true. The images are built in code rather than from the layout, each sized to wrap its drawable.
 */
package com.ixvitro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.WorkspaceView;

public class HelpActivity extends BaseActivity implements View.OnClickListener{

	private WorkspaceView workspace;
	
	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_act);
		initView();
		initIcons();
	}
	
	private void initView() {
		onBack();
		((TextView)findViewById(R.id.title_text_one)).setText(R.string.helpTitle);
		workspace = (WorkspaceView) findViewById(R.id.workspace);
	}

	private void initIcons() {
		// One LayoutParams object is shared by every page image.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		ImageView h1 = new ImageView(mContext);
		h1.setLayoutParams(params);
		h1.setImageResource(R.drawable.help_1);
		
		ImageView h2 = new ImageView(mContext);
		h2.setLayoutParams(params);
		h2.setImageResource(R.drawable.help_2);
		
		ImageView h3 = new ImageView(mContext);
		h3.setLayoutParams(params);
		h3.setImageResource(R.drawable.help_3);
		
		ImageView h4 = new ImageView(mContext);
		h4.setLayoutParams(params);
		h4.setImageResource(R.drawable.help_4);
		
		// The pages appear in the order they are added, help_1 through help_4.
		workspace.addView(h1);
		workspace.addView(h2);
		workspace.addView(h3);
		workspace.addView(h4);
		
		// The extra page is added only under this check, so it is always the last one.
		if(UiCommon.isLianTong()){
			ImageView h5 = new ImageView(mContext);
			h5.setLayoutParams(params);
			h5.setImageResource(R.drawable.help_5);
			workspace.addView(h5);
		}
		
	}

}
