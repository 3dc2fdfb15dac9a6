/*
 * Lets the user pick a passport photo for the contact in the intent, optionally read its
 * machine-readable zone, and upload it. The picked image is copied to a cache file that recognize
 * and upload both read; until a copy succeeds, those buttons only show a toast. Recognition
 * overwrites the contact's passport fields in memory. Upload sends the image, stores the returned
 * urls on the same contact, then posts the whole contact, so recognized fields are saved only
 * through a successful upload.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadModel;
import com.dorletix.android.libshijiebang.imageupload.UploadHanlder;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.libpassportreader.MrzParser;
import com.dorletix.libpassportreader.PassportInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.net.callback.ResultCallback;

/**
 * A contact's passport page: the user picks a photo of it, may have its machine-readable zone read
 * (MrzParser, whose findings fill the contact's passport fields), and uploads it; the uploaded
 * image's urls are kept on the contact (passport_img_big/small) through /py/tmall/api2/contact/edit.
 */
public class UploadPassportActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Key of the MineContact parcelable that onCreate reads and start fills.
     */
    public static final String EXTRA_CONTACT = "contact";
    /**
     * Request code onActivityResult matches for the image chooser.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    /** The traineddata MrzParser.recognize reads ("mrz" under tessdata in the files folder). */
    private static final String MRZ_DATA = "tessdata/mrz.traineddata";

    /**
     * Changed in place by recognize and upload, then sent whole by saveContact.
     */
    private MineContact contact;
    /**
     * Cached copy of the picked image: null until a pick succeeds and reset to null when copying
     * fails, which onClick uses to gate recognize and upload.
     */
    private File imageFile;
    private ImageView passportView;

    public static void start(Context context, MineContact contact) {
        Intent intent = new Intent(context, UploadPassportActivity.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_passport);
        // Assumes the extra is present; without it contact is null and the name line below fails.
        contact = getIntent().getParcelableExtra(EXTRA_CONTACT);
        passportView = (ImageView) findViewById(R.id.iv_passport_image);
        ((TextView) findViewById(R.id.tv_passport_contact)).setText(contact.getLastname_cn() + contact.getFirstname_cn()
                + " " + contact.getLastname_en() + "/" + contact.getFirstname_en());
        findViewById(R.id.iv_passport_back).setOnClickListener(this);
        findViewById(R.id.btn_passport_pick).setOnClickListener(this);
        findViewById(R.id.btn_passport_recognize).setOnClickListener(this);
        findViewById(R.id.btn_passport_upload).setOnClickListener(this);
        // Fills the info line from the contact as received, before any recognition.
        showPassportInfo();
    }

    /**
     * Shows a note when the contact has no passport number, otherwise number, English name and
     * validity; recognize calls it again after changing those fields.
     */
    private void showPassportInfo() {
        ((TextView) findViewById(R.id.tv_passport_info)).setText(TextUtils.isEmpty(contact.getPassport())
                ? getString(R.string.contact_no_passport_note)
                : contact.getPassport() + "  " + contact.getLastname_en() + "/" + contact.getFirstname_en()
                + "  " + contact.getValid());
    }

    @Override
    public void onClick(View v) {
        // Back and pick are checked before the imageFile test, so they work with no image; every
        // other id reaches that test.
        int id = v.getId();
        if (id == R.id.iv_passport_back) {
            finish();
        } else if (id == R.id.btn_passport_pick) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else if (imageFile == null) {
            ToastUtils.showAppTextToast(getString(R.string.passport_pick_first));
        } else if (id == R.id.btn_passport_recognize) {
            recognize();
        } else if (id == R.id.btn_passport_upload) {
            upload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, another request code or a result without a uri leaves the current
        // image as it was.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // The bytes behind the content uri are copied into a local file that later steps
            // decode and upload.
            imageFile = copyToCache(data.getData());
            // BitmapFactory.decodeFile returns null for a file it cannot decode, which clears the
            // preview while imageFile still points at the copy.
            passportView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        } catch (IOException e) {
            imageFile = null;
            ToastUtils.showAppTextToast(getString(R.string.passport_read_failed));
        }
    }

    private File copyToCache(Uri uri) throws IOException {
        // The millisecond stamp gives each pick its own file name, so a newer pick does not
        // overwrite an older copy.
        File file = new File(getCacheDir(), "passport_" + System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream can return null; turning that into an IOException sends it down the same
        // failure path as a read error.
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; only the n bytes actually read into each 8 KB
            // chunk are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Reads the machine-readable zone in the background; what it finds replaces the contact's
     * passport fields, which the upload then saves.
     */
    private void recognize() {
        // The recognizer needs its trained data as a file under the files folder, so the asset is
        // copied first; a false result stops before any decoding.
        if (!MrzParser.copyAssetToFile(this, MRZ_DATA, getFilesDir().getPath())) {
            ToastUtils.showAppTextToast(getString(R.string.passport_recognize_failed));
            return;
        }
        // Decoded on the calling thread, so the background task works only on a bitmap that is
        // already built.
        final Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        new AsyncTask<Void, Void, PassportInfo>() {
            @Override
            protected PassportInfo doInBackground(Void... voids) {
                // recognize turns the image into text and parse turns that text into a
                // PassportInfo; a null result is reported in onPostExecute.
                return MrzParser.parse(MrzParser.recognize(UploadPassportActivity.this, bitmap, true));
            }

            @Override
            protected void onPostExecute(PassportInfo info) {
                if (info == null) {
                    ToastUtils.showAppTextToast(getString(R.string.passport_recognize_failed));
                    return;
                }
                // Runs on the main thread; each field is set to what parse returned, with no check
                // for empty values.
                contact.setLastname_en(info.getLastname_en());
                contact.setFirstname_en(info.getFirstname_en());
                contact.setSex(info.getSex());
                contact.setNation(info.getNation());
                contact.setPassport(info.getPapers_code());
                contact.setBirthday(info.getBirthday());
                contact.setValid(info.getValid());
                showPassportInfo();
            }
        }.execute();
    }

    private void upload() {
        // The dialog stays up across both the upload and the contact save; every end of that
        // chain, success or failure, dismisses it.
        LoadingDialog.INSTANCE.show(this);
        ApiClient.getInstance().uploadImage(this, imageFile, new UploadHanlder() {
            @Override
            public void onUpLoadSuccess(ImageUploadModel model) {
                // Prefers the sized url and falls back to the plain url when the reply leaves it
                // empty.
                contact.setPassport_img_big(TextUtils.isEmpty(model.bigUrl) ? model.url : model.bigUrl);
                contact.setPassport_img_small(TextUtils.isEmpty(model.smallUrl) ? model.url : model.smallUrl);
                // Upload success does not dismiss or finish; the contact must still be saved for
                // the urls to be kept.
                saveContact();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                LoadingDialog.INSTANCE.dismiss();
                // Server errors carry their own message; any other failure gets the generic upload
                // text.
                ToastUtils.showAppTextToast(error instanceof DorletixException ? error.getMessage()
                        : getString(R.string.passport_upload_failed));
            }
        });
    }

    private void saveContact() {
        // Sends every field of the contact, including those set by recognize, not only the image
        // urls.
        ApiClient.getInstance().post(this, ApiPaths.CONTACT_EDIT_PATH, JsonUtils.buildContactParams(contact),
                ApiClient.getInstance().getHeaders(), new ResultCallback() {
                    @Override
                    protected void onSucceeded() {
                        LoadingDialog.INSTANCE.dismiss();
                        ToastUtils.showAppTextToast(getString(R.string.passport_uploaded));
                        // The page closes only after the save; on either error below it stays open
                        // so the user can try again.
                        finish();
                    }

                    @Override
                    protected void onServiceError(DorletixException exception) {
                        LoadingDialog.INSTANCE.dismiss();
                        ToastUtils.showAppTextToast(exception.getMessage());
                    }

                    @Override
                    protected void onNetworkError() {
                        LoadingDialog.INSTANCE.dismiss();
                        ToastUtils.showAppTextToast(getString(R.string.passport_upload_failed));
                    }
                });
    }
}
