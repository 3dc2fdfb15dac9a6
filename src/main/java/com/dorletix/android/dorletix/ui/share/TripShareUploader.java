/*
 * Uploads one trip day's share. startUpload gathers the cover image and the local images of shown
 * POAs and adds their count to pendingCount. A background thread then resolves each image, either
 * from the URL cache in the "imageUrl" preferences or by scaling it and passing the file to the
 * handler for upload. Each route an image can take (cached, skipped, uploaded or failed)
 * decrements pendingCount, and reaching zero triggers uploadShareData, which builds the trip JSON
 * and saves it. Progress events are posted per upload (0–90), then 90 before the save and 100
 * after it. init must run first, because the context and screen size are static.
 */
package com.dorletix.android.dorletix.ui.share;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.libshijiebang.asyncTools.BitmapScaler;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.dorletix.android.libshijiebang.imageupload.UploadHanlder;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.dorletix.msgcenter.receiver.NotificationFactory;
import com.dorletix.android.common.utils.BitmapUtils;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import app.analytics.ModulePackages;
import app.net.api.ApiClient;
import app.net.callback.EmptyResponseCallback;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 分享行程上传到服务器
 */
public class TripShareUploader {

    /**
     * Carries a scaled file's path and its image info from the scaling thread to the handler.
     */
    static class UploadMessage {

        public String path;
        public ImageDesInfo info;
    }

    private static final int MSG_UPLOAD = 1;
    private static final int MSG_FINISH = 2;
    /**
     * Counts images not yet resolved. It is atomic because both the scaling thread and the upload
     * callbacks decrement it.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * Set once in startUpload and used as the divisor in getProgress.
     */
    private int totalCount = 0;
    private ShareTripDOAMode shareTrip;
    /**
     * Shared by all instances and set only by init; every upload, preference and toast call here
     * reads it.
     */
    private static Context appContext;

    /**
     * Static, so it decides between a notification and a toast for every uploader once a save
     * succeeds.
     */
    public static boolean showNotification = true;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the uploader, so
     * instances must be created on a looper thread. Uploads and the final save then run on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD:
                    UploadMessage message = (UploadMessage) msg.obj;
                    uploadImage(message.info, message.path);
                    break;

