package com.obdera.zikao365.gcpj.colligatetest.view.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestQuestionFragment;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter implements Filterable {
    public static final String TAG = QuestionPagerAdapter.class.getSimpleName();

    /**
     * Position-to-fragment cache of pages currently alive. Entries are added in getItem and
     * removed in destroyItem. The whole cache is cleared when a filter is published.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    //A copy of all the (unfiltered) questions
    private ArrayList<String> allItems;
    public interface AnswerProvider {

        /** Return all the current answers of the test */
        HashMap<String,UserAnswer> getUserAnswers();

        /** Total count of the questions */
        int getTotalCount();
        /** Return the callback for settings */
        ColligateTestQuestionFragment.QuestionFragmentCallback getSettings();



    }

    //Answer provider object
    private AnswerProvider provider;
    private int count;

    //view mode of the questions
    private int viewMode;

    //Current position, used to decide which pages get recreated
    private int currentPosition;

    //The id
    private String paperId;
    private String tag;
    private boolean reviewMode;



    //List of filtered question
    private ArrayList<String> items;



    /**
     * When itemsIds is null, both lists stay unset and getCount reports 0.
     * Otherwise allItems and items are separate copies, so filtering items never loses the full
     * set and the caller's list is not shared.
     */
    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> itemsIds, int count, AnswerProvider provider, int viewMode, boolean reviewMode, String paperId, String tag) {
        super(fm);
        this.paperId = paperId;
        this.viewMode = viewMode;
        this.tag = tag;
        this.reviewMode = reviewMode;
        this.provider = provider;
        this.count = count;
        if(itemsIds != null){
            allItems = new ArrayList<String>();
            allItems.addAll(itemsIds);

            items = new ArrayList<String>();
            items.addAll(itemsIds);
        }
    }

    @Override
    public Fragment getItem(int position) {
        ColligateTestQuestionFragment fragment;
        // Review mode selects the newInstance overload that takes the extra true flag.
        // refreshAdjacentPages turns review mode off for pages created later.
        if (reviewMode) {
            fragment = ColligateTestQuestionFragment.newInstance(this.paperId,
                    items.get(position), position, count, viewMode,provider.getSettings(),true,tag);
        } else {
            fragment = ColligateTestQuestionFragment.newInstance(this.paperId,
                    items.get(position), position, count, viewMode,provider.getSettings(),tag);
        }
        // A stale entry for this position is replaced, so the cache holds only the newest fragment
        // per position.
        if (this.fragments.get(position) != null) {
            this.fragments.remove(position);
        }
        this.fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Pages adjacent to the current position, or out of range, are recreated.
     *
     * @param object The fragment object
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page object is cast to ColligateTestQuestionFragment, so the adapter must only
        // host that type.
        int iPos = ((ColligateTestQuestionFragment) object).getPosition();
        // Pages within one of currentPosition, or at or past the end, return POSITION_NONE and are
        // rebuilt on notifyDataSetChanged. With currentPosition 5, pages 4, 5 and 6 are rebuilt.
        return (!isAdjacent(iPos,currentPosition) && iPos < getCount() ? super.getItemPosition(object)
                : POSITION_NONE);
    }

    /**
     * Make new fragments on the fly without ever recreating the adapter
     *
     * @param container The fragment container
     * @param position  The fragment position
     * @return The newly created fragment
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Destroy the Fragment object and remove it from our cache
     *
     * @param container The fragment container
     * @param position  The position to be destroyed
     * @param object    The Fragment object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        this.fragments.remove(position);
    }

    /**
     * Fetches cached fragment from adapter
     */
    public Fragment getCachedFragment(int iPos) {
        return this.fragments.get(iPos);
    }

    //Public method to get the id of the filtered question
    public String getItemAt(int position)
    {
        return items.get(position);

    }

    /**
     * Update question ID array when user changed filter
     *
     * @param items new questionid array
     */
    public void updateItems(ArrayList<String> items) {
        // Lists are refilled in place, and notifyDataSetChanged is not called here, so the caller
        // must trigger it. A null argument leaves both lists unchanged.
        if(items != null){
            if (allItems == null) allItems = new ArrayList<String>();
            allItems.clear();
            allItems.addAll(items);
            if (this.items == null) this.items = new ArrayList<String>();
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * Returns the live filtered list. Changing it alters adapter data without notifying the pager.
     */
    public ArrayList<String> getItems()
    {
        return items;
    }

    /**
     * Filters for missed questions
     *
     * @return MisQuesFilter
     */
    @Override
    public Filter getFilter() {
        return new MisQuesFilter();
    }

    public void refreshAdjacentPages(int pos) {
        // From here on, getItem builds non-review fragments.
        this.reviewMode = false;

        int prev = pos - 1;
        int next = pos + 1;
        // Only neighbours already in the cache are refreshed. At pos 0 only page 1 is checked, and
        // at the last page only pos - 1.
        if (prev >= 0) {
            ColligateTestQuestionFragment prevQuestionFragment = (ColligateTestQuestionFragment) getCachedFragment(prev);

            if(prevQuestionFragment != null){
                prevQuestionFragment.refreshState();
            }
        }
        if (next <getCount()) {
            ColligateTestQuestionFragment nextQuestionFragment = (ColligateTestQuestionFragment) getCachedFragment(next);
            if(nextQuestionFragment != null){

                nextQuestionFragment.refreshState();
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    private boolean isAdjacent(int p1, int p2) {
        // Equal positions count as adjacent, so the current page is included.
        return Math.abs(p1 - p2) <= 1;
    }

    /**
     * Filter subclass to filter question only to the missed ones
     *
     */
    private class MisQuesFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            ArrayList<String> filteredItems = new ArrayList<String>();
            //If we need to filter only missed question
            if("MIS_QUES".equals(constraint.toString().toUpperCase())){
                //Loop and filter question that are wrong
                for (String questionId : items) {
                    // Android's Filter runs performFiltering on a worker thread. getUserAnswers is
                    // fetched again for every question.
                    UserAnswer answer = provider.getUserAnswers()
                            .get(questionId);

                    //If answer exists and was wrong
                    if (answer != null
                            && answer.getUswerAnswerResult() == -1) {
                        filteredItems.add(questionId);
                    }
                }
            }
            else
            {
                filteredItems.addAll(allItems);
            }

            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // count is reset to the provider's total, not to the filtered size, and it is the
            // count passed to new fragments.
            count = provider.getTotalCount();
            // The cache is cleared before items is swapped, so no cached fragment maps to a
            // position from the old list. This runs on the UI thread.
            fragments.clear();
            items = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
