// Stand-in for the QQ open SDK (com.tencent.tauth): told how a share or sign-in went.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
