/*
 * Holds the list passed last to renewItems and builds each slide from it when the slider asks for
 * one.
 */
package com.landetia.recommended.italianenglishdictionary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide per lesson entry, with its word and definition.
 */
public class SliderLessonAdapter extends SliderViewAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 before the first renewItems call.
     */
    private List<TSHistory> items = new ArrayList<>();

    public SliderLessonAdapter(Context context) {
        this.context = context;
    }

    public void renewItems(List<TSHistory> items) {
        // The caller's list is kept as given; notifyDataSetChanged makes the slider ask again for
        // the count and the slides.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View createSlideView(ViewGroup parent, int position) {
        // A new view is made for each call; attachToRoot false leaves adding it to the slider.
        View view = LayoutInflater.from(context).inflate(R.layout.slider_lesson_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_word)).setText(items.get(position).getWord());
        ((TextView) view.findViewById(R.id.tv_definition)).setText(items.get(position).getDefinition());
        return view;
    }
}
