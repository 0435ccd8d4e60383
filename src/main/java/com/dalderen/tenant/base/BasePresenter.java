package com.dalderen.tenant.base;

/**
 * An MVP presenter: it sits between a BaseView and the BaseModel it creates.
 */
public interface BasePresenter {

    void start();

    /**
     * Creates the model this presenter uses.
     */
    BaseModel getModel();
}
