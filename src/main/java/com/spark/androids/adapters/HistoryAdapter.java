/*
 * Adapter that renders a list of HistoryModel records, one row each, showing problem details,
 * engineer name, reason, time, a status label and an optional problem image. Rows are recycled
 * through a ViewHolder kept in the view tag, so every field is rewritten on each bind. Each row's
 * click handler uses the record's status and the rated-id set in UserPref to decide between
 * opening RaingActivity with that record and showing a toast.
 */
package com.spark.androids.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.spark.androids.R;
import com.spark.androids.activity.RaingActivity;
import com.spark.androids.model.HistoryModel;
import com.spark.androids.sharedpreference.UserPref;
import com.spark.androids.utils.L;

import java.util.ArrayList;
import java.util.Set;

public class HistoryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HistoryModel>arrayList=new ArrayList<>();
    private int id;

    public HistoryAdapter(Context c, ArrayList<HistoryModel>arrayList,int id) {
        mContext = c;
        // The caller's list is kept by reference, replacing the empty list made at declaration, so
        // later changes to it appear after notifyDataSetChanged.
        this.arrayList=arrayList;
        this.id=id;
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();

            // The context must be an Activity, or this cast throws ClassCastException.
            rowView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_row_history, parent, false);

            holder.tvProblemType = rowView
                    .findViewById(R.id.tv_problem_type);

            holder.tvProblem=
                    rowView.findViewById(R.id.tv_problem);

            holder.tvDescription=
                    rowView.findViewById(R.id.tv_description);

            holder.engineerName=
                    rowView.findViewById(R.id.engineer_name);

            holder.tvStatus=
                    rowView.findViewById(R.id.tv_status);
            holder.tvReason=
                    rowView.findViewById(R.id.tv_reason);
            holder.tvTime=
                    rowView.findViewById(R.id.tv_time);
            holder.llImage=
                    rowView.findViewById(R.id.ll_image);
            holder.ivEng = rowView.findViewById(R.id.iv_eng);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.tvProblemType.setText(arrayList.get(position).getProblemType());
        holder.tvProblem.setText(arrayList.get(position).getProblem());
        holder.tvDescription.setText(arrayList.get(position).getDescription());
        holder.engineerName.setText(arrayList.get(position).getEngineerName());
        holder.tvReason.setText(arrayList.get(position).getReason());
        holder.tvTime.setText(arrayList.get(position).getDate()+" AM");
        final int status=arrayList.get(position).getStatus();
        Log.e("image.....",""+arrayList.get(position).getProblemImage());
        // Visibility is set in both branches because a recycled row may still show the image
        // container of its earlier record.
        if(L.isNotNull(arrayList.get(position).getProblemImage())){
            holder.llImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(arrayList.get(position).getProblemImage()).into(holder.ivEng);
        }
        else{
            holder.llImage.setVisibility(View.GONE);
        }

        // Status 0 reads as pending, 1 as complete, and every other value, such as 2 or -1, as
        // cancelled.
        if(status==0){
            holder.tvStatus.setText(mContext.getString(R.string.txt_pending));
        }
        else if(status==1){
            holder.tvStatus.setText(mContext.getString(R.string.txt_complete));
        }
        else{
            holder.tvStatus.setText(mContext.getString(R.string.txt_cancel));
        }


       // A new listener is attached on every bind, replacing the one from the row's earlier
       // position; it captures status and position as final values.
       rowView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Only completed records can be rated: if the record's id is not yet in the rated
               // set, RaingActivity opens with the record under the "data" extra, so HistoryModel
               // must be Serializable or Parcelable; otherwise a toast says it is already rated.
               if (status == 1) {

                   Set<String> data = UserPref.getRatedEnId(mContext);

                   if (!data.contains(arrayList.get(position).getId())) {
                       Intent i = new Intent(mContext, RaingActivity.class);
                       i.putExtra("data", arrayList.get(position));
                       mContext.startActivity(i);
                   } else {
                       Toast.makeText(mContext, mContext.getString(R.string.txt_already_rated), Toast.LENGTH_SHORT).show();
                   }
               } else {
                   Toast.makeText(mContext, mContext.getString(R.string.txt_not_assign_engineer), Toast.LENGTH_SHORT).show();
               }
           }
       });

        return rowView;
    }

    private class ViewHolder {
        TextView tvProblemType;
        TextView tvProblem;
        TextView tvDescription;
        TextView engineerName;
        TextView tvStatus;
        TextView tvReason;
        TextView tvTime;
        LinearLayout llImage;
        ImageView ivEng;
    }
}
