/*
 * Connects an alphabet Ruler to a ContactListView: a ruler position picks a character, the list
 * jumps to that character's header row, and a TextView shows it in upper case.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.widget.TextView;

import com.ixvitro.view.Ruler;
import com.ixvitro.view.listview.BaseGroupListView;
import com.ixvitro.view.listview.ContactListView;

import java.util.List;

public class RulerUtil {

	/**
	 * Index 0 is '#' and 1 to 26 are a to z, so ruler positions must lie in 0..26.
	 */
	private final String mAlphabets = "#abcdefghijklmnopqrstuvwxyz";
	private ContactListView mListView;
	private TextView mDialogText;

	public RulerUtil(Context context, ContactListView lv, TextView dialogText) {
		mListView = lv;
		mDialogText = dialogText;
	}

	/**
	 * Returns the first header row whose tab starts with exactly this character, case-sensitive,
	 * or -1 for an empty list or no match.
	 */
	private int getAlphabetIndex(char alphabet) {
		int index = -1;
		List<?> itens = mListView.getAdapterList();
		if(!ListUtil.isEmpty(itens)) {
			int length = itens.size();
			for(int i = 0; i < length; i ++) {
				BaseGroupListView.ItemInfo info = (BaseGroupListView.ItemInfo) itens.get(i);
				// type 1: alphabet header row
				if(info.type == 1) {
					if (info.tab.charAt(0) == alphabet) {
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}
	
	public Ruler.OnScrollListener getScrollViewHandler() {
		return mScrollViewHandler;
	}

	public Ruler.OnScrollListener mScrollViewHandler = new Ruler.OnScrollListener() {
		@Override
		public void scrollTo(int position) {
			char alphabet = mAlphabets.charAt(position);
			int index = getAlphabetIndex(alphabet);
			if(index != -1) {
				mListView.setSelection(index);
				if(alphabet != '#') {
					// Subtracting 32 maps ASCII lower case to upper: 'c' (99) becomes 'C' (67).
					alphabet -= 32;
				}
				mDialogText.setText(Character.valueOf(alphabet).toString());
			}
		}

		@Override
		public void scrollFinished() {
		}
	};
}
