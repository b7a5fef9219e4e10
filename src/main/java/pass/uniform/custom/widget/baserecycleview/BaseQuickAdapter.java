/*
 * Adapter for a single row layout: onCreateViewHolder inflates it and hands it to
 * createViewHolder, and onBindViewHolder fills it with convert and sets the tap handler. The item
 * list is held by reference, not copied, and setNewData replaces it and redraws all rows.
 */
package pass.uniform.custom.widget.baserecycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter of one row layout: convert fills a row from its item; taps go to the listener. */
public abstract class BaseQuickAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener listener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // Null data becomes an empty list so getItemCount and binding still work.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract VH createViewHolder(View view);

    protected abstract void convert(VH holder, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        convert(holder, data.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time so it follows later moves; it can be
            // RecyclerView.NO_POSITION, -1, for a row being removed.
            if (listener != null) listener.onItemClick(this, v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
