package com.evvilio.linkinglive.base.mvp.abs.factory;

import com.evvilio.linkinglive.base.mvp.abs.presenter.BaseMvpPresenter;
import com.evvilio.linkinglive.base.mvp.abs.view.BaseMvpView;

/**
 *  创建一个Presenter产生的泛型工厂接口，目的只要
 *  是为了让第三方继承来自己实现createMvpPresenter方法
 * */

public interface PresenterMvpFactory<V extends BaseMvpView,P extends BaseMvpPresenter<V>> {
    /**
     * 该方法目的主要是为了让外部实现自己的MvpPresenter
     * */
    P createMvpPresenter();
}
