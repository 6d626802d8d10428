package com.ixronix.astrology.api;

/**
 * Base for API wrappers. getService returns the service interface they delegate to.
 */
public abstract class ApiCall<T> {

    public abstract T getService();

}
