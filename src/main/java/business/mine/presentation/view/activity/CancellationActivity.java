/*
 * Account-cancellation screen whose only action is a phone call. Tapping the info text asks for
 * the call permission, and once it is granted, the dial intent for a fixed number starts. The
 * permission callback is set to this activity at the top of initViews, before any tap can trigger
 * a request.
 */
package business.mine.presentation.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import business.mine.R;

import com.alibaba.android.arouter.launcher.ARouter;

import component.toolkit.utils.IntentUtils;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.permission.CallPhonePermissions;
import uniform.custom.utils.permission.HandlerPermissions;
import uniform.custom.utils.permission.PermissionCallback;
import uniform.custom.widget.CustomHeaderView;

public class CancellationActivity extends BaseAppCompatActivity implements  View.OnClickListener ,PermissionCallback {
    /*********************** View **********************/
    private CustomHeaderView header;
    private TextView tvCancelInfo;

    @Override
    protected Object getLayout() {
        return R.layout.activity_user_cancelation;
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        super.initViews(savedInstanceState);
        getHandlerPermissions().setCallback(this);
        ARouter.getInstance().inject(this);
        bindViews();
        initHeader();
        initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvCancelInfo.setOnClickListener(this);

    }

    private void bindViews() {
        header = findViewById(R.id.custom_header_view);

        tvCancelInfo = findViewById(R.id.tv_cancel_info);
    }

    private void initHeader() {
        if (header.tvCenterTitle != null) {
            header.tvCenterTitle.setText("注销账号");
        }
        if (header.ivLeft != null) {
            header.ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        if  (v == tvCancelInfo){
            // The outcome arrives through agreeHandlerNext or refuseHandlerNext on this activity.
            getHandlerPermissions().request();
        }
    }

    @Override
    public HandlerPermissions createHandlerPermissions() {
        // Picks which permission this screen asks for: the phone-call one.
        return new CallPhonePermissions(this);
    }

    @Override
    public void agreeHandlerNext() {
        // Runs only after the permission is granted, so the call intent is started with the
        // permission in place.
        startActivity(IntentUtils.getCallIntent("400 000 0000"));

    }

    @Override
    public void refuseHandlerNext() {

    }
}
