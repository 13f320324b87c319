/*
 * RecyclerView adapter for the support center list, which also serves as a StickyHeaderHandler and
 * hands that library the same item list. The view type is fixed by position: row 0 is a logo, row
 * 1 a sticky item, and every later row a SupportCenterItem built in code and filled from that
 * row's SupportAction. Action rows report clicks through SupportActionClickListener. The logo and
 * sticky rows instead get a hold-to-trigger touch listener that sends a synthetic email action to
 * the same SupportActionListener.
 */
package via.rider.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.components.HoldClickListener;
import via.rider.components.support.SupportCenterItem;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.SupportActionItem;
import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.model.option.PaymentOption;
import via.rider.util.ViaLogger;

public class SupportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHandler {

    static final ViaLogger logger = ViaLogger.create(SupportListAdapter.class);

    private List<PaymentOption> items;
    @Nullable
    SupportActionListener listener;

    public SupportListAdapter(@NonNull List<PaymentOption> items, @Nullable SupportActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType values are the ones getItemViewType returns: 0 for the logo, 1 for the sticky
        // item, and anything else for an action row.
        switch (viewType) {
            case 0:
                return new LogoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.support_list_logo_item, parent, false));
            case 1:
                return new StickyItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.support_list_sticky_item, parent, false));
            default:
                // Action rows use a SupportCenterItem built from the parent's context instead of
                // an inflated layout.
                return new SupportItemViewHolder(new SupportCenterItem(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaymentOption item = getItem(position);
        if (item != null) {
            if (holder instanceof SupportItemViewHolder) {
                SupportAction actionItem = item.getType();
                SupportCenterItem supportItemView = ((SupportItemViewHolder) holder).getSupportItemView();
                supportItemView.setTagForAutomation(actionItem.getActionId());
                supportItemView.setSupportItemIcon(actionItem.getIcon().getIconResId());
                supportItemView.setSupportItemText(actionItem.getItemTitle());
                // Row 2 is the first action row, so it gets a top placeholder instead of a
                // divider. Rows 3 and on get a divider.
                supportItemView.setTopDividerVisible(position != 2);
                supportItemView.setTopPlaceHolderVisible(position == 2);
                supportItemView.setOnClickListener(new SupportActionClickListener(this, holder, actionItem));
            } else if (holder instanceof LogoViewHolder) {
                ((LogoViewHolder) holder).getLogoView().setVisibility(item.isEnabled() ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setOnTouchListener(createEmailTouchListener());
            } else if (holder instanceof StickyItemViewHolder) {
                holder.itemView.setOnTouchListener(createEmailTouchListener());
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1, 2 and 7 map to types 0, 1, 2 and 2.
        return (position == 0) ? 0 : ((position == 1) ? 1 : 2);
    }

    private View.OnTouchListener createEmailTouchListener() {
        // Each call builds a new HoldClickListener with AppDefaults.SHORT_DELAY_MS. The email
        // action it sends sets only the email action type, and every other constructor argument is
        // null.
        return new HoldClickListener(view -> {
            if (listener != null) {
                listener.onSupportActionClick(new SupportAction(null, null, null, new SupportActionItem(SupportActionType.ActionTypeEmail, null, null), null));
            }
        }, AppDefaults.SHORT_DELAY_MS);
    }

    private PaymentOption getItem(int position) {
        // Returns null when items is null. A position outside the list throws from List.get.
        return items != null ? items.get(position) : null;
    }

    public interface SupportActionListener {
        void onSupportActionClick(@NonNull SupportAction action);
    }

    @Override
    public List<?> getAdapterData() {
        // The sticky header library reads the same list object the adapter shows.
        return items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private static class SupportItemViewHolder extends RecyclerView.ViewHolder {
        private SupportCenterItem supportItemView;

        private SupportItemViewHolder(@NonNull SupportCenterItem itemView) {
            super(itemView);
            supportItemView = itemView;
        }

        private SupportCenterItem getSupportItemView() {
            return supportItemView;
        }
    }

    private static class LogoViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;

        private LogoViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.ivSupportPlatformLogo);
        }

        private ImageView getLogoView() {
            return logoView;
        }
    }

    private static class StickyItemViewHolder extends RecyclerView.ViewHolder {
        private StickyItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
