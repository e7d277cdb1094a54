/*
 * Shows image paths in a RecyclerView and tracks the positions the user has selected, by tapping
 * or by drag selection. Selection mode follows an ActionMode set from outside: while it is set,
 * each row shows a check or uncheck image, and every selection change reports the new count to the
 * SelectionListener. Clicks and long clicks go to the listener by position, and the adapter
 * toggles nothing on its own.
 */
package unnamed;

import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.dragselectrecyclerview.IDragSelectAdapter;

import instasave.instagramdownloader.videodownloderforinstagram.fastsave.quicksave.videosaver.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> implements
        IDragSelectAdapter {

    public interface SelectionListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onSelectionChanged(int count);
    }

    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Integer indices in selection order, which getSelectedPaths follows; removal casts to Integer
     * so that List.remove(Object) runs instead of remove(int index).
     */
    private final List<Integer> selectedPositions = new ArrayList<>();

    private final SelectionListener listener;

    public GalleryAdapter(SelectionListener listener) {
        this.listener = listener;
    }

    private boolean selectable;
    /**
     * Does not notify the adapter, so rows already bound keep their video marker until they are
     * rebound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private ActionMode actionMode;
    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
        // Rebinds every row so checkbox visibility follows the new mode; the selection itself is
        // kept.
        notifyDataSetChanged();
    }

    /**
     * The selection is cleared, because its positions indexed the old list.
     */
    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * Returns the stored list itself, so changes made through it bypass the adapter's
     * notifications.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    public List<String> getSelectedPaths() {
        List<String> selected = new ArrayList<>();

        for (int position: selectedPositions) {
            // An index at or past the end of paths throws IndexOutOfBoundsException.
            selected.add(paths.get(position));
        }

        return selected;
    }

    /**
     * Example: with [2, 5] selected, toggling 5 leaves [2] and reports 1, and toggling 7 then
     * gives [2, 7] and reports 2.
     */
    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove((Integer) position);
        } else {
            selectedPositions.add(position);
        }

        notifyItemChanged(position);

        if (listener != null) {
            listener.onSelectionChanged(selectedPositions.size());
        }
    }

    public void clearSelection() {
        // With nothing selected this does nothing: no rebind and no callback.
        if (!selectedPositions.isEmpty()) {
            selectedPositions.clear();
            notifyDataSetChanged();
            if (listener != null)
                listener.onSelectionChanged(0);
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.layout_gallery_item, parent, false);

        return new GalleryViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        final String path = paths.get(position);

        ImageLoader.with(holder.itemView)
                .load(path)
                .into(holder.imageView);

        // Example: selectable true with no action mode gives VISIBLE; once an action mode is set
        // it gives INVISIBLE, which keeps the marker's space in the layout.
        holder.videoView.setVisibility(selectable && !isSelectionMode() ? View.VISIBLE : View.INVISIBLE);

        holder.checkbox.setVisibility(!isSelectionMode() ? View.INVISIBLE : View.VISIBLE);
        // The checked image is looked up on every bind, so a rebind is enough to refresh it.
        holder.checkbox.setImageResource(selectedPositions.contains(position) ? R.drawable.ic_check : R.drawable.ic_uncheck);
    }

    /**
     * Selection mode lasts as long as an action mode is set, and passing null ends it.
     */
    public boolean isSelectionMode() {
        return actionMode != null;
    }

    @Override
    public void setSelected(int position, boolean selected) {
        if (!selected) {
            selectedPositions.remove((Integer) position);
        } else if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        }

        notifyItemChanged(position);

        if (listener != null) {
            listener.onSelectionChanged(selectedPositions.size());
        }
    }

    /**
     * Every item may be drag-selected; the list only asks this once drag selection is started.
     */
    @Override
    public boolean isIndexSelectable(int position) {
        return true;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final SelectionListener listener;
        private final ImageView checkbox;
        private final ImageView imageView;
        private final View videoView;

        GalleryViewHolder(View itemView, SelectionListener listener) {
            super(itemView);

            this.listener = listener;

            imageView = itemView.findViewById(R.id.imageView);
            videoView = itemView.findViewById(R.id.videoView);
            checkbox = itemView.findViewById(R.id.checkbox);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, and that
                // value reaches the listener unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(getAdapterPosition());
             }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
