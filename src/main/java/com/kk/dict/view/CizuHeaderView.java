/*
 * Lays a string out as a grid of single-character TextViews, each with a background chosen by its
 * position in the grid. setShowContent stores the text and posts RenderTask, which reads the
 * view's width when it runs, works out how many cells fit in a row and appends one horizontal
 * LinearLayout per row. Rendering only adds rows, so callers remove the old ones with clearViews
 * before showing new text.
 */
package com.kk.dict.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.dict.studys.R;

public class CizuHeaderView extends LinearLayout {
    private String text;

    private Context context;

    /**
     * Reused for every call; it reads the text field when it runs, not when it is posted.
     */
    private RenderTask renderTask;

    public CizuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        renderTask = new RenderTask();
    }

    public CizuHeaderView(Context context) {
        super(context);

        this.context = context;
        renderTask = new RenderTask();
    }

    public void setShowContent(String text) {
        // Null or empty text is ignored, so the previous text and rows stay.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            this.post(renderTask);
        }
    }

    public void clearViews() {
        this.removeAllViews();
    }

    private class RenderTask implements Runnable {
        @Override
        public void run() {
            Resources r = getResources();
            // The size is already in pixels, which is why each TextView below sets it with
            // COMPLEX_UNIT_PX.
            float textSize = r.getDimensionPixelSize(R.dimen.text_size_37sp);
            int textColor = r.getColor(R.color.text_gray_333333);
            ViewGroup.LayoutParams textViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 控件宽
            int screenWidth = getWidth();
            // While the view has no width yet, this run draws nothing.
            if (screenWidth == 0) {
                return;
            }
            // 计算字间差值
            // 间差
            int padding = r.getDimensionPixelSize(R.dimen.margin);
            // 字间最小排列宽度
            int bgWidth = r.getDrawable(R.drawable.detail_word_small_bg).getMinimumWidth();
            // Usable width is the view width minus one margin on each side; padding holds that
            // width from here on.
            padding = screenWidth - 2 * padding;
            // If the cells are wider than the usable width, each row still takes one cell.
            int wordsCount = Math.max(1, padding / bgWidth);

            // For example a width of 1080 px, a 30 px margin and a 120 px cell give (1080 − 60) /
            // 120 = 8 cells, so a 10-character string makes one row of 8 and one of 2.
            int onLineWords = text.length();
            // 逐个填入文字
            for (int i = 0; i < onLineWords; ) {
                // 填满横排
                LinearLayout horizontalContainer = new LinearLayout(context);
                horizontalContainer.setLayoutParams(textViewLayoutParams);
                horizontalContainer.setOrientation(HORIZONTAL);
                // TextView默认长度为wrap_content
                for (int j = 0; j < wordsCount; j++) {
                    String hCizuItem = String.valueOf(text.charAt(i));
                    TextView textView = new TextView(context);
                    textView.setLayoutParams(textViewLayoutParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView.setText(hCizuItem);
                    textView.setTextColor(textColor);
                    // 首部文字背景样式
                    if (j == 0) {
                        if (i == j) {
                            textView.setBackgroundResource(R.drawable.detail_word_small_bg_selector);
                        } else {
                            textView.setBackgroundResource(R.drawable.detail_word_small_bg_1_selector);
                        }
                    } else {
                        if (i == j) {
                            textView.setBackgroundResource(R.drawable.detail_word_small_bg_2_selector);
                        } else {
                            textView.setBackgroundResource(R.drawable.detail_word_small_bg_3_selector);
                        }
                    }
                    // 记录TextView代表的汉字
                    textView.setTag(Integer.valueOf(text.charAt(i)));
                    horizontalContainer.addView(textView);
                    i++;
                    // 满足横排取完所有字时退出填充循环
                    if (i >= text.length()) {
                        break;
                    }
                }
                // A row is added once it holds wordsCount cells or the text runs out.
                addView(horizontalContainer);
            }
        }
    }
}
