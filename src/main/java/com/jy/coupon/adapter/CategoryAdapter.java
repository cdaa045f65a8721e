/*
 * Shows a list of Sub entries as rows of icon and name, colouring the name at the selected
 * position differently from the rest. Each bound row keeps its adapter position as its view tag,
 * and the adapter itself listens to every row, turning a click into that position for the
 * registered OnItemClickListener. Replacing the list or the selection redraws all rows.
 */
package com.jy.coupon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jy.coupon.R;
import com.jy.coupon.net.data.Sub;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<Sub> mSubs;

    /**
     * Position whose name gets the selected colour; -1 matches no row, so nothing is highlighted
     * until setSelected is called.
     */
    private int mSelected = -1;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        private ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Without a list the adapter reports zero items until setSubs is called.
     */
    public CategoryAdapter(Context context) {
        mContext = context;
    }

    public CategoryAdapter(Context context, List<Sub> subs) {
        mContext = context;
        mSubs = subs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mian_category, parent, false);
        // Every row shares this adapter as its click listener; rows are told apart by the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sub sub = mSubs.get(position);
        holder.text.setText(sub.getName());
        // Both branches set a colour because holders are reused, and a row once highlighted would
        // otherwise keep the selected colour.
        if (position == mSelected) {
            holder.text.setTextColor(mContext.getResources().getColor(R.color.colorSelected));
        } else {
            holder.text.setTextColor(mContext.getResources().getColor(R.color.colorText));
        }

        Glide.with(mContext).load(sub.getImg_url()).into(holder.icon);

        // onClick reads this back; it is rewritten on every bind, so a recycled view reports its
        // current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mSubs == null ? 0 : mSubs.size();
    }

    public void setSubs(List<Sub> subs) {
        mSubs = subs;
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            int pos = (int) v.getTag();
            mItemClickListener.onItemClick(pos);
        }
    }

    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
