/*
 * Runs a translation screen: text typed into an overlay input, or speech recorded and recognized
 * through TranslatePresenter, is translated from sourceLanguage to targetLanguage. Results come
 * back through the TranslateView callbacks: onTranslationSecondary fills the overlay result,
 * onTranslationPrimary fills the list header, and onSpeechRecognized puts recognized text into the
 * overlay and requests its translation. Committing with the next icon moves the overlay pair into
 * the header, after first pushing the old header pair into the history list, and tapping a list
 * row loads that row back into the header. The language pair is changed through a right-side
 * drawer or the swap icon, and the isIdle and skipSave flags are shared across these paths.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.bean.translate.RecommendTranslateResult;
import com.dorletix.android.dorletix.bean.translate.TranslateResult;
import com.dorletix.android.dorletix.trip.data.CountrySelection;
import com.dorletix.android.dorletix.network.request.callback.NetCountryCallback;
import com.dorletix.android.dorletix.ui.translate.TranslateFullActivity;
import com.dorletix.android.dorletix.utils.KeyboardUtils;
import com.dorletix.android.dorletix.widget.MyListView;
import com.dorletix.android.dorletix.widget.SimpleTextWatcher;
import com.dorletix.android.dorletix.widget.WaveView;
import com.dorletix.android.dorletix.widget.popwindow.language.Language;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;
import app.net.api.ApiClient;
import app.renlebex.callback.BaseJsonHandler;
import app.core.common.speech.SpeechRecognizer;
import de.greenrobot.event.EventBus;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A single onItemClick serves both the language drawer list and the result list, telling them
 * apart by the parent view's id.
 */
