/*
 * Checks each ARouter navigation before it happens. A route whose extras set login to true, while
 * a passport exists and reports no login, opens the login page and is stopped. Every other route
 * goes on.
 */
package cn.com.alvobex.meiyu.base.route;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;

/**
 * 登录拦截：路由带 login=true 且未登录时，打开登录页并中断本次跳转。
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    /** The login request code the app's pages use. */
    private static final int LOGIN_REQUEST_CODE = 5242880;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Bundle extras = postcard.getExtras();
        IPassport passport = ServiceTransfer.$().getPassport();
        // A missing passport lets the route through instead of blocking it, and a route without
        // extras is not checked.
        if (extras != null && extras.getBoolean("login", false) && passport != null && !passport.isLogin()) {
            passport.gotoLoginPage(false, LOGIN_REQUEST_CODE);
            // Each path ends in exactly one of onInterrupt or onContinue, which the interceptor
            // chain waits for.
            callback.onInterrupt(new IllegalStateException("login needed for " + postcard.getPath()));
            return;
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
