/*
 * Binds Coupon items into grid cells for a multitype RecyclerView adapter and passes taps and long
 * presses to optional listeners. onCreateViewHolder inflates a cell and sets this binder as the
 * click and long-click listener on its root view, so one binder instance serves every cell.
 * onBindViewHolder fills the views and stores the bound Coupon as the root's tag. onClick and
 * onLongClick read that tag back to find the touched item.
 */
package com.jy.coupon.viewholder;

import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jy.coupon.R;
import com.jy.coupon.net.data.Coupon;
import com.jy.coupon.view.VerticalImageSpan;

import me.drakeet.multitype.ItemViewBinder;

public class CouponGridBinder extends ItemViewBinder<Coupon, CouponGridBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private OnItemClickListener mItemClickListener;
    /**
     * Either listener may be null. The one-argument constructor leaves the long-press listener
     * null, so long presses are then consumed with no callback.
     */
    private OnItemLongClickListener mItemLongClickListener;

    public CouponGridBinder(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public CouponGridBinder(OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
        this.mItemClickListener = itemClickListener;
        this.mItemLongClickListener = itemLongClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_coupon_grid, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Coupon item) {
        Glide.with(holder.image.getContext()).load(item.getThumbnail_pic()).into(holder.image);

        if (item.getPost_free() == 1) {
            // the leading "#" is replaced by the free-shipping icon
            SpannableString spanString = new SpannableString("# " + item.getTitle());
            // The span covers only index 0, the '#', so the icon replaces that character and the
            // space stays as a gap. For example, title "Cup" becomes "# Cup", with the icon drawn
            // at position 0. The holder reuses its single span instance on every bind.
            spanString.setSpan(holder.imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.title.setText(spanString);
        } else {
            holder.title.setText(item.getTitle());
        }

        // Platform id 1 selects one price label prefix, and every other id, including unknown
        // ones, gets the second.
        if (item.getPlatform_id() == 1) {
            holder.rawPrice.setText("淘宝价 ¥ " + item.getRaw_price());
        } else {
            holder.rawPrice.setText("天猫价 ¥ " + item.getRaw_price());
        }

        // Zero or negative sales clear the text, so a recycled cell does not keep the count from
        // its previous item.
        if (item.getMonth_sales() > 0) {
            holder.monthSales.setText("销量 " + item.getMonth_sales());
        } else {
            holder.monthSales.setText("");
        }

        holder.couponPrice.setText("立减 ¥ " + item.getGap_price());
        holder.gapPrice.setText(item.getCoupon_price());

        // This must run on every bind because the click handlers cast this tag back to Coupon, and
        // a recycled cell must carry its current item.
        holder.itemView.setTag(item);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            Coupon coupon = (Coupon) v.getTag();
            mItemClickListener.onItemClick(coupon);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mItemLongClickListener != null) {
            Coupon coupon = (Coupon) v.getTag();
            mItemLongClickListener.onItemLongClick(coupon);
        }
        // Returning true even with no listener marks the long press as consumed, so Android does
        // not also deliver a click for it.
        return true;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView  image;
        private TextView   title;
        private TextView   rawPrice;
        private TextView   monthSales;
        private TextView   couponPrice;
        private TextView   gapPrice;
        private VerticalImageSpan imgSpan;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            rawPrice = itemView.findViewById(R.id.rawPrice);
            monthSales = itemView.findViewById(R.id.monthSales);
            couponPrice = itemView.findViewById(R.id.couponPrice);
            gapPrice = itemView.findViewById(R.id.gapPrice);

            imgSpan = new VerticalImageSpan(itemView.getContext(), R.drawable.ic_post_free);

            // Elevation applies only above Lollipop. The outline is the view's full rectangle,
            // sized when the outline is requested, so the shadow follows the cell bounds.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                float z = itemView.getResources().getDimension(R.dimen.item_coupon_translation_z);
                itemView.setTranslationZ(z);
                itemView.setOutlineProvider(new ViewOutlineProvider() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRect(0, 0, view.getWidth(), view.getHeight());
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Coupon item);
    }


    public interface OnItemLongClickListener {
        void onItemLongClick(Coupon item);
    }


}
