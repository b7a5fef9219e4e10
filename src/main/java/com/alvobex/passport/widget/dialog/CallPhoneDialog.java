/*
 * A centred dialog that lists phone numbers and reports the one the user taps. initView builds an
 * empty list, and setPhones fills it later. A tap passes the number to the optional listener and
 * then closes the dialog. The cancel button is wired through the base dialog's click handling.
 */
package com.alvobex.passport.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.R;
import com.alvobex.passport.presentation.view.adapter.CallPhoneAdapter;

import component.toolkit.utils.ScreenUtils;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import pass.uniform.custom.widget.dialog.BaseDialog;

public class CallPhoneDialog extends BaseDialog {

    private CallPhoneAdapter adapter;
    private RecyclerView phoneList;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CallPhoneDialog(Context context) {
        super(context);
        Window dialogWindow = dialog.getWindow();
        // The width is 81% of the screen, truncated to whole pixels: on a 1080-pixel-wide screen,
        // 1080 × 0.81 = 874.8, which becomes 874. The height follows the content.
        dialogWindow.setLayout((int) (ScreenUtils.getScreenWidth() * 0.81), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        setClickListener(new View[]{rootView.findViewById(R.id.tv_cancel)});
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_call_phone, null);
    }

    @Override
    protected void initView() {
        phoneList = rootView.findViewById(R.id.rl_view);
        // The adapter starts with no data; the list stays empty until setPhones supplies the
        // numbers.
        adapter = new CallPhoneAdapter(null);
        phoneList.setLayoutManager(new LinearLayoutManager(context));
        phoneList.setAdapter(adapter);
    }

    public void setPhones(List<String> phones) {
        adapter.setNewData(phones);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemClickListener != null) {
                    // The number is read from this dialog's own adapter by position.
                    itemClickListener.onItemClick(CallPhoneDialog.this.adapter.getItem(position));
                }
                // The dialog closes after every tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(String phone);
    }

}
