/*
 * Sends order evaluations through a singleton that forwards each call to IApiEvaluation and
 * applies RxTransformers.applyDefault() to the response.
 */
package com.ixronix.astrology.api.order;

import com.ixronix.android.data.api.ServiceFactory;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.astrology.api.ApiCall;

import rx.Observable;

public class ApiEvaluation extends ApiCall<IApiEvaluation> implements IApiEvaluation {

    /**
     * The JVM creates the instance when the holder class is first initialized, which happens on
     * the first call here.
     */
    public static ApiEvaluation getInstance() {
        return ApiEvaluationHolder.instance;
    }

    @Override
    public IApiEvaluation getService() {
        return ServiceFactory.create(IApiEvaluation.class);
    }

    @Override
    public Observable<BaseResponse> evaluationAdd(int userId, String trade_no, float evaluation_grade, String evaluation_content) {
        // userId is posted as the obj_id field.
        return getService().evaluationAdd(userId, trade_no, evaluation_grade, evaluation_content).compose(RxTransformers.applyDefault());
    }

    private static class ApiEvaluationHolder {
        static ApiEvaluation instance = new ApiEvaluation();
    }
}
