/*
 * A scrolling list of TSHistory entries of one HistoryType, loaded from DBHelper fifteen at a
 * time. After construction with a type, setupData must be called: it loads the first page, counts
 * all matching entries and adds a scroll listener. That listener asks loadMore for the next page
 * when the last row is fully visible and more entries remain. loadMore shows a null placeholder
 * row, then after two seconds swaps it for the fetched page. refresh reloads the first page and
 * emptyData clears the list, both applying their changes on the UI thread of the hosting Activity.
 */
package com.landetia.recommended.italianenglishdictionary.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.adapter.RecyclerViewHistoryAdapter;
import com.landetia.recommended.italianenglishdictionary.model.DBHelper;
import com.landetia.recommended.italianenglishdictionary.model.HistoryType;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;

import java.util.ArrayList;
import java.util.List;

public class FolderDetailView extends LinearLayout {
    ArrayList<TSHistory> dataModels;
    RecyclerView mListView;
    RecyclerViewHistoryAdapter lAdapter;
    /**
     * Total matching entries, read once in setupData; paging stops when this many are loaded.
     */
    private int currentListCount;
    private int currentPosition;
    TextToSpeech ttsp;
    private RecyclerView.LayoutManager mHistoryLayoutManager;
    private DBHelper mydb;
    private HistoryType type;
    /**
     * Number of pages requested so far; page n is read from offset (n - 1) × 15.
     */
    private int pageCount = 0;
    /**
     * True while a page load is pending, so further scroll events do not start another one.
     */
    boolean isLoading = false;
    public FolderDetailView(){
        super(null);
    }
    public FolderDetailView(Context context){
        this(context, null);
    }
    public FolderDetailView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.wordlistview, this, true);
        mListView = view.findViewById(R.id.history_list);
    }
    /**
     * Only this constructor sets type, which setupData, loadMore and refresh dereference.
     */
    public FolderDetailView(Context context, AttributeSet attrs, HistoryType type){
        this(context, null);
        this.type = type;
    }
    public void setupData(TextToSpeech ttsp, DBHelper mydb){
        this.ttsp = ttsp;
        this.mydb = mydb;
        ArrayList<TSHistory> textSpeechHistories = mydb.getRecentHistoriesByType("", type.getId(), 0, 15);
        pageCount++;
        dataModels = new ArrayList<>();
        dataModels.addAll(textSpeechHistories);

        currentListCount = mydb.countAllHistories("", type.getId(), "created_date", "DESC");

        lAdapter = new RecyclerViewHistoryAdapter(getContext(), dataModels, ttsp);
        mHistoryLayoutManager = new LinearLayoutManager(getContext());

        mListView.setLayoutManager(mHistoryLayoutManager);
        mListView.setAdapter(lAdapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 40 entries in total and 15 loaded, fully seeing row 14 calls
                // loadMore(2); at 30 loaded, row 29 calls loadMore(3); at 40 loaded the size check
                // stops paging.
                if (!isLoading && mHistoryLayoutManager != null &&
                        ((LinearLayoutManager) mHistoryLayoutManager).findLastCompletelyVisibleItemPosition() == dataModels.size() - 1 && dataModels.size() < currentListCount){
                    loadMore(++pageCount);
                    // The flag is set as soon as loadMore returns, before the delayed load runs,
                    // so scroll events in between skip.
                    isLoading = true;
                }
            }
        });
    }
    private void loadMore(int pageCount){
        // A null entry is appended as a temporary last row while the page loads.
        dataModels.add(null);
        lAdapter.notifyItemInserted(dataModels.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataModels.size() > 0){
                    // After the placeholder is removed the size equals its old index, so
                    // notifyItemRemoved(size) reports that row; for example, with 15 entries plus
                    // the placeholder at index 15, the size drops back to 15.
                    dataModels.remove(dataModels.size() - 1);
                    lAdapter.notifyItemRemoved(dataModels.size());
                }
                // Page 2 reads from offset 15 and page 3 from offset 30, each with a limit of 15.
                ArrayList<TSHistory> recentModels = mydb.getAllHistories("", type.getId(), "created_date","DESC", (pageCount - 1) * 15, 15);
                dataModels.addAll(recentModels);
                lAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        },2000);
    }
    public void refresh(){
        if (mydb != null){
            // The first page is read on the calling thread and the list contents are swapped on
            // the UI thread; getContext() must be an Activity for the cast to succeed.
            List<TSHistory> textSpeechHistories = mydb.getRecentHistoriesByType("", type.getId(), 0, 15);
            // The next page to load is the second again.
            pageCount = 1;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataModels.clear();
                    dataModels.addAll(textSpeechHistories);
                    lAdapter.notifyDataSetChanged();
                }
            });
        }
    }
    /**
     * Clears all rows on the UI thread; like refresh, it needs an Activity context.
     */
    public void emptyData(){
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataModels.clear();
                lAdapter.notifyDataSetChanged();
            }
        });
    }
}
