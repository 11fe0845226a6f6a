/*
 * Shows the category names as a horizontal list in which one row, the one whose index equals
 * selected, gets the highlighted background and white text, and every other row gets the plain
 * background and black text. Each bound row gets a new CategoryClickListener that carries this
 * adapter and the row's position. That listener does the actual category switch by reaching the
 * host through this adapter.
 */
package app.ringtones.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SeltaDex.Ringtones.R;

import app.ringtones.host.RingtoneHost;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public Context context;
    public RingtoneHost host;
    /**
     * Index of the highlighted row. Only the constructor sets it, so nothing in this class moves
     * the highlight after a tap.
     */
    public int selected = 0;
    public String[] categories;

    public CategoryAdapter(Context context, String[] categories, RingtoneHost host, int selected) {
        this.context = context;
        this.categories = categories;
        this.host = host;
        this.selected = selected;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_horizontal, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.title.setText(categories[position]);
        // Background and text colour are set in both branches on every bind, because a recycled
        // holder still shows the look of the row it last held.
        holder.container.setBackgroundResource(selected == position ? R.drawable.selected_rounded_rectangle : R.drawable.rounded_rectangle);
        Resources resources = context.getResources();
        holder.title.setTextColor(selected == position ? resources.getColor(R.color.white) : resources.getColor(R.color.black));
        // The listener stores the position as it is at bind time, so a tap always acts on that
        // index.
        holder.container.setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // One row per category name.
        return categories.length;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.toneCategory);
            container = itemView.findViewById(R.id.toneCategoryLL);
        }
    }
}
