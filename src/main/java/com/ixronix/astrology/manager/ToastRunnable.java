/*
 * A Runnable that shows one fixed message through ErrorHandler.showToast, so the toast can be
 * posted through ActivityUtil.
 */
package com.ixronix.astrology.manager;

final class ToastRunnable implements Runnable {

  private final String message;

  private ToastRunnable(String message) {
    this.message = message;
  }

  public static Runnable create(String message) {
    return new ToastRunnable(message);
  }

  @Override
  public void run() {
    ErrorHandler.showToast(message);
  }
}
