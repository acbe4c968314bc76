/*
 * Row of a contact list that shows either a section header letter or a contact entry with avatar,
 * name and checkbox. bind with a ContactInfo fills the entry and sets the checkbox from
 * ContactListView's static selected list, and the checkbox listener edits that same list according
 * to the hosting activity and mType (0 adds and removes freely, 1 keeps at most one), then asks
 * the list view to refresh. onFinishInflate must run before either bind.
 */
package com.ixvitro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.activity.SearchContactActivity;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.view.listview.ContactListView;

import java.util.List;

public class ContactItemView extends LinearLayout {

    private Context mContext;

    private ViewHolder mHolder;

    /**
     * Saved by the contact bind so the listener can refresh the list after a change.
     */
    private ContactListView mContactListView;

    /**
     * Contact currently bound; the checkbox listener always acts on this one.
     */
    private ContactInfo mInfo;

    /**
     * Fetched again on every contact bind; the listener changes it in place.
     */
    private List<ContactInfo> mSelectedContactList;

    /**
     * 0 allows many selections and 1 only one; any other value makes the listener ignore changes,
     * and it defaults to 0.
     */
    private int mType;

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void bind(ContactListView contactListView, ContactInfo info) {
        this.mContactListView = contactListView;
        this.mInfo = info;
        this.mSelectedContactList = ContactListView.getSelectedContactList();
        // Rows are reused, so both the header and entry parts and the text size are reset on each
        // bind.
        mHolder.layout.setVisibility(View.VISIBLE);
        mHolder.tab.setVisibility(View.GONE);
        mHolder.nameText.setTextSize(14);
        if (info.getAvatar() != null) {
            mHolder.image.setImageBitmap(ContactsManager.createBitmap(info.getAvatar()));
        } else {
            mHolder.image.setImageResource(R.drawable.phone_default);
        }
        mHolder.nameText.setText(info.getName(mContext));

        // setChecked fires the listener when the state changes, but because mInfo is already set
        // and the state follows the list, the contains checks make it a no-op here.
        if (mSelectedContactList.contains(info)) {
            mHolder.checkBox.setChecked(true);
        } else {
            mHolder.checkBox.setChecked(false);
        }

    }

    public void bind(ContactListView contactListView, String tab) {
        // The header bind leaves mInfo as it was; the tab text is upper-cased, so "a" becomes "A".
        mHolder.layout.setVisibility(View.GONE);
        mHolder.tab.setVisibility(View.VISIBLE);
        mHolder.tabText.setText(tab.toUpperCase());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.tab = (LinearLayout) findViewById(R.id.contact_tab);
            mHolder.tabText = (TextView) findViewById(R.id.contact_tab_text);
            mHolder.layout = (LinearLayout) findViewById(R.id.contact_layout);
            mHolder.image = (ImageView) findViewById(R.id.contact_avatar);
            mHolder.nameText = (TextView) findViewById(R.id.contact_name);
            mHolder.checkBox = (CheckBox) findViewById(R.id.contact_check_box);

            mHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Synchronized on the listener object, so it serializes only calls on this row's
                // checkbox.
                public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mContext instanceof SelectContactActivity) {
                        if (mType == 0) {
                            LinearLayout selectedLayout = ((SelectContactActivity) mContext).getSelectedLayout();
                            // The contains check stops a contact that is already selected from
                            // being added twice.
                            if (isChecked && !mSelectedContactList.contains(mInfo)) {

                                mSelectedContactList.add(mInfo);

                                ((SelectContactActivity) mContext).getMultiHorizontalLayout().addView(mInfo);

                                // The selected strip appears with the first selection.
                                if (selectedLayout.getVisibility() == View.GONE) {
                                    selectedLayout.setVisibility(View.VISIBLE);
                                }

                                mContactListView.notifyDataSetChanged();

                            } else if (!isChecked && mSelectedContactList.contains(mInfo)) {
                                mSelectedContactList.remove(mInfo);
                                ((SelectContactActivity) mContext).getMultiHorizontalLayout().removeView(mInfo);
                                // The strip hides again once the last contact is removed.
                                if (mSelectedContactList.size() == 0) {
                                    selectedLayout.setVisibility(View.GONE);
                                }
                                mContactListView.notifyDataSetChanged();
                            }
                        } else if (mType == 1) {
                            if (isChecked && !mSelectedContactList.contains(mInfo)) {
                                // Clearing before adding keeps the list at one entry: with [A]
                                // selected, checking B gives [B], and A's checkbox is cleared when
                                // its row binds again, since bind reads the list.
                                mSelectedContactList.clear();
                                mSelectedContactList.add(mInfo);
                                mContactListView.notifyDataSetChanged();
                            } else if (!isChecked && mSelectedContactList.contains(mInfo)) {
                                mSelectedContactList.remove(mInfo);
                                mContactListView.notifyDataSetChanged();
                            }
                        }
                    }
                    // A separate if rather than an else; the search screen has no selected strip,
                    // so only the list changes.
                    if (mContext instanceof SearchContactActivity) {
                        if (mType == 0) {
                            if (isChecked && !mSelectedContactList.contains(mInfo)) {
                                mSelectedContactList.add(mInfo);
                                mContactListView.notifyDataSetChanged();
                            } else if (!isChecked && mSelectedContactList.contains(mInfo)) {
                                mSelectedContactList.remove(mInfo);
                                mContactListView.notifyDataSetChanged();
                            }
                        } else if (mType == 1) {
                            if (isChecked && !mSelectedContactList.contains(mInfo)) {
                                mSelectedContactList.clear();
                                mSelectedContactList.add(mInfo);
                                mContactListView.notifyDataSetChanged();
                            } else if (!isChecked && mSelectedContactList.contains(mInfo)) {
                                mSelectedContactList.remove(mInfo);
                                mContactListView.notifyDataSetChanged();
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Should be set before the user taps the checkbox, since the listener reads it on each change.
     */
    public void setType(int type) {
        this.mType = type;
    }

    private static class ViewHolder {
        LinearLayout tab;
        TextView tabText;
        LinearLayout layout;
        ImageView image;
        TextView nameText;
        CheckBox checkBox;
    }
}
