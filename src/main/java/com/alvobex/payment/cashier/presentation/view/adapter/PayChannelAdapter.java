/*
 * Draws one row per pay channel with its icon, its name, a radio image chosen from the entity's
 * select flag, and a divider. The adapter holds the caller's list, not a copy, so the activity
 * changes selection on the entities and calls notifyDataSetChanged to redraw. Row clicks are only
 * reported out with their position; the adapter changes no selection itself.
 */
package com.alvobex.payment.cashier.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.payment.R;
import com.alvobex.payment.PaymentSdk;
import com.alvobex.payment.cashier.data.model.PayChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付通道选择
 */
public class PayChannelAdapter extends RecyclerView.Adapter<PayChannelAdapter.ChannelViewHolder> {
    
    /**
     * Replaced by the caller's list in the constructor, which the adapter then shares.
     */
    private List<PayChannelEntity> channels = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener clickListener;
    
    public PayChannelAdapter(Context context, List<PayChannelEntity> channels) {
        this.inflater = LayoutInflater.from(context);
        this.channels = channels;
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        return channels.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        bindItem(holder, position);
    }
    
    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        ImageView radioView;
        View dividerView;
        
        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    
    public void bindItem(@NonNull ChannelViewHolder holder, int position) {
        holder.icon.setImageResource(channels.get(position).getPayImg());
        holder.nameView.setText(channels.get(position).getPayName());
        if (channels.get(position).isSelect()) {
            // The selected icon comes from the SDK theme; unselected rows use one fixed drawable.
            holder.radioView.setImageResource(PaymentSdk.getThemeCheckIcon());
        } else {
            holder.radioView.setImageResource(R.drawable.check_box_default);
        }
        // Only the last row hides its divider; with three channels that is position 2.
        if (position == channels.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // The listener is attached at bind time, so rows bound before setOnItemClickListener have
        // no click handler until they are bound again. The position is captured at bind, so the
        // list must be notified again after any insert or removal.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }
    
    public ChannelViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Child views are looked up once here and cached in the holder, so bindItem only sets
        // values.
        View view = inflater.inflate(R.layout.item_pay_channel, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(view);
        holder.icon = view.findViewById(R.id.iv_item_pay_img);
        holder.nameView = view.findViewById(R.id.tv_item_pay_name);
        holder.radioView = view.findViewById(R.id.iv_item_pay_radio);
        holder.dividerView = view.findViewById(R.id.item_pay_divider);
        return holder;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
    
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
