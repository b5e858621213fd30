/*
 * Contract for a holder that stores a PresenterMvpFactory and returns a presenter of type P.
 * Activities and fragments can share this single way of getting their presenter.
 */
package com.evvilio.linkinglive.base.mvp.abs.proxy;

import com.evvilio.linkinglive.base.mvp.abs.factory.PresenterMvpFactory;
import com.evvilio.linkinglive.base.mvp.abs.presenter.BaseMvpPresenter;
import com.evvilio.linkinglive.base.mvp.abs.view.BaseMvpView;

/**
 *  描述 ： MVP的代理接口类,目的只要是为了把定义的一些方法给实现了
 *       代理统一的API方式，然后不管是Activity还是Fragment的时候
 *       他们的内部定义的工作都交给这个接口里面去实现
 * */

public interface PresenterProxyInterface<V extends BaseMvpView,P extends BaseMvpPresenter<V>> {

    void setPresenterFactory(PresenterMvpFactory<V, P> presenterFactory);

    PresenterMvpFactory<V, P> getPresenterFactory();

    P getMvpPresenter();
}
