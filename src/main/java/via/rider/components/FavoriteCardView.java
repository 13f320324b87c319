/*
 * Card view for one saved favorite place, showing a name, an address, a type icon and background,
 * a delete button and a static map image. Each setter stores one value and then redraws everything
 * through updateViews, so the card always reflects the latest combination of state, type, name and
 * address. For the home and work types in the disabled state, updateViews overwrites the stored
 * name and address with hint texts. The static map is loaded separately through Glide.
 */
package via.rider.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.util.DirectionalChooser;
import via.rider.util.MapUrlBuilder;

public class FavoriteCardView extends LinearLayout
{

    private RelativeLayout containerView;
    private ImageView iconView;
    private ImageView backgroundView;
    private ImageView deleteButton;
    private CustomTextView addressView;
    private CustomTextView nameView;
    private View leftLineView;
    /**
     * Card type read by updateViews: 0 default, 1 work, 2 home; any other value leaves icon and
     * background as they were.
     */
    private int viewType;
    /**
     * 0 shows the disabled look and hides delete; any other value shows delete, and only 1 also
     * changes the colors.
     */
    private int state;
    private String name;
    private String address;
    private ImageView mapImage;

    public FavoriteCardView(Context context)
    {
        super(context);
        bindViews(context);
    }

    private void bindViews(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so rootView.findViewById and
        // the plain findViewById on the left line search the same tree.
        View rootView = inflater.inflate(R.layout.favorite_card, this, true);
        iconView = rootView.findViewById(R.id.favorite_icon);
        deleteButton = rootView.findViewById(R.id.favorite_delete);
        addressView = rootView.findViewById(R.id.favorite_address);
        nameView = rootView.findViewById(R.id.favorite_name);
        containerView = rootView.findViewById(R.id.favorite_item_container);
        mapImage = rootView.findViewById(R.id.fav_map_static_img);
        backgroundView = rootView.findViewById(R.id.ivFavBackground);
        leftLineView = findViewById(R.id.leftLine);
        // The first draw uses the field defaults state 0 and viewType 0: disabled colors, the
        // default icon, a hidden delete button and null name and address text.
        updateViews();
    }

    /**
     * Ignored for display when the type is home or work in the disabled state, because updateViews
     * replaces the address with a hint text.
     */
    public void setAddress(String address)
    {
        this.address = address;
        updateViews();
    }

    /**
     * For types 1 and 2 the name set here is overwritten on every redraw, so it only shows for
     * type 0.
     */
    public void setName(String name)
    {
        this.name = name;
        updateViews();
    }

    public void setOnDeleteClickListener(OnClickListener listener)
    {
        this.deleteButton.setOnClickListener(listener);
    }

    public void setOnEditClickListener(OnClickListener listener)
    {
        this.containerView.setOnClickListener(listener);

    }

    public void setState(int state)
    {
        this.state = state;
        updateViews();
    }

    public void setViewType(int type)
    {
        this.viewType = type;
        updateViews();
    }

    // state: 0 = disabled, 1 = enabled; viewType: 0 = other, 1 = work, 2 = home
    private void updateViews()
    {
        switch (state)
        {
            case 1:
                addressView.setTextColor(ContextCompat.getColor(getContext(), R.color.favorites_address_color));
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.favorites_name_color));
                leftLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.favorites_name_color));
                break;
            case 0:
                addressView.setTextColor(ContextCompat.getColor(getContext(), R.color.favorites_address_color));
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.favorites_name_disabled_color));
                leftLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.favorites_disabled_color));
                break;
        }

        // Writes into the name and address fields themselves, so values replaced here stay
        // replaced even after a later switch back to type 0.
        switch (viewType)
        {
            case 2:
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        state == 0 ? R.drawable.ic_fav_home_disabled : R.drawable.ic_fav_home,
                        null));
                // Home cards always show the fixed home label; in the disabled state the name and
                // address become the set-home prompt and hint instead.
                name = getResources().getString(R.string.favorites_home_address);

                if (state == 0)
                {
                    name = getResources().getString(R.string.favorites_set_home_address);
                    address = getResources().getString(R.string.favorites_add_home_address_hint);
                }
                backgroundView.setImageResource(state == 0 ? R.drawable.ic_fav_home_empty_bg : R.drawable.ic_fav_home_bg);
                break;
            case 1:
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        state == 0 ? R.drawable.ic_fav_work_disabled : R.drawable.ic_fav_work,
                        null));
                // Same pattern as home: fixed work label, or set-work prompt and hint while
                // disabled.
                name = getResources().getString(R.string.favorites_work_address);

                if (state == 0)
                {
                    name = getResources().getString(R.string.favorites_set_work_address);
                    address = getResources().getString(R.string.favorites_add_work_address_hint);
                }
                backgroundView.setImageResource(state == 0 ? R.drawable.ic_fav_work_empty_bg : R.drawable.ic_fav_work_bg);
                break;
            case 0:
                iconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_fav_default, null));
                backgroundView.setImageResource(R.drawable.ic_fav_default_bg);
                break;
        }

        // Delete is hidden only in state 0; any other state value shows it.
        deleteButton.setVisibility(state == 0 ? GONE : VISIBLE);
        nameView.setText(name);
        addressView.setText(address);
        // Layout direction picks the scale: FIT_END in left-to-right and FIT_START in
        // right-to-left, per ScaleTypeProvider.
        backgroundView.setScaleType(DirectionalChooser.chooseByDirection(this.getContext(), new ScaleTypeProvider(this)));
    }

    /**
     * The context argument only builds the map URL; the Glide request is bound to the application
     * instance, not to this view. RESULT caching stores the transformed image, centerCrop fills
     * the image view, and dontAnimate skips the fade-in.
     */
    public void loadStaticMap(Context context, double lat, double lng)
    {
        DrawableRequestBuilder builder = Glide.with(ViaRiderApplication.getInstance())
                .load(MapUrlBuilder.buildUrl(context, lat, lng));
        builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
        builder.centerCrop();
        builder.dontAnimate();
        builder.into(mapImage);
    }
}
