package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for vlayout's DelegateAdapter (not served by the registry): shows several adapters one
 * after another in one RecyclerView, each section laid out by its own LayoutHelper through
 * VirtualLayoutManager.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One section of a DelegateAdapter.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** Global view type to {section index, the section's own view type}. */
    private final SparseArray<int[]> viewTypes = new SparseArray<>();
    /**
     * Any change in a section, even to one range, becomes a full notifyDataSetChanged here,
     * whereas vlayout passes the range on as a ranged notification, shifted by the section's
     * start.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        layoutManager.setDelegateAdapter(this);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        // hasConsistItemType is ignored: view types are always mapped per section, whereas
        // vlayout, given true, passes each section's own view type through unchanged.
        this(layoutManager);
    }

    public void setAdapters(List<Adapter> newAdapters) {
        clear();
        if (newAdapters != null) {
            for (Adapter adapter : newAdapters) {
                addSection(adapter);
            }
        }
        notifyDataSetChanged();
    }

    public void addAdapter(Adapter adapter) {
        addSection(adapter);
        notifyDataSetChanged();
    }

    public void addAdapters(List<Adapter> newAdapters) {
        for (Adapter adapter : newAdapters) {
            addSection(adapter);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        helpers.clear();
        viewTypes.clear();
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    private void addSection(Adapter adapter) {
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        adapter.registerAdapterDataObserver(observer);
    }

    private int sectionCount(int section) {
        int count = adapters.get(section).getItemCount();
        int limit = helpers.get(section) == null ? -1 : helpers.get(section).getItemCount();
        return limit >= 0 ? Math.min(limit, count) : count;
    }

    /** {section, position in it} of a global position, or null. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = sectionCount(i);
            if (position < start + count) {
                return new int[]{i, position - start};
            }
            start += count;
        }
        return null;
    }

    LayoutHelper findLayoutHelper(int position) {
        int[] found = locate(position);
        return found == null ? null : helpers.get(found[0]);
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (int i = 0; i < adapters.size(); i++) {
            total += sectionCount(i);
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int[] found = locate(position);
        int subType = adapters.get(found[0]).getItemViewType(found[1]);
        for (int i = 0; i < viewTypes.size(); i++) {
            int[] known = viewTypes.valueAt(i);
            if (known[0] == found[0] && known[1] == subType) {
                return viewTypes.keyAt(i);
            }
        }
        int type = viewTypes.size();
        viewTypes.put(type, new int[]{found[0], subType});
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] known = viewTypes.get(viewType);
        return adapters.get(known[0]).onCreateViewHolder(parent, known[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] found = locate(position);
        adapters.get(found[0]).onBindViewHolder(holder, found[1]);
    }
}
