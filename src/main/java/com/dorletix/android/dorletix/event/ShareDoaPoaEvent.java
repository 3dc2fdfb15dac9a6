/*
 * Carries one ShareDOAPOAMode in a public field set by the only constructor.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;

public class ShareDoaPoaEvent {

    public ShareDOAPOAMode shareDoaPoa;

    public ShareDoaPoaEvent(ShareDOAPOAMode doaPoaMode) {
        this.shareDoaPoa = doaPoaMode;
    }
}
