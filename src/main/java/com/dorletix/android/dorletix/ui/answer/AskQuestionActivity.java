/*
 * A form that returns one question to the screen that opened it. start launches it for a result,
 * with the type doubling as the request code. Submit trims the text, ignores an empty one, and on
 * success returns the type and question with RESULT_OK, then closes.
 */
package com.dorletix.android.dorletix.ui.answer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * The screen where the user writes a question for the trip's advisor. The question is handed
 * back to the caller with the type it was opened for; an empty question is not sent.
 */
public class AskQuestionActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_QUESTION = "question";

    private EditText questionEdit;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, AskQuestionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // The type is also the request code, so the caller can tell answers apart by it. A
        // negative type would mean no result comes back.
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_ask_question);
    }

    @Override
    protected void initView() {
        questionEdit = (EditText) findViewById(R.id.etQuestion);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a question of only spaces counts as empty and the screen stays
                // open.
                String question = questionEdit.getText().toString().trim();
                if (TextUtils.isEmpty(question)) {
                    return;
                }
                Intent data = new Intent();
                // The type is read again from the starting intent, falling back to 0 if it is
                // missing.
                data.putExtra(EXTRA_TYPE, getIntent().getIntExtra(EXTRA_TYPE, 0));
                data.putExtra(EXTRA_QUESTION, question);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
