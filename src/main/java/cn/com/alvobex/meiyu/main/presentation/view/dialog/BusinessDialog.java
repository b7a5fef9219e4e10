/*
 * Shows a promotional dialog built from a CommonDialogEntity.InfoBean: an image plus close,
 * confirm and cancel buttons, whose visibility comes from a comma-separated code list in the info.
 * Chained setters fill the private Options before the dialog is shown. onCreate then inflates the
 * layout, finds the views, applies the content and attaches the listeners. A tap on confirm or the
 * image routes to the info's link. Cancel and close both send event type 26 and dismiss, each
 * logging its own statistics event.
 */
package cn.com.alvobex.meiyu.main.presentation.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.data.model.CommonDialogEntity;

import component.event.Event;
import component.event.EventDispatcher;
import component.mtj.StatisticsHelper;
import component.toolkit.utils.App;

import service.imageload.ImageLoader;
import service.interfaces.ServiceTransfer;

import uniform.custom.widget.BaseDialog;

public class BusinessDialog extends BaseDialog<BusinessDialog> implements View.OnClickListener {

    /**
     * Options are read only in onCreate, which runs on the first show, so setter calls made after
     * that do not take effect.
     */
    private BusinessDialog.Options options;

    private ImageView imageView;

    private TextView closeView,confirmView,cancelView;

    public BusinessDialog(Context context) {
        super(context);
        options = new BusinessDialog.Options();
    }

    private class Options {
        CommonDialogEntity.InfoBean info;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_business);

        // The order matters: setupContent needs the views found by initViews. bindListeners covers
        // only close and cancel, because setupContent attaches the confirm or image listener based
        // on link_button.
        initViews();
        setupContent(); //setup dialog content
        bindListeners();

        setCancelable(this.options.cancelable);
        setCanceledOnTouchOutside(this.options.canceledOnTouchOutside);
    }

    /**
     *  初始化view
     */
    private void initViews(){
        imageView = findViewById(R.id.iv_bg);
        closeView = findViewById(R.id.tv_close);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
    }

    /**
     *  点击事件
     */
    private void bindListeners() {
        closeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * 填入数据
     */
    private void setupContent(){
        // With no info set, no image is loaded and no button is made visible here, so the layout's
        // defaults remain.
        if(options.info!=null){
            ImageLoader.getInstance().loadRoundImage(App.getInstance().app, options.info.getPic(), 1, imageView, 5);
            //确定按钮 0 关闭 1确定 2取消
            String buttonCodes = options.info.getShow_button();
            // Example: "0,2" splits into 0 and 2, which shows close and cancel, while "1" alone
            // shows only confirm. A code outside 0 to 2, or one with spaces such as " 2", is
            // ignored by showButton.
            if(buttonCodes.contains(",")){
                String[] codes = buttonCodes.split(",");
                if(codes!=null && codes.length>0){
                    for (String code : codes) {
                        showButton(code);
                    }
                }
            }else {
                showButton(buttonCodes);
            }
            // Only one tap target gets the routing listener: link_button 1 makes confirm
            // clickable, 2 makes the image clickable, and any other value leaves both without a
            // listener.
            if(options.info.getLink_button() == 1){
                confirmView.setOnClickListener(this);
            }else if(options.info.getLink_button() == 2){
                imageView.setOnClickListener(this);
            }


        }

    }
    private void showButton(String code){
        if("0".equals(code)){
            closeView.setVisibility(View.VISIBLE);
        }else if("1".equals(code)){
            confirmView.setVisibility(View.VISIBLE);
        }else if("2".equals(code)){
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    public BusinessDialog setInfo(CommonDialogEntity.InfoBean info) {
        this.options.info = info;
        return this;
    }

    public BusinessDialog setTouchOutside(boolean touchOutside) {
        options.canceledOnTouchOutside = touchOutside;
        return this;
    }

    /**
     * The value is stored in options and passed to the Dialog's own setCancelable in onCreate.
     */
    public BusinessDialog setCancelable2(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The image and confirm share one case. Routing happens only when info is present, but the
        // statistics event and the dismiss run either way.
        switch (v.getId()){
            case R.id.iv_bg:
            case R.id.tv_confirm:
                StatisticsHelper.onStatisticEvent(App.getInstance().app, "RE102-点击缴纳学费按钮", "活动h5点击按钮时");
                if(options.info!=null){
                    ServiceTransfer.$().getRouter().route(mContext,options.info.getLink());
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                StatisticsHelper.onStatisticEvent(App.getInstance().app, "G0302-开屏运营弹窗", "点击取消按钮");
                EventDispatcher.getInstance().sendEvent(new Event(26, null));
                dismiss();
                break;
            case R.id.tv_close:
                StatisticsHelper.onStatisticEvent(App.getInstance().app, "G0303-开屏运营弹窗", "点击关闭按钮");
                EventDispatcher.getInstance().sendEvent(new Event(26, null));
                dismiss();
                break;
            default:break;
        }
    }
}
