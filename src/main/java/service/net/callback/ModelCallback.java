/*
 * A base callback that turns network results into either onDataSuccess or onError. Parsed models
 * are checked for null and for a failed status, and both cases become ZwwlExceptions sent through
 * onFail. onFail passes business errors to handleBusinessError and translates other exceptions
 * with mapException. Business codes 401 and 403 dispatch an event instead of calling onError.
 */
package service.net.callback;

import android.text.TextUtils;

import component.event.Event;
import component.event.EventDispatcher;
import component.net.callback.NetWorkCallback;
import component.net.exception.NetWorkException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import service.net.exception.ZwwlException;
import service.net.model.BaseModel;

/**
 * @description 网络请求统一回调
 */

public abstract class ModelCallback<T extends BaseModel> extends NetWorkCallback {

    @Override
    public void onSuccess(Object data) {
        // The data is cast to T without a check, so a result of another type fails at this cast.
        handleModel((T) data);
    }

    @Override
    public void onFail(Exception exception) {
        super.onFail(exception);
        exception.printStackTrace();
        if (exception != null) {
            if (exception instanceof ZwwlException) {
                handleBusinessError((ZwwlException) exception);
            } else {
                onError(mapException(exception));
            }
        } else {
            onError(mapException(exception));
        }
    }

    //处理请求结果
    public void handleModel(T model) {
        // super.onSuccess calls the parent's method directly, not the override above, so this call
        // does not loop back into handleModel.
        super.onSuccess(model);
        if (model == null) {
            // A null model is reported as code 104.
            onFail(new ZwwlException(104, "解析出错"));
        } else if (!model.isSuccess()) {
            // An unsuccessful model with empty tips is given a default message before its own code
            // and tips are wrapped into a ZwwlException.
            if (TextUtils.isEmpty(model.getTips())) model.setTips("服务器异常，请稍后重试");
            onFail(new ZwwlException(model.getCode(), model.getTips()));
        } else {
            onDataSuccess(model);
        }
    }

    public abstract void onDataSuccess(BaseModel<T> data);

    public abstract void onError(Exception exception);

    public static Exception mapException(Exception exception) {
        // Timeouts map to 102, unknown host and refused connection map to 101, NetWorkException
        // maps to 103, and any other type is returned as it is.
        if (exception instanceof SocketTimeoutException) {
            exception = new ZwwlException(102, "网络连接超时");
        } else if (exception instanceof ConnectTimeoutException) {
            exception = new ZwwlException(102, "网络连接超时");
        } else if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
            exception = new ZwwlException(101, "网络异常");
        } else if (exception instanceof NetWorkException) {
            exception = new ZwwlException(103, "服务器异常");
        } else if (exception instanceof SocketException) {
            exception = new ZwwlException(103, "您的网络已断开");
        }
        return exception;
    }

    // 401/403 dispatch event 24 instead of reporting the error
    private void handleBusinessError(ZwwlException e) {
        // The event id 24 is dispatched with null data, and onError is not called for these two
        // codes.
        switch (e.getCode()) {
            case 403:
            case 401:
                EventDispatcher.getInstance().dispatch(new Event(24, null));
                break;
            default:
                onError(mapException(e));
        }
    }
}
