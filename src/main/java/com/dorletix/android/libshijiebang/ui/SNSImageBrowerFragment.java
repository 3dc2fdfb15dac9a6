/*
 * Shows one image described by an ImageDesInfo in a zoomable PhotoView. It prefers a local file
 * URI and falls back to a remote URL loaded with the session cookie from CookieHelper. newInstance
 * stores the info, its position and the total count as arguments, and onActivityCreated reads them
 * before loading, after initViews has bound the view. A single tap on the image posts a
 * PhotoUploadEvent on the default EventBus, and a host activity that implements ImageEventListener
 * is kept as the listener while the fragment is attached.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.libshijiebang.events.PhotoUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.image.ImageLoaderProxy;
import app.kit.core.lib.R;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class SNSImageBrowerFragment extends BaseFragment implements PhotoViewAttacher.OnViewTapListener {
    public static final String ARG_URL = "url";
    public static final String ARG_POS = "pos";
    public static final String ARG_TOTAL = "total";

    private ImageDesInfo imageInfo = null;
    private PhotoView photoView;
    private ImageEventListener listener;
    private int position = 0;
    private int total = 0;
    private AtomicBoolean isFirstLoad= new AtomicBoolean(true);


    /**
     * The local file wins when both fields are set. When both are empty nothing is loaded and the
     * view keeps whatever it already shows.
     */
    private void loadImage(){
        if (!TextUtils.isEmpty(imageInfo.fileUri)) {
            ImageLoaderProxy.getInstance().loadUrlTarget(getContext(), imageInfo.fileUri, photoView);
        }else if(!TextUtils.isEmpty(imageInfo.url)){
            ImageLoaderProxy.getInstance().loadUrlWithCookie(getContext(), imageInfo.url, photoView, CookieHelper.getCookie());

        }
    }


    public static SNSImageBrowerFragment newInstance(ImageDesInfo info, int position, int total) {
        Bundle args = new Bundle();
        // The whole info object travels as a Parcelable under the key named ARG_URL.
        args.putParcelable(ARG_URL, info);
        args.putInt(ARG_POS, position);
        args.putInt(ARG_TOTAL, total);

        SNSImageBrowerFragment fragment = new SNSImageBrowerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sns_select_brower;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Posts an empty event; the tap position is ignored.
        EventBus.getDefault().post(new PhotoUploadEvent());
    }

    @Override
    protected void initViews(View root) {
        photoView = (PhotoView) findView(root, R.id.photoView);
        photoView.setOnViewTapListener(this);
    }


    public ImageEventListener getListener() {
        return listener;
    }

    public void setListener(ImageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageInfo = getArguments().getParcelable(ARG_URL);
        position = getArguments().getInt(ARG_POS);
        total = getArguments().getInt(ARG_TOTAL);
        loadImage();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves in place any listener set
        // through setListener.
        if(activity instanceof ImageEventListener) {
            listener = (ImageEventListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        listener = null;
    }

    public interface ImageEventListener{
        void onImageAction(int position, ImageDesInfo info);
    }
}
