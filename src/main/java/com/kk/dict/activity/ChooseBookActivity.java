/*
 * Lists the books of one press and lets the user pick one of them. The press id and name arrive as
 * intent extras, and the screen closes at once unless the id is positive and the name is
 * non-empty. Creation asks BookManager for data with request code 4007. onResult then takes the
 * group whose item id matches the press and attaches the adapter. Tapping a row's button opens
 * HomeActivity with that book, saves it as a BookInfo and updates the last-time setting.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.BookManager;
import com.kk.dict.listener.TaskDispatcher.ResultCallback;
import com.kk.dict.model.VocabularyQuery.Word;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.BookTable.BookInfo;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;

import java.util.LinkedList;
import java.util.List;

public class ChooseBookActivity extends Activity implements OnClickListener, ResultCallback {
    
    /**
     * Keys read in onCreate; ChoosePressActivity fills them from the press row the user tapped.
     */
    public static final String EXTRA_PRESS_ID = "press_id";
    public static final String EXTRA_PRESS_NAME = "press_name";
    

    private TextView titleText;
    private ListView contentListView;
    private Button backButton;
    
    /**
     * Starts empty; onResult swaps in the matched group. The adapter reads this field on every
     * call, so it is attached only after the swap.
     */
    private List<Word> bookList;
    private Entity.SearchResult result;
    private LayoutInflater inflater;
    private String pressName;
    private int pressId;
    private ListAdapter adapter;
    private Resources resources;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_book);
        resources = getResources();
        // A missing id defaults to 0, which fails the check below, so a caller must pass a
        // positive id.
        pressId = getIntent().getIntExtra(EXTRA_PRESS_ID, 0);
        pressName = getIntent().getStringExtra(EXTRA_PRESS_NAME);
        if(pressId <= 0 || TextUtils.isEmpty(pressName)) {
            finish();
            return;
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        backButton = (Button) findViewById(R.id.button_title);
        titleText = (TextView) findViewById(R.id.choose_book_title_text_id);
        contentListView = (ListView) findViewById(R.id.choose_book_content_listview_id);
        backButton.setOnClickListener(this);
        // Code 4007 and key 111L go to BookManager; the answer returns through onResult under the
        // same code.
        BookManager.getInstance(this).getEntity(4007, 111L, this);
        bookList = new LinkedList<Word>();
        adapter = new SubListAdapter();
        titleText.setText(pressName);
    }

    
    @Override
    public void onResult(int what, Object object) {
        switch (what) {
            case 4007: 
                result = (Entity.SearchResult) object;
                // Relies on items and itemGroups being parallel, so the group at position i
                // belongs to item i. Only the first matching item counts. With no match the list
                // stays empty and no adapter is set, so the list view shows nothing.
                for(int i = 0; i < result.items.size(); i++) {
                    if (result.items.get(i).id == pressId ) {
                        bookList = result.itemGroups.get(i);
                        contentListView.setAdapter(adapter);
                        break;
                    }
                }
                break;
            default:
                // Any other code is unexpected and goes to the debug-only failure hook.
                DebugUtils.failIfDebuggable(what);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        Analytics.onEvent(this, "choose_book_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }
    
    @Override
    public void onClick(View v) {
        // Only the title back button is handled here; row buttons report to the adapter's own
        // listener.
        if (v.equals(backButton)) {
            Analytics.onEvent(this, "choose_book_back_click");
            finish();
        }
    }
    
    /**
     * Adapter over bookList that also listens for the per-row choose buttons.
     */
    private class SubListAdapter extends BaseAdapter implements OnClickListener{
        
        @Override
        public int getCount() {
            return bookList.size();
        }

        @Override
        public Object getItem(int position) {
            return bookList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row view and inflates only when none is offered.
            if (view == null) {
                view = inflater.inflate(R.layout.choose_book_listview_item_view, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.choose_graded_content_item_text_id);
            Button chooseBook = (Button) view.findViewById(R.id.choose_graded_content_item_button_id);
            
            textView.setText(formatBookName(bookList.get(position).name));
            // Listener and tag are set on every bind because a recycled view may still carry the
            // previous row's Word.
            chooseBook.setOnClickListener(this);
            chooseBook.setTag(bookList.get(position));
            return view;
        }
        
        /**
         * Inserts xueqi_text right after the first shang_text marker, or after xia_text when
         * shang_text is absent; for the renjiaoban_text press, shengzibiao_text follows as well.
         * The split at index + 1 takes the marker as one character. Example: a marker at index 3
         * in a 5-character name gives the first 4 characters, the inserted text, then the last
         * character. A marker at index 0, or no marker, leaves the name unchanged.
         */
        private String formatBookName(String name) {
            int index = name.indexOf(resources.getString(R.string.shang_text));
            if (index == -1) {
                index = name.indexOf(resources.getString(R.string.xia_text));
            }
            if (index > 0) {
                if (pressName.equals(resources.getString(R.string.renjiaoban_text))) {
                    name = name.substring(0, index + 1)
                        + resources.getString(R.string.xueqi_text)
                        + resources.getString(R.string.shengzibiao_text)
                        + name.substring(index + 1, name.length());
                } else {
                    name = name.substring(0, index + 1)
                        + resources.getString(R.string.xueqi_text)
                        + name.substring(index + 1, name.length());
                }
            }
            
            return name;
        }

        @Override
        public void onClick(View v) {
            Word word = (Word) v.getTag();
                // CLEAR_TOP brings an existing HomeActivity to the front and drops the screens
                // stacked above it.
                Intent it = new Intent(ChooseBookActivity.this, HomeActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("book_id", word.id);
                it.putExtra("book_name", word.name);
                it.putExtra("press_id", word.pressId);
                it.putExtra("press_name", pressName);
                startActivity(it);
                
                // The saved record copies the chosen Word but takes the press name from this
                // screen. The save passes request code 0 and a null callback, so nothing waits for
                // its result.
                BookInfo info = new BookInfo(word.id);
                info.bookName = word.name;
                info.pressId = word.pressId;
                info.bookTitle = word.title;
                info.bookDescription = word.description;
                info.pressName = pressName;
                
                AsyncDictDatabase.getInstance(ChooseBookActivity.this).saveBookInfo(0, ChooseBookActivity.this, info, null);
                SettingStore.setLastTime(ChooseBookActivity.this, 0, "@");
                Analytics.onEvent(ChooseBookActivity.this, "choose_book_choose_book_item_click");
        }
    }
    
}
