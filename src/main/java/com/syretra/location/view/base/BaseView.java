/*
 * Operations a presenter may call on its screen: warnings, errors, info and toasts for the user,
 * and a Context for resources and intents.
 */
package com.syretra.location.view.base;

import android.content.Context;

import com.syretra.location.error.TrackerErrorCode;

public interface BaseView {

  void showWarning(String message, int duration);

  void showError(String message, int duration, TrackerErrorCode code);

  void showToast(String message);

  void showInfo(String message, int duration);

  Context getContext();

  void showUnknownError();
}
