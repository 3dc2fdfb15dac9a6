package com.umeng.socialize;

import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for the umeng social SDK (com.umeng.socialize, not served by the registry): what one
 * share hands to a platform.
 */
public class ShareContent {

    public String mText;
    public UMediaObject mMedia;
}
