package unnamed;

import android.content.Context;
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

/**
 * Shows group items two per row, with a pinned header taken from each row's entry text.
 */
public abstract class GroupedListAdapter<T>
		extends BaseAdapter
        implements android.widget.AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	public static class ItemViewHolder {

		public LinearLayout container;
		public ImageView icon;
		public android.widget.Button label;

		public ItemViewHolder() {
			super();
		}
	}
	
    static final class LabelHolder {

        public android.widget.Button label;

        LabelHolder() {
            super();
        }
    }

    public GroupedListAdapter(Context context1, List<ItemGroup<T>> list,
    		BaseListView<T> baselistview) {
        groups = new ArrayList<ItemGroup<T>>();
        rows = new ArrayList<ArrayList<T>>();
        items = new ArrayList<ListEntry>();
        groups = list;
        this.context = context1;
        listView = baselistview;
        inflater = LayoutInflater.from(context);
    }
    
    // Splits every group into rows of two items and collects the header entries per row.
    private synchronized void regroup() {
    	rows.clear();
    	items.clear();
    	for(ItemGroup<T> g : groups) {    		
    		
    		List<ArrayList<T>> newRows = new ArrayList<ArrayList<T>>();
    		List<T> row = new ArrayList<T>();
    		int len = g.items.size();
    		
    		for(int i = 0; i < len; ++i) {
    			T item = g.items.get(i);
            	if (i%2 == 0) {
            		row = new ArrayList<T>();
            		row.add(item);
           
            		// An odd last item would otherwise never be added, because only the second
            		// item of a pair closes a row.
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
    		
    		// The group type picks how its header entries are built. Types other than 0 and 1 use
    		// plain entries.
    		if (g.type == 0) {
    			entries = g.toEntries();
    		} else if (g.type == 1) {
    			entries = g.toSimpleEntries();
    		} else {
    			entries = g.toPlainEntries();
    		}

    		List<ListEntry> mergeList = new ArrayList<ListEntry>();
    		mergeList.addAll(g.mergeEntries(entries));
    		items.addAll(mergeList);
    	}    	
    }
    
    /**
     * Returns 0 for a negative position or no rows. Returns 2 when this entry's text differs from
     * the next one. Otherwise, including the last row, returns 1.
     */
    @Override
    public final int getHeaderState(int position)
    {
        int result = 1;
        
        if(position < 0 || rows == null || rows.size() == 0)
        	result = 0;
        else if(position + 1 < rows.size())
        {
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
    
    public abstract android.view.View createItemView(LayoutInflater layoutinflater);

    public abstract void bindViews(int i, ItemViewHolder aitemviewholder[]);

    @Override
    public final void configureHeader(View view, int position)
    {
        // The holder is cached in the view tag, so findViewById runs only once per header view.
        LabelHolder holder = (LabelHolder)view.getTag();
        if(holder == null)
        {
            holder = new LabelHolder();
            holder.label = (android.widget.Button)view.findViewById(R.id.item_label);
            view.setTag(holder);
        }
        Object obj = items.get(position);
        String label1 = (obj instanceof ListEntry) ? ((ListEntry)obj).text : "";        
        holder.label.setText(label1);
    }

    public abstract ItemViewHolder createViewHolder(View view);

    /**
     * Replaces the source groups and rebuilds rows and entries at once. Call notifyDataSetChanged
     * afterwards to redraw.
     */
    public final void updateGroups(List<ItemGroup<T>> list) {
    	groups = list;
    	regroup();
    }

    public final List<ArrayList<T>> getGroups() {
        return rows;
    }

    public final List<ArrayList<T>> getRows() {
        return getGroups();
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
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup)
    {
        ItemViewHolder holders[] = null;
        // A recycled view without a holder tag is rebuilt too, because the holders are read back
        // from the tag below.
        if(convertView == null || convertView.getTag() == null) {
	        convertView = inflater.inflate(R.layout.list_item_base, null);
	        LinearLayout linearlayout = (LinearLayout)convertView.findViewById(R.id.layout_item);
	        // MATCH_PARENT on both axes with weight 1 splits the row evenly between the two cells.
	        // Gravity 17 is CENTER.
	        LinearLayout.LayoutParams childparams = new LinearLayout.LayoutParams(-1, -1);
	        childparams.weight = 1.0F;
	        childparams.gravity = 17;
	
	        CellView cell = new CellView(context);
	        cell.setOrientation(1);
	        cell.setGravity(17);
	        // Cells use ids 200 and 201, and each cell's divider image uses 202, so
	        // findViewById(202) is scoped to its cell.
	        cell.setId(200);
	        android.view.View v = createItemView(inflater);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
	        params.weight = 1.0F;
	        cell.addView(v, params);
	        ImageView imageview = new ImageView(context);
	        imageview.setImageResource(R.drawable.mainview_list_line_2);
	        imageview.setId(202);
	        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(-2, -2);
	        params.gravity = 17;
	        cell.addView(imageview, imageparams);
	        linearlayout.addView(cell, childparams);
	        LinearLayout layoutLine = new LinearLayout(context);
	        layoutLine.setBackgroundResource(R.drawable.mainview_list_line_1);
	        layoutLine.setOrientation(1);
	        layoutLine.setId(203);
	        LinearLayout.LayoutParams layoutlineparams = new LinearLayout.LayoutParams(-2, -1);
	        linearlayout.addView(layoutLine, layoutlineparams);
	        CellView cell2 = new CellView(context);
	        cell2.setOrientation(1);
	        cell2.setGravity(17);
	        cell2.setId(201);
	        v = createItemView(inflater);
	        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(-1, -2);
	        param2.weight = 1.0F;
	        cell2.addView(v, param2);
	        ImageView imageview2 = new ImageView(context);
	        imageview2.setImageResource(R.drawable.mainview_list_line_2);
	        imageview2.setId(202);
	        LinearLayout.LayoutParams layoutparam2 = new LinearLayout.LayoutParams(-1, -2);
	        param2.gravity = 17;
	        cell2.addView(imageview2, layoutparam2);
	        linearlayout.addView(cell2, childparams);
	        holders = (new ItemViewHolder[] {
	                    createViewHolder(cell), createViewHolder(cell2)
	                });
	        
	        holders[0].container = (LinearLayout)cell;	        
	        holders[0].icon = (ImageView)cell.findViewById(202);
	        // Only the first holder gets the row label. The second holder's label stays null.
	        holders[0].label = (android.widget.Button)convertView.findViewById(R.id.item_list_label);
	        holders[1].container = (LinearLayout)cell2;
	        holders[1].icon = (ImageView)cell2.findViewById(202);
	        convertView.setTag(holders);
        }
        holders = (ItemViewHolder [])convertView.getTag();
        // INVISIBLE (4) keeps the empty half's space so a single item does not stretch. VISIBLE is
        // 0.
        if(rows.get(position).size() < 2)
        	holders[1].container.setVisibility(4);
        else
        	holders[1].container.setVisibility(0);
        android.widget.Button label = holders[0].label;
        View icon1 = holders[0].icon;
        View icon2 = holders[1].icon;
        // Entries are read by row position, so the merged entries must hold one entry per row.
        ListEntry entry = items.get(position);
        if(entry.type == 0)
        {
            label.setVisibility(0);
            label.setText(entry.text);
            icon1.setVisibility(0);
            icon2.setVisibility(0);
        } else
        if(entry.type == 4)
        {
            label.setVisibility(0);
            label.setText(entry.text);
            icon1.setVisibility(0);
            icon2.setVisibility(0);
        } else
        if(entry.type == 3) {
                // GONE (8) removes the label and its space for these entry types.
                label.setVisibility(8);
                icon1.setVisibility(0);
                icon2.setVisibility(0);
        } else
        if(entry.type == 1) {
            label.setVisibility(0);
            label.setText(entry.text);
            icon1.setVisibility(0);
            icon2.setVisibility(0);
        } else
        {
            label.setVisibility(8);
            icon1.setVisibility(0);
            icon2.setVisibility(0);
        }
        bindViews(position, holders);
        
        return convertView;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int j, int k)
    {
        if(absListView instanceof PinnedHeaderListView)
            ((PinnedHeaderListView)absListView).updatePinnedHeader(i);
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    protected BaseListView<T> listView;
    protected Context context;
    protected List<ArrayList<T>> rows;
    private List<ItemGroup<T>> groups;
    private List<ListEntry> items;
    private LayoutInflater inflater;
}
