/*
 * Shows a full-screen dialog with a rounded image loaded from a URL, a tappable content area and a
 * cancel icon. BaseDialog calls onDialogCreated during super(), which finds the views and sizes
 * the image. Only after that does the constructor store the callback and URL and start loading the
 * image into imageView. A tap on the content area calls onConfirm and a tap on the cancel icon
 * calls cancel; both then dismiss the dialog.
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

public class HomeNewContentDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These view fields are filled by onDialogCreated during super(); they have no initializers,
     * so those values survive the rest of construction.
     */
    private LinearLayout contentLayout;
    private ImageView imageView, cancelView;
    private String imageUrl;
    private HomeNewContentCallback callback;

    public HomeNewContentDialog(Context context, String url, HomeNewContentCallback newContentCallback) {
        super(context);
        this.callback = newContentCallback;
        this.imageUrl = url;
        loadImage();
    }


    private void loadImage() {
        // The corner radius is 3 dp converted to pixels for the current screen.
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
        // The image is 75% of the screen width, and its height is that width divided by 0.72; a
        // 1080 px wide screen gives 810 by 1125 px, both truncated to int.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) * 0.75);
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


    public interface HomeNewContentCallback {
        void onConfirm();

        void cancel();
    }
}
