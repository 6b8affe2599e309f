/*
 * Feeds a list of WordModel into a RecyclerView, inflating word_item for each row and letting
 * WordViewHolder.initWord fill it. Taps are reported through OnItemClickListener, which the
 * adapter passes unchanged to every row.
 */
package com.zenvivan.lettore.Fragments.Dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordViewHolder> {
    /**
     * The empty list is replaced by the constructor argument; the adapter reads the caller's list
     * directly for both size and items.
     */
    private List<WordModel> wordModels = new ArrayList<>();

    private final OnItemClickListener listener;

    public WordAdapter(List<WordModel> words, OnItemClickListener listener) {
        this.wordModels = words;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.word_item, viewGroup,false);
        return new WordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WordViewHolder wordViewHolder, int position) {
        // Rebinding sets a new click handler each time, so a recycled row reports the word it
        // currently shows.
        wordViewHolder.initWord(wordModels.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return wordModels.size();
    }

    /**
     * Implemented by the caller, for example DictionaryPageFragment, to react to a tapped word.
     */
    public interface OnItemClickListener {
        void onItemClick(WordModel wordModel);
    }
}
