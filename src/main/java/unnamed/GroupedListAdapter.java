/*
 * Adapter that lays each group's items out two per list row and keeps one label entry per row for
 * the row labels and the pinned header. updateGroups must run before the list is shown: it
 * rebuilds the parallel rows and items lists that getCount, getView, getHeaderState and
 * configureHeader all index by the same row position. Subclasses supply the cell view, its holder
 * and the binding. getView builds each row once, with two cells and a divider, and reuses it
 * through the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.ui.activity.BaseUIActivity;
import com.tencent.qqpadsecure.uilib.view.BaseListView;
import com.tencent.qqpadsecure.uilib.view.CellView;
import com.tencent.qqpadsecure.uilib.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedListAdapter<T>
		extends BaseAdapter
        implements android.widget.AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	/**
	 * Per-cell references. The container and divider are filled for both cells, but the label only
	 * in the first holder.
	 */
	public static class ItemViewHolder {

		public LinearLayout container;
		public ImageView divider;
		public android.widget.Button label;

		public ItemViewHolder() {
			super();
		}
	}
	
    /**
     * Caches the pinned header's label button in the header view's tag, so it is looked up once.
     */
    static final class LabelHolder {

        public android.widget.Button label;

        LabelHolder() {
            super();
        }
    }

    public GroupedListAdapter(Context context, List<ItemGroup<T>> groups,
    		BaseListView<T> listView) {
        this.groups = new ArrayList<ItemGroup<T>>();
        rows = new ArrayList<ArrayList<T>>();
        items = new ArrayList<ListEntry>();
        this.groups = groups;
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
    }
    
    // Splits every group into rows of two items and collects the header entries per row.
    private synchronized void regroup() {
    	// Both lists are emptied first, so repeated calls rebuild instead of appending.
    	rows.clear();
    	items.clear();
    	for(ItemGroup<T> group : groups) {    		
    		
    		// Rows for this group only. They never mix items from two groups.
    		List<ArrayList<T>> newRows = new ArrayList<ArrayList<T>>();
    		List<T> row = new ArrayList<T>();
    		int len = group.items.size();
    		
    		for(int i = 0; i < len; ++i) {
    			T item = group.items.get(i);
            	// Even index starts a new row, and odd index completes it. For 5 items a..e this
            	// gives [a,b], [c,d], [e]. An empty group adds no rows.
            	if (i%2 == 0) {
            		row = new ArrayList<T>();
            		row.add(item);
           
            		// The last item of an odd-sized group would otherwise never be added, because
            		// no odd index follows to close its row.
            		if (i == len - 1) {
            			newRows.add((ArrayList<T>) row);
            		}
            	} else {
            		row.add(item);
            		newRows.add((ArrayList<T>) row);            		
            	}
    		}
    		rows.addAll(newRows);

    		List<ListEntry> entries;
    		
    		// Group type chooses how label entries are built: 0 uses full entries, 1 uses simple
    		// entries, and any other value uses plain entries.
    		if (group.type == 0) {
    			entries = group.toEntries();
    		} else if (group.type == 1) {
    			entries = group.toSimpleEntries();
    		} else {
    			entries = group.toPlainEntries();
    		}

    		// The merged entries are appended in group order, so items is read by the same row
    		// position as rows.
    		items.addAll(group.mergeEntries(entries));
    	}    	
    }
    
    @Override
    public final int getHeaderState(int position)
    {
        // Returns 0 for no rows or a negative position. It returns 2 when this row's label text
        // differs from the next row's, and 1 otherwise, including the last row.
        int result = 1;
        
        if(position < 0 || rows == null || rows.size() == 0)
        	result = 0;
        else if(position + 1 < rows.size())
        {
        	// Labels are taken from items at the row position and the next one. A null text on
        	// either side keeps the result at 1.
        	Object obj = items.get(position);
        	String label1 = (obj instanceof ListEntry) ? ((ListEntry)obj).text : "";
        	++position;
        	obj = items.get(position);
        	String label2 = (obj instanceof ListEntry) ? ((ListEntry)obj).text : "";

        	if(label1 != null && label2 != null && !label1.equals(label2))
        		result = 2;
        }
        
        return result;
    }
    
    public abstract android.view.View createItemView(LayoutInflater inflater);

    public abstract void bindViews(int position, ItemViewHolder[] holders);

    @Override
    public final void configureHeader(View view, int position)
    {
        // Reuses the cached holder from the view tag, creating and storing it the first time this
        // header view is configured.
        LabelHolder holder = (LabelHolder)view.getTag();
        if(holder == null)
        {
            holder = new LabelHolder();
            holder.label = (android.widget.Button)view.findViewById(R.id.item_label);
            view.setTag(holder);
        }
        // Shows the label text of the entry at the given row position.
        Object obj = items.get(position);
        String label1 = (obj instanceof ListEntry) ? ((ListEntry)obj).text : "";        
        holder.label.setText(label1);
    }

    public abstract ItemViewHolder createViewHolder(View view);

    /**
     * Swaps in the new group list and rebuilds rows and entries. Callers still need to notify the
     * list to redraw.
     */
    public final void updateGroups(List<ItemGroup<T>> list) {
    	groups = list;
    	regroup();
    }

    public final List<ArrayList<T>> getGroups() {
        // Returns the live internal rows list, not a copy, so it changes on the next updateGroups.
        return rows;
    }

    public final BaseUIActivity getActivity() {
        return (BaseUIActivity)context;
    }

    @Override
    public int getCount() {
    	return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused only when it carries the holder array in its tag. Otherwise
        // the whole two-cell row is built again.
        ItemViewHolder holders[] = null;
        if(convertView == null || convertView.getTag() == null) {
	        convertView = inflater.inflate(R.layout.list_item_base, null);
	        LinearLayout linearlayout = (LinearLayout)convertView.findViewById(R.id.layout_item);
	        // MATCH_PARENT on both axes with weight 1 splits the row evenly between the two cells.
	        LinearLayout.LayoutParams childparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        childparams.weight = 1.0F;
	        childparams.gravity = Gravity.CENTER;
	
	        CellView cell = new CellView(context);
	        cell.setOrientation(LinearLayout.VERTICAL);
	        cell.setGravity(Gravity.CENTER);
	        // Ids 200 and 201 tell the two cells apart. Each cell's divider uses id 202 and is
	        // found by searching inside its own cell.
	        cell.setId(200);
	        android.view.View v = createItemView(inflater);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params.weight = 1.0F;
	        cell.addView(v, params);
	        ImageView imageview = new ImageView(context);
	        imageview.setImageResource(R.drawable.mainview_list_line_2);
	        imageview.setId(202);
	        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        params.gravity = Gravity.CENTER;
	        cell.addView(imageview, imageparams);
	        // The order of addView calls sets the row layout: first cell, vertical line, second
	        // cell.
	        linearlayout.addView(cell, childparams);
	        LinearLayout layoutLine = new LinearLayout(context);
	        layoutLine.setBackgroundResource(R.drawable.mainview_list_line_1);
	        layoutLine.setOrientation(LinearLayout.VERTICAL);
	        layoutLine.setId(203);
	        LinearLayout.LayoutParams layoutlineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        linearlayout.addView(layoutLine, layoutlineparams);
	        CellView cell2 = new CellView(context);
	        cell2.setOrientation(LinearLayout.VERTICAL);
	        cell2.setGravity(Gravity.CENTER);
	        cell2.setId(201);
	        v = createItemView(inflater);
	        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        param2.weight = 1.0F;
	        cell2.addView(v, param2);
	        ImageView imageview2 = new ImageView(context);
	        imageview2.setImageResource(R.drawable.mainview_list_line_2);
	        imageview2.setId(202);
	        LinearLayout.LayoutParams layoutparam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        param2.gravity = Gravity.CENTER;
	        cell2.addView(imageview2, layoutparam2);
	        linearlayout.addView(cell2, childparams);
	        // The holders are created from the subclass before the container, divider and label
	        // fields are set, so createViewHolder cannot rely on those fields.
	        holders = (new ItemViewHolder[] {
	                    createViewHolder(cell), createViewHolder(cell2)
	                });
	        
	        holders[0].container = cell;	        
	        holders[0].divider = (ImageView)cell.findViewById(202);
	        // The row label belongs to the row layout, not to a cell, so only the first holder
	        // gets it.
	        holders[0].label = (android.widget.Button)convertView.findViewById(R.id.item_list_label);
	        holders[1].container = cell2;
	        holders[1].divider = (ImageView)cell2.findViewById(202);
	        convertView.setTag(holders);
        }
        // This runs for both new and recycled views, so everything below must set every visibility
        // explicitly to undo a previous row's state.
        holders = (ItemViewHolder [])convertView.getTag();
        // INVISIBLE keeps the empty half's space so a single item does not stretch.
        if(rows.get(position).size() < 2)
        	holders[1].container.setVisibility(View.INVISIBLE);
        else
        	holders[1].container.setVisibility(View.VISIBLE);
        android.widget.Button label = holders[0].label;
        View divider1 = holders[0].divider;
        View divider2 = holders[1].divider;
        // Types 0, 1 and 4 show the label with the entry text. Type 3 and any other type hide it.
        // Both dividers are shown in every case.
        ListEntry entry = items.get(position);
        if(entry.type == 0)
        {
            label.setVisibility(View.VISIBLE);
            label.setText(entry.text);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else
        if(entry.type == 4)
        {
            label.setVisibility(View.VISIBLE);
            label.setText(entry.text);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else
        if(entry.type == 3) {
                // GONE removes the label and its space for these entry types.
                label.setVisibility(View.GONE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
        } else
        if(entry.type == 1) {
            label.setVisibility(View.VISIBLE);
            label.setText(entry.text);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else
        {
            label.setVisibility(View.GONE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        }
        // Subclass binding runs last, after visibility is set, so it can override anything set
        // above.
        bindViews(position, holders);
        
        return convertView;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Keeps the pinned header in step with the first visible row. Other list types are
        // ignored.
        if(absListView instanceof PinnedHeaderListView)
            ((PinnedHeaderListView)absListView).updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    protected BaseListView<T> listView;
    protected Context context;
    /**
     * One element per list row, holding one or two items of a single group.
     */
    protected List<ArrayList<T>> rows;
    private List<ItemGroup<T>> groups;
    /**
     * One label entry per row, read by the same position as rows.
     */
    private List<ListEntry> items;
    private LayoutInflater inflater;
}
