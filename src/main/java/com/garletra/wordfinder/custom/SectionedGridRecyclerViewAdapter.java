/*
 * Wraps another grid adapter and inserts full-width header rows. setSections records where each
 * header sits in the combined list. getItemViewType, onCreateViewHolder and onBindViewHolder then
 * send header positions to SectionViewHolder and all other positions to the wrapped adapter, after
 * toBasePosition has removed the headers above them. The grid's span lookup is replaced in the
 * constructor, so the RecyclerView must already have a GridLayoutManager.
 */
package com.garletra.wordfinder.custom;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a grid's adapter and puts a header before the first item of each section. A header spans
 * the whole row; every other position is handed on to the wrapped adapter.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The wrapped adapter must not use -1 as a view type, or its items would be inflated as
     * headers.
     */
    private static final int SECTION_TYPE = -1;

    private Context context;
    private int sectionLayout;
    private int sectionTextId;
    private RecyclerView.Adapter baseAdapter;
    // Sections keyed by their header's position in this adapter.
    private SparseArray<Section> sections = new SparseArray<Section>();

    public SectionedGridRecyclerViewAdapter(Context context, int sectionLayout, int sectionTextId,
                                            RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionLayout = sectionLayout;
        this.sectionTextId = sectionTextId;
        this.baseAdapter = baseAdapter;

        // The cast throws if the RecyclerView has no GridLayoutManager.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes every span, so it gets a row to itself and the next section
                // starts on a new row.
                return isSectionHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public static class Section {
        private int firstPosition;
        private CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        private SectionViewHolder(View view, int textId) {
            super(view);
            title = view.findViewById(textId);
        }
    }

    /**
     * Sections are given in the order of their first positions.
     */
    public void setSections(Section[] newSections) {
        // Every position may shift, so the whole list is redrawn.
        sections.clear();
        for (int i = 0; i < newSections.length; i++) {
            // each header before this one moves it down by one
            sections.put(newSections[i].firstPosition + i, newSections[i]);
        }
        notifyDataSetChanged();
    }

    private boolean isSectionHeader(int position) {
        return sections.get(position) != null;
    }

    private int toBasePosition(int position) {
        int headersBefore = 0;
        // SparseArray keeps keys in ascending order, so the loop can stop at the first header at
        // or after the position. Example: with headers at 0 and 4, position 5 has two headers
        // before it and maps to base position 3.
        while (headersBefore < sections.size() && sections.keyAt(headersBefore) < position) {
            headersBefore++;
        }
        return position - headersBefore;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? SECTION_TYPE : baseAdapter.getItemViewType(toBasePosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(sectionLayout, parent, false);
            return new SectionViewHolder(view, sectionTextId);
        }
        return baseAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast is only reached when getItemViewType returned SECTION_TYPE for the same
        // position, which is why the holder is a SectionViewHolder.
        if (isSectionHeader(position)) {
            ((SectionViewHolder) holder).title.setText(sections.get(position).title);
        } else {
            baseAdapter.onBindViewHolder(holder, toBasePosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Each section adds one header row to the wrapped adapter's count.
        return baseAdapter.getItemCount() + sections.size();
    }
}
