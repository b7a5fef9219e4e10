/*
 * Connects a PassportView to the shared PassportRepository for the login screen. start fetches the
 * country list and hands it to the view. login forwards the credentials and passes back either the
 * answer or the error message. Every callback checks the view for null, so answers that arrive
 * after stop are dropped, and errors while loading countries are ignored.
 */
package com.alvobex.passport.presentation.presenter;

import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.source.PassportRepository;
import com.alvobex.passport.presentation.view.callback.PassportView;

/**
 * The login screen's requests: the country list on start, then the login. After stop the screen
 * hears nothing more.
 */
public class LoginPresenter {

    private PassportView view;
    private final PassportRepository repository = PassportRepository.getInstance();

    public LoginPresenter(PassportView view, String productLine, String appId, int verify) {
        this.view = view;
    }

    public void start() {
        repository.loadCountries(new PassportRepository.Callback<CountryBean>() {
            @Override
            public void onSuccess(CountryBean data) {
                if (view != null) view.onCountryList(data);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public void stop() {
        // Requests already sent still complete; only their delivery to the view stops.
        view = null;
    }

    /**
     * type selects the kind of login as PassportRepository.login describes; this method does not
     * check it.
     */
    public void login(String account, String type, String credential, String countryCode, String wxCode) {
        repository.login(account, type, credential, countryCode, wxCode, new PassportRepository.Callback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean data) {
                if (view != null) view.onUserDetail(data);
            }

            @Override
            public void onError(String message) {
                if (view != null) view.onError(message);
            }
        });
    }
}
