package com.draviria.framework.mvvm.task;

/**
 * This interface receives the result of an asynchronous request
 * as a generic type representing the result of the asynchronous operation.
 * @param <T> The generic type storing the result of the asynchronous operation.  
 */
public interface Callback<T> {

    /**
     * If the asynchronous operation succeeds, onSuccess makes the result of the operation available to use.
     * @param result The result of the asynchronous operation stored in an instance of a generic type.
     */
    public void onSuccess(T result);

    /**
     * If the asynchronous operation fails, onError receives the cause of the failure.
     * @param cause The Exception or cause of the failure of the asynchronous operation.
     */ 
    public void onError(Throwable cause);
}
