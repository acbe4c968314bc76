/*
 * Filters the contact list held statically by SelectContactActivity as the user types, and returns
 * the contacts that ContactListView has marked as selected. Each text change rebuilds a fresh
 * match list and hands it to the list view, so an empty query shows an empty list. The "type"
 * extra is passed to the list view in initRes before any filtering runs. Leaving through the
 * button or a key press puts the selection into the result as a ContactInfo array under
 * SELECTED_KEY.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.view.listview.ContactListView;

import java.util.ArrayList;
import java.util.List;

/**
 * classname:SearchContactActivity
 * @category 联系人搜索
 */
public class SearchContactActivity extends BaseActivity {
    /**
     * Extra key under which retrunFinish stores the selected contacts as a ContactInfo array.
     */
    public static final String SELECTED_KEY = "selected_key";
    private int mType;

    private EditText mSearchEdit;
    private ImageView mSearchDelete;
    private Button mSearchButton;

    private ContactListView mListView;

    private View.OnClickListener mRetrunButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retrunFinish();
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // A contact matches when every typed character is found, in order, either in its
        // space-separated pinyin syllables or in its name; y is the scan position carried from one
        // typed character to the next in both branches.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();

            List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();

            if (!(TextUtils.isEmpty(text))) {
                int length = text.length();

                for (ContactInfo info : SelectContactActivity.contactInfoList) {
                    String[] pinyins = info.getPinyin().split(" ");
                    int y = 0;
                    int pinYinNumber = pinyins.length;
                    boolean isContain = true;
                    String pinYinTemp = "";
                    for (int i = 0; i < length; i++) {
                        char key = text.charAt(i);
                        // Characters between 1 and 254 are matched against pinyin unless the first
                        // syllable is "#"; all other characters are matched against the name
                        // characters.
                        if (key < 255 && key > 0 && !"#".equals(pinyins[0])) {//首先搜索拼音
                            int z;
                            // Syllables are searched from y onward, and pinYinTemp keeps the rest
                            // of the current syllable; for pinyin "zhang san" and query "zs", 'z'
                            // is found in "zhang", 's' is not, so y moves to 1 and 's' is found in
                            // "san".
                            for (z = y; z < pinYinNumber; z++) {
                                if (TextUtils.isEmpty(pinYinTemp)) {
                                    pinYinTemp = pinyins[z];
                                }
                                int q = pinYinTemp.indexOf(Character.valueOf(key).toString());
                                if (q != -1) {
                                    // The kept suffix starts at the found character itself, not
                                    // after it, so the next typed character can match that same
                                    // position again.
                                    pinYinTemp = pinYinTemp.subSequence(q, pinYinTemp.length()).toString();
                                    isContain = true;
                                    break;
                                } else {
                                    pinYinTemp = "";
                                    // On a miss y and z move together, so a later typed character
                                    // never goes back to an earlier syllable.
                                    y++;
                                    isContain = false;
                                }
                            }
                            if (!isContain) {//如果此次循环没有匹配到，直接跳出
                                break;
                            }
                        } else {//非拼音字符或没有拼音时，按名称中的字符匹配
                            int n = info.getName(mContext).length();
                            if (y < n) {
                                int x = y;
                                // Name characters are scanned from y; for name "张三" and query "三",
                                // index 0 misses and y becomes 1, then index 1 matches.
                                for (; x < n; x++) {
                                    char name = info.getName(mContext).charAt(x);
                                    if (key == name) {
                                        isContain = true;
                                        break;
                                    }
                                    y++;
                                    isContain = false;
                                }
                            }
                            if (!isContain) {//如果此次循环，无法用中文字符匹配，直接退出主循环
                                break;
                            }
                        }
                    }
                    // isContain is still true only if the loop over typed characters never broke
                    // on a failed match.
                    if (isContain) {
                        contactInfoList.add(info);
                    }
                }
                mListView.setAdapter(contactInfoList);
            } else {
                mListView.setAdapter(contactInfoList);
            }
        }
    };

    private void initRes() {
        mType = getIntent().getIntExtra("type", 0);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mSearchDelete = (ImageView) findViewById(R.id.search_delete);
        mSearchButton = (Button) findViewById(R.id.search_button);

        mListView = (ContactListView) findViewById(R.id.listview);

        mSearchEdit.addTextChangedListener(mTextWatcher);
        mSearchDelete.setOnClickListener(mDeleteClickListener);
        mSearchButton.setOnClickListener(mRetrunButtonClickListener);
        mSearchButton.setText(R.string.get_back);

        mListView.setType(mType);
    }

    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSearchEdit.setText("");
        }
    };

    private void retrunFinish() {
        Intent intent = new Intent();
        // When nothing is selected no extra is added, but the result is still RESULT_OK.
        if (!ListUtil.isEmpty(ContactListView.getSelectedContactList())) {
            int selectedSize = ContactListView.getSelectedContactList().size();
            // Copies the shared selected list into an array so it can be put into the Intent as a
            // single extra.
            ContactInfo mContactInfos[] = new ContactInfo[selectedSize];
            for (int i = 0; i < selectedSize; i++) {
                mContactInfos[i] = ContactListView.getSelectedContactList().get(i);
            }
            intent.putExtra(SELECTED_KEY, mContactInfos);
        }
        setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_contact_fram);

        initRes();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only Back, returns the current selection and closes the screen.
        retrunFinish();
        return false;
    }
}
