package com.umeng.socialize.media;

/**
 * Stand-in for the umeng social SDK (com.umeng.socialize, not served by the registry): something
 * a share carries besides its text.
 */
public interface UMediaObject {

    String toUrl();
}
