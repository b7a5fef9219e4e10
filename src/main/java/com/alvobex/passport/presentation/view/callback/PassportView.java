/*
 * Callbacks the login presenter uses to pass country lists, user details, error text and identify
 * ticks back to its screen.
 */
package com.alvobex.passport.presentation.view.callback;

import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.UserDetailBean;

/** What the login presenter tells its screen. */
public interface PassportView {

    void onCountryList(CountryBean countryBean);

    void onUserDetail(UserDetailBean userDetailBean);

    void onError(String error);

    void onIdentifyTick();
}
