/*
 * A minimal adapter for MyLinearLayoutForListView: a list, a count, and an abstract getView that
 * subclasses use to build each row.
 */
package fenlafen.linear_view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * MyLinearLayoutForListView 的适配器：每一行由 getView(position) 生成
 */
public abstract class LinearLayoutBaseAdapter {

	private List<? extends Object> list;
	protected Context context;

	public LinearLayoutBaseAdapter(Context context, List<? extends Object> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// A null list counts as empty, so the layout adds no rows.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		// There is no bounds check; setAdapter only asks for positions 0 to getCount() - 1.
		return list.get(position);
	}

	public abstract View getView(int position);
}
