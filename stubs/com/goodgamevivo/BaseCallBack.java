// Stand-in for the channel SDK's callback: one call for success, one for failure.
package com.goodgamevivo;

public interface BaseCallBack {

    void onSuccess(Object... args);

    void onFailed(Object... args);
}
