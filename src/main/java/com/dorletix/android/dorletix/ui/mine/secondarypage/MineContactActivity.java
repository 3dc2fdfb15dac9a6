/*
 * Edits one MineContact in place. onCreate takes it from the intent or starts a blank one, and
 * showContact copies its fields into the form. On save, readContact copies the form back into the
 * same object before it is checked and sent. Whether the request adds or edits depends only on
 * whether the contact has an id. The passport upload link passes on this same object.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.dorletix.R;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.net.callback.ToastResultCallback;

/**
 * One traveller (contact): names in Chinese and in passport spelling, sex, birthday, nationality,
 * passport number and expiry, e-mail, mobile and address. A new contact goes to
 * /py/tmall/api2/contact/add, a known one (with an id) to /py/tmall/api2/contact/edit, every field
 * sent as JsonUtils.buildContactParams sends them.
 */
public class MineContactActivity extends SecondaryPageActivity implements View.OnClickListener {
    /**
     * Key of the Parcelable contact; the extra is absent when adding.
     */
    public static final String EXTRA_CONTACT = "contact";
    /**
     * Values of the contact's sex field; showContact and readContact map them to the two radio
     * buttons.
     */
    public static final String SEX_MALE = "0";
    public static final String SEX_FEMALE = "1";

    /**
     * Never null after onCreate: it is either the passed contact or a new blank one.
     */
    private MineContact contact;

    /**
     * @param contact the contact to edit, or null to add one
     */
    public static void start(Context context, MineContact contact) {
        Intent intent = new Intent(context, MineContactActivity.class);
        // Leaving the extra out is what makes onCreate switch to adding.
        if (contact != null) {
            intent.putExtra(EXTRA_CONTACT, contact);
        }
        startPage(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_contact, R.id.iv_contact_back);
        contact = getIntent().getParcelableExtra(EXTRA_CONTACT);
        boolean adding = contact == null;
        if (adding) {
            contact = new MineContact();
        }
        ((TextView) findViewById(R.id.tv_contact_title)).setText(adding ? R.string.contact_add_title : R.string.contact_edit_title);
        findViewById(R.id.btn_contact_save).setOnClickListener(this);
        findViewById(R.id.tv_contact_upload_passport).setOnClickListener(this);
        // The upload link appears only when an existing contact is being edited.
        findViewById(R.id.tv_contact_upload_passport).setVisibility(adding ? View.GONE : View.VISIBLE);
        showContact();
    }

    /**
     * Fills the form from contact, mapping null fields to empty text. The progress line is the
     * note followed by getContactProgress and a percent sign; for example, 60 gives the note then
     * "60%".
     */
    private void showContact() {
        setText(R.id.et_contact_lastname_cn, contact.getLastname_cn());
        setText(R.id.et_contact_firstname_cn, contact.getFirstname_cn());
        setText(R.id.et_contact_lastname_en, contact.getLastname_en());
        setText(R.id.et_contact_firstname_en, contact.getFirstname_en());
        setText(R.id.et_contact_birthday, contact.getBirthday());
        setText(R.id.et_contact_nation, contact.getNation());
        setText(R.id.et_contact_passport, contact.getPassport());
        setText(R.id.et_contact_valid, contact.getValid());
        setText(R.id.et_contact_email, contact.getEmail());
        setText(R.id.et_contact_mobile, contact.getMobile());
        setText(R.id.et_contact_address, contact.getAddress());
        RadioGroup sex = (RadioGroup) findViewById(R.id.rg_contact_sex);
        // A sex value other than "0" or "1" leaves both buttons unchecked.
        if (SEX_MALE.equals(contact.getSex())) {
            sex.check(R.id.rb_contact_male);
        } else if (SEX_FEMALE.equals(contact.getSex())) {
            sex.check(R.id.rb_contact_female);
        }
        ((TextView) findViewById(R.id.tv_contact_progress)).setText(getString(R.string.contact_progress_note)
                + contact.getContactProgress() + "%");
    }

    /**
     * Maps null to an empty field.
     */
    private void setText(int id, String text) {
        ((EditText) findViewById(id)).setText(text == null ? "" : text);
    }

    /**
     * Trimmed, so a field holding only spaces reads as empty and counts as missing in save.
     */
    private String textOf(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void readContact() {
        contact.setLastname_cn(textOf(R.id.et_contact_lastname_cn));
        contact.setFirstname_cn(textOf(R.id.et_contact_firstname_cn));
        // Passport-spelling names are stored upper-case; for example, " li " becomes "LI".
        contact.setLastname_en(textOf(R.id.et_contact_lastname_en).toUpperCase());
        contact.setFirstname_en(textOf(R.id.et_contact_firstname_en).toUpperCase());
        contact.setBirthday(textOf(R.id.et_contact_birthday));
        contact.setNation(textOf(R.id.et_contact_nation));
        contact.setPassport(textOf(R.id.et_contact_passport));
        contact.setValid(textOf(R.id.et_contact_valid));
        contact.setEmail(textOf(R.id.et_contact_email));
        contact.setMobile(textOf(R.id.et_contact_mobile));
        contact.setAddress(textOf(R.id.et_contact_address));
        int sex = ((RadioGroup) findViewById(R.id.rg_contact_sex)).getCheckedRadioButtonId();
        // When no button is checked, "" is stored rather than either code.
        contact.setSex(sex == R.id.rb_contact_male ? SEX_MALE : sex == R.id.rb_contact_female ? SEX_FEMALE : "");
    }

    private void save() {
        readContact();
        // The fields come from textOf and are never null here, so each concatenation is empty only
        // when both of its parts are. The contact needs at least one Chinese or one
        // passport-spelling name part; for example, only firstname_en "WEI" passes.
        if (TextUtils.isEmpty(contact.getLastname_cn() + contact.getFirstname_cn())
                && TextUtils.isEmpty(contact.getLastname_en() + contact.getFirstname_en())) {
            ToastUtils.showAppTextToast(getString(R.string.contact_name_needed));
            return;
        }
        // An empty or null id picks the add path; any other id picks the edit path.
        String path = TextUtils.isEmpty(contact.getId()) ? ApiPaths.CONTACT_ADD_PATH : ApiPaths.CONTACT_EDIT_PATH;
        ApiClient.getInstance().post(this, path, JsonUtils.buildContactParams(contact), ApiClient.getInstance().getHeaders(),
                new ToastResultCallback() {
                    @Override
                    protected void onSucceeded() {
                        ToastUtils.showAppTextToast(getString(R.string.contact_saved));
                        // Closing returns to the contact list, whose onResume loads the list
                        // again.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_contact_save) {
            save();
        } else if (id == R.id.tv_contact_upload_passport) {
            // Passes contact as it stands: form edits not yet saved are not read into it first.
            UploadPassportActivity.start(this, contact);
        }
    }
}
