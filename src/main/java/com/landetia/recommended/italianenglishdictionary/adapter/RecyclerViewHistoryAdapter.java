/*
 * Reads from a list owned by the caller, which may add or remove null placeholders while pages
 * load; each method reads that list at the time it is called. getItemViewType picks a progress row
 * for a null item and a history_item row otherwise, and onBindViewHolder fills in only the latter.
 * The TextToSpeech is passed in by the caller, and the adapter only speaks through it.
 */
package com.landetia.recommended.italianenglishdictionary.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

import java.util.ArrayList;

/**
 * A row per entry with its word, definition and a speak icon. A null item is the loading
 * placeholder of a page still being read, shown as a progress row.
 */
public class RecyclerViewHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private Context context;
    private ArrayList<TSHistory> items;
    private TextToSpeech ttsp;

    public RecyclerViewHistoryAdapter(Context context, ArrayList<TSHistory> items, TextToSpeech ttsp) {
        this.context = context;
        // The list is kept by reference, so the caller's changes show after a notify call.
        this.items = items;
        this.ttsp = ttsp;
    }

    @Override
    public int getItemViewType(int position) {
        // null marks the loading row; items [a, b, null] give types 0, 0 and 1.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            // A bare ProgressBar is enough, and the holder needs no fields because binding skips
            // loading rows.
            return new RecyclerView.ViewHolder(new ProgressBar(context)) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.history_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TSHistory item = items.get(position);
        if (item == null) {
            // A loading row has nothing to bind.
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_word)).setText(item.getWord());
        ((TextView) holder.itemView.findViewById(R.id.tv_definition)).setText(item.getDefinition());
        // The listener is replaced on every bind, so a recycled row speaks the word of its current
        // item.
        holder.itemView.findViewById(R.id.iv_speak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rate is read on each tap, so a changed setting applies at once; QUEUE_FLUSH
                // cuts off any word still being spoken.
                ttsp.setSpeechRate(new UserConfig(context).getSpeechRate());
                ttsp.speak(item.getWord(), TextToSpeech.QUEUE_FLUSH, null, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
