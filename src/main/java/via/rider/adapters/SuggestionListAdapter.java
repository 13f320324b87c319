/*
 * A ListView adapter that shows suggestion texts. It reuses row views through a holder stored in
 * each view's tag, and each item's id is its position.
 */
package via.rider.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tours.tpmr.R;

import via.rider.frontend.model.general.Suggestion;

public class SuggestionListAdapter extends BaseAdapter {
    protected Context context;
    private List<Suggestion> items;
    protected LayoutInflater inflater;

    static class SuggestionViewHolder {
        public TextView nameView;
    }

    public SuggestionListAdapter(Context context, List<Suggestion> suggestions) {
        this.context = context;
        this.items = suggestions;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows an empty list, so getView is never asked for a row.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Suggestion getItem(int i) {
        return this.items == null ? null : this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SuggestionViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so the layout's root view gets no parent layout params.
            view = this.inflater.inflate(R.layout.suggestion_list_item, null);
            holder = new SuggestionViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tvTitle);
            view.setTag(holder);
        } else {
            // A reused row already carries the holder set in its tag when it was first inflated.
            holder = (SuggestionViewHolder) view.getTag();
        }
        Suggestion item = getItem(position);
        holder.nameView.setText(item.getText());
        // A color state list, so the text color can follow the row's pressed or selected state.
        holder.nameView.setTextColor(this.context.getResources().getColorStateList(R.color.list_item_text));
        return view;
    }
}
