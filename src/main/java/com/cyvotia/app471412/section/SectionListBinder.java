/*
 * Wires an activity's section list view to a new SectionAdapter and the given click listener. The
 * adapter is kept in a static field that is replaced on each bind.
 */
package com.cyvotia.app471412.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app471412.R;

public final class SectionListBinder  {
	
	private static SectionAdapter adapter;
	
	public final static void bindSectionList(Activity activity, SectionClickListener clickListener)
	{
		final ListView list = (ListView) activity.findViewById(R.id.section_list);
		adapter = new SectionAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(clickListener);
	}
}
