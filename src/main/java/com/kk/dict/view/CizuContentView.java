/*
 * Shows a list of words as rows of equal-width buttons and passes their clicks to a listener.
 * setCiInfo takes only the first CizuInfo and trims its words to the limit. Those words are packed
 * into rows of four, three, two or one according to their lengths, and each row becomes a
 * horizontal LinearLayout added to contentLayout. Each button carries its word as its tag, and
 * clicks go through this view to the listener set by setOnButtonClickListener.
 */
package com.kk.dict.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kk.dict.studys.R;

import java.util.ArrayList;
import java.util.List;

public class CizuContentView extends LinearLayout implements View.OnClickListener {

  /**
   * At most ten words are shown unless setCiLimitCount sets another value.
   */
  private static final int DEFAULT_LIMIT = 10;

  // Max word lengths for each row size
  private static final int SHORT_WORD_MAX = 3;
  private static final int MEDIUM_WORD_MAX = 5;
  private static final int LONG_WORD_MAX = 8;
  // Max number of words per row
  private static final int QUAD_GROUP = 4;
  private static final int TRIPLE_GROUP = 3;
  private static final int DOUBLE_GROUP = 2;
  private static final int SINGLE_GROUP = 1;

  public static class CizuInfo {
    public List<String> items;
  }

  /**
   * words can hold "" for slots past the end of the list; size always equals words.length.
   */
  private class CizuGroup {
    public String words[];
    public int size;
  }

  private Context context;
  private LinearLayout contentLayout;
  private Resources resources;
  private int limit;
  private View.OnClickListener clickListener;

  public CizuContentView(Context context) {
    super(context);
    this.resources = this.getResources();
    this.context = context;
    this.limit = DEFAULT_LIMIT;
    initViews();
  }

