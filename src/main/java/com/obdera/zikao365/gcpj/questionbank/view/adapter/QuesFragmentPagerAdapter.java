/*
 * Drives a ViewPager of question pages keyed by question ID strings. originalList keeps every ID
 * and displayList the IDs currently paged. getItem builds a QuestionFragment for a displayList
 * entry and records it in fragmentCache, which destroyItem and publishResults clear. The filter
 * narrows displayList to wrongly answered IDs or restores the full list, then calls
 * notifyDataSetChanged. The host sets currentPosition and calls preloadAdjacent as pages change;
 * preloadAdjacent also ends the initial-load mode that getItem checks.
 */
package com.obdera.zikao365.gcpj.questionbank.view.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.framework.utils.ListUtils;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.view.impl.QuestionFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：VIEWPAGE适配<br/>
 */
public class QuesFragmentPagerAdapter extends FragmentStatePagerAdapter implements Filterable {
    /**
     * Maps a page position to the fragment last built for it. An entry lives from getItem until
     * destroyItem for that position or a filter result.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private ArrayList<String> originalList;
    private ArrayList<String> displayList;
    private QuesPagerCallback callback;
    //当前位置
    private int currentPosition;
    private int sourceId;
    private String paperCode;
    private int mode;
    private boolean initialLoad;
    private String sourceTag;
    public static final String TAG = QuesFragmentPagerAdapter.class.getSimpleName();

    /**
     * Both lists get their own copies of list, so later changes to the caller's list don't reach
     * the pager. With a null list, the lists, callback and sourceId stay unset and getCount
     * returns 0.
     */
    public QuesFragmentPagerAdapter(FragmentManager fm, ArrayList<String> list, int sourceId, QuesPagerCallback quesCallback, int mode, boolean
            firstLoad, String paperCode, String sourceTag) {
        super(fm);
        this.paperCode = paperCode;
        this.mode = mode;
        this.sourceTag = sourceTag;
        initialLoad = firstLoad;
        if (list != null) {
            this.callback = quesCallback;
            this.sourceId = sourceId;
            originalList = new ArrayList<>();
            originalList.addAll(list);
            displayList = new ArrayList<>();
            displayList.addAll(list);
        }
    }

    // 创建指定位置的Fragment
    @Override
    public Fragment getItem(int position) {
        // While initialLoad is true, pages come from newErrorStoreInstance with a true flag; after
        // preloadAdjacent clears it, newInstance is used. Any older cache entry for the position
        // is replaced.
        QuestionFragment fragment = null;
        if (initialLoad)
            fragment = QuestionFragment.newErrorStoreInstance(paperCode, displayList.get
                    (position), position, sourceId, mode, callback.getDisplayOptions(), true, sourceTag);
        else
            fragment = QuestionFragment.newInstance(paperCode, displayList.get(position),
                    position, sourceId, mode, callback.getDisplayOptions(), sourceTag);
        if (fragmentCache.get(position) != null) {
            fragmentCache.remove(position);
        }
        fragmentCache.put(position, fragment);
        return fragment;
    }

    // 页面数量
    @Override
    public int getCount() {
        return displayList == null ? 0 : displayList.size();
    }

    // 与当前位置不相邻且仍在范围内的页面保留原位置，否则返回-2重建
    @Override
    public int getItemPosition(Object object) {
        // Example: with currentPosition 5, pages 4, 5 and 6 get -2 (POSITION_NONE) and are rebuilt
        // on notifyDataSetChanged, as is any page now past the end. Page 2 gets the default
        // unchanged answer.
        QuestionFragment f = (QuestionFragment) object;
        int position = f.getPosition();
        if (!isNear(position, currentPosition) && position < getCount())
            return super.getItemPosition(object);
        else
            return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    // 销毁页面并移出缓存
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentCache.remove(position);
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    public String getItemKey(int position) {
        if (displayList == null)
            return null;
        // Clamps the index into range: with 10 IDs, -3 reads index 0 and 12 reads index 9.
        return displayList.get(Math.max(0, Math.min(position, ListUtils.getSize(displayList) -
                1)));
    }

    @Override
    public Filter getFilter() {
        return new MisQuesFilter();
    }


    /**
     * 功能：处理相邻的Fragment<br/>
     */
    public void preloadAdjacent(int pos) {
        // Hides the answer analysis on the cached pages either side of pos; pages not in the cache
        // and the page at pos are left alone.
        initialLoad = false; //标记已经加载过Fragment
        int prev = pos - 1;
        int next = pos + 1;
        if (prev >= 0) {
            QuestionFragment f = (QuestionFragment) getCachedFragment(prev);
            if (f != null)
                f.hideAnswerAnalysis();
        }
        if (next < getCount()) {
            QuestionFragment f = (QuestionFragment) getCachedFragment(next);
            if (f != null)
                f.hideAnswerAnalysis();
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    private boolean isNear(int i, int j) {
        int adjacentDifferent = Math.abs(i - j);
        return adjacentDifferent <= 1;
    }

    /**
     * 功能：根据答题结果筛选分页适配器List<br/>
     */
    private class MisQuesFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //存放匹配后的列表项
            ArrayList<String> filterList = new ArrayList<>();

            // Only IDs whose recorded result is -1 are kept, and IDs with no answer are dropped.
            // The scan runs over displayList, so a second MIS_QUES filter narrows the current view
            // rather than the full list.
            if ("MIS_QUES".equals(constraint.toString().toUpperCase())) {
                for (String id : displayList) {
                    UserAnswer answer = callback.getUserAnswers().get(id);
                    if (answer != null && answer.getUswerAnswerResult() == -1) {
                        filterList.add(id);
                    }
                }
            } else {
                filterList.addAll(originalList);
            }
            results.values = filterList;
            results.count = filterList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            sourceId = callback.getSourceId();
            // The cache is cleared before the list is swapped, since its positions refer to the
            // old list.
            fragmentCache.clear();
            displayList = (ArrayList<String>) results.values;
            // 通知数据已变化
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getDisplayList() {
        return displayList;
    }


    public PaperQuestionInfoBean getQuestionInfo(int currItem) {
        QuestionFragment fragment = (QuestionFragment) getCachedFragment(currItem);
        PaperQuestionInfoBean questionInfo = fragment.getQuestion();
        return questionInfo;
    }

    /**
     * 功能：刷新ViewPager列表数据<br/>
     */
    public void updateList(ArrayList<String> list) {
        // Refills both lists in place but does not notify the pager, so the caller must call
        // notifyDataSetChanged itself; a null list is ignored.
        if (list != null) {
            originalList.clear();
            originalList.addAll(list);
            displayList.clear();
            displayList.addAll(list);
        }
    }

    public interface QuesPagerCallback {
        HashMap<String, UserAnswer> getUserAnswers();

        int getSourceId();

        QuestionFragment.QuestionCallback getDisplayOptions();
    }
}