public class TranlateActivity extends BaseActivity implements TranslateView, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * onCreate falls back to this value when the intent has no TRANSLATE_FLAG_KEY extra, and
     * translateFlag is passed as the first argument of every AnalysisTracker call here.
     */
    public static final int DEFAULT_TRANSLATE_FLAG = 50;
    public static final int ALTERNATE_TRANSLATE_FLAG = 51;
    /**
     * extra key
     */
    public static final String TRANSLATE_FLAG_KEY = "translate_flag";
    /**
     * extra key
     */
    public static final String POA_ID_FLAG_KEY = "poa_id_flag";
    @BindView(R.id.tvTitleCenter) TextView tvTitleCenter;
    /*翻译结果列表*/
    @BindView(R.id.lvTranslate) MyListView lvTranslate;
    /**
     * 选择语言地Drawer
     */
    @BindView(R.id.select_dl) DrawerLayout mDrawerLayout;
    /**
     * 侧边滑动栏
     */
    @BindView(R.id.select_slide_list) LinearLayout mSlideFrameLayout;
    /**
     * Filled by languageAdapter. A pick here changes the source or target language depending on
     * languageSelectTag.
     */
    @BindView(R.id.lvLanguagesCategary) ListView lvLanguagesCategary;
    /**
     * Header source text. List moves resize it between 75dp and 150dp, and tapping it opens the
     * overlay for typing.
     */
    @BindView(R.id.tvShowFloat) TextView tvShowFloat;
    @BindView(R.id.tvTransText) TextView tvTransText;
    @BindView(R.id.tvTransTextEnd) TextView tvTransTextEnd;
    @BindView(R.id.tvSourceTranslate) TextView tvSourceTranslate;
    @BindView(R.id.tvTargetTranslate) TextView tvTargetTranslate;
    @BindView(R.id.ivSwitchTranslate) ImageView ivSwitchTranslate;
    @BindView(R.id.diffuseView) WaveView diffuseView;
    @BindView(R.id.llBottom) LinearLayout llBottom;
    @BindView(R.id.btnTrans) LinearLayout btnTrans;
    @BindView(R.id.llFloatHeader) LinearLayout llFloatHeader;
    @BindView(R.id.etTranslateMask) EditText etTranslateMask;
    @BindView(R.id.tvTranslateResultMask) TextView tvTranslateResultMask;
    @BindView(R.id.scrollViewMask) ScrollView scrollViewMask;
    @BindView(R.id.ivNextMask) ImageView ivNextMask;
    @BindView(R.id.ivClearMask) ImageView ivClearMask;
    /**
     * These three views live in the list header that initResultView inflates and looks up, so they
     * stay null until initResultView has run in onCreate.
     */
    LinearLayout resultContainer;
    TextView resultTextView;
    ProgressBar resultProgress;
    TranslateResultAdapter resultAdapter;
    LanguageAdapter languageAdapter;
    /**
     * speech与翻译之间的解离
     */
    TranslatePresenter translatePresenter;
    /**
     * 录音权限请求
     */
    RxPermissions permissionRequester;
    private SpeechRecognizer speechRecognizer;
    /*进入页面标识*/
    private int translateFlag;
    /*POA ID*/
    private int poaId;
    /*当前识别原语言*/
    private String sourceLanguage = "zh-CN";
    /**
     * Code handed to recognizeSpeech. It is taken from the matching Language's getLanguageCode,
     * and an empty value makes the record button refuse to record.
     */
    private String speechLanguage = "zh";
    /**
     * Only "targetLanguage" sends a drawer pick to the target side; any other value, including the
     * initial empty string, updates the source side.
     */
    private String languageSelectTag = "";//当前选择语言对象
    private String targetLanguage = "en";
    /**
     * Replaced wholesale by the parsed server response in onCreate.
     */
    List<TranslateResult> recommendResults = new ArrayList<>();
    /**
     * False while recording. It gates the recorder's wave updates and decides how the clear icon
     * behaves.
     */
    boolean isIdle = true;
    /**
     * Each edit with non-blank trimmed text requests a translation of the untrimmed text. Blank
     * text only hides the clear icon and sends no request.
     */
    SimpleTextWatcher maskTextWatcher = new SimpleTextWatcher() {
        @Override public void afterTextChanged(Editable s) {
            String input = etTranslateMask.getText().toString().trim();
            if (input.length() == 0) {
                ivClearMask.setVisibility(View.GONE);
            } else {
                ivClearMask.setVisibility(View.VISIBLE);
                translatePresenter.translateText(etTranslateMask.getText().toString(), sourceLanguage, targetLanguage, false);
            }
        }
    };
    /**
     * Set after a list row is loaded into the header so that the next saveCurrentTranslation does
     * not add that same pair to the list again. saveCurrentTranslation resets it to false on every
     * call, so it skips exactly one save.
     */
    private boolean skipSave = false;
    /**
     * Used only by scrollToBottom, and set to null in onDestroy so that later scroll requests do
     * nothing.
     */
    Handler handler = new Handler();
    /**
     * Milliseconds at creation, from which onDestroy reports the time spent on the screen.
     */
    private long startTime;

    private void showRecordingState() {
        btnTrans.setBackgroundResource(R.drawable.shape_rect_orange);
        tvTransText.setVisibility(View.GONE);
        tvTransTextEnd.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showMaskInput, this also hides the overlay and the keyboard, and it leaves the next
     * icon as it is.
     */
    private void resetMask() {
        llFloatHeader.setVisibility(View.GONE);
        DisplayUtils.hideSoftInput(this, etTranslateMask);
        etTranslateMask.setText("");
        etTranslateMask.setHint("请在此输入或粘贴内容");
        tvTranslateResultMask.setText("");
        ivClearMask.setVisibility(View.GONE);

    }

    /**
     * Opens the overlay with empty input and result, and hides both action icons until new text or
     * a new result arrives.
     */
    private void showMaskInput() {
        llFloatHeader.setVisibility(View.VISIBLE);
        etTranslateMask.setText("");
        etTranslateMask.setHint("请在此输入或粘贴内容");
        tvTranslateResultMask.setText("");
        ivClearMask.setVisibility(View.GONE);
        ivNextMask.setVisibility(View.GONE);
    }

    /**
     * lvTranslate is looked up again here under the same id it is bound to. The header takes list
     * position 0, which onItemClick subtracts before reading the adapter.
     */
    private void initResultView() {
        lvTranslate = (MyListView) findViewById(R.id.lvTranslate);
        View header = LayoutInflater.from(this).inflate(R.layout.include_translate_result, null);
        resultContainer = (LinearLayout) header.findViewById(R.id.llTranslateResult);
        resultTextView = (TextView) header.findViewById(R.id.tvShowFloatResult);
        resultProgress = (ProgressBar) header.findViewById(R.id.pbTranslateMask);
        header.findViewById(R.id.ivShowFullScreen).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent next = new Intent(TranlateActivity.this, TranslateFullActivity.class);
                // Sends the header's committed translation, not the text in the overlay.
                next.putExtra(TranslateFullActivity.EXTRA_TRANSLATE_FULL, resultTextView.getText().toString());
                startActivity(next);
            }
        });

        // The header is added before setAdapter, which ListView on older Android versions
        // requires.
        lvTranslate.addHeaderView(header);
        lvTranslate.setOnItemClickListener(this);
        resultAdapter = new TranslateResultAdapter(this);
        lvTranslate.setAdapter(resultAdapter);
        lvTranslate.setMoveListener(new MyListView.MoveListener() {
            // The offset is added to the current height and clamped to 75–150dp. For example, a
            // height equal to 140dp plus an offset of 30dp gives 170dp, which is cut to 150dp,
            // while a negative offset that drops the height below 75dp is raised back to 75dp.
            @Override public void move(int offset) {
                int minHeight = DisplayUtils.dpToPx(TranlateActivity.this, 75);
                int maxHeight = DisplayUtils.dpToPx(TranlateActivity.this, 150);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvShowFloat.getLayoutParams();
                params.height = params.height + offset;
                if (params.height < minHeight) {
                    params.height = minHeight;
                } else if (params.height > maxHeight) {
                    params.height = maxHeight;
                }

                tvShowFloat.setLayoutParams(params);

            }
        });
    }

    /**
     * Posting defers the scroll until after layout has measured the new text. The offset is the
     * inner height minus the visible height: for example, 900px of text in a 600px view scrolls to
     * 300px, and text shorter than the view gives a negative offset that is clamped to 0.
     */
    private void scrollToBottom(final ScrollView scrollView, final View inner) {
        // handler is null after onDestroy, so a call made then posts nothing.
        if (handler != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (scrollView != null && inner != null) {
                        int offset = inner.getMeasuredHeight() - scrollView.getMeasuredHeight();
                        if (offset < 0) {
                            offset = 0;
                        }
                        scrollView.scrollTo(0, offset);
                    }
                }
            });
        }

    }

    /**
     * Scans the adapter linearly for the item whose code equals the given code. It returns an
     * empty string when nothing matches, and btnTrans then refuses to record.
     */
    private String findSpeechLanguage(String code) {
        for (int i = 0; i < languageAdapter.getCount(); i++) {
            Language language = languageAdapter.getItem(i);
            if (language != null && TextUtils.equals(code, language.getCode())) {
                return language.getLanguageCode();
            }
        }
        return "";
    }

    /**
     * Marks the current code as selected in the list before the drawer slides in from the right.
     */
    private void showLanguageDrawer(String tag) {
        languageAdapter.setSelectedCode(tag);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * isIdle is cleared before recording starts so that the first messages already update the UI.
     * Each message carries an int under "MAX" that is used as the wave amplitude.
     */
    private void startRecording() {
        isIdle = false;
        speechRecognizer.startRecord(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                // Messages that arrive after stopRecording has set isIdle are ignored, so they
                // cannot switch the button back to its recording look.
                if (!isIdle) {
                    showRecordingState();
                    diffuseView.showWave(msg.getData().getInt("MAX"));
                }
                return true;
            }
        });
    }

    /**
     * Also called from the back key, the cancel mask and onClick when nothing is recording. It
     * sets isIdle first so that late recorder messages are dropped.
     */
    private void stopRecording() {
        isIdle = true;
        diffuseView.stopWave();
        if (speechRecognizer != null) {
            speechRecognizer.stopRecord();
            showIdleState();
        }
    }

    /**
     * Order matters. saveCurrentTranslation must run while the header still holds the old pair so
     * that pair goes to the list. The overlay pair is then copied into the header, and resetMask
     * runs last because it clears the fields read above.
     */
    private void commitResult() {
        saveCurrentTranslation();
        String input = etTranslateMask.getText().toString();
        String result = tvTranslateResultMask.getText().toString();
        resultContainer.setVisibility(View.VISIBLE);
        tvShowFloat.setText(input);
        resultTextView.setText(result);
        AnalysisTracker.track(translateFlag, "content", input + "--->" + result);
        resetMask();
    }

    /**
     * A pair is appended only when both sides are non-blank after trimming, and skipSave
     * suppresses this once.
     */
    private void saveCurrentTranslation() {
        if (!skipSave) {
            String source = tvShowFloat.getText().toString();
            String target = resultTextView.getText().toString();
            if (source.trim().length() != 0 && target.trim().length() != 0) {
                TranslateResult saved = new TranslateResult();
                saved.setSource(source);
                saved.setTarget(target);
                resultAdapter.addResult(saved);
            }
        }
        skipSave = false;
    }

    private void showIdleState() {
        btnTrans.setBackgroundResource(R.drawable.shape_rect_white);
        tvTransText.setVisibility(View.VISIBLE);
        tvTransTextEnd.setVisibility(View.GONE);
    }

    @Override
    public void onSpeechRecognized(String outString) {
        etTranslateMask.setHint("触摸麦克风即可开始说话");
        etTranslateMask.setText(outString);
        // Re-enables the input that btnTrans disabled for recording.
        etTranslateMask.setEnabled(true);
        translatePresenter.translateText(outString, sourceLanguage, targetLanguage, false);
    }

    @Override
    public void onTranslationPrimary(String outString) {
        // Hides the progress bar that a list tap shows while a missing target is being translated.
        resultProgress.setVisibility(View.GONE);
        resultTextView.setVisibility(View.VISIBLE);
        resultTextView.setText(outString);
    }

    @Override
    @OnClick({R.id.ivBackTitle, R.id.btnTrans, R.id.ivSwitchTranslate, R.id.tvSourceTranslate, R.id.ivClose, R.id.tvTargetTranslate, R.id.vCancelMask,
            R.id.tvShowFloat, R.id.ivClearMask, R.id.ivNextMask, 2131297036})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackTitle:
                finish();
                break;
            // Three cases. An empty speechLanguage gives a toast. Without microphone permission,
            // an explanation dialog is shown first and the request is made from its button;
            // granting does not start recording, so the user has to press again. Otherwise each
            // press toggles between recording and recognition.
            case R.id.btnTrans:
                if (TextUtils.isEmpty(speechLanguage)) {
                    ToastUtils.showAppTextToast("暂不能识别该语言");
                } else if (!permissionRequester.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    //没有权限,请求权限
                    //如果没有权限,就要请求权限,弹出对话框
                    String suggestion = "语音翻译需要使用录音权限，以便将您的语音记录下来翻译成当地语言。";
                    DialogInterface.OnClickListener onClickListener =
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    //用户选择了 立即打开
                                    permissionRequester
                                            .request(Manifest.permission.RECORD_AUDIO)
                                            .subscribe(new Action1<Boolean>() {
                                                @Override public void call(Boolean isGranted) {
                                                    //请求回调
                                                    if (!isGranted) {
                                                        //不通过
                                                        Toast.makeText(
                                                                TranlateActivity.this, "必须开启权限才能使用哦", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                }
                            };
                    PrivacyPermissionDialog.show(this, suggestion, onClickListener, null);
                } else {//已经拥有录音权限
                    // Each press clears the overlay first, so text from an earlier attempt is
                    // discarded.
                    showMaskInput();
                    etTranslateMask.setEnabled(false);
                    etTranslateMask.setHint("开始说话...");
                    // A second press while recording stops the recorder and asks the presenter to
                    // recognize the captured speech in speechLanguage; the result arrives in
                    // onSpeechRecognized.
                    if (speechRecognizer != null && speechRecognizer.isRecording) {
                        showIdleState();
                        etTranslateMask.setHint("正在识别中....");
                        stopRecording();
                        diffuseView.stopWave();
                        translatePresenter.recognizeSpeech(speechLanguage);
                    } else {
                        showRecordingState();
                        diffuseView.showWave(0);
                        startRecording();
                    }
                }

                break;
            case R.id.ivSwitchTranslate:
                DisplayUtils.hideSoftInput(this, etTranslateMask);
                // Swaps the language codes and their display names together so they stay paired.
                // speechLanguage follows the new source language.
                String languageCode = sourceLanguage;
                sourceLanguage = targetLanguage;
                targetLanguage = languageCode;
                speechLanguage = findSpeechLanguage(sourceLanguage);
                String sourceText = tvSourceTranslate.getText().toString();
                tvSourceTranslate.setText(tvTargetTranslate.getText().toString());
                tvTargetTranslate.setText(sourceText);
                break;
            // The input is re-enabled here because the record button may have left it disabled.
            case R.id.tvShowFloat:

                showMaskInput();
                etTranslateMask.setEnabled(true);
                etTranslateMask.requestFocus();
                etTranslateMask.setHint("请在此输入或粘贴内容");
                KeyboardUtils.toggleKeyboard(TranlateActivity.this);

                break;
            // While recording, clearing also stops the recorder. Either way both overlay texts are
            // emptied.
            case R.id.ivClearMask:
                ivClearMask.setVisibility(View.GONE);
                ivNextMask.setVisibility(View.GONE);
                if (!isIdle) {
                    stopRecording();
                    etTranslateMask.setText("");
                    tvTranslateResultMask.setText("");
                } else {
                    etTranslateMask.setHint("请在此输入或粘贴内容");
                    etTranslateMask.setText("");
                    tvTranslateResultMask.setText("");
                }
                break;
            // ivNextMask only becomes visible once onTranslationSecondary has a non-blank result.
            case R.id.ivNextMask:
                commitResult();
                break;
            // Discards the overlay without saving anything to the list.
            case R.id.vCancelMask:
                resetMask();
                stopRecording();
                break;
            case R.id.tvSourceTranslate:
                DisplayUtils.hideSoftInput(this, etTranslateMask);
                // The tag is set before the drawer opens so that onItemClick knows which side the
                // pick belongs to.
                languageSelectTag = "sourceLanguage";
                showLanguageDrawer(sourceLanguage);
                break;
            case R.id.tvTargetTranslate:
                DisplayUtils.hideSoftInput(this, etTranslateMask);
                languageSelectTag = "targetLanguage";
                showLanguageDrawer(targetLanguage);
                break;
            case R.id.ivClose:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * ButterKnife.bind must run before any bound field is used below. EventBus registration here
     * is paired with unregister in onDestroy.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_translate);
        translateFlag = getIntent().getIntExtra(TRANSLATE_FLAG_KEY, DEFAULT_TRANSLATE_FLAG);
        // When the extra is absent, poaId is 0 and is still sent to getSentence.
        poaId = getIntent().getIntExtra(POA_ID_FLAG_KEY, 0);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        startTime = new Date().getTime();

        tvTitleCenter.setText("翻译");
        etTranslateMask.addTextChangedListener(maskTextWatcher);
        //设置宽度为屏宽85%
        int drawerWidth = (int) (DisplayUtils.getScreenWidthPx(getActivity()) * 0.85f);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mSlideFrameLayout.getLayoutParams();
        params.width = drawerWidth;//设置宽度
        mSlideFrameLayout.setLayoutParams(params);
        languageAdapter = new LanguageAdapter(this);
        lvLanguagesCategary.setAdapter(languageAdapter);
        lvLanguagesCategary.setOnItemClickListener(this);

        initResultView();
        //初始化翻译权限请求
        permissionRequester = new RxPermissions(this);
        speechRecognizer = new SpeechRecognizer();
        translatePresenter = new TranslatePresenter(this, this);

        ApiClient.getInstance().getIpCheck(this, new NetCountryCallback(this));

        //获取推荐翻译列表
        ApiClient.getInstance().getSentence(this, poaId, new BaseJsonHandler() {
            @Override public void onFailure(Throwable throwable, String rawJsonData) {
                super.onFailure(throwable, rawJsonData);
            }

            @Override public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                super.onJsonSuccess(response);
                // The server array is parsed as RecommendTranslateResult items and replaces the
                // list contents through setResults.
                recommendResults = new Gson().fromJson(response.toString(), new TypeToken<List<RecommendTranslateResult>>() {
                }.getType());
                resultAdapter.setResults(recommendResults);
            }
        });

    }

    @Override protected void onDestroy() {
        // Integer division drops the fraction, so 95,400ms is reported as "95".
        long endTime = new Date().getTime();
        AnalysisTracker.track(translateFlag, "usingTime", String.valueOf((endTime - startTime) / 1000));
        super.onDestroy();

        if (speechRecognizer != null) {
            speechRecognizer.stopRecord();
            showIdleState();
        }
        if (handler != null) {
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers CountrySelection posts to this method by its name. When a country is
     * selected, its isInChina flag decides; otherwise the backup country's name is compared with a
     * fixed string, and a match hides llBottom.
     */
    public void onEvent(CountrySelection countrySelection) {
        boolean isChina = countrySelection.isSelected() ? countrySelection.getCountry().isInChina() : countrySelection.getBackupCountry().getCountry().equals("中国");
        if (isChina) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final Language language;
        switch (parent.getId()) {
            case R.id.lvLanguagesCategary:
                language = languageAdapter.getItem(position);
                // A target pick changes only the target code and label. A source pick also updates
                // speechLanguage, so recording follows the new source language.
                if ("targetLanguage".equals(languageSelectTag)) {
                    targetLanguage = language.getCode();
                    tvTargetTranslate.setText(language.getcName());
                } else {
                    sourceLanguage = language.getCode();
                    speechLanguage = language.getLanguageCode();
                    tvSourceTranslate.setText(language.getcName());
                }
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.lvTranslate:
                // The current header pair is saved before it is overwritten. skipSave is then set,
                // even when the header row itself was tapped, so the next save skips the loaded
                // pair.
                if (!TextUtils.isEmpty(tvShowFloat.getText().toString().trim()) && !TextUtils.isEmpty(resultTextView.getText().toString().trim())) {
                    saveCurrentTranslation();
                }
                skipSave = true;
                if (position < lvTranslate.getHeaderViewsCount()) {//表头
                    return;
                }
                // Positions count the header, so with one header a tap at position 3 reads adapter
                // item 2.
                TranslateResult translateResult = (TranslateResult) resultAdapter.getItem(position - lvTranslate.getHeaderViewsCount());
                resultContainer.setVisibility(View.VISIBLE);
                tvShowFloat.setText(translateResult.getSource());
                resultTextView.setText(translateResult.getTarget());
                // Rows with no stored target, such as recommended sentences, show the progress bar
                // and are translated with the last argument true.
                if (TextUtils.isEmpty(translateResult.getTarget())) {
                    resultProgress.setVisibility(View.VISIBLE);
                    translatePresenter.translateText(translateResult.getSource(), sourceLanguage, targetLanguage, true);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always stops recording and resets the button. If the overlay is open, it
        // only hides the overlay (its text is kept) and consumes the key, so a second press is
        // needed to leave the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            stopRecording();
            diffuseView.stopWave();
            showIdleState();

            if (llFloatHeader.getVisibility() == View.VISIBLE) {
                llFloatHeader.setVisibility(View.GONE);
                DisplayUtils.hideSoftInput(this, etTranslateMask);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTranslationSecondary(String outString) {
        tvTranslateResultMask.setText(outString);

        // A null or blank result hides the next icon, so an empty translation cannot be committed.
        // A non-blank result scrolls the overlay result to its end.
        if (outString != null && outString.trim().length() != 0) {
            scrollToBottom(scrollViewMask, tvTranslateResultMask);
            ivNextMask.setVisibility(View.VISIBLE);
        } else {
            ivNextMask.setVisibility(View.GONE);
        }
    }

}
