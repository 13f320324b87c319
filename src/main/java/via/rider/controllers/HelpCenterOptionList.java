/*
 * Fills a list with a single support action that opens the help center, using the fallback
 * help-center title, no third value, the HelpCenter icon and a fixed Unicode string.
 */
package via.rider.controllers;

import java.util.ArrayList;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.support.action.SupportAction;
import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.frontend.entity.support.enums.icons.ActionIcon;

final class HelpCenterOptionList extends ArrayList<SupportAction> {

    HelpCenterOptionList() {
        super();
        add(new SupportAction(SupportActionType.OpenHelpCenter,
                ViaRiderApplication.getInstance().getString(R.string.live_trip_support_fallback_help_center_title),
                null,
                ActionIcon.HelpCenter,
                "\uD83C\uDFA7"));
    }
}
