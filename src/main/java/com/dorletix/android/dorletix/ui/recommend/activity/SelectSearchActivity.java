/*
 * Runs the trip search. The suggestion panel lists saved history and hot words; tapping one,
 * pressing the keyboard's search action or the search text calls search. A keyword search and a
 * selection from SelectTopViewFragment both end in showResults, which writes the current keyword
 * into the selection model and replaces the result list with a new fragment built from those
 * parameters, hiding the suggestion panel.
 */
package com.dorletix.android.dorletix.ui.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.HotTagAdapter;
import com.dorletix.android.dorletix.ui.recommend.fragment.RecommendListFragment;
import com.dorletix.android.dorletix.ui.recommend.fragment.SelectTopViewFragment;
import com.dorletix.android.dorletix.ui.recommend.model.b.SearchHistoryManager;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.ui.template.base.BaseActivity;

import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.net.callback.NameValueListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searching the trips on offer: a keyword box with the user's recent searches and the server's hot
 * words, the destination / filter / sort bar (SelectTopViewFragment), and the matching trips
 * (RecommendListFragment on the v4 search). Opened from the home and category pages and by
 * "search" links.
 */
public class SelectSearchActivity extends BaseActivity implements SelectTopViewFragment.SelectionListener {
    /**
     * Tag under which the current result fragment is added.
     */
    public static final String FRAGMENT_TAG_LIST = "RecommendListFragment";

    private EditText keywordsEdit;
    private View suggestLayout;
    private HotTagAdapter historyAdapter;
    private HotTagAdapter hotWordsAdapter;
    /**
     * Trimmed text of the last search; null or empty means no keyword.
     */
    private String keywords;
    /**
     * Starts as an empty model so a keyword search works before the bar sends any selection;
     * applySelection replaces it.
     */
    private RecommendSelectedParamsModel selectedParams = new RecommendSelectedParamsModel();
    /**
     * Null until the bar sends a selection, and passed to the parameter builder as it is.
     */
    private Map<String, String> selectedMoreParams;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_search);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        keywordsEdit = (EditText) findViewById(R.id.et_search_keywords);
        suggestLayout = findViewById(R.id.ll_search_suggest);
        ListView historyList = (ListView) findViewById(R.id.lv_search_history);
        ListView hotWordsList = (ListView) findViewById(R.id.lv_hot_words);
        historyAdapter = new HotTagAdapter(this);
        hotWordsAdapter = new HotTagAdapter(this);
        historyList.setAdapter(historyAdapter);
        hotWordsList.setAdapter(hotWordsAdapter);

        // One listener for both lists; the tapped word also goes into the box so the box shows
        // what was searched.
        AdapterView.OnItemClickListener pickWord = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NameValueBean word = (NameValueBean) parent.getItemAtPosition(position);
                keywordsEdit.setText(word.name);
                search(word.name);
            }
        };
        historyList.setOnItemClickListener(pickWord);
        hotWordsList.setOnItemClickListener(pickWord);
        keywordsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other actions to the
                // keyboard's usual handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordsEdit.getText().toString());
            }
        });
        findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cleared store is read again so the list and its title update at once.
                SearchHistoryManager.getInstance().clear();
                showHistory();
            }
        });

        // The bar fragment is added only on a fresh start; after recreation the fragment manager
        // brings back the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.select_top_container, SelectTopViewFragment.newInstance())
                    .commit();
        }
        showHistory();
        loadHotWords();
    }

    private void showHistory() {
        ArrayList<NameValueBean> history = SearchHistoryManager.getInstance().getHistory();
        // A null history becomes an empty list for the adapter and hides the title; an empty but
        // non-null list keeps the title visible.
        historyAdapter.setItems(history == null ? new ArrayList<NameValueBean>() : history);
        historyAdapter.notifyDataSetChanged();
        findViewById(R.id.ll_history_title).setVisibility(history == null ? View.GONE : View.VISIBLE);
    }

    private void loadHotWords() {
        ApiClient client = ApiClient.getInstance();
        client.get(this, ApiPaths.SUPER_SEARCH_WORDS_PATH, client.createParams(), client.getHeaders(),
                new NameValueListCallback() {
                    @Override
                    public void onNameValuesLoaded(List<NameValueBean> beans) {
                        super.onNameValuesLoaded(beans);
                        // The reply can arrive while the page is closing; then, or with no words,
                        // the list is left as it was.
                        if (isFinishing() || beans == null) {
                            return;
                        }
                        // The adapter gets its own copy instead of the callback's list.
                        hotWordsAdapter.setItems(new ArrayList<>(beans));
                        hotWordsAdapter.notifyDataSetChanged();
                    }
                });
    }

    /** A blank keyword searches with the bar's choices only; a word is kept in the history. */
    void search(String text) {
        // Trimming makes "  tea " search and save as "tea"; text of spaces only becomes empty, is
        // not saved, and searches with the bar's choices alone.
        keywords = text == null ? null : text.trim();
        if (!TextUtils.isEmpty(keywords)) {
            SearchHistoryManager.getInstance().saveRecord(new NameValueBean(keywords, keywords));
            showHistory();
        }
        showResults();
    }

    @Override
    public void applySelection(RecommendSelectedParamsModel selectedParams, Map<String, String> selectedMoreParams) {
        // The model passed in becomes the one showResults writes the keyword into.
        this.selectedParams = selectedParams;
        this.selectedMoreParams = selectedMoreParams;
        showResults();
    }

    private void showResults() {
        // An empty keyword is sent as null rather than as an empty string.
        selectedParams.keywords = TextUtils.isEmpty(keywords) ? null : keywords;
        suggestLayout.setVisibility(View.GONE);
        // Every search or selection builds a new list fragment, so the results always follow the
        // current parameters; commitAllowingStateLoss does not throw if this runs after the
        // activity's state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.select_result_container, RecommendListFragment.newInstance(ApiPaths.SUPER_SEARCH_V4_PATH,
                        JsonUtils.buildRecommendSearchParams(selectedParams, selectedMoreParams)), FRAGMENT_TAG_LIST)
                .commitAllowingStateLoss();
    }
}
