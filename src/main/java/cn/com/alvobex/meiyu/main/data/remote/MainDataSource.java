/*
 * Declares four asynchronous remote operations: load a popup, renew a user, record that a popup
 * was shown, and request free VIP. Each operation has its own callback interface, whose onSuccess
 * takes that operation's typed result and whose onError takes the exception.
 */
package cn.com.alvobex.meiyu.main.data.remote;

import business.mine.data.model.UserRenewEntity;

import cn.com.alvobex.meiyu.main.data.model.CommonDialogEntity;
import cn.com.alvobex.meiyu.main.data.model.CommonResultEntity;
import cn.com.alvobex.meiyu.main.data.model.CommonSubmitEntity;

public interface MainDataSource {

    void fetchPopup(String hasNewVersion, String forceUpdate, PopupCallback callback);

    interface PopupCallback {

        void onSuccess(CommonDialogEntity result);

        void onError(Exception e);
    }

    void renewUser(String studentId, String configKey, RenewCallback callback);

    interface RenewCallback {

        void onSuccess(UserRenewEntity result);

        void onError(Exception e);
    }

    void markPopupShown(String popupId, ShowedCallback callback);

    interface ShowedCallback {

        void onSuccess(CommonResultEntity result);

        void onError(Exception e);
    }


    /**
     * The result arrives only through the callback, not as a return value.
     */
    void requestFreeVip(String studentNo, String gradeId, FreeVipCallback callback);

    interface FreeVipCallback {

        void onSuccess(CommonSubmitEntity result);

        void onError(Exception e);
    }
}
