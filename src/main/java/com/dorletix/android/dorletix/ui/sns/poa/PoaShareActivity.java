/*
 * Lets the user pick a template from a horizontal list, shows it on a POACanvas and shares a JPEG
 * drawn from that canvas. The canvas is rebuilt for each template after the old one is released,
 * and the chosen template id goes into the static PoaShareData, which this screen also reads for
 * the file name and share title. A picked cover image comes back through onActivityResult and goes
 * to the current canvas. initViews parses and sorts the templates and shows the first one at once.
 */
package com.dorletix.android.dorletix.ui.sns.poa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PoaShareData;
import com.dorletix.android.dorletix.ui.sns.poa.mode.TempJson;
import com.dorletix.android.dorletix.ui.sns.poa.mode.TemplateMode;
import com.dorletix.android.dorletix.ui.sns.poa.widget.MyRecyclerView;
import com.dorletix.android.dorletix.ui.sns.poa.widget.TemplateAdapter;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.ui.ImagePicker;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import app.lib.core.share.ShareHelper;
import app.support.GsonProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享景点：在模板上编辑封面、地点、日期和作者，生成图片后分享
 * The templates come from TempJson; the place, date and cover come from PoaShareData, set by the
 * caller before startShare.
 */
public class PoaShareActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Holds only the current canvas; showTemplate empties it before adding a new one.
     */
    private FrameLayout canvasContainer;
    /**
     * The canvas of the shown template; it is replaced on each template change and released on
     * destroy.
     */
    private POACanvas poaCanvas;
    private List<TemplateMode> templates;

    public static void startShare(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PoaShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_poa_share);
    }

    @Override
    protected void initViews() {
        canvasContainer = (FrameLayout) findView(R.id.fl_poa_share_canvas);
        MyRecyclerView templateList = (MyRecyclerView) findView(R.id.rv_poa_share_templates);
        findView(R.id.tv_poa_share).setOnClickListener(this);
        try {
            // The template JSON holds its list under "data", and that array is handed to Gson as a
            // list of TemplateMode.
            templates = GsonProvider.getInstance().getGson().fromJson(
                    new JSONObject(TempJson.data).getJSONArray("data").toString(),
                    new TypeToken<List<TemplateMode>>() {
                    }.getType());
        } catch (JSONException e) {
            // Bad template JSON stops the screen at once instead of showing it with no templates.
            throw new IllegalStateException(e);
        }
        // Sorted by TemplateMode's own order before the adapter gets it, so adapter positions
        // match the list the click handler indexes.
        Collections.sort(templates);
        templateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TemplateAdapter adapter = new TemplateAdapter(this, templates);
        adapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showTemplate(templates.get(position));
            }
        });
        templateList.setAdapter(adapter);
        // The first template after sorting is shown before any tap.
        showTemplate(templates.get(0));
    }

    private void showTemplate(TemplateMode template) {
        // The old canvas is released and removed before the new one is built, so only one canvas
        // lives at a time.
        if (poaCanvas != null) {
            poaCanvas.release();
            canvasContainer.removeAllViews();
        }
        // PoaShareData is static, so this id stays set after the screen closes.
        PoaShareData.tplId = template.id;
        poaCanvas = new POACanvas(this);
        canvasContainer.addView(poaCanvas, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        poaCanvas.bindTemplate(template);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns a Uri changes the cover; a cancelled pick leaves the
        // cover as it was.
        if (requestCode == ImagePicker.REQUEST_PICK && resultCode == RESULT_OK && data != null
                && data.getData() != null && poaCanvas != null) {
            poaCanvas.setCover(data.getData());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_poa_share) {
            // Sticker editing is turned off before the canvas is drawn into the image.
            poaCanvas.disableStickerEditing();
            final File image = saveCanvas();
            // A failed save opens no share board.
            if (image == null) {
                return;
            }
            ShareHelper.getInstance(this).openShareBoard(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                    // The place name becomes the title, and the other text fields are left empty.
                    ShareHelper.getInstance(PoaShareActivity.this).setShareContent(PoaShareData.poi_name, "",
                            new UMImage(PoaShareActivity.this, image), "").share(media);
                }
            });
        }
    }

    private File saveCanvas() {
        // Math.max keeps the bitmap at least 1x1, since createBitmap throws for a zero width or
        // height, e.g. before the canvas is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, poaCanvas.getWidth()), Math.max(1, poaCanvas.getHeight()),
                Bitmap.Config.ARGB_8888);
        poaCanvas.draw(new Canvas(bitmap));
        // One file per trip and place in the cache dir; e.g. tid 5 and poaId 7 give
        // poa_share_5_7.jpg, so sharing the same place again overwrites the earlier image.
        File file = new File(getCacheDir(), "poa_share_" + PoaShareData.tid + "_" + PoaShareData.poaId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // Recycled whether the write succeeded or failed, since the file is what gets shared,
            // not the bitmap.
            bitmap.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the last canvas; earlier ones were released in showTemplate.
        if (poaCanvas != null) {
            poaCanvas.release();
        }
        super.onDestroy();
    }
}