                case MSG_FINISH:
                    uploadShareData(shareTrip);
                    break;
            }
        }
    };

    /**
     * Screen dimensions from init, used as the bounds when decoding images for upload.
     */
    private static int screenWidth;
    private static int screenHeight;


    private TripShareUploader(ShareTripDOAMode doaMode) {
        this.shareTrip = doaMode;
    }

    public static TripShareUploader newInstance(ShareTripDOAMode doaMode) {
        return new TripShareUploader(doaMode);
    }

    /**
     * Maps finished uploads onto 0–90 with integer division. Example: 4 total with 1 pending gives
     * 3 * 90 / 4 = 67. It is only called from an upload callback, so totalCount is at least 1
     * there.
     */
    private int getProgress() {
        return (totalCount - pendingCount.get()) * 90 / totalCount;
    }

    private void uploadImage(final ImageDesInfo imageDesInfo, String path) {
        File file = new File(path);
        Logger.debug("final img path " + path);
        ApiClient.getInstance().uploadImage(appContext, file,
                new UploadHanlder() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Logger2.logErrorWithClass(getClass(), error, content);
                        if (error instanceof DorletixException) {
                            DorletixException ae = (DorletixException) error;
                            ToastUtils.showTextToast(appContext, ae.getMessage());
                        } else {
                            ToastUtils.showTextToast(appContext, "上传失败");
                        }
                        // A failed image still counts as resolved. Its url stays empty, so
                        // buildTripJson falls back to the cache, which yields "" for an image
                        // never uploaded.
                        if (pendingCount.decrementAndGet() == 0) {
                            uploadShareData(shareTrip);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onProgress(int currentSize, int totalSize) {
                    }

                    @Override
                    public void onUpLoadSuccess(String imgUrl) {
                        // The URL is cached under the local path, so a later share of the same
                        // file finds it in resolveImages and skips scaling and uploading.
                        imageDesInfo.url = imgUrl;
                        PrefsHelper.getInstance(appContext, "imageUrl")
                                .putString(imageDesInfo.mAssetUrl, imgUrl);

                        //封面图
                        if (imageDesInfo.poaID == -1 && imageDesInfo.doaID == -1) {
                            shareTrip.coverPic = imgUrl;
                        }
                        // The upload that brings the count to zero sends the share data. A failed
                        // upload also decrements, so the share data is still sent.
                        pendingCount.decrementAndGet();
                        if (pendingCount.get() == 0) {
                            //所有图片上传完毕
                            Logger.debug("final update all data");
                            uploadShareData(shareTrip);
                        }


                        // The progress event is posted after the decrement, and after
                        // uploadShareData has started if this was the last image. The last image
                        // therefore posts 90 here as well.
                        EventBus.getDefault().post(new ImageUploadEvent(shareTrip.tripId, shareTrip.day, getProgress()));
                    }
                });
    }

    /**
     * Must be called before any upload; it also initialises ImageUploader and caches the screen
     * size used by scaleImage.
     */
    public static void init(Context context) {
        appContext = context;
        ImageUploader.init(context);
        screenHeight = DisplayUtils.getScreenHeightPx(context);
        screenWidth = DisplayUtils.getScreenWidthPx(context);
    }

    private void showShareNotification(Context context, int tripId) {
        // Opens the share list for this trip. Request code 0 with FLAG_UPDATE_CURRENT, plus the
        // fixed notification id 1024, means a newer share replaces both the earlier intent extras
        // and the earlier notification.
        Intent intent = new Intent(ModulePackages.shareDoalist);
        intent.putExtra(ShareConstants.EXTRA_TRIP_ID, tripId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationFactory.getInstance(context)
                .createNotification(context, "您的行程分享链接已生成", pendingIntent);
        NotificationFactory.getInstance(context).showNotification(context, 1024, notification);
    }

    /**
     * Builds one item for every POA in poaList, including those with show false, because the show
     * flag is sent. Image URLs come from imagesAll, and latLng must have at least two entries.
     */
    private JSONObject buildTripJson(ShareTripDOAMode trip) throws JSONException {
        ArrayList<ShareDOAPOAMode> poaList = trip.poaList;
        JSONObject rootJson = new JSONObject();
        JSONArray contentJson = new JSONArray();
        for (ShareDOAPOAMode poaMode : poaList) {
            JSONObject itemJson = new JSONObject();
            itemJson.put("poaId", poaMode.poaId);
            itemJson.put("poiId", poaMode.poiId);
            itemJson.put("desc", poaMode.desc);
            itemJson.put("title", poaMode.title);
            itemJson.put("show", poaMode.show);
            itemJson.put("poaSubType", poaMode.poaSubType);
            itemJson.put("poaType", poaMode.poaType);
            JSONArray geoJson = new JSONArray();
            geoJson.put(poaMode.latLng[0]);
            geoJson.put(poaMode.latLng[1]);
            itemJson.put("latLng", geoJson);
            JSONArray imageJson = new JSONArray();
            JSONArray flagJson = new JSONArray();

            for (ImageDesInfo imageDesInfo : poaMode.imagesAll) {
                // The flag tells the server where the URL came from: 0 when set on the info in
                // this run, 1 when taken from the preference cache.
                if (!TextUtils.isEmpty(imageDesInfo.url)) {
                    imageJson.put(imageDesInfo.url);
                    flagJson.put(0);
                } else {
                    String url = PrefsHelper.getInstance(appContext, "imageUrl")
                            .getString(imageDesInfo.mAssetUrl, "");
                    imageJson.put(url);
                    flagJson.put(1);
                }
            }
            itemJson.put("images", imageJson);
            itemJson.put("imgFlags", flagJson);
            contentJson.put(itemJson);
        }

        // coverImgFlag is 1 when the trip has a local cover path or URI, and 0 otherwise.
        rootJson.put("coverPic", trip.coverPic);
        if (!TextUtils.isEmpty(trip.picLocalPath) || !TextUtils.isEmpty(trip.picLocalUri)) {
            rootJson.put("coverImgFlag", 1);
        } else {
            rootJson.put("coverImgFlag", 0);
        }
        rootJson.put("coverTitle", trip.coverTitle);

        rootJson.put("content", contentJson);

        return rootJson;
    }

    /**
     * Posts 90 before building the JSON. If building fails, it returns without saving and without
     * a failure event or toast. The trip id and day come from shareTrip, and the content comes
     * from the trip argument.
     */
    private void uploadShareData(ShareTripDOAMode trip) {
        //全部上传完毕
        EventBus.getDefault().post(new ImageUploadEvent(shareTrip.tripId, shareTrip.day, 90));
        String tripJson = "";
        try {
            tripJson = buildTripJson(trip).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Saves the JSON for this trip and day. Success is signalled by an empty response, which
        // posts 100 and shows the notification or a toast.
        ApiClient.getInstance().saveShareDoa(appContext, shareTrip.tripId, shareTrip.day, tripJson, new EmptyResponseCallback() {

            @Override
            public void onEmptyData() {
                Logger.debug("lmn 分享数据上传成功");
                EventBus.getDefault().post(new ImageUploadEvent(shareTrip.tripId, shareTrip.day, 100));
                if (showNotification) {
                    showShareNotification(appContext, shareTrip.tripId);
                } else {
                    ToastHelper.showCenterToast("分享链接已生成");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // A failed save only shows a toast; no 100 or failure progress event is posted.
                Logger.debug("lmn 分享失败");
                ToastHelper.showCenterToast("分享失败");
            }

        });
    }

    /**
     * Runs on the scaling thread. A file that is missing or fails to decode is skipped and
     * decrements pendingCount, so the final save still runs.
     */
    private void scaleImage(final ImageDesInfo imageDesInfo) {

        // Decoding is bounded by the screen size and the bitmap is rotated by its EXIF data. It is
        // then saved under the path's hashCode plus ".jpg", so the same source path always maps to
        // the same file name.
        if (FileUtils2.exists(imageDesInfo.mAssetUrl)) {
            Bitmap bitmap = BitmapScaler.decodeFile(imageDesInfo.mAssetUrl, screenWidth, screenHeight);

            if (bitmap != null) {
                Logger.debug("scacle img width " + bitmap.getWidth() + " height " + bitmap.getHeight());
                String finalPath = BitmapScaler.compressAndSave(appContext,
                        BitmapUtils.rotateByExif(bitmap, imageDesInfo.mAssetUrl), imageDesInfo.mAssetUrl,
                        imageDesInfo.mAssetUrl.hashCode() + ".jpg");
                // Obtained from the handler so the upload runs on the handler's thread rather than
                // the scaling thread.
                Message msg = handler.obtainMessage();
                UploadMessage message = new UploadMessage();
                message.path = finalPath;
                message.info = imageDesInfo;
                msg.obj = message;
                msg.what = MSG_UPLOAD;
                msg.sendToTarget();
            } else {
                Logger.error("Error: impossible file not exites: " + imageDesInfo.mAssetUrl);
                onImageSkipped();
            }
        } else {
            Logger.warn("skip file not exists " + imageDesInfo.mAssetUrl);
            onImageSkipped();
        }
    }

    /**
     * Sends MSG_FINISH instead of calling uploadShareData, so the save runs on the handler thread.
     */
    private void onImageSkipped() {
        if (pendingCount.decrementAndGet() == 0) {
            handler.sendEmptyMessage(MSG_FINISH);
        }
    }

    /**
     * A single thread handles the images in list order, so scaling is sequential. Cached images
     * resolve at once without any upload.
     */
    private void resolveImages(final ArrayList<ImageDesInfo> images) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                for (ImageDesInfo imageDesInfo : images) {
                    String urlCache = PrefsHelper.getInstance(appContext, "imageUrl")
                            .getString(imageDesInfo.mAssetUrl, "");
                    if (TextUtils.isEmpty(urlCache)) {
                        scaleImage(imageDesInfo);
                    } else {
                        //封面图
                        if (imageDesInfo.doaID == -1 && imageDesInfo.poaID == -1) {
                            // A cached cover URL becomes coverPic directly, just as an uploaded
                            // cover does in onUpLoadSuccess.
                            shareTrip.coverPic = urlCache;
                        }
                        pendingCount.decrementAndGet();
                        // Reaching zero here posts MSG_FINISH to the handler thread, as
                        // onImageSkipped does.
                        if (pendingCount.get() == 0) {
                            //全部上传完毕
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_FINISH;
                            msg.sendToTarget();
                        }
                    }
                }
            }
        }).start();

    }

    public void startUpload() {
        ArrayList<ShareDOAPOAMode> poas = shareTrip.poaList;

        ArrayList<ImageDesInfo> allImages = new ArrayList<>();

        //封面图
        if (!TextUtils.isEmpty(shareTrip.picLocalPath)) {
            ImageDesInfo coverImg = new ImageDesInfo();
            coverImg.poaID = -1;
            coverImg.doaID = -1;
            coverImg.mAssetUrl = shareTrip.picLocalPath;
            coverImg.fileUri = shareTrip.picLocalUri;
            allImages.add(coverImg);
        }

        for (ShareDOAPOAMode shareDOAPOAMode : poas) {
            // Only POAs with show set have their local images uploaded, and each image is tagged
            // with the POA id and the trip's day.
            if (shareDOAPOAMode.show) {
                for (ImageDesInfo imageDesInfo : shareDOAPOAMode.localImage) {
                    imageDesInfo.poaID = shareDOAPOAMode.poaId;
                    imageDesInfo.doaID = shareTrip.day;
                    allImages.add(imageDesInfo);
                }
            }
        }

        // totalCount is set before the thread starts, so getProgress never sees zero once uploads
        // begin.
        totalCount = allImages.size();
        pendingCount.addAndGet(totalCount);

        if (allImages.size() > 0) {
            resolveImages(allImages);
        } else {
            // With no images, the save runs at once on the calling thread without going through
            // the handler.
            uploadShareData(shareTrip);
        }
    }
}
