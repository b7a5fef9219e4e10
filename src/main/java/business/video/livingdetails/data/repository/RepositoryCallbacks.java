/*
 * Holds the callback pairs for LivingDetailsRepository. Each interface is used by one repository
 * method and receives either the unwrapped data or the request's exception.
 */
package business.video.livingdetails.data.repository;

import business.video.livingdetails.data.model.AnswerQuestionEntity;
import business.video.livingdetails.data.model.AnswerRewardEntity;
import business.video.livingdetails.data.model.CustomerVideoEntity;
import business.video.livingdetails.data.model.MagicSpaceInfoEntity;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.data.model.VideoSignInEntity;

/** The answers of LivingDetailsRepository's calls. */
public interface RepositoryCallbacks {

    /**
     * Used by getAnswerQuestion. onSuccess gets the BaseModel's data, not the wrapper.
     */
    interface AnswerQuestionCallback {
        void onSuccess(AnswerQuestionEntity entity);

        void onError(Exception e);
    }

    interface AnswerRewardCallback {
        void onSuccess(AnswerRewardEntity entity);

        void onError(Exception e);
    }

    interface CustomerVideoCallback {
        void onSuccess(CustomerVideoEntity entity);

        void onError(Exception e);
    }

    interface MagicSpaceInfoCallback {
        void onSuccess(MagicSpaceInfoEntity entity);

        void onError(Exception e);
    }

    interface VideoMagicCurrencyCallback {
        void onSuccess(VideoMagicCurrencyEntity entity);

        void onError(Exception e);
    }

    /**
     * Used by videoSignIn. onError receives the exception that Forward gets from the request
     * layer.
     */
    interface VideoSignInCallback {
        void onSuccess(VideoSignInEntity entity);

        void onError(Exception e);
    }
}
