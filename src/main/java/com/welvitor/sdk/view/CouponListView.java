/*
 * Drop-down list of coupons for the pay screen. A coupon can be used when the pay amount is at
 * least its full_price, both parsed as doubles. Tapping a usable row records it as checked and
 * tells the caller's listener, and taps on rows that cannot be used are ignored. The setters do
 * not redraw, so the caller sets data, amount and checked row, then calls notifyData.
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

import com.welvitor.sdk.entity.Coupon;
import com.welvitor.sdk.utils.AFResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页下拉的优惠券列表：选中 mw_coupon_chek，可用 mw_coupon_uncheck，金额不满 full_price 不可用 mw_coupon_unclick
 */
public class CouponListView extends ListView {

    public interface OnItemClickListener {
        void onItemClick(Coupon coupon);
    }

    private List<Coupon> mCoupons = new ArrayList<>();
    /**
     * Starts at "0", so until setPayAmount runs only coupons with a full_price of 0 or less can be
     * used.
     */
    private String mPayAmount = "0";
    /**
     * -1 means no row is checked; it is a position in mCoupons, and setCouponData leaves it
     * unchanged.
     */
    private int mCheckitem = -1;
    private OnItemClickListener mListener;
    private CouponAdapter mAdapter = new CouponAdapter();

    public CouponListView(Context context) {
        super(context);
        setAdapter(mAdapter);
        setBackgroundResource(AFResourceUtil.getDrawableId(context, "mw_couponlistview_bg"));
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (canUse(mCoupons.get(position))) {
                    // The new check is recorded but nothing is redrawn here; the icon changes on
                    // the next notifyData or rebind.
                    mCheckitem = position;
                    if (mListener != null) {
                        mListener.onItemClick(mCoupons.get(position));
                    }
                }
            }
        });
    }

    public void setCouponData(List<Coupon> coupons) {
        mCoupons = coupons;
    }

    public void setPayAmount(String payAmount) {
        mPayAmount = payAmount;
    }

    public void setCheckitem(int checkitem) {
        mCheckitem = checkitem;
    }

    public void notifyData() {
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private boolean canUse(Coupon coupon) {
        // Both texts must parse: a null full_price throws NullPointerException and other text
        // throws NumberFormatException, e.g. amount "6" and full_price "10" give false.
        return Double.parseDouble(mPayAmount) >= Double.parseDouble(coupon.getFull_price());
    }

    private class CouponAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCoupons.size();
        }

        @Override
        public Object getItem(int position) {
            return mCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(AFResourceUtil.getLayoutId(ctx, "mw_coupon_item"), parent, false);
            }
            // The label shows price and full_price as given, e.g. "5" and "50" show 5元(满50可用).
            Coupon coupon = mCoupons.get(position);
            ((TextView) convertView.findViewById(AFResourceUtil.getId(ctx, "tv_name")))
                    .setText(coupon.getPrice() + "元(满" + coupon.getFull_price() + "可用)");
            // Cannot-use wins over checked: a checked row whose full_price is now above the amount
            // shows mw_coupon_unclick.
            String icon = !canUse(coupon) ? "mw_coupon_unclick" : position == mCheckitem ? "mw_coupon_chek" : "mw_coupon_uncheck";
            ((ImageView) convertView.findViewById(AFResourceUtil.getId(ctx, "iv_check")))
                    .setImageResource(AFResourceUtil.getDrawableId(ctx, icon));
            return convertView;
        }
    }
}
