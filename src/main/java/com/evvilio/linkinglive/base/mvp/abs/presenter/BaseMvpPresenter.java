package com.evvilio.linkinglive.base.mvp.abs.presenter;

import com.evvilio.linkinglive.base.mvp.abs.view.BaseMvpView;

/**
 * MVP的基类Presenter，V 是它所服务的View
 */
public class BaseMvpPresenter<V extends BaseMvpView> {
}
