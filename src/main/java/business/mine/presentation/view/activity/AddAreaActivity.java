/*
 * Form screen for entering a new address: a header with a back button, name and phone inputs, an
 * area picker and a submit button. initViews binds the views and sets the title. initListener then
 * makes this activity the click handler for the area field and the submit button, so the views
 * must already be bound when it runs. Tapping the area field opens SelectAreaDialog, and tapping
 * submit checks the name and then the phone. dispatchTouchEvent closes the soft keyboard when a
 * press lands outside the focused input.
 */
package business.mine.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import business.mine.R;
import business.mine.presentation.view.dialog.SelectAreaDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import component.toolkit.utils.ToastUtils;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.AddressTools;
import uniform.custom.widget.CustomHeaderView;

public class AddAreaActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /*********************** View **********************/
    private CustomHeaderView header;
    private EditText etUserName,etUserPhone,etUserLocation;
    private TextView tvUserArea,tvAddArea;


    @Override
    protected Object getLayout() {
        return R.layout.activity_add_area;
    }

    @Override
    protected boolean isSlide() { return false;}

    @Override
    protected void initViews(Intent savedInstanceState) {
        super.initViews(savedInstanceState);
        ARouter.getInstance().inject(this);
        bindViews();
        initHeader();
        initData();
        initState();
    }
    private void bindViews() {
        header = findViewById(R.id.custom_header_view);
        etUserName = findViewById(R.id.et_user_name);
        etUserPhone = findViewById(R.id.et_user_phone);
        tvUserArea = findViewById(R.id.tv_user_area);
        etUserLocation = findViewById(R.id.et_user_location);
        tvAddArea = findViewById(R.id.tv_add_area);
    }
    private void initHeader() {
        // The null checks let a header without a title or back view pass without a crash; the
        // missing part is skipped.
        if (header.tvCenterTitle != null) {
            header.tvCenterTitle.setText("添加地址");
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
    @Override
    protected void initListener() {
        // The views used here come from bindViews in initViews, so this must run after it.
        super.initListener();
        tvUserArea.setOnClickListener(this);
        tvAddArea.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the two registered views trigger an action.
        if (v == tvUserArea){
            showAreaDialog();
        }else if (v == tvAddArea){
            submitAddress();
        }
    }
    private void showAreaDialog(){
        final SelectAreaDialog dialog = new SelectAreaDialog(this);
        dialog.setAddressListener(new SelectAreaDialog.OnAddressListener() {
            @Override
            public void onAddressSelected(AddressTools.ProvinceModel province, AddressTools.CityModel city, AddressTools.DistModel dist) {
                // The pick is shown as a toast joining the three names with hyphens: province A,
                // city B and district C give "A-B-C".
                ToastUtils.t(province.getPtxt()+"-"+city.getCtxt()+"-"+dist.getDtxt());

            }
        });
        dialog.show();

    }
    private void submitAddress(){
        Editable nameEditable = etUserName.getText();
        String name = "";
        // Only a zero length counts as empty, so a name made of spaces passes. On empty input a
        // toast is shown and the method returns. The name is checked first, so an empty name and
        // an empty phone give only the name message.
        if (nameEditable != null && nameEditable.toString()!=null && nameEditable.toString().length()!=0){
            name = nameEditable.toString();
        }else {
            ToastUtils.t("用户名不能输入为空");
            return;
        }

        Editable phoneEditable = etUserPhone.getText();
        String phone = "";
        if (phoneEditable != null && phoneEditable.toString()!=null && phoneEditable.toString().length()!=0){
            phone = phoneEditable.toString();
        }else {
            ToastUtils.t("手机号不能输入为空");
            return;
        }
    }

    private void initData() {

    }
    private void initState() {

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press starts the check, so moves and lifts don't hide the keyboard again. The
        // event is always passed on to super, so the tapped view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutside(view, event)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Returns true only when the focused view is an EditText and the touch falls strictly outside
     * its window bounds; any other focus, or none, gives false. Example: an input at (40, 300)
     * sized 600 by 100 spans x 40–640 and y 300–400, so a press at (100, 500) is outside. A press
     * exactly at y 300 also counts as outside, because the bounds are exclusive.
     */
    private  boolean isTouchOutside(View view, MotionEvent event) {
        if ((view != null) && (view instanceof EditText)) {
            int[] location = { 0, 0 };
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder windowToken) {
        // A null token is ignored. HIDE_NOT_ALWAYS hides the keyboard unless it was opened with a
        // forced show request.
        if (windowToken != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
