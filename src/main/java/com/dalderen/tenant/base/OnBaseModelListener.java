package com.dalderen.tenant.base;

/**
 * How a model answers its presenter: the result T on success, or the failure E (a message).
 */
public interface OnBaseModelListener<T, E> {

    void onSuccess(T data);

    void onFaild(E error);
}