  public CizuContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.resources = this.getResources();
    this.context = context;
    this.limit = DEFAULT_LIMIT;
    initViews();
  }

  /**
   * Must be called before setCiInfo to take effect. A limit of 0 gives no rows, and a negative
   * limit makes limitItems throw when it creates its list.
   */
  public void setCiLimitCount(int limit) {
    this.limit = limit;
  }

  public void setOnButtonClickListener(View.OnClickListener l) {
    this.clickListener = l;
  }

  /**
   * Rows are appended without clearing earlier ones, so a second call adds more rows; an empty
   * list adds nothing.
   */
  public void setCiInfo(List<CizuInfo> items) {

    int margin = resources.getDimensionPixelSize(R.dimen.margin);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
      LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, 0, 0, margin);

    // Only the first entry is shown
    for (CizuInfo info : items) {
      // A divider with the given background colour, added above the rows.
      ImageView line = new ImageView(context);
      line.setBackgroundResource(R.color.gray_f6f6f6);
      contentLayout.addView(line);

      List<String> limited = limitItems(info.items);
      List<CizuGroup> groups = groupWords(limited);
      addGroupRows(groups);
      break;
    }
  }

  @Override
  public void onClick(View v) {
    if (clickListener != null) {
      clickListener.onClick(v);
    }
  }

  /*********************************************** Private Methods *********************************************************/
  private void initViews() {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.cizu_content, this, true);
    contentLayout = (LinearLayout) this.findViewById(R.id.linear_content);
  }
  
  /**
   * Returns the caller's own list when it fits within the limit, otherwise a new list of its first
   * limit entries.
   */
  private List<String> limitItems(List<String> items) {
    List<String> limited = items;
    if (items.size() > limit) {
      limited = new ArrayList<String>(limit);
      for (int i = 0; i < limit; i++) {
        limited.add(items.get(i));
      }
    }
    return limited;
  }

  /**
   * Works greedily from the front, taking the largest group whose words all fit that group's
   * length bound. Example with lengths [2,2,4,2,9,3]: 2,2,4 make a triple; 2 with 9 next is a
   * single; 9 is a single; 3 followed by blanks makes a quad padded with three empty strings.
   */
  private List<CizuGroup> groupWords(List<String> words) {
    List<CizuGroup> groups = new ArrayList<CizuGroup>();

    final int m = words.size();
    for (int i = 0; i < m;) {
      String word1 = words.get(i);
      // Slots past the end count as length 0, so a short tail still fits a larger group and is
      // shown as blank buttons.
      String word2 = i + 1 < m ? words.get(i + 1) : "";
      String word3 = i + 2 < m ? words.get(i + 2) : "";
      String word4 = i + 3 < m ? words.get(i + 3) : "";
      int w1 = word1.length();
      int w2 = word2.length();
      int w3 = word3.length();
      int w4 = word4.length();

      if (w1 <= SHORT_WORD_MAX && w2 <= SHORT_WORD_MAX && w3 <= SHORT_WORD_MAX
          && w4 <= SHORT_WORD_MAX) {
        CizuGroup group = new CizuGroup();
        group.size = QUAD_GROUP;
        group.words = new String[QUAD_GROUP];
        group.words[0] = word1;
        group.words[1] = word2;
        group.words[2] = word3;
        group.words[3] = word4;
        groups.add(group);
        i += QUAD_GROUP;
      } else if (w1 <= MEDIUM_WORD_MAX && w2 <= MEDIUM_WORD_MAX
          && w3 <= MEDIUM_WORD_MAX) {
        CizuGroup group = new CizuGroup();
        group.size = TRIPLE_GROUP;
        group.words = new String[TRIPLE_GROUP];
        group.words[0] = word1;
        group.words[1] = word2;
        group.words[2] = word3;
        groups.add(group);
        i += TRIPLE_GROUP;
      } else if (w1 <= LONG_WORD_MAX && w2 <= LONG_WORD_MAX) {
        CizuGroup group = new CizuGroup();
        group.size = DOUBLE_GROUP;
        group.words = new String[DOUBLE_GROUP];
        group.words[0] = word1;
        group.words[1] = word2;
        groups.add(group);
        i += DOUBLE_GROUP;
      } else {
        CizuGroup group = new CizuGroup();
        group.size = SINGLE_GROUP;
        group.words = new String[SINGLE_GROUP];
        group.words[0] = word1;
        groups.add(group);
        i++;
      }
    }
    return groups;
  }
  
  private void addGroupRows(List<CizuGroup> groups) {

    // getDimension already gives pixels, which is why the text size is later set with
    // COMPLEX_UNIT_PX instead of being scaled twice.
    final float textSize = resources.getDimension(R.dimen.text_size_14sp);
    int textColor = resources.getColor(R.color.text_gray_333333);

    final int BUTTON_HEIGHT = resources.getDimensionPixelSize(R.dimen.dimens_hanzi_detail_cizu_button_height);
    final int BUTTON_MARGIN_LEFT = resources.getDimensionPixelSize(R.dimen.dimens_ciyu_list_button_margin);
    final int BUTTON_MARGIN_RIGHT = resources.getDimensionPixelSize(R.dimen.dimens_ciyu_list_button_margin);
    final int LAYOUT_PADDING_LEFT = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
    final int LAYOUT_PADDING_RIGHT = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
    final int LAYOUT_PADDING_V = resources.getDimensionPixelSize(R.dimen.margin);

    // One params object is shared by every row, and another by every button.
    LinearLayout.LayoutParams rootLinearLayoutParams = new LinearLayout.LayoutParams(
      LayoutParams.MATCH_PARENT, BUTTON_HEIGHT);
    rootLinearLayoutParams.setMargins(LAYOUT_PADDING_LEFT, LAYOUT_PADDING_V, LAYOUT_PADDING_RIGHT, LAYOUT_PADDING_V);

    // Width 0 with weight 1 gives each button an equal share of the row; blank buttons take a
    // share too, so columns line up.
    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
      0, LayoutParams.MATCH_PARENT, 1.0F);
    buttonLayoutParams.setMargins(BUTTON_MARGIN_LEFT, 0, BUTTON_MARGIN_RIGHT, 0);

    for (CizuGroup group : groups) {
      LinearLayout rootLinearLayout = new LinearLayout(context);
      rootLinearLayout.setLayoutParams(rootLinearLayoutParams);
      rootLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

      for (int i = 0; i < group.size; i++) {
        
        String word = group.words[i];
        Button button = new Button(context);
        button.setLayoutParams(buttonLayoutParams);
        // An empty word gets no tag, listener or background, leaving an invisible placeholder.
        if (!TextUtils.isEmpty(word)) {
          button.setTag(word);
          button.setText(word);
          button.setTextColor(textColor);
          button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
          button.setBackgroundResource(R.drawable.ciyu_button_selector);
          // The click reaches this view's onClick, which passes it to clickListener; the word is
          // read back from the tag.
          button.setOnClickListener(this);
        } else {
          button.setBackgroundDrawable(null);
        }
        button.setGravity(Gravity.CENTER);

        rootLinearLayout.addView(button);
      }

      contentLayout.addView(rootLinearLayout);
    }

  }
}
