/*
 * Carries one ShareTripDOAMode in a public field set by the only constructor.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;

public class ShareTripDoaEvent {

    public ShareTripDOAMode shareTripDoa;

    public ShareTripDoaEvent(ShareTripDOAMode doaMode) {
        this.shareTripDoa = doaMode;
    }
}
