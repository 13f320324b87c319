/*
 * Routes clicks from a GenericBottomSheetView: a tap on the outside-touch area goes to the sheet's
 * own click listener when one is set, and any other click, or a missing listener, closes the
 * sheet.
 */
package via.rider.components;

import android.view.View;

import tours.tpmr.R;

class BottomSheetOutsideClickListener extends SingleClickListener
{
    final GenericBottomSheetView sheet;

    BottomSheetOutsideClickListener(GenericBottomSheetView sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public void onSingleClick(View v)
    {
        if (sheet.clickListener != null && v.getId() == R.id.bsTouchOutside)
        {
            sheet.clickListener.onClick(v);
        }
        else
        {
            sheet.closeBottomSheet();
        }
    }
}
