/*
 * A message list row whose child views are looked up once in onFinishInflate and kept in a
 * ViewHolder. build then fills the title, content and formatted time from a MessageInfo. The view
 * must come from XML inflation, because mHolder stays null until onFinishInflate runs and build
 * would throw NullPointerException.
 */
package com.ixvitro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.api.bean.MessageInfo;
import com.ixvitro.R;

import java.text.SimpleDateFormat;

/**
 * 
 * 描述：自定义消息控件
 */
public class MessageItemView extends LinearLayout {
	private ViewHolder mHolder;
	 private Context context;

	private static class ViewHolder {
		TextView msgTitle;
		TextView msgContent;
		TextView msgTime;
		LinearLayout layoutBg;
	}

	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MessageItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	/**
	 * 填充消息数据
	 * @param messageInfo
	 */
	public void build(MessageInfo messageInfo, Context c) {
		// 标题
		mHolder.msgTitle.setText(messageInfo.getTitle());
		// 内容
		mHolder.msgContent.setText(messageInfo.getContent());
		// 时间
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The time is converted with Long.valueOf and formatted as epoch milliseconds; any
			// exception from parsing or formatting is swallowed, leaving the time text as it was.
			mHolder.msgTime.setText(sf.format(Long.valueOf(messageInfo.getTime())));
		} catch (Exception e) {
		}
	}
	
	/**
	 * 初始化ViewHolder
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The guard keeps the lookups to a single pass even if onFinishInflate runs again.
		if (mHolder == null) {
			mHolder = new ViewHolder();
			mHolder.msgTitle = (TextView) findViewById(R.id.Msg_number_tx);
			mHolder.msgContent = (TextView) findViewById(R.id.msgContent);
			mHolder.msgTime = (TextView) findViewById(R.id.msgTime);
			mHolder.layoutBg = (LinearLayout) findViewById(R.id.msg_row_bg);
		}
	}

}
