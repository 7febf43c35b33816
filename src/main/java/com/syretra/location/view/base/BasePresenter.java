/*
 * Presenter contract: it receives its view, then mirrors the hosting activity's lifecycle
 * callbacks.
 */
package com.syretra.location.view.base;

public interface BasePresenter<T extends BaseView> {

  void attachView(T view);

  void destroy(boolean fromReceiver);

  void start();

  void resume();

  void pause();

  void stop();
}
