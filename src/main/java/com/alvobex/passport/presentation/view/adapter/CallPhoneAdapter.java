/*
 * Binds a list of phone strings to item_call_phone rows. The base adapter gets each row's holder
 * through createViewHolder and fills it through convert.
 */
package com.alvobex.passport.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.R;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;

/** One row per service phone number. */
public class CallPhoneAdapter extends BaseQuickAdapter<String, CallPhoneAdapter.Holder> {

    public CallPhoneAdapter(List<String> phones) {
        super(R.layout.item_call_phone, phones);
    }

    @Override
    protected Holder createViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected void convert(Holder holder, String phone) {
        holder.phone.setText(phone);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView phone;

        /**
         * tv_phone is looked up once when the holder is created, so convert only sets text when a
         * row is rebound.
         */
        Holder(View view) {
            super(view);
            phone = view.findViewById(R.id.tv_phone);
        }
    }
}
