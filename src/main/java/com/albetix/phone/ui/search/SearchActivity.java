/*
 * Runs a search screen. The launch helper packs the mode, tab, key and topic values into the
 * intent, and main() wires up the search bar and adds a SearchMainFragment to the content
 * container. Each search then shows a SearchVideoResultFragment on top of it. A search can start
 * from the keyboard search action, the search button, a key passed at launch, or a fragment result
 * posted under "SEARCH_REQUEST_KEY". Each search hides the keyboard, writes the key into the
 * extras given to the result fragment, puts the key at the front of a stored history of at most
 * ten entries, and asks the main fragment to refresh.
 */
package com.albetix.phone.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.AbsActivity;
import com.albetix.phone.databinding.ActivitySearchBinding;
import com.albetix.phone.fragment.SearchVideoResultFragment;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends AbsActivity {

    private static final String TAG = "SearchActivity";

    Fragment searchMainFragment;
    Fragment search_fragment;

    /**
     * In-memory copy of the stored "search_history" list, newest first. It is filled in main() and
     * written back in full on every addition.
     */
    private final ArrayList<String> historyList = new ArrayList<>();
    /**
     * Starts as NEW. Only the clear button changes it, setting it back to NEW and writing it into
     * the extras.
     */
    private SearchModeType modeType = SearchModeType.NEW;
    private ActivitySearchBinding binding;

    /**
     * Logs an analytics event with the current tab type, then starts the screen. Each value is
     * written both as a single extra and in a Bundle under the same key, so putExtras leaves the
     * same values in place. SEARCH_TYPE is given the tab index as well.
     */
    public static void forward(Context context, SearchModeType type, String topTabNav, String topTabType, int topTabTypeIndex, String searchKey, int topicId) {
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "home_search_click", new HashMap() {{
            put("page_current", topTabType);
        }});
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle b = new Bundle();
        b.putInt("SEARCH_MODE_TYPE", type.getType());
        b.putString("TOP_TAB_NAV", topTabNav);
        b.putString("TOP_TAB_TYPE", topTabType);
        b.putInt("TOP_TAB_TYPE_INDEX", topTabTypeIndex);
        b.putInt("SEARCH_TYPE", topTabTypeIndex);
        b.putString("SEARCH_KEY", searchKey);
        b.putInt("SEARCH_TAG_TOPIC_ID", topicId);

        intent.putExtra("SEARCH_MODE_TYPE", type.getType());
        intent.putExtra("TOP_TAB_NAV", topTabNav);
        intent.putExtra("TOP_TAB_TYPE", topTabType);
        intent.putExtra("TOP_TAB_TYPE_INDEX", topTabTypeIndex);
        intent.putExtra("SEARCH_TYPE", topTabTypeIndex);
        intent.putExtra("SEARCH_KEY", searchKey);
        intent.putExtra("SEARCH_TAG_TOPIC_ID", topicId);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        mBinding = binding;
        super.onCreate(savedInstanceState);

        // The listener is tied to this activity's lifecycle. An empty or missing key is ignored.
        // Any other key goes straight to search(key), so it skips the empty-input toast and the
        // text-input analytics event.
        getSupportFragmentManager().setFragmentResultListener("SEARCH_REQUEST_KEY", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                String key = result.getString("SEARCH_KEY");
                if (!TextUtils.isEmpty(key)) {
                    search(key);
                }
            }
        });
    }

    @Override
    public void main() {
        // History is loaded before any search can run, so new entries are merged with the stored
        // ones instead of replacing them.
        historyList.addAll(SpUtil.getInstance().getStrArr("search_history"));
        Intent intent = getIntent();
        // getExtras returns a copy of the extras. For that reason the clear handler writes the
        // mode into this copy and also back into the intent.
        Bundle b = intent.getExtras();
        searchMainFragment = new SearchMainFragment();
        // Only the keyboard search action is handled and consumed. Other actions return false and
        // fall through to default handling.
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit cancels requests tagged "search". The clear icon is shown only while
                // the text is non-empty.
                HttpUtil.cancel("search");
                binding.iconClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.search.setOnClickListener(v -> {
            search();
        });

        // The result fragment is popped only when it is the one showing in the container, so the
        // main fragment stays underneath.
        binding.iconClear.setOnClickListener(v -> {
            modeType = SearchModeType.NEW;
            b.putInt("SEARCH_MODE_TYPE", modeType.getType());
            intent.putExtra("SEARCH_MODE_TYPE", modeType.getType());
            intent.putExtras(b);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment current = fragmentManager.findFragmentById(R.id.search_content);
            if (current instanceof SearchVideoResultFragment) {
                fragmentManager.popBackStack();
            }
            clearSearchBarData();
        });
        binding.icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
                }
                finish();
            }
        });
        // The main fragment receives the launch extras and is added as the first back-stack entry.
        searchMainFragment.setArguments(b);
        transFragment(searchMainFragment);

        // A key passed at launch is put into the bar and then searched through search(). That way
        // it is trimmed, checked and logged like typed input.
        String key = intent.getStringExtra("SEARCH_KEY");
        if (!TextUtils.isEmpty(key)) {
            binding.etSearch.setText(key);
            search();
        }
    }

    private void search() {
        // Trimming means input of only spaces becomes empty, so it shows the toast and no search
        // runs.
        String key = binding.etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(WordUtil.getString(R.string.content_empty));
            return;
        }
        search(key);
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "search_text_input_click", new HashMap() {{
            put("search_tag", key);
        }});
    }

    /**
     * 显示搜索结果页，并记录搜索历史
     */
    private void search(String searchKey) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // This is a fresh copy of the intent extras with the new key set. The key reaches the
        // result fragment through onSearch or as its arguments, not through the intent.
        Bundle b = getIntent().getExtras();
        b.putString("SEARCH_KEY", searchKey);
        // Set before the search starts: the text watcher cancels the requests tagged "search".
        binding.etSearch.setText(searchKey);
        // The existing "result" fragment, as the manager holds it under that tag (also after a
        // recreation), is reused by passing it the new extras.
        if ((search_fragment = getSupportFragmentManager().findFragmentByTag("result")) != null) {
            ((SearchVideoResultFragment) search_fragment).onSearch(b);
            // The reuse path only shows the fragment and adds no back-stack entry. The first
            // search adds it under the "SearchVideoResultFragment" back-stack name.
            getSupportFragmentManager().beginTransaction().show(search_fragment).commit();
        } else {
            search_fragment = new SearchVideoResultFragment();
            search_fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_content, search_fragment, "result")
                    .addToBackStack(search_fragment.getClass().getSimpleName())
                    .commit();
        }
        // History is updated before the main fragment refreshes.
        addLocalSearchHistoryList(searchKey);

        ((SearchMainFragment) searchMainFragment).refreshUI();
    }

    /**
     * Adds the fragment without a tag and pushes a back-stack entry named after its class's simple
     * name.
     */
    private void transFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_content, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * 添加到本地搜索历史列表
     */
    public void addLocalSearchHistoryList(String searchKey) {
        // The stored entry is removed and then rewritten with a copy of the whole list.
        SpUtil.getInstance().removeValue("search_history");
        // Trimming happens before duplicate removal. For a full list of 10 that holds the key at
        // index 3: the last entry goes (9 left), the key goes (8), and the key is re-added at the
        // front (9). For a full list without the key: 10 becomes 9, then 10 again.
        if (historyList.size() >= 10) historyList.remove(historyList.size() - 1);
        if (historyList.contains(searchKey)) {
            historyList.remove(searchKey);
        }
        historyList.add(0, searchKey);
        SpUtil.getInstance().setStrArr("search_history", new ArrayList<>(historyList));
    }

    private void clearSearchBarData() {
        // Setting empty text also fires the text watcher, which cancels "search" requests.
        binding.etSearch.setText("");
        binding.iconClear.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and synchronously pops the top back-stack entry if there is one. It
        // then finishes the activity in every case, so back always closes the screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etSearch.getWindowToken(), 0);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        finish();
        super.onBackPressed();
    }
}
