/*
 * Wraps a PhoneInputView in a Runnable whose run() moves focus to that view's code field, so the
 * focus request can be posted to run later.
 */
package com.ixronix.astrology.ui.account.phone;

final class FocusCodeRunnable implements Runnable {

    private final PhoneInputView phoneInput;

    private FocusCodeRunnable(PhoneInputView phoneInput) {
        this.phoneInput = phoneInput;
    }

    public static Runnable create(PhoneInputView phoneInput) {
        return new FocusCodeRunnable(phoneInput);
    }

    @Override
    public void run() {
        phoneInput.requestCodeFocus();
    }

}
