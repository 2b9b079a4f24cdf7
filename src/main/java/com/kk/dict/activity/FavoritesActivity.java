/*
 * Lists the user's saved words, opens one in DetailSlidingActivity, deletes one by long-press or
 * deletes all after confirmation. Each onResume queries AsyncDictDatabase with request id 1001,
 * and onResult handles replies by id: 1001 carries the list, 1002 a Boolean for delete-all, 1003 a
 * removed item. The activity's items list is shared by reference with the adapter and passed to
 * the detail screen. When the detail screen reports an update, the word is kept in selectedWord so
 * the list scrolls back to it after the next reload.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.AsyncWorker;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;
import com.kk.dict.view.ConfirmDialog;

import java.util.ArrayList;

/**
 * 我的生词本界面
 */
public class FavoritesActivity extends Activity implements View.OnClickListener, AsyncWorker.ResultCallback {        
    /**
     * Request code for DetailSlidingActivity; onActivityResult reacts only to it paired with
     * RESULT_CODE_UPDATED.
     */
    public static final int REQUEST_DETAIL = 1;
    private ListView wordListView;
    private Button backButton;
    private TextView deleteAllButton;
    private FavoritesAdapter adapter;
    private ArrayList<Entity.BookListItemInfo> items;
    /**
     * Set on the first row tap and cleared in onResume, so rapid taps start the detail screen
     * once.
     */
    private boolean detailOpening;
    /**
     * Empty means no word to scroll to after a reload.
     */
    private String selectedWord;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites);
        backButton = (Button)findViewById(R.id.button_title);
        wordListView = (ListView) findViewById(R.id.my_new_word_listview_id);
        deleteAllButton = (TextView) findViewById(R.id.my_new_word_delete_all_btn_id);

        backButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);

        // The footer is added before setAdapter, which older ListView versions require for footer
        // views.
        View footer=getLayoutInflater().inflate(R.layout.watermark,null);
        wordListView.addFooterView(footer);
        adapter = new FavoritesAdapter();
        wordListView.setAdapter(adapter);
        // items starts empty so onPause and onActivityResult can use it before the first query
        // returns.
        selectedWord = "";
        items = new ArrayList<Entity.BookListItemInfo>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailOpening = false;
        // Request id 1001 must match the case in onResult; this activity is passed both as context
        // and as result callback.
        AsyncDictDatabase.getInstance(this).queryFavorites(1001, this, this);
        Analytics.onResume(this);
        Analytics.onEvent(this, "favorite_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once setItems has shared this list, clearing it also empties the adapter's data.
        items.clear();
        selectedWord = "";
        Analytics.onPause(this);
    }

    /**
     * Passes itself to both dialog button listeners and exposes the owning activity and the
     * pressed item as fields.
     */
    class ItemLongClickListener implements View.OnLongClickListener{
        final FavoritesActivity activity = FavoritesActivity.this;
        Entity.BookListItemInfo item;
        public ItemLongClickListener(Entity.BookListItemInfo item){
            this.item = item;
        }
        @Override
        public boolean onLongClick(View v) {
            ConfirmDialog alertDialog = new ConfirmDialog(FavoritesActivity.this);
            alertDialog.setMessage(R.string.delete_my_new_word_item_longclick);
            alertDialog.setNegativeText(R.string.no);
            alertDialog.setPositiveText(R.string.yes);
            alertDialog.setNegativeListener(new FavoritesItemCancelClickListener(this, alertDialog));
            alertDialog.setPositiveListener(new FavoritesItemDeleteClickListener(this, alertDialog));
            alertDialog.show();
            Analytics.onEvent(FavoritesActivity.this, "favorite_list_long_click");
            return true;
        }
    }
    
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the row position set in getView; it indexes items, which is sent whole so
            // the detail screen can page through it.
            int index = (Integer) v.getTag();
            if(!detailOpening) {
                detailOpening = true;
                Intent intent = new Intent(FavoritesActivity.this, DetailSlidingActivity.class);
                intent.putParcelableArrayListExtra("list", items);
                intent.putExtra("index", index);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        }
    }

    private class FavoritesAdapter extends BaseAdapter {
        /**
         * Starts with its own empty list so getCount works before data arrives; setItems swaps the
         * reference, it does not copy.
         */
        private ArrayList<Entity.BookListItemInfo> items = new ArrayList<Entity.BookListItemInfo>();

        public FavoritesAdapter() {            
        }

        public void setItems(ArrayList<Entity.BookListItemInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so tag and listeners are set again on every bind to point at the
            // current position and item.
            if (convertView == null) {
                convertView = LinearLayout.inflate(FavoritesActivity.this, R.layout.favorites_item, null);
            }
            TextView hanziText = (TextView) convertView.findViewById(R.id.vocabulary_item_word_text_id);
            TextView pinyinText = (TextView) convertView.findViewById(R.id.vocabulary_item_pinyin_text_id);
            
            Entity.BookListItemInfo item = items.get(position);

            convertView.setTag(Integer.valueOf(position));
            convertView.setOnClickListener(new ItemClickListener());
            convertView.setOnLongClickListener(new ItemLongClickListener(item));
            hanziText.setText(item.bookDescription);
            
            // A null title is replaced in place on the item, so later reads see an empty string.
            if(item.bookTitle == null) {
                item.bookTitle = "";
            }
            
            // '#' separators become spaces, e.g. "ni#hao" shows as "ni hao"; an empty result shows
            // the without_content text.
            String pinyin = item.bookTitle.replace("#", " ");
            pinyinText.setText(TextUtils.isEmpty(pinyin) ? 
                    getResources().getString(R.string.without_content) : pinyin);
            
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            Analytics.onEvent(this, "favorite_back_click");
            finish();
        } else if (v.equals(deleteAllButton)) {
            ConfirmDialog alertDialog = new ConfirmDialog(FavoritesActivity.this);
            alertDialog.setMessage(R.string.delete_all_my_new_word);
            alertDialog.setNegativeText(R.string.no);
            alertDialog.setPositiveText(R.string.yes);
            alertDialog.setNegativeListener(new FavoritesCancelClickListener(this, alertDialog));
            alertDialog.setPositiveListener(new FavoritesConfirmClickListener(this, alertDialog));
            alertDialog.show();
            
            Analytics.onEvent(this, "favorite_delete_all_click");
        }
    }

    @Override
    public void onResult(int id, Object data) {
        switch (id) {
        case 1001:
            items = (ArrayList<Entity.BookListItemInfo>)data;
            // With no words, delete-all is made unclickable and shown pressed.
            if (items.size() == 0) {
                deleteAllButton.setClickable(false);
                deleteAllButton.setPressed(true);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            
            // Scrolls to the first row whose bookDescription equals the word returned from the
            // detail screen.
            if(!TextUtils.isEmpty(selectedWord)) {
                int count = items.size();
                for(int i = 0; i < count; ++i) {
                    if(items.get(i).bookDescription.equals(selectedWord)) {
                        wordListView.setSelection(i);
                        break;
                    }
                }
            }
            break;

        case 1002:
            // On a true result the list is emptied, a toast shown and the screen closed.
            if ((Boolean)data) {
                items.clear();
                Toast.makeText(this, R.string.my_new_word_deleteall_toast_text, Toast.LENGTH_SHORT).show();
                finish();
            }
            break;

        case 1003:
            Entity.BookListItemInfo info = (Entity.BookListItemInfo) data;
            if (info != null) {
                // After removing the item, an empty list closes the screen with the same toast;
                // otherwise the adapter redraws.
                items.remove(info);
                if (items.size() == 0) {
                    Toast.makeText(FavoritesActivity.this, R.string.my_new_word_deleteall_toast_text, Toast.LENGTH_SHORT).show();
                    finish();
                }
                adapter.notifyDataSetChanged();
            }
            break;

        default:
            DebugUtils.failIfDebuggable(id);
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because onPause empties items when the detail screen opens, a match here is normally
        // made later in onResult case 1001 using selectedWord.
        if(data != null) {
            if((resultCode == DetailSlidingActivity.RESULT_CODE_UPDATED 
                    && requestCode == REQUEST_DETAIL)) {
                String word = data.getStringExtra("words");
                selectedWord = word;  
                int count = items.size();
                for(int i = 0; i < count; ++i) {
                    if(items.get(i).bookDescription.equals(word)) {
                        wordListView.setSelection(i);
                        return;
                    }
                }
            }
        }
    }

}
