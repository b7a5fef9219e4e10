package com.alvobex.payment.net.callback;

import android.text.TextUtils;

import com.alvobex.payment.net.model.BaseModel;

import component.net.callback.NetWorkCallback;
import service.net.callback.ModelCallback;
import service.net.exception.ZwwlException;

/**
 * The payment module's request callback: the answer (parsed into T, a BaseModel) reaches
 * onSuccess when the server says success; an unreadable answer, an error code or a failed
 * request reaches onError.
 */
public abstract class NetCallback<T> extends NetWorkCallback {

    @Override
    public void onSuccess(Object data) {
        BaseModel<T> model = (BaseModel<T>) data;
        if (model == null) {
            onError(new ZwwlException(104, "解析出错"));
        } else if (!model.isSuccess()) {
            onError(new ZwwlException(model.getCode(), TextUtils.isEmpty(model.getTips()) ? "服务器异常，请稍后重试" : model.getTips()));
        } else {
            onSuccess(model);
        }
    }

    @Override
    public void onFail(Exception exception) {
        onError(ModelCallback.mapException(exception));
    }

    public abstract void onSuccess(BaseModel<T> model);

    public abstract void onError(Exception e);
}
