/*
 * Builds a one-level file browser, starting at UiCommon.RootPath, for picking an .mp3 as
 * background sound. getData turns a directory into RingInfo rows and hands the sorted list to the
 * RingListView: first a "..." row that points at the parent, then subdirectories as ring type 1
 * and .mp3 files as ring type 4. When a started screen returns RESULT_OK for request 4371 with
 * data, that result goes to this activity's caller and the activity closes.
 */
package com.ixvitro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.listview.RingListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地导入
 * 
 */
public class LocalImportActivity extends BaseActivity{
	
	private RingListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_import_fram);
		initRes();
		// initRes must run first so that mListView exists when getData fills it.
		getData(UiCommon.RootPath);
	}

	private void initRes() {
		onBack();
		((TextView)findViewById(R.id.title_text_one)).setText(R.string.import_background_sound);
		mListView = (RingListView) findViewById(R.id.listview);
	}// initRes() end

	public void getData(String localpath) {
		List<RingInfo>list = new ArrayList<RingInfo>();

		String path = localpath;
		
		File[] files = new File(path).listFiles();
		
		// 当前目录节点
		RingInfo node = new RingInfo();

		// The list is still empty here, so the "..." row always gets id "0".
		node.setTrackid(String.valueOf(list.size()));
		
		node.setTrack("...");
		
		if(path.equals(UiCommon.RootPath)){		//已经读到根目录
			node.setPlayurl(path);
		}else{
			// The parent is the text before the last slash, e.g. "/sdcard/music" gives "/sdcard";
			// with no slash the whole path is kept. At the root, "..." points at the root itself,
			// so browsing cannot go above it.
			int index = path.lastIndexOf("/");
			index = index == -1 ? path.length() : index;
			node.setPlayurl(path.substring(0, index));
		}
		
		node.setRingType(1);
		list.add(node);
		
		// listFiles gives null when the path is not a readable directory, and then only the "..."
		// row is shown.
		if (files == null) {
			//没有文件, 当作空目录处理
		}else{//目录列表
			for (File f : files) {
				RingInfo info = new RingInfo();
				// Ids follow insertion order, so skipped non-mp3 files use up no id, and the later
				// sort does not renumber rows.
				info.setTrackid(String.valueOf(list.size()));
				info.setTrack(f.getName());
				String absolutePath = f.getAbsolutePath();
				
				info.setPlayurl(f.getAbsolutePath());
				
				if(f.isDirectory()){
					info.setRingType(1);
					
					list.add(info);
				}else{
					int len = absolutePath.length();
					String end = absolutePath.substring(len - ".mp3".length(), len);
					if(end.equals(".mp3")){
						info.setRingType(4);
						list.add(info);
					}
				}
			}
		}
		// 简单排序
		Collections.sort(list, new RingInfo.TrackNameComparator());
		
		mListView.setAdapter(list);
	}// getData() end
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		case RESULT_OK:
			switch(requestCode){
			case 4371:
				if(data != null){
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	
}// class end
