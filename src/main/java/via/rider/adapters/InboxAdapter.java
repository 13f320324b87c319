package via.rider.adapters;

import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.leanplum.LeanplumInboxMessage;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.VerticalTextView;
import via.rider.config2.AppConfig;
import via.rider.util.FontUtils;
import via.rider.util.ViaLogger;

/**
 * Leanplum inbox list. Each item shows a category name, category icon, title, subtitle and a
 * call-to-action button.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {

    private static final ViaLogger LOG = ViaLogger.create(InboxAdapter.class);

    /**
     * Set this to how much bigger the item can grow if it holds more info
     */
    private static float maxHeightRatio = 1.5f;
    /**
     * Taken from the first bound title and subtitle views, cached once, and reapplied to rows
     * whose text fits.
     */
    private LinearLayout.LayoutParams titleLayoutParams, subtitleLayoutParams;

    /*
     * List holding all the inbox messages
     */
    private ArrayList<LeanplumInboxMessage> messages;

    /*
     * Reference to the listener notified of item clicks
     */
    final InboxItemListener listener;

    /*
     * Activity holding the recycler view
     */
    private Activity activity;

    /**
     * Interface used to notify the listener of the events that occurred to items from inbox list
     */
    public interface InboxItemListener {

        void onMessageRead(LeanplumInboxMessage message);

        void onMessageClick(LeanplumInboxMessage message);

        void confirmDelete(LeanplumInboxMessage message);
    }

    /**
     * Initialize the adapter. This stores the list of messages and also filters out the expired ones.
     */
    public InboxAdapter(Activity activity, ArrayList<LeanplumInboxMessage> messages, InboxItemListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The message list is filled here, so it is set before the first bind.
        filterAndSortMessages(messages);
    }

    /**
     * Take given list and remove all the expired messages, then sort the rest newest first. The
     * "expiration_ts" value is sent in seconds, so we convert it back to milliseconds.
     */
    private void filterAndSortMessages(ArrayList<LeanplumInboxMessage> newMessages) {
        ArrayList<LeanplumInboxMessage> tempMessages = new ArrayList<>();
        long now = System.currentTimeMillis();

        LOG.debug2("INBOX_CHECK, MESSAGES_2 = " + newMessages.size());

        for (LeanplumInboxMessage msg : newMessages) {
            LOG.debug2("INBOX_CHECK, msg2 = " + msg.getMessageId() + ", " + msg.getTitle());

            // optLong returns 0 for a missing or non-numeric value, so those messages are kept as
            // never expiring.
            if (msg.getData() != null && msg.getData().optLong("expiration_ts") > 0) {
                try {
                    // Seconds become milliseconds to match currentTimeMillis, e.g. 1500 s becomes
                    // 1500000 ms.
                    long exp = msg.getData().getLong("expiration_ts") * 1000;

                    // A message that expires exactly now is still kept.
                    if (exp >= now) {
                        tempMessages.add(msg);
                    }
                } catch (JSONException e) {
                    // A message whose expiry cannot be read is left out of the list.
                    e.printStackTrace();
                }
            } else {
                tempMessages.add(msg);
            }
        }

        // The new list is sorted before the field is swapped, so the old list stays whole until
        // the new one is ready.
        Collections.sort(tempMessages, new InboxMessageComparator(this));
        messages = tempMessages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(final InboxAdapter.InboxViewHolder holder, int position) {

        /*
        Message model used to associate specific actions for dismissal and click events
         */
        final LeanplumInboxMessage message = messages.get(position);


        // Each branch resets every visual property the other branch sets, because recycled rows
        // carry the previous message's look.
        if (message.isRead()) {
            holder.background.setBackgroundResource(R.drawable.inbox_background_read);
            holder.backgroundImage.setVisibility(View.GONE);
            holder.header.setBackgroundResource(R.drawable.inbox_header_read);
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.app_inbox_title_read_color));
            holder.ctaButton.setBackgroundResource(R.drawable.inbox_button_background_read);
        } else {
            holder.background.setBackgroundResource(R.drawable.inbox_background);
            holder.backgroundImage.setImageResource(AppConfig.NotificationConfig.getItemBgIconRes());
            RelativeLayout.LayoutParams bgImageParams = (RelativeLayout.LayoutParams) holder.backgroundImage.getLayoutParams();
            // Both vertical alignment rules are cleared before the configured one is added, so a
            // recycled view never holds top and bottom at once.
            bgImageParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bgImageParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            bgImageParams.addRule(AppConfig.NotificationConfig.getItemBgAlignRule2());
            holder.backgroundImage.setLayoutParams(bgImageParams);
            holder.backgroundImage.setVisibility(View.VISIBLE);
            holder.header.setBackgroundResource(R.drawable.inbox_header);
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.app_inbox_title_color));
            holder.ctaButton.setBackgroundResource(R.drawable.inbox_button_background);
        }


        String title = messages.get(position).getTitle();
        holder.titleView.setText(title);

        String subtitle = messages.get(position).getSubtitle();
        holder.subtitleView.setText(subtitle);

        try {
            // optString gives an empty string for a missing key, which falls back to the default
            // category name.
            if (message.getData() != null && !TextUtils.isEmpty(message.getData().optString("category"))) {
                holder.categoryName.setText(message.getData().getString("category"));
            } else {
                holder.categoryName.setText(activity.getString(R.string.app_inbox_category_default_name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.categoryName.setText(activity.getString(R.string.app_inbox_category_default_name));
        }

        try {
            if (message.getData() != null && !TextUtils.isEmpty(message.getData().optString("cta"))) {
                holder.ctaButton.setText(message.getData().getString("cta"));
            } else {
                holder.ctaButton.setText(activity.getString(R.string.app_inbox_cta_default));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.ctaButton.setText(activity.getString(R.string.app_inbox_cta_default));
        }

        // With no image path, the default icon is set directly without loading.
        if (!TextUtils.isEmpty(message.getImageFilePath())) {
            loadImage(message.getImageFilePath(), holder.categoryIcon, R.drawable.ic_inbox_default);
        } else {
            holder.categoryIcon.setImageResource(R.drawable.ic_inbox_default);
        }

        // Resize the item to fit the info
        float mainHeight = activity.getResources().getDimensionPixelSize(R.dimen.app_inbox_item_height);
        // For example, a 100 px base height allows a row of up to 150 px.
        float maxHeight = mainHeight * maxHeightRatio;

        // Measuring with zero (UNSPECIFIED) specs gives the button's natural height before it is
        // laid out.
        holder.ctaButton.measure(0, 0);

        StaticLayout titleText = createTextLayout(title, R.dimen.app_inbox_title_size, R.string.typeface_regular);
        StaticLayout subtitleText = createTextLayout(subtitle, R.dimen.app_inbox_message_size, R.string.typeface_light);

        float titleHeight = titleText.getHeight();
        float textHeight = titleHeight + subtitleText.getHeight();

        LOG.debug2("textHeight = " + textHeight);

        // The non-text vertical space in a row: top text margin, button height, padding on both
        // sides, button margin and two small drawable sizes.
        int minInfoHeight = activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_text_margin_top)
                + holder.ctaButton.getMeasuredHeight()
                + activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_item_info_padding) * 2
                + activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_cta_margin_top)
                + activity.getResources().getDimensionPixelOffset(R.dimen.drawable_size_smallest) * 2;

        float containerHeight = minInfoHeight + textHeight;
        int leftoverHeight;

        // A row taller than the maximum gets the maximum plus extra space. Otherwise the row
        // height is at least mainHeight.
        if (containerHeight > maxHeight) {
            // Take the view to the maximum allowed layout size.
            holder.background.getLayoutParams().height = (int) maxHeight + activity.getResources().getDimensionPixelSize(R.dimen.app_inbox_extra_space);
        } else if (containerHeight > mainHeight) {
            // Take the view to the height it needs to fit the info.
            holder.background.getLayoutParams().height = (int) containerHeight;
        } else {
            // Take the view to its initial height.
            holder.background.getLayoutParams().height = (int) mainHeight;
        }

        // The room left for title and subtitle after the fixed parts.
        leftoverHeight = holder.background.getLayoutParams().height - minInfoHeight;

        // Average line heights. The pixel heights are divided as integers before being stored as
        // floats.
        float titleLineHeight = titleText.getHeight() / titleText.getLineCount();
        float subtitleLineHeight = subtitleText.getHeight() / subtitleText.getLineCount();

        if (titleLayoutParams == null) {
            titleLayoutParams = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
        }

        if (subtitleLayoutParams == null) {
            subtitleLayoutParams = (LinearLayout.LayoutParams) holder.subtitleView.getLayoutParams();
        }

        holder.titleView.setMaxLines(Integer.MAX_VALUE);
        holder.subtitleView.setMaxLines(Integer.MAX_VALUE);

        // When the text does not fit, the subtitle is shortened first. The title is cut only when
        // not even one subtitle line fits below the full title, and one subtitle line's height is
        // then reserved.
        if (leftoverHeight < textHeight) {
            float leftoverTextHeight = leftoverHeight - titleHeight;
            if (leftoverTextHeight > subtitleLineHeight) {
                holder.subtitleView.setMaxLines((int) (leftoverTextHeight / subtitleLineHeight));
            } else {
                // For example, with 60 px left, 20 px title lines and 15 px subtitle lines:
                // (60-15)/20 = 2 title lines, then (60-40)/15 = 1 subtitle line.
                int possibleTitleLines = (int) ((leftoverHeight - subtitleLineHeight) / titleLineHeight);
                holder.titleView.setMaxLines(possibleTitleLines);
                holder.subtitleView.setMaxLines((int) ((leftoverHeight - possibleTitleLines * titleLineHeight) / subtitleLineHeight));
            }
        } else {
            holder.titleView.setLayoutParams(titleLayoutParams);
            holder.subtitleView.setLayoutParams(subtitleLayoutParams);
        }

        // New listeners on each bind tie the recycled row's controls to the message it now shows.
        holder.ctaButton.setOnClickListener(new InboxCtaClickListener(this, message));
        holder.background.setOnClickListener(new InboxItemClickListener(this, message));
        holder.removeButton.setOnClickListener(new InboxRemoveClickListener(this, message));
    }

    /**
     * Base type item layout
     */
    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inbox_item, parent, false);
        return new InboxViewHolder(view);
    }

    /**
     * Recyclerview also needs a holder class
     */
    class InboxViewHolder extends RecyclerView.ViewHolder {

        final View root;
        final View background;
        final RelativeLayout itemContainer;
        final ImageView backgroundImage;
        final RelativeLayout header;
        private LinearLayout infoContainer;
        final CustomTextView titleView;
        final CustomTextView subtitleView;
        final VerticalTextView categoryName;
        final ImageView categoryIcon;
        final CustomTextView ctaButton;
        final ImageView removeButton;

        InboxViewHolder(View view) {
            super(view);

            root = view;
            infoContainer = (LinearLayout) view.findViewById(R.id.inbox_info_container);
            background = view.findViewById(R.id.rlBackground);
            itemContainer = (RelativeLayout) view.findViewById(R.id.inbox_item_container);
            backgroundImage = (ImageView) view.findViewById(R.id.ivBackground);
            header = (RelativeLayout) view.findViewById(R.id.rlHeader);
            titleView = (CustomTextView) view.findViewById(R.id.inboxTitle);
            subtitleView = (CustomTextView) view.findViewById(R.id.inboxSubtitle);
            categoryName = (VerticalTextView) view.findViewById(R.id.tvCategoryName);
            categoryIcon = (ImageView) view.findViewById(R.id.ivCategoryIcon);
            ctaButton = (CustomTextView) view.findViewById(R.id.tvCategoryAction);
            removeButton = (ImageView) view.findViewById(R.id.ivRemoveNotification);
        }
    }

    /**
     * Replaces the messages with the given ones and refreshes the list
     */
    public void updateMessages(ArrayList<LeanplumInboxMessage> messages) {
        // Filters again against the current time, so messages that expired since the last update
        // are dropped.
        filterAndSortMessages(messages);
        notifyDataSetChanged();
    }

    /**
     * Builds a {@link StaticLayout} for the given text and text view. It's used to determine how many
     * lines a text requires in order to fully display it.
     *
     * @param text     The value that should be written on the view
     * @param textSize The size of the text to be displayed
     * @return The layout object used by the view to display the text
     */
    private StaticLayout createTextLayout(String text, int textSize, int typeface) {

        // The width the text gets: screen width minus both side margins, the left and right info
        // padding, and the header width. This must match the item layout for the line counts to
        // agree.
        int width = activity.getResources().getDisplayMetrics().widthPixels
                - activity.getResources().getDimensionPixelSize(R.dimen.app_inbox_item_margin_width) * 2
                - (activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_item_info_padding)
                + activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_item_info_padding_right))
                - activity.getResources().getDimensionPixelOffset(R.dimen.app_inbox_item_header_width);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(activity.getResources().getDimensionPixelSize(textSize));
        textPaint.setTypeface(FontUtils.loadTypeface(activity, activity.getResources().getString(typeface)));

        // Line spacing multiplier 1, no extra spacing, with font padding included, as a TextView
        // uses by default.
        StaticLayout textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1,
                0f, true);
        return textLayout;
    }

    /**
     * Loads an image into the given destination view
     *
     * @param imageUrl     The file path to build from
     * @param dest         The destination image view
     * @param defaultResId The resource id of the drawable that should be used as a placeholder when
     *                     the image is not ready yet
     */
    private void loadImage(@Nullable String imageUrl, ImageView dest, @DrawableRes int defaultResId) {

        // Loading is skipped when there is no activity or it is finishing.
        if (activity != null && !activity.isFinishing()) {
            DrawableRequestBuilder request = Glide.with(ViaRiderApplication.getInstance()).load(imageUrl);
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            request.placeholder(ContextCompat.getDrawable(activity, defaultResId));
            request.centerCrop();
            request.dontAnimate();
            request.error(ContextCompat.getDrawable(activity, defaultResId));
            request.into(dest);
        }
    }
}
