/*
 * Compares old and new SubscriptionPurchaseOption lists for RecyclerView DiffUtil. Options are the
 * same item when their ids are equal, and have the same contents when eight displayed fields all
 * agree. Each identity and content check is written to the debug log under the SubscriptionOption
 * tag.
 */
package via.rider.address.view;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import via.rider.frontend.entity.subscription.SubscriptionPurchaseOption;

public class SubscriptionOptionDiffCallback extends DiffUtil.Callback {
    private List<SubscriptionPurchaseOption> oldOptions;
    private List<SubscriptionPurchaseOption> newOptions;

    public SubscriptionOptionDiffCallback(List<SubscriptionPurchaseOption> oldOptions, List<SubscriptionPurchaseOption> newOptions) {
        this.oldOptions = oldOptions;
        this.newOptions = newOptions;
    }

    /**
     * A null list reports size zero, so DiffUtil then requests no items from it.
     */
    public int getOldListSize() {
        return this.oldOptions != null ? this.oldOptions.size() : 0;
    }

    public int getNewListSize() {
        return this.newOptions != null ? this.newOptions.size() : 0;
    }

    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        SubscriptionPurchaseOption oldOption = this.oldOptions.get(oldItemPosition);
        SubscriptionPurchaseOption newOption = this.newOptions.get(newItemPosition);
        // Objects.equals treats two null ids as equal and a null against a non-null id as
        // different.
        boolean result = Objects.equals(oldOption.getId(), newOption.getId());
        Log.d("SubscriptionOption", "id the same = " + result);
        return result;
    }

    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SubscriptionPurchaseOption oldOption = this.oldOptions.get(oldItemPosition);
        SubscriptionPurchaseOption newOption = this.newOptions.get(newItemPosition);

        // Each flag is true when both values are null or the old value equals the new one; for
        // example amounts 500 and 500 match, while 500 against null does not.
        boolean result = (oldOption.getAmountToPayInCents() == null && newOption.getAmountToPayInCents() == null) || (oldOption.getAmountToPayInCents() != null && oldOption.getAmountToPayInCents().equals(newOption.getAmountToPayInCents()));
        boolean result2 = (oldOption.getOptionExplanation() == null && newOption.getOptionExplanation() == null) || (oldOption.getOptionExplanation() != null && oldOption.getOptionExplanation().equals(newOption.getOptionExplanation()));
        boolean result3 = (oldOption.getOptionBody() == null && newOption.getOptionBody() == null) || (oldOption.getOptionBody() != null && oldOption.getOptionBody().equals(newOption.getOptionBody()));
        boolean result4 = (oldOption.getOptionBodyNew() == null && newOption.getOptionBodyNew() == null) || (oldOption.getOptionBodyNew() != null && oldOption.getOptionBodyNew().equals(newOption.getOptionBodyNew()));
        boolean result5 = (oldOption.getIncludesTax() == null && newOption.getIncludesTax() == null) || (oldOption.getIncludesTax() != null && oldOption.getIncludesTax().equals(newOption.getIncludesTax()));
        boolean result6 = (oldOption.getCurrency() == null && newOption.getCurrency() == null) || (oldOption.getCurrency() != null && oldOption.getCurrency().equals(newOption.getCurrency()));
        boolean result7 = (oldOption.getColor() == null && newOption.getColor() == null) || (oldOption.getColor() != null && oldOption.getColor().equals(newOption.getColor()));
        boolean result8 = (oldOption.getHeaderImageUrl() == null && newOption.getHeaderImageUrl() == null) || (oldOption.getHeaderImageUrl() != null && oldOption.getHeaderImageUrl().equals(newOption.getHeaderImageUrl()));

        // Contents match only if all eight field checks hold, so a change in any single field,
        // such as currency, marks the option changed.
        boolean ans = result && result2 && result4 && result3 && result5 && result6 && result7 && result8;
        Log.d("SubscriptionOption", "content the same = " + ans);

        return ans;

    }

}
