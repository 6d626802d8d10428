package com.ixronix.android.data.api;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.StatusCodes;

import retrofit2.HttpException;

/**
 * Error handed to ApiSubscriber.onApiError: an error envelope from the server, or a call that
 * failed before an envelope arrived (then wrapped in a BaseError of its own).
 */
public class ApiException extends RuntimeException {
    /** Code of the BaseError built for a call that failed without an error envelope. */
    public static final int CODE_CALL_FAILED = 0;

    private final BaseResponse.BaseError error;

    public ApiException(BaseResponse.BaseError error) {
        super(error.getMessage());
        this.error = error;
    }

    public ApiException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
        String url = ApiClient.getBaseUrl();
        if (cause instanceof HttpException && ((HttpException) cause).response() != null) {
            url = ((HttpException) cause).response().raw().request().url().toString();
        }
        this.error = new BaseResponse.BaseError(CODE_CALL_FAILED, getMessage(), url, true);
    }

    /**
     * The ApiException of an error envelope; null for anything else.
     */
    public static ApiException fromResponse(Object response) {
        if (response instanceof BaseResponse) {
            BaseResponse.BaseError error = ((BaseResponse) response).getError();
            if (error != null && StatusCodes.isNotSuccess(error.getCode())) {
                return new ApiException(error);
            }
        }
        return null;
    }

    public BaseResponse.BaseError getError() {
        return error;
    }
}
