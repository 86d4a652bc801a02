/*
 * A RecyclerView adapter that shows ControlHistory records. Each row inflates a
 * ControlHistoryItemBinding, and onBindViewHolder copies the record's month, centre, purpose,
 * count and confirm time into the row's text views. The adapter reads from the list handed to its
 * constructor, so callers change that list and then notify the adapter.
 */
package pririmex.networkq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import pririmex.networkq.databinding.ControlHistoryItemBinding;
import pririmex.networkq.model.ControlHistory;

import java.util.ArrayList;

public class ControlHistoryAdapter extends RecyclerView.Adapter<ControlHistoryAdapter.ViewHolder> {
    private final Context context;
    /**
     * The constructor stores this list by reference without copying it. The caller must notify the
     * adapter after any change to it.
     */
    private final ArrayList<ControlHistory> items;

    public ControlHistoryAdapter(Context context, ArrayList<ControlHistory> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(ControlHistoryItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind copies all five fields, so recycled rows never show stale text.
        ControlHistory item = items.get(position);
        holder.binding.monthText.setText(item.month);
        holder.binding.centerText.setText(item.center);
        holder.binding.purposeText.setText(item.purpose);
        holder.binding.countText.setText(item.count);
        holder.binding.confirmTimeText.setText(item.confirmTime);
    }

    @Override
    public int getItemCount() {
        // The count follows the live list size.
        return items.size();
    }

    /**
     * Keeps the binding so that binding does not repeat view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ControlHistoryItemBinding binding;

        ViewHolder(ControlHistoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
