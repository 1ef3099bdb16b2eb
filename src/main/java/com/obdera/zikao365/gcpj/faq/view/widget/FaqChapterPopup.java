/*
 * A focusable popup at full width and wrapped height, holding a ListView of FaqChapterMsg rows. A
 * plain one-line ArrayAdapter builds the rows, so each row shows the item's toString text. The
 * caller's item listener receives the clicks.
 */
package com.obdera.zikao365.gcpj.faq.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the chapters to ask about; the item listener gets the FaqChapterMsg through
 * parent.getItemAtPosition.
 */
public class FaqChapterPopup extends PopupWindow {

    public FaqChapterPopup(Context context, List<FaqChapterMsg> chapters, AdapterView.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        // A null chapter list is replaced by an empty one, so the adapter still gets a list and
        // shows no rows.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                chapters == null ? new ArrayList<FaqChapterMsg>() : chapters));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set together with focusable and outside-touchable, so a touch outside
        // the popup or the back key closes it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
