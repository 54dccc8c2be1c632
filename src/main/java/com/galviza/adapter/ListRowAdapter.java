/*
 * Base for simple list adapters. getView inflates the subclass's layout only when no reused row is
 * passed, then calls bind to fill it from the item at that position. Subclasses supply the layout
 * id and bind, and use show for each text view.
 */
package com.galviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter over a DTO list: each row inflates the given layout and bind fills its views.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<T> items;
    private final int rowLayout;

    ListRowAdapter(Context context, List<T> items, int rowLayout) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.rowLayout = rowLayout;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(rowLayout, parent, false);
        }
        // Bound on every call, so a reused row never keeps the previous item's texts.
        bind(convertView, getItem(position));
        return convertView;
    }

    abstract void bind(View row, T item);

    /**
     * The id must name a TextView in the row, or the cast fails.
     */
    static void show(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
