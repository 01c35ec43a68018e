// Stand-in for Facebook's login SDK (sign-in service, not available here): callback.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
