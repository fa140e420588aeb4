/*
 * Feeds a grid or list with one row per ItemModel, showing its icon and name. Tapping a row opens
 * ProblemReportActivity for that item, passing the ItemModel under the "data" extra. Rows are
 * recycled, with their two child views kept in a ViewHolder stored as the row's tag.
 */
package com.spark.androids.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.spark.androids.R;
import com.spark.androids.activity.ProblemReportActivity;
import com.spark.androids.model.ItemModel;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ItemModel> arrayList;

    /**
     * The context must be an Activity, because getView casts it to one to reach a layout inflater;
     * any other context throws ClassCastException.
     */
    public ItemAdapter(Context c, ArrayList<ItemModel> arrayList) {
        mContext = c;
        this.arrayList = arrayList;
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    /**
     * The id is simply the position.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View rowView = convertView;
        // A row is inflated only when there is no recycled one; its two views are looked up once
        // and kept in the tag.
        if (rowView == null) {
            holder = new ViewHolder();

            rowView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_row_item, parent, false);

            holder.ivItem = rowView.findViewById(R.id.iv_item);
            holder.tvName = rowView.findViewById(R.id.tv_name);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.ivItem.setImageResource(arrayList.get(position).getIcon());
        holder.tvName.setText(arrayList.get(position).getName());

        // The listener is set again on every bind, so a recycled row opens the item now at its
        // position, not the one it first showed.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ProblemReportActivity.class);
                // ItemModel is Serializable, which lets it travel as an intent extra;
                // ProblemReportActivity reads it under the same key.
                i.putExtra("data", arrayList.get(position));
                mContext.startActivity(i);
            }
        });

        return rowView;
    }

    private class ViewHolder {
        ImageView ivItem;
        TextView tvName;
    }
}
