/*
 * Holds one word row. The constructor finds the word text and a separator line once, and initWord
 * then fills the row from a WordModel and routes taps to the adapter's listener. The current model
 * is kept in a public field for the duration of the bind.
 */
package com.zenvivan.lettore.Fragments.Dictionary;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;

public class WordViewHolder extends RecyclerView.ViewHolder {
    public WordModel wordModel;
    public final TextView wordTextView;
    private View lineView;

    public WordViewHolder(@NonNull View itemView) {
        super(itemView);
        wordTextView = itemView.findViewById(R.id.word);
        lineView = itemView.findViewById(R.id.lineView);
    }

    public void initWord(final WordModel wordModel, WordAdapter.OnItemClickListener clickListener) {
        this.wordModel = wordModel;
        wordTextView.setText(wordModel.word);
        // Only words marked customAddedWord get the magenta line; for other words this method
        // leaves the line's colour untouched.
        if(wordModel.customAddedWord){
            lineView.setBackgroundColor(Color.parseColor("#C71585"));
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the model given to this bind, not the field, so later binds do not change
                // which word this handler reports.
                clickListener.onItemClick(wordModel);
            }
        });
    }
}
