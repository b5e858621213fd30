/*
 * Annotation kept at runtime that names the presenter class bound to a view type. It is
 * @Inherited, so subclasses of the annotated class get it too.
 */
package com.evvilio.linkinglive.base.mvp.abs.factory;

import com.evvilio.linkinglive.base.mvp.abs.presenter.BaseMvpPresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  创建一个注解，目的主要是为了让View和Presenter绑定
 * */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {
    Class<? extends BaseMvpPresenter> value();
}
