/*
 * Controls the toolbar view and adds the payment-method handling of its base class. Almost every
 * method forwards a getter, click listener, bottom-sheet callback or in-ride header setting to
 * ToolbarView. It opts into event-bus registration so that EnabledEvent can switch the toolbar
 * between kiosk and regular layout on the main thread.
 */
package via.rider.controllers;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import via.rider.components.ToolbarView;
import via.rider.eventbus.event.EnabledEvent;
import via.rider.address.view.BottomSheetDefaults;
import via.rider.address.view.InRideHeaderView;

/**
 * Controller to control ToolbarView
 */
public class ToolbarController extends BasePaymentMethodsController<ToolbarView> implements InRideHeaderView {

    /**
     * Create ToolbarController for the specified ToolbarView.
     *
     * @param view View to be managed by this controller.
     */
    public ToolbarController(ToolbarView view) {
        super(view);
    }

    public void setToolbarBadgeVisibility2(int visibility) {
        getView().setToolbarBadgeVisibility(visibility);
    }

    public ImageView getCancelProposalButton2() {
        return getView().getCancelProposalButton();
    }

    public ImageView getCloseAddressSuggestionsButton2() {
        return getView().getCloseAddressSuggestionsButton();
    }

    public void setOpenMenuClickListener2(View.OnClickListener clickListener) {
        getView().setOpenMenuClickListener(clickListener);
    }

    /**
     * Returns the height from the view's last measure pass, which is 0 before the view has been
     * measured.
     */
    public int getToolbarMeasuredHeight() {
        return getView().getMeasuredHeight();
    }

    public int getHeightForProposal2() {
        return getView().getHeightForProposal();
    }

    /**
     * Toggles the menu with an animated alpha transition rather than a visibility change.
     */
    public void setMenuEnabled(boolean visible) {
        getView().animateAlphaTransition(visible);
    }

    /**
     * Runs on the main thread, and only after this controller has been registered with the event
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMenuInToolbarEvent(EnabledEvent event) {
        getView().updateLayoutForKiosk(event.isEnabled());
    }

    /**
     * Returning true opts in to event-bus registration, which onShowMenuInToolbarEvent needs to
     * receive events.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Forwards sheet slide and state changes so the toolbar view can follow the bottom sheet.
     */
    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        getView().onSlide(bottomSheet, slideOffset);
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        getView().onStateChanged(bottomSheet, newState);
    }

    @Override
    public int getStateToPerformCloseAction() {
        return BottomSheetDefaults.defaultCloseState(this);
    }

    /**
     * Every in-ride header setter below passes its value straight to the toolbar view.
     */
    @Override
    public void setInRideDoIconVisibility(int v) {
        getView().setInRideDoIconVisibility(v);
    }

    @Override
    public void resetInRideView() {
        getView().resetInRideView();
    }

    @Override
    public void setInRideHeaderText(@NonNull String headerText) {
        getView().setInRideHeaderText(headerText);
    }

    @Override
    public void setInRideHeaderTextColor(int v) {
        getView().setInRideHeaderTextColor(v);
    }

    @Override
    public void setInRideHeaderTextFont(@StringRes int v) {
        getView().setInRideHeaderTextFont(v);
    }

    @Override
    public void setInRideMenuIconColor(int v) {
        getView().setInRideMenuIconColor(v);
    }

    @Override
    public void setInRideSubHeaderText(@NonNull String v) {
        getView().setInRideSubHeaderText(v);
    }

    @Override
    public void setInRideSubHeaderTextColor(int v) {
        getView().setInRideSubHeaderTextColor(v);
    }

    @Override
    public void setInRideSubHeaderTextFont(@StringRes int v) {
        getView().setInRideSubHeaderTextFont(v);
    }

    @Override
    public void setInRideViewBackgroundColor(int v) {
        getView().setInRideViewBackgroundColor(v);
    }

}
