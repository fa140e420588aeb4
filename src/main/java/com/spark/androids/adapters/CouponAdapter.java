/*
 * List adapter that shows a fixed number of identical coupon rows with no backing data, each one
 * an image chosen by the saved language setting. getView inflates layout_row_coupon only for a new
 * view, keeps its ImageView in a ViewHolder tag for reuse, then has Glide load the drawable for
 * the current language.
 */
package com.spark.androids.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.spark.androids.R;
import com.spark.androids.sharedpreference.UserPref;

public class CouponAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Row count given by the caller; getCount returns it unchanged.
     */
    private int size;

    public CouponAdapter(Context c, int size) {
        mContext = c;
        this.size=size;
    }

    public int getCount() {
        return size;
    }

    public Object getItem(int position) {
        // There is no item data, so the position itself is returned as the item.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();

            // The cast needs the constructor's context to be an Activity; any other Context throws
            // ClassCastException here.
            rowView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_row_coupon, parent, false);

            holder.IvItem = rowView
                    .findViewById(R.id.iv_item);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Language 0 loads ic_coupon_english, 1 ic_coupon_hindi, 2 ic_coupon_gujrati, and any
        // other value falls back to the English drawable; the preference is read again for each
        // comparison.
        if (UserPref.getLanguage(mContext)==0){
            Glide.with(mContext).load(R.drawable.ic_coupon_english).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.IvItem);
        }else if (UserPref.getLanguage(mContext)==1){
            Glide.with(mContext).load(R.drawable.ic_coupon_hindi).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.IvItem);
        } else if (UserPref.getLanguage(mContext)==2){
            Glide.with(mContext).load(R.drawable.ic_coupon_gujrati).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.IvItem);
        }else{
            Glide.with(mContext).load( R.drawable.ic_coupon_english).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.IvItem);
        }

        return rowView;
    }

    private class ViewHolder {
        ImageView IvItem;
    }
}
