/*
 * Receives the results of account operations: a phone-number update, a user-detail load or
 * refresh, a country lookup, plain messages and errors.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.model.UserDetailBean;

public interface AccountCallback {

    void onTelUpdated(SettingUpdateTelBean data);

    void onUserDetailLoaded(UserDetailBean data);

    void onUserDetailRefreshed(UserDetailBean data);

    void onCountryLoaded(CountryBean data);

    void onMessage(String msg);

    void onError(Exception e);
}
