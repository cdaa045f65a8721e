/*
 * Shows a search box, the hot keywords passed in by the caller, and the past searches read from
 * Prefs, each as a row of tappable words. A typed word or a tapped word goes through search(),
 * which moves the word to the front of the stored history, redraws the history row and opens
 * SearchResultActivity with the word. The history is stored as one string and split on every read,
 * so the stored string is the only state kept between visits.
 */
package com.jy.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jy.coupon.R;
import com.jy.coupon.util.Prefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search box with the hot keywords and the search history; a search opens SearchResultActivity.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra holding an ArrayList of strings; if it is missing, no keywords are shown.
     */
    public static final String EXTRA_KEYWORDS = "keywords";
    /**
     * The whole history is kept as one string, the words joined by this.
     */
    private static final String HISTORY_SEPARATOR = "\n";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.searchEdit)
    EditText mSearchEdit;
    @BindView(R.id.keywordsView)
    GridLayout mKeywordsView;
    @BindView(R.id.historyView)
    GridLayout mHistoryView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrows_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Keywords use the primary colour and history entries use the text colour, which sets them
        // apart visually.
        showWords(mKeywordsView, getIntent().getStringArrayListExtra(EXTRA_KEYWORDS), R.color.colorPrimary);
        showWords(mHistoryView, getHistory(), R.color.colorText);
    }

    private void showWords(GridLayout container, List<String> words, int colorId) {
        // Clearing first lets search() call this again to redraw the history without duplicating
        // views.
        container.removeAllViews();
        if (words == null) return;

        // Reuses the coupon divider width as the padding on all four sides of each word.
        int padding = getResources().getDimensionPixelSize(R.dimen.item_coupon_divider_width);
        for (String word : words) {
            TextView wordView = new TextView(this);
            wordView.setText(word);
            wordView.setTextColor(ContextCompat.getColor(this, colorId));
            wordView.setPadding(padding, padding, padding, padding);
            // Every word view shares the activity's onClick, which reads the tapped word back from
            // its text.
            wordView.setOnClickListener(this);
            container.addView(wordView);
        }
    }

    private List<String> getHistory() {
        String history = Prefs.getSearchHistory(this);
        List<String> words = new ArrayList<>();
        // Skipping an empty string matters because "".split("\n") returns one empty element, which
        // would otherwise show up as a blank word.
        if (!TextUtils.isEmpty(history)) {
            // The fixed-size list from Arrays.asList is copied into an ArrayList so that search()
            // can remove from it and insert into it.
            words.addAll(Arrays.asList(history.split(HISTORY_SEPARATOR)));
        }
        return words;
    }

    @OnClick(R.id.searchAction)
    void searchTypedWord() {
        // Trimmed, so input made only of spaces counts as empty and produces the toast.
        String word = mSearchEdit.getText().toString().trim();
        if (word.isEmpty()) {
            Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        search(word);
    }

    /**
     * A tapped keyword or history entry.
     */
    @Override
    public void onClick(View view) {
        // The cast holds because showWords attaches this listener only to TextViews it builds
        // itself.
        search(((TextView) view).getText().toString());
    }

    /**
     * Puts the word first in the history, once, and shows its results.
     */
    private void search(String word) {
        List<String> history = getHistory();
        // Removing before inserting keeps each word only once and moves it to the front, e.g. [a,
        // b, c] searched for b becomes [b, a, c], and a new word d gives [d, a, b, c].
        history.remove(word);
        history.add(0, word);
        Prefs.saveSearchHistory(this, TextUtils.join(HISTORY_SEPARATOR, history));
        showWords(mHistoryView, history, R.color.colorText);

        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_SEARCH_KEY, word);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Overriding startActivity makes every screen opened from here slide in from the right.
        overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_exit_right);
    }
}
