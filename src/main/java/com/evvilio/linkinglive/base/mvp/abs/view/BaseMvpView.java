package com.evvilio.linkinglive.base.mvp.abs.view;

/**
* MVP的基类View
* 跟Google的MVP区别是抽离出为一个接口而已，实质都是一样的
* */
public interface BaseMvpView {
}
