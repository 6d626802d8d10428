package com.ixronix.android.data.api;

import com.ixronix.android.data.api.ApiClient;

/**
 * Retrofit services for the ApiCall wrappers; the same client as ApiClient.getService.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return ApiClient.getService(service);
    }
}
