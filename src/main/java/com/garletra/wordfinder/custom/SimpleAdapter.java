/*
 * Shows each string of the list in its own inflated word_item cell and binds its text. The list is
 * kept by reference and is not copied, so the count always reflects its current size, and any
 * change to it must be followed by a notify call.
 */
package com.garletra.wordfinder.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garletra.wordfinder.R;
import com.garletra.wordfinder.Utils;

import java.util.List;

/**
 * One cell a word. Tapping a cell copies its word to the clipboard.
 */
public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.WordViewHolder> {

    private Context context;
    private List<String> words;

    public SimpleAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {

        private TextView word;

        public WordViewHolder(View view) {
            super(view);
            word = view.findViewById(R.id.word);
        }
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.word_item, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        final String word = words.get(position);
        holder.word.setText(word);
        // Holders are recycled, so the listener is set again on every bind. It captures the word
        // bound at that moment, which makes a tap copy the word the cell shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.copyToClipboard(context, word, "'" + word + "' copied to clipboard");
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }
}
