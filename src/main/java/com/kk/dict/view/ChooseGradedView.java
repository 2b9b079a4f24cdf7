/*
 * Shows the books of one grade for a chosen press and acts on the user's pick. show checks the
 * grade and press, sets the title and asks BookManager for request type 4007 with this view as
 * callback. onResult finds the item whose id equals the grade and lists the group at the same
 * index. Tapping a book's button depends on status, which the owner sets through setCurrentStatus.
 * The ready state opens HomeActivity with the book's details, saves the book info and notifies the
 * listener.
 */
package com.kk.dict.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.activity.HomeActivity;
import com.kk.dict.listener.BookManager;
import com.kk.dict.listener.TaskDispatcher;
import com.kk.dict.model.VocabularyQuery;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;

import java.util.LinkedList;
import java.util.List;

public class ChooseGradedView extends LinearLayout implements View.OnClickListener, TaskDispatcher.ResultCallback {
    private Context context;
    private LayoutInflater inflater;
    private Button closeButton;
    private TextView titleText;
    private ListView contentListView;
    private Resources resources;
    /**
     * 0 means never set. show moves it to STATE_UPDATING, and setCurrentStatus sets the other
     * states.
     */
    private int status;
    /**
     * Starts empty, so the list shows nothing until a matching group arrives; then it is replaced
     * by that group.
     */
    private List<VocabularyQuery.Word> books;
    
    private int gradeId;
    private String pressName;
    
    /**
     * Must be set before a book is tapped in the ready state, since that path calls it without a
     * null check.
     */
    private GradedListener listener;
    /**
     * items and itemGroups are read as parallel lists: the group at index i belongs to the item at
     * index i.
     */
    private Entity.SearchResult gradedData;
    private ListAdapter adapter;
    public static final int STATE_UPDATING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_FAILED = 3;
    
    public interface GradedListener {
        void onBookChosen();
    }

    public ChooseGradedView(Context context) {
        super(context);
        init(context);
    }

    public ChooseGradedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        resources = getResources();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater.inflate(R.layout.choose_book, this, true);
        closeButton = (Button) this.findViewById(R.id.button_title);
        titleText = (TextView) this.findViewById(R.id.choose_book_title_text_id);
        contentListView = (ListView) this.findViewById(R.id.choose_book_content_listview_id);
        closeButton.setOnClickListener(this);
        books = new LinkedList<VocabularyQuery.Word>();
        adapter = new BookListAdapter();
    }
    
    public void setListener(GradedListener listener) {
        this.listener = listener;
    }

    /**
     * A grade of 0 or less, or an empty press, hides the view again right away and sends no
     * request.
     */
    public void show(int grade, String press) {
        setVisibility(View.VISIBLE);
        // Only an unset status is changed, so a status already given through setCurrentStatus
        // survives repeated calls.
        if (status == 0) {
            status = STATE_UPDATING;
        }
        this.gradeId = grade;
        this.pressName = press;
        if (gradeId > 0 && !TextUtils.isEmpty(pressName)) {
            titleText.setText(pressName);
            // The request type passed here must match the case handled in onResult, or the reply
            // falls to the default branch.
            BookManager.getInstance(context).getEntity(4007, 111L, this);
        } else {
            setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onResult(int requestType, Object data) {
        switch(requestType) {
            case 4007:
                gradedData = (Entity.SearchResult) data;
                // When no item id equals gradeId, books and the adapter are left as they were.
                for (int i = 0; i < gradedData.items.size(); i++) {
                    if (gradedData.items.get(i).id == gradeId) {
                        books = gradedData.itemGroups.get(i);
                        // Setting the adapter again makes the list reload from the new books.
                        contentListView.setAdapter(adapter);
                        break;
                    }
                }
                break; 
            default:
                DebugUtils.failIfDebuggable(requestType);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button uses this listener; book buttons go to the adapter's own onClick.
        if (v.equals(closeButton)) {
            setVisibility(View.GONE);
        }
    }

    private class BookListAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so text, tag and listener are set again on every call to point at
            // the current book.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.choose_book_listview_item_view, null);
                
            }
            TextView text = (TextView) convertView.findViewById(R.id.choose_graded_content_item_text_id);
            Button button = (Button) convertView.findViewById(R.id.choose_graded_content_item_button_id);
            text.setText(formatBookName(books.get(position).name));
            button.setOnClickListener(this);
            button.setTag(books.get(position));
            return convertView;
        }
        
        /**
         * Finds the first shang_text marker, or else xia_text, and inserts xueqi_text after the
         * character at that index. For the renjiaoban_text press, shengzibiao_text is inserted as
         * well. Example: name "ABCD" with the marker "C" at index 2 gives "ABC" + xueqi + "D". A
         * marker at index 0 or no marker leaves the name unchanged.
         */
        private String formatBookName(String name) {
            String n = name;
            int index = n.indexOf(resources.getString(R.string.shang_text));
            if (index == -1) {
                index = n.indexOf(resources.getString(R.string.xia_text));
            }
            if (index > 0) {
                if (pressName.equals(resources.getString(R.string.renjiaoban_text))) {
                    n = n.substring(0, index + 1) + resources.getString(R.string.xueqi_text) 
                            + resources.getString(R.string.shengzibiao_text) + n.substring(index + 1, n.length());
                } else {
                    n = n.substring(0, index + 1) + resources.getString(R.string.xueqi_text) + n.substring(index + 1, n.length());
                }
            }
            return n;
        }

        @Override
        public void onClick(View v) {
            
            // With status still 0 none of the branches match, so the tap does nothing.
            if (status == STATE_UPDATING) {
                Toast.makeText(context, R.string.choose_book_view_updating_toast_text, Toast.LENGTH_SHORT).show();
            } else if (status == STATE_FAILED) {
                Toast.makeText(context, R.string.choose_book_view_update_failed_toast_text, Toast.LENGTH_SHORT).show();
            } else if (status == STATE_READY) {
                VocabularyQuery.Word w = (VocabularyQuery.Word) v.getTag();
                Intent intent = new Intent(context, HomeActivity.class);
                // Clears any activities above an existing HomeActivity, so the chosen book opens
                // in that one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("book_id", w.id);
                intent.putExtra("book_name", w.name);
                intent.putExtra("press_id", w.pressId);
                intent.putExtra("press_name", pressName);
                context.startActivity(intent);
                // Holds the same book fields sent to HomeActivity, plus title and description, and
                // is saved through AsyncDictDatabase.
                BookTable.BookInfo info = new BookTable.BookInfo(w.id);
                info.bookName = w.name;
                info.pressId = w.pressId;
                info.bookTitle = w.title;
                info.bookDescription = w.description;
                info.pressName = pressName;
                AsyncDictDatabase db = AsyncDictDatabase.getInstance(context);
                db.saveBookInfo(0, context, info, null);
                listener.onBookChosen();
                Analytics.onEvent(context, "splash_choose_book_click");
            }
        }
    }

    /**
     * Only changes how taps on books are handled; the listed books stay as they are.
     */
    public void setCurrentStatus(int status) {
        this.status = status;
    }
}
