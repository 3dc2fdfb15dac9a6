/*
 * Backs an Android list adapter with an ArrayList and lets callers append, insert, replace, remove
 * or retain items, with each item change followed by notifyDataSetChanged so the attached view
 * redraws. Subclasses supply getView and can use the stored context and inflater. When the adapter
 * is built with dontCreate, the list starts null, and setItems must run before any mutator that
 * does not check for null. A separate list of excluded key strings, filled from '#'-separated
 * text, backs isExcluded. The loadingMore flag is only stored and read here.
 */
package app.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorletix.android.common.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> items;
    protected LayoutInflater inflater;
    protected AdapterView adapterView;
    private boolean loadingMore = false;

    /**
     * Both constructors create this list, so isExcluded and addExcludedKeys never find it null.
     */
    protected ArrayList excludedKeys;


    public BaseListAdapter(Context context) {
        this(context, false);
    }

    /**
     * 用于追加Items
     */
    public void appendAll(ArrayList<T> array) {
        items.addAll(array);
        notifyDataSetChanged();
    }

    /**
     * 用于追加Items
     */
    public void appendArray(T[] array) {
        ArrayList<T> arrayList = new ArrayList<T>(array.length);
        for (T item : array) {
            arrayList.add(item);
        }
        items.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public T getItem(int position) {
        if (items == null) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when items are inserted or removed
        // earlier in the list.
        return position;
    }


    public void addFirst(T item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void addLast(T item) {
        items.add(items.size(), item);
        notifyDataSetChanged();
    }

    /**
     * 修改items数据
     *
     * @param index 起始点
     * @param list  新数据列表
     */
    public void replaceFrom(int index, ArrayList<T> list) {
        Logger.debug("morgan mlist size " + items.size());
        Logger.debug("morgan list size " + list.size());
        // When the list already reaches index plus the new length, the tail past that point is
        // dropped and the rest is overwritten in place. For example, 10 items, index 2 and 3 new
        // items give num = (10 - 3) - 2 = 5, which trims the list to 5 items before slots 2 to 4
        // are set.
        if (items.size() >= (list.size() + index)) {
            int num = (items.size() - list.size()) - index;
            while (num > 0) {
                items.remove((items.size() - 1));
                num--;
            }
            Logger.debug("morgan  new  mlist size " + items.size());
            for (int i = 0; i < list.size(); i++) {
                items.set(index + i, list.get(i));
            }
        } else {
            // Otherwise existing slots from index onward are overwritten and the remaining new
            // items are appended. For example, 4 items, index 2 and 3 new items set slots 2 and 3
            // and append the third. An index past the end simply appends every new item at the
            // end.
            for (int i = 0; i < list.size(); i++) {
                if ((index + i) < items.size()) {
                    items.set(index + i, list.get(i));
                } else {
                    items.add(list.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public boolean isExcluded(String key) {
        return excludedKeys.contains(key);
    }

    public int indexOfItem(T item) {
        if (items != null) {
            return items.indexOf(item);
        } else {
            return -1;
        }
    }


    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void addExcludedKeys(String excludedKeys) {
        if (!TextUtils.isEmpty(excludedKeys)) {
            // Each '#'-separated piece is added, so 'a#b' adds a and b. Null or empty text adds
            // nothing, and repeated keys are kept.
            String[] excluded = excludedKeys.split("#");
            for (int i = 0; i < excluded.length; i++) {
                this.excludedKeys.add(excluded[i]);
            }
        }
    }

    public void removeAt(int position) {
        if (items != null && items.size() > position) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T t) {
        items.remove(t);
        notifyDataSetChanged();
    }

    public void removeItems(Collection<T> tCollection) {
        items.removeAll(tCollection);
        notifyDataSetChanged();
    }

    public void removeAtIndices(Collection<Integer> indices) {

        // Indices are sorted and then reversed so removal runs from the highest index down.
        // Ascending order would shift later rows before they are removed: {1,3} must remove 3
        // before 1. The int loop variable selects remove(int), not remove(Object).
        ArrayList<Integer> temp = new ArrayList<Integer>(indices);
        Collections.sort(temp);
        Collections.reverse(temp);

        for (int index : temp) {
            items.remove(index);
        }
        notifyDataSetChanged();
    }

    public void retainItems(Collection<T> tCollection) {
        items.retainAll(tCollection);
        notifyDataSetChanged();
    }

    /**
     * The caller's list object itself is kept, so later changes made through the adapter are
     * visible to the caller and through getItems.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemsArray(T[] array) {
        ArrayList<T> arrayList = new ArrayList<T>(array.length);
        for (T item : array) {
            arrayList.add(item);
        }
        setItems(arrayList);
    }

    public void setAdapterView(AdapterView adapterView) {
        this.adapterView = adapterView;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public BaseListAdapter(Context context, boolean dontCreate) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (!dontCreate) {
            items = new ArrayList<T>();
        }
        excludedKeys = new ArrayList();
    }

}
