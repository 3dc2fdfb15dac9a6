/*
 * Edits one POA's description and photo set, then returns the POA in the EXTRA_POA_MODE extra with
 * RESULT_SAVE or RESULT_DELETE. In the grid, position 0 is the add cell: it opens the photo
 * picker, while other positions open the browser. Those positions and the removal callbacks are
 * offset by one to index imagesAll. imagesAll holds both server and local images, and localImage
 * is replaced as a whole after each pick. finish is overridden to ask before leaving when the
 * photos or the description changed; the save, delete and discard paths call super.finish to skip
 * that check.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.ui.SNSPhotoBrowserActivity;
import com.dorletix.android.libshijiebang.ui.SelectPhotoActivity;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class SharePoaEditActivity extends ScreenShortBaseActivity implements View.OnClickListener,
        com.dorletix.android.dorletix.ui.sns.adapter.PoaImageAdapter.OnImageActionListener, AdapterView.OnItemClickListener {

    EditText descEdit;
    GridView picGrid;
    TextView deleteButton;
    TextView saveButton;
    /**
     * Result codes that ShareDOAPOAListActivity.onActivityResult checks for.
     */
    public static final int RESULT_SAVE = 8738;
    public static final int RESULT_DELETE = 4369;
    public static final String EXTRA_MODE_DOA = "SharePoaEditActivity tag_mode_DOA";
    public static final String EXTRA_POA_MODE = "SharePoaEditActivity tag_poa_mode";
    private ShareDOAPOAMode poaMode;
    private com.dorletix.android.dorletix.ui.sns.adapter.PoaImageAdapter imageAdapter;
    private ShareTripDOAMode tripMode;
    /**
     * Set by a photo pick or a removal; finish reads it to decide whether to ask before leaving.
     */
    private boolean picturesChanged = false;

    @Override
    public void finish() {
        // The description is compared with the value stored on poaMode, so typing and then
        // restoring the same text counts as unchanged.
        if (picturesChanged || !descEdit.getText().toString().equals(poaMode.desc)) {
            showBackSaveDialog();
        } else {
            super.finish();
        }
    }

    /**
     * The extra is put before show is cleared; the caller's RESULT_DELETE branch sets show false
     * on its own entry, matched by poaId, in any case.
     */
    private void deleteAndReturn() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_POA_MODE, poaMode);
        poaMode.show = false;
        setResult(RESULT_DELETE, intent);
        super.finish();
    }

    /**
     * Places the cursor after any existing text; the adapter shows poaMode.imagesAll directly.
     */
    private void bindPoa(ShareDOAPOAMode poaMode) {
        setTitleText("编辑");
        descEdit.setText(poaMode.desc);
        if (!TextUtils.isEmpty(poaMode.desc)) {
            descEdit.setSelection(poaMode.desc.length());
        }
        imageAdapter = new com.dorletix.android.dorletix.ui.sns.adapter.PoaImageAdapter(getActivity(), poaMode.imagesAll);
        imageAdapter.setOnImageActionListener(this);
        picGrid.setOnItemClickListener(this);
        picGrid.setAdapter(imageAdapter);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity.
     */
    public static void launch(Context context, ShareTripDOAMode tripDoaMode, ShareDOAPOAMode poaMode) {
        Intent intent = new Intent();
        intent.setClass(context, SharePoaEditActivity.class);
        intent.putExtra(EXTRA_MODE_DOA, tripDoaMode);
        intent.putExtra(EXTRA_POA_MODE, poaMode);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * 保存并返回
     */
    private void saveAndReturn() {
        Intent intent = new Intent();
        poaMode.desc = descEdit.getText().toString();
        intent.putExtra(EXTRA_POA_MODE, poaMode);
        setResult(RESULT_SAVE, intent);
        if (poaMode.imagesAll.size() == 0) {
            showEmptyPicDialog();
        } else {
            super.finish();
        }
    }

    /**
     * The positive "取消" button only closes the dialog; the negative "确定" button deletes the POA.
     */
    private void showEmptyPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(getResources().getString(R.string.sharer_poa_empty_pic_dialog));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteAndReturn();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * "取消" leaves without setting a result, which discards the changes; "确定" goes through
     * saveAndReturn and its empty-photo check.
     */
    private void showBackSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(getResources().getString(R.string.sharer_poa_back_save_dialog));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharePoaEditActivity.super.finish();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveAndReturn();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        builder.setCancelable(false);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_share_poa_edit);
        descEdit = (EditText) findView(R.id.et_share_poa_edit);
        picGrid = (GridView) findView(R.id.grid_poa_pic);
        deleteButton = (TextView) findView(R.id.tv_share_poa_del);
        saveButton = (TextView) findView(R.id.tv_share_poa_save);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

    }

    /**
     * Only RESULT_OK from the photo picker is handled, and an empty selection is ignored. The
     * picker returns the full local set, so earlier local picks are removed before the new set is
     * added. For example, 2 server and 3 local images plus a pick of 4 gives 2 server and 4 local.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //取回所选图片
        if (resultCode == RESULT_OK) {
            ArrayList<ImageDesInfo> selected = data.getParcelableArrayListExtra(SelectPhotoActivity.SELECTED_PHOTOS_EXTRA);
            if (selected == null || selected.size() == 0) {
                return;
            }

            picturesChanged = true;

            poaMode.imagesAll.removeAll(poaMode.localImage);

            poaMode.imagesAll.addAll(selected);
            poaMode.localImage = selected;

            imageAdapter.setImages(poaMode.imagesAll);
            imageAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_poa_del:
                deleteAndReturn();
                break;
            case R.id.tv_share_poa_save:
                saveAndReturn();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so poaMode is already set if the base class
        // builds the views, and with them bindPoa, during that call.
        tripMode = getIntent().getParcelableExtra(EXTRA_MODE_DOA);
        poaMode = getIntent().getParcelableExtra(EXTRA_POA_MODE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The count of server images is passed to the picker with the current local picks. For
            // example, 6 images in total with 2 local gives 4.
            int serverImageSize = (poaMode.imagesAll.size() - poaMode.localImage.size());
            SelectPhotoActivity.startWithServerCount(getActivity(), poaMode.localImage, serverImageSize);
        } else {
            SNSPhotoBrowserActivity.startBrowser(getActivity(), poaMode.imagesAll, position - 1);
        }
    }

    @Override
    protected void initViews() {
        bindPoa(poaMode);
    }

    /**
     * The incoming removedImage is ignored and replaced by the entry at position - 1. An image
     * with a non-empty url is removed from serverImage, any other from localImage.
     */
    @Override
    public void onImageAction(int position, ImageDesInfo removedImage) {
        picturesChanged = true;
        removedImage = poaMode.imagesAll.remove(position - 1);
        if (!TextUtils.isEmpty(removedImage.url)) {
            poaMode.serverImage.remove(removedImage);
        } else {
            poaMode.localImage.remove(removedImage);
        }
        imageAdapter.setImages(poaMode.imagesAll);
        imageAdapter.notifyDataSetChanged();
    }
}
