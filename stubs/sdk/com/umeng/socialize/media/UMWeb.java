package com.umeng.socialize.media;

/**
 * Stand-in for the umeng social SDK (com.umeng.socialize, not served by the registry): a link to
 * share, with its title, description and thumbnail.
 */
public class UMWeb implements UMediaObject {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    @Override
    public String toUrl() {
        return url;
    }
}
