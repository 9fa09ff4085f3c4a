// Stand-in for the Appnext SDK, which is not rebuilt here: only the members that the app calls.
package com.appnext.core.callbacks;

public interface OnAdError {

    void adError(String error);
}
