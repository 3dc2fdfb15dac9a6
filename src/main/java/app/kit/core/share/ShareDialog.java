/*
 * Shares through the Android chooser with a plain-text ACTION_SEND intent built from the stored
 * fields. Call with(), then setShareData(), then show(). Without setShareData, all fields are null
 * and the text sent is empty. The picture goes only as a URL string extra, not as an attached
 * image.
 */
package app.kit.core.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a page (title, text, picture and link) through the system share sheet: the receiving app
 * gets the title as subject and the text with the link as body.
 */
public class ShareDialog {
    private final Activity activity;
    private String title;
    private String content;
    private String imageUrl;
    private String url;

    /**
     * Instances come only from with(), so each share starts with a fresh, empty dialog.
     */
    private ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static ShareDialog with(Activity activity) {
        return new ShareDialog(activity);
    }

    /**
     * Returns this, so the data can be chained between with() and show().
     */
    public ShareDialog setShareData(String title, String content, String imageUrl, String url) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.url = url;
        return this;
    }

    public void show() {
        // Does nothing for a missing or finishing activity, since starting an activity from one
        // would fail or show nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        // Text and link are joined with one space only when both are present; for example, content
        // "Hi" and url "u" give "Hi u", and the url alone gives "u".
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(imageUrl)) {
            // The image travels as the custom "image_url" string extra, which only receivers that
            // know that key will read.
            send.putExtra("image_url", imageUrl);
        }
        // The title serves as both the subject extra and the chooser's heading.
        activity.startActivity(Intent.createChooser(send, title));
    }
}
