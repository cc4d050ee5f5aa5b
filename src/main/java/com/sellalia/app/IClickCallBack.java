/*
 * Two-choice dialog callback: one method for OK, one for cancel.
 */
package com.sellalia.app;

public interface IClickCallBack {
    void onClickOk();

    void onClickCancel();
}
