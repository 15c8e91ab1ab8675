/*
 * A RecyclerView adapter with one layout and a fixed number of rows. The optional RowBinder fills
 * each row by position; without one, rows stay as inflated.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// As many rows of one layout as count says; the binder, when there is one, fills each row
public class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gets the row's root view and its adapter position, and is called on each bind, including for
     * recycled rows.
     */
    public interface RowBinder {
        void bind(View row, int position);
    }

    private final int layout;
    private final int count;
    private final RowBinder binder;

    public RowAdapter(int layout, int count, RowBinder binder) {
        this.layout = layout;
        this.count = count;
        this.binder = binder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (binder != null)
            binder.bind(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
