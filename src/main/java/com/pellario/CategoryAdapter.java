/*
 * Binds a list of categories to tappable text rows and tracks one selected row, which is drawn
 * with the selected color and background while the others use the normal ones. A tap, or
 * setSelectedPosition, moves the selection and rebinds only the old and new rows. A tap also hands
 * the tapped Category to the registered listener. The list is held by reference, so a caller that
 * changes it must tell the adapter, for example through setCategories.
 */
package com.pellario;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvoza.inputmethod.latin.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<Category> categories;

    /**
     * -1 means no row is selected, so every row binds with the normal color and background.
     */
    private int selectedPosition = -1;
    private int selectedColor;
    private int normalColor;

    private OnCategoryClickListener clickListener;

    public CategoryAdapter(ArrayList<Category> categories, int selectedColor, int normalColor) {
        this.categories = categories;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    /**
     * Rebinds both the previous and the new row so the highlight moves; going from 0 to 3 rebinds
     * rows 0 and 3.
     */
    public void setSelectedPosition(int position) {
        int tempPos = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(tempPos);
        notifyItemChanged(selectedPosition);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        clickListener = onCategoryClickListener;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.label.setText(categories.get(position).getName());
        viewHolder.label.setTextColor(position == selectedPosition ? selectedColor : normalColor);
        viewHolder.label.setBackgroundResource(position == selectedPosition ? R.drawable.selected_state : R.drawable.non_selected_state);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The layout's root must be a TextView, because CategoryViewHolder casts the item view to
        // one.
        View view = inflater.inflate(R.layout.gif_category_item, parent, false);

        return new CategoryViewHolder(view);
    }

    public interface OnCategoryClickListener {
        public void onCategorySelected(Category category);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being replaced has no position and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The selection changes before the listener runs, and both rows are rebound
            // afterwards, so the old highlight is cleared and the tapped row is lit.
            int tempPosition = selectedPosition;
            selectedPosition = getAdapterPosition();

            if (clickListener != null)
                clickListener.onCategorySelected(categories.get(getAdapterPosition()));

            notifyItemChanged(tempPosition);
            notifyItemChanged(selectedPosition);
        }
    }
}
