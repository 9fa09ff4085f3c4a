// Stand-in for the StartApp SDK, which is not rebuilt here: only the members that the app calls.
package com.startapp.android.publish.adsCommon;

public class Ad {

    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
