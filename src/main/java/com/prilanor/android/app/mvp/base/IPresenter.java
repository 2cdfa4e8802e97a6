/*
 * Presenter contract: builds its model, then attaches and detaches one view.
 */
package com.prilanor.android.app.mvp.base;

public interface IPresenter<M extends IModel,V extends IView> extends IModel {
    
    void createModel();
    
    void attachView(IView view);
    
    void detachView();
}
