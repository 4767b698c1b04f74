// Stand-in for drag-select-recyclerview's DragSelectRecyclerViewAdapter, which no served version
// has: an adapter on top of the served 1.0.0, whose DragSelectRecyclerView takes only adapters that
// implement IDragSelectAdapter. It keeps the selected indices and reports their count.
package com.afollestad.dragselectrecyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.TreeSet;

public abstract class DragSelectRecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements IDragSelectAdapter {

    public interface SelectionListener {
        void onDragSelectionChanged(int count);
    }

    private final TreeSet<Integer> selectedIndices = new TreeSet<>();
    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Selection is kept by index; subclasses read it back through isIndexSelected.
    }

    @Override
    public void setSelected(int index, boolean selected) {
        if (selected ? selectedIndices.add(index) : selectedIndices.remove(index)) {
            notifyItemChanged(index);
            fireSelectionChanged();
        }
    }

    public void toggleSelected(int index) {
        setSelected(index, !isIndexSelected(index));
    }

    public void clearSelected() {
        if (!selectedIndices.isEmpty()) {
            selectedIndices.clear();
            notifyDataSetChanged();
            fireSelectionChanged();
        }
    }

    @Override
    public boolean isIndexSelectable(int index) {
        return true;
    }

    public boolean isIndexSelected(int index) {
        return selectedIndices.contains(index);
    }

    public int getSelectedCount() {
        return selectedIndices.size();
    }

    public Integer[] getSelectedIndices() {
        return selectedIndices.toArray(new Integer[0]);
    }

    private void fireSelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onDragSelectionChanged(selectedIndices.size());
        }
    }
}
