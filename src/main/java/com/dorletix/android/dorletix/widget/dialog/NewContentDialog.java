/*
 * Uses the same layout and style as HomeNewContentDialog: a full-screen dialog with a URL image, a
 * confirm area and a cancel icon. Construction runs in two phases. First, super() triggers
 * onDialogCreated, which binds the views and sizes the image. Then the constructor body saves the
 * NewContentCallback and the URL and loads the image. The callback may be null; clicks still
 * dismiss the dialog.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import app.image.ImageLoaderProxy;

public class NewContentDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout contentLayout;
    private ImageView imageView, cancelView;
    private String imageUrl;
    /**
     * Null is allowed here; onClick checks it before each call.
     */
    private NewContentCallback callback;

    public NewContentDialog(Context context, String url, NewContentCallback newContentCallback) {
        super(context);
        this.callback = newContentCallback;
        this.imageUrl = url;
        loadImage();
    }


    private void loadImage() {
        // Needs imageView from onDialogCreated and imageUrl from the constructor, which is why it
        // is called only at the end of the constructor body.
        ImageLoaderProxy.getInstance().loadUrlRadius(context.getApplicationContext(), imageUrl, imageView, DisplayUtils.dpToPx(context, 3.0F));
    }

    @Override
    public void onDialogCreated(AlertDialog dialog) {

        contentLayout = (LinearLayout) dialog.findViewById(R.id.llNewContent);
        imageView = (ImageView) dialog.findViewById(R.id.ivNewContent);
        cancelView = (ImageView) dialog.findViewById(R.id.ivNewContentCancel);

        contentLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) * 0.75);
        // Height keeps a 0.72 width-to-height ratio; a 720 px screen gives a 540 px wide, 750 px
        // high image.
        layoutParams.height = (int) (layoutParams.width / 0.72);
        imageView.setLayoutParams(layoutParams);

    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNewContent:
                if (callback != null)
                    callback.onConfirm();
                dismissDialog();
                break;
            case R.id.ivNewContentCancel:
                if (callback != null)
                    callback.cancel();
                dismissDialog();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_home_new_content;
    }

    @Override
    public int getStyleResId() {
        return R.style.dialog_new_content;
    }


    public interface NewContentCallback {
        void onConfirm();

        void cancel();
    }
}
