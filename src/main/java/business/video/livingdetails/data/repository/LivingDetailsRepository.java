/*
 * Sends the live room's server calls and hands each answer back through the matching
 * RepositoryCallbacks interface. Every public method goes through post, which merges the caller's
 * parameters over the common ones, builds the URL from BaseApi and adds the current passport token
 * as the Authorization header. It then enqueues the request with a Forward, which unwraps the
 * BaseModel data into onSuccess or passes the exception to onError. The class has no fields, so
 * nothing is kept between calls.
 */
package business.video.livingdetails.data.repository;

import business.video.livingdetails.data.model.AnswerQuestionEntity;
import business.video.livingdetails.data.model.AnswerRewardEntity;
import business.video.livingdetails.data.model.CustomerVideoEntity;
import business.video.livingdetails.data.model.MagicSpaceInfoEntity;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.data.model.VideoSignInEntity;

import com.alvobex.passportservicecontainer.PassportContainer;

import component.net.NetHelper;
import component.net.request.RequestEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

/**
 * The live room's calls: each posts its parameters with the common ones and the passport token.
 * The paths are the live paths of BaseApiImpl where their names match.
 */
public class LivingDetailsRepository {

    /**
     * Sends the caller's map plus the common parameters. The empty braces are required because
     * Forward is abstract, so each call creates an anonymous subclass.
     */
    public void getAnswerQuestion(Map<String, String> params, final RepositoryCallbacks.AnswerQuestionCallback callback) {
        post("v1/answer/question", params).enqueue(new Forward<AnswerQuestionEntity>(callback::onSuccess, callback::onError) {
        });
    }

    public void getAnswerReward(Map<String, String> params, final RepositoryCallbacks.AnswerRewardCallback callback) {
        post("v1/student/answeraward", params).enqueue(new Forward<AnswerRewardEntity>(callback::onSuccess, callback::onError) {
        });
    }

    public void getMagicSpaceInfo(Map<String, String> params, final RepositoryCallbacks.MagicSpaceInfoCallback callback) {
        post("v1/magic/spaceinfo", params).enqueue(new Forward<MagicSpaceInfoEntity>(callback::onSuccess, callback::onError) {
        });
    }

    public void getVideoMagicCurrency(Map<String, String> params, final RepositoryCallbacks.VideoMagicCurrencyCallback callback) {
        post("v1/magic/mycoin", params).enqueue(new Forward<VideoMagicCurrencyEntity>(callback::onSuccess, callback::onError) {
        });
    }

    public void videoSignIn(Map<String, String> params, final RepositoryCallbacks.VideoSignInCallback callback) {
        post("v1/attendance/sign", params).enqueue(new Forward<VideoSignInEntity>(callback::onSuccess, callback::onError) {
        });
    }

    /**
     * Builds its own map from the three ids. HashMap accepts null values, so a missing id is put
     * in as null rather than skipped.
     */
    public void getCustomerVideo(String courseId, String lessonId, String studentId, final RepositoryCallbacks.CustomerVideoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("lesson_id", lessonId);
        params.put("student_id", studentId);
        post("v1/customer/video", params).enqueue(new Forward<CustomerVideoEntity>(callback::onSuccess, callback::onError) {
        });
    }

    /** Hands the answer's data, or its error, to a repository callback; a subclass names the answer's type. */
    private abstract static class Forward<T extends BaseModel> extends ModelCallback<T> {
        private final Consumer<T> success;
        private final Consumer<Exception> failure;

        Forward(Consumer<T> success, Consumer<Exception> failure) {
            this.success = success;
            this.failure = failure;
        }

        /**
         * Only the data part of the BaseModel wrapper reaches the caller, and whatever getData
         * returns is passed on as is.
         */
        @Override
        public void onDataSuccess(BaseModel<T> model) {
            success.accept(model.getData());
        }

        /**
         * Hands the request layer's exception to the callback's onError unchanged.
         */
        @Override
        public void onError(Exception e) {
            failure.accept(e);
        }
    }

    /**
     * The order matters here: the common parameters go in first, so a caller key with the same
     * name overwrites the common value. The token is read at send time, so a login between calls
     * changes the header of later requests.
     */
    private RequestEvent post(String path, Map<String, String> params) {
        Map<String, String> map = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        map.putAll(params);
        return NetHelper.getInstance().doPost().params(map).url(ServiceTransfer.$().getBaseApi().buildUrl(path))
                .addHeader("Authorization", PassportContainer.INSTANCE.getToken()).buildEvent();
    }
}
