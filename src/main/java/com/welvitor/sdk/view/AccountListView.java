/*
 * Shows the saved accounts as a list. setAccountData hands in the list and refreshes it; each row
 * shows the user's uid with a delete icon, and a row tap goes to the caller's OnItemClickListener
 * with the matching UserInfo. The delete icon removes the account from storage through UserDao and
 * from the list in place, then redraws.
 */
package com.welvitor.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.sdk.engine.UserDao;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.utils.AFResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页下拉的历史账号列表
 */
public class AccountListView extends ListView {

    public interface OnItemClickListener {
        void onItemClick(UserInfo user);
    }

    /**
     * setAccountData keeps the caller's list itself, so a delete here also removes the entry from
     * that list.
     */
    private List<UserInfo> mUsers = new ArrayList<>();
    private int mPaddingLeft;
    private OnItemClickListener mListener;
    private AccountAdapter mAdapter = new AccountAdapter();

    /**
     * paddingLeft replaces only the row's left padding; the other three sides keep the layout's
     * values.
     */
    public AccountListView(Context context, int paddingLeft) {
        super(context);
        mPaddingLeft = paddingLeft;
        setAdapter(mAdapter);
        // The platform listener is set once here and forwards to mListener, so setting mListener
        // later takes effect without registering again.
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(mUsers.get(position));
                }
            }
        });
    }

    public void setAccountData(List<UserInfo> users) {
        mUsers = users;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = getContext();
            if (convertView == null) {
                // New rows get the padding and delete icon once; a reused row keeps them.
                convertView = LayoutInflater.from(ctx).inflate(AFResourceUtil.getLayoutId(ctx, "mw_account_item"), parent, false);
                convertView.setPadding(mPaddingLeft, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
                ((ImageView) convertView.findViewById(AFResourceUtil.getId(ctx, "iv_close")))
                        .setImageResource(AFResourceUtil.getDrawableId(ctx, "mw_del_selector"));
            }
            // Text and click handler are set on every bind, because a reused row may have shown
            // another account.
            final UserInfo user = mUsers.get(position);
            ((TextView) convertView.findViewById(AFResourceUtil.getId(ctx, "tv_account"))).setText(user.uid);
            convertView.findViewById(AFResourceUtil.getId(ctx, "iv_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除历史账号
                    UserDao.getInstance(getContext()).removeUser(user.uid);
                    // Removes the entry by object equality from the same list the adapter reads,
                    // so the redraw leaves that row out.
                    mUsers.remove(user);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
