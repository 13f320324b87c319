/*
 * Card that shows one text entry of a manual selection list and reports its list position when
 * tapped. bind stores the position and sets the header text. onClick passes that position to the
 * public listener.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import tours.tpmr.R;

public class ManualSelectionItem extends CardView implements View.OnClickListener {

    private int position;
    private View itemView;
    /**
     * Must be assigned by the owner before the card can be clicked, since onClick calls it without
     * a null check.
     */
    public SelectionListener listener;

    public ManualSelectionItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns the root, so itemView is this card
        // itself, and the click listener covers the whole card.
        itemView = inflater.inflate(R.layout.manual_selection_list_item, this, true);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the position from the most recent bind, so a recycled card reports its current
        // row rather than an earlier one.
        listener.onSelected(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bind(String text, int position) {
        // The header view is looked up on every bind instead of being cached. Position and text
        // are updated together, so a tap always matches the text on screen.
        this.position = position;
        TextView tvManualSelectionHeader = itemView.findViewById(R.id.tvManualSelectionHeader);
        tvManualSelectionHeader.setText(text);
    }

    public interface SelectionListener {
        void onSelected(int position);
    }

}
