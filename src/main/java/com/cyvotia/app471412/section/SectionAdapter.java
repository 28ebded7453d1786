/*
 * Supplies the rows of the section list, one for each module in the loaded configuration, showing
 * the module's name and, when it names an icon, a bitmap decoded from the tabbar_images asset
 * folder. The module list is copied once at construction, so later changes to the configuration
 * are not seen here. Row views are reused: each keeps its child views in a holder stored as the
 * view's tag.
 */
package com.cyvotia.app471412.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app471412.R;
import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.config.ModuleEntry;
import com.cyvotia.app471412.logging.ErrorReporter;
import com.cyvotia.app471412.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

	private Activity activity;

	/**
	 * Copy of the configured modules in the map's iteration order; list positions index into it,
	 * and SectionClickListener builds its list the same way.
	 */
	private List sections;

	private LayoutInflater inflater;

	public SectionAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		sections = new ArrayList(SystemManager.getInstance().getConfigService().getConfig().
				getModules().values());
	}

	@Override
	public final int getCount() {
		return sections.size();
	}

	@Override
	public final Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two child views are looked up once. A recycled row takes
		// them from its tag, which skips repeated view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.sectionIcon);
			holder.title = (TextView) convertView.findViewById(R.id.sectionName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ModuleEntry entry = (ModuleEntry) sections.get(position);
		holder.title.setText(entry.getName());
		// A recycled row may still show another section's icon.
		holder.imageView.setImageBitmap(null);
		if (entry.getIcon() != null) {
			// For example, an icon value of "home.png" is read from the asset
			// tabbar_images/home.png.
			final String filePath = "tabbar_images/" + entry.getIcon();
			InputStream is = null;
			try {
				is = activity.getAssets().open(filePath);
				final Bitmap bitmap = BitmapFactory.decodeStream(is);
				holder.imageView.setImageBitmap(bitmap);
			} catch (IOException e1) {
				// An unreadable icon is reported and the row keeps the image cleared above, so a
				// missing asset only blanks the icon.
				ErrorReporter.report(e1);
			} finally {
				// The stream is null when open itself failed, so closing is guarded.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		}

		convertView.setTag(holder);
		return convertView;

	}
}
