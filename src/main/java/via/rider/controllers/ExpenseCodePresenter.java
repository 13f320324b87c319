/*
 * Drives the expense code panel. It fills the panel's texts and colors from a ride proposal, lists
 * recently used codes from a paged database query, and saves and announces a code once the rider
 * confirms it. The constructor builds an activity-scoped ExpenseCodeViewModel and wires the
 * keyboard, done-button and text listeners. Typing then refreshes the query through
 * ExpenseCodeTextWatcher, which calls back into observeRecentCodes. showWithRoute resets the panel
 * and attaches the adapter before making the panel visible.
 */
package via.rider.controllers;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.adapters.ExpenseCodeAdapter;
import via.rider.callbacks.CardCallback;
import via.rider.components.map.ExpenseCodeMandatoryView;
import via.rider.eventbus.event.ExpenseCodeEvent;
import via.rider.frontend.entity.ride.ExpenseCodeDetails;
import via.rider.frontend.entity.ride.ExpenseCodeType;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.RideProposalResponse;
import via.rider.model.ExpenseCodeViewModel;
import via.rider.model.RideRoute;
import via.rider.repository.ExpenseCodesRepository;
import via.rider.repository.ViaRiderDatabaseManager;
import via.rider.util.ViaLogger;
import via.rider.util.KeyboardUtil;

public class ExpenseCodePresenter extends BaseRideController<ExpenseCodeMandatoryView> implements CardCallback {

    private static final ViaLogger LOG = ViaLogger.create(ExpenseCodePresenter.class);

    /**
     * Package-private so ExpenseCodeTextWatcher can refresh its query on each edit; the activity
     * field is read there as well.
     */
    ExpenseCodeViewModel viewModel;
    private ExpenseCodeType expenseCodeType;
    private ExpenseCodeDetails expenseCodeDetails;
    protected BaseRiderActivity activity;
    private ExpenseCodesRepository expenseCodesRepository;
    private ExpenseCodeAdapter recentCodesAdapter;

    public ExpenseCodePresenter(BaseRiderActivity activity, ExpenseCodeMandatoryView view) {
        super(view);
        this.activity = activity;
        this.expenseCodesRepository = new ExpenseCodesRepository();

        //Init db for search
        viewModel = ViewModelProviders.of(this.activity).get(ExpenseCodeViewModel.class);
        // The query starts with an empty search string.
        viewModel.init(ViaRiderDatabaseManager.getInstance().getDatabase().getExpenseCodeDao(), "");
        recentCodesAdapter = new ExpenseCodeAdapter();

        setupListeners();
    }

    private void setupListeners() {
        KeyboardUtil.addKeyboardListener(activity, (isShown, keyboardSize) ->
                getView().updateExpenseCodeView(isShown));

        getView().setExpenseCodeDoneButtonClickListener(v -> {
            String expenseCode = getView().getSelectedExpenseCode();
            String expenseNote = getView().getExpenseNote();

            // The code is stored and ExpenseCodeEvent is posted only when both the code and the
            // note are non-empty. Otherwise the click does nothing.
            if (TextUtils.isEmpty(expenseCode) || TextUtils.isEmpty(expenseNote)) {
                return;
            }

            expenseCodesRepository.insertOrReplaceExpenseCode(expenseCode);
            ViaRiderApplication.getInstance().getEventBus().post(new ExpenseCodeEvent(expenseCode, expenseNote));
        });

        getView().setOnCodeChangeListener(new ExpenseCodeTextWatcher(this));
    }

    /**
     * Reads pagedExpenseCodes at call time, so after viewModel.refresh the current LiveData is the
     * one observed. Each call registers another observer tied to the activity's lifecycle.
     */
    final void observeRecentCodes() {
        if (viewModel == null || recentCodesAdapter == null)
            return;

        // Observe the LiveData and submit the PagedList to the adapter.
        viewModel.pagedExpenseCodes.observe(activity, pagedList -> recentCodesAdapter.submitList(pagedList));
    }

    @Override
    public void onError4(APIError e) {
        LOG.debug2("onProposalError: " + e.getMessage());
    }

    @Override
    public void hideView() {
        super.hideView();
        // Hiding also restores the view's initial state, so the next display starts from it.
        clearExpenseCodeState();
    }

    public String getExpenseNote() {
        return getView().getExpenseNote();
    }

    public String getSelectedExpenseCode() {
        return getView().getSelectedExpenseCode();
    }

    /**
     * Get the height of the map popup
     */
    public int getExpenseCodeViewHeight() {
        return getView().getViewHeight();
    }

    public boolean areBothFieldsShown() {
        return getView().areBothFieldsShown();
    }

    public boolean isShownWithFieldHidden() {
        return getView().isShownWithFieldHidden();
    }

    public boolean isCodeRequired() {
        // True for the MANDATORY and OPTIONAL types; any other value, or null, gives false.
        return ExpenseCodeType.MANDATORY.equals(expenseCodeType)
                || ExpenseCodeType.OPTIONAL.equals(expenseCodeType);
    }

    public void clearExpenseCodeState() {
        getView().restoreInitialState();
    }

    public void hideKeyboard() {
        getView().hideKeyboard();
    }

    @Override
    public void onSuccess(RideProposalResponse response) {
        // The type and details are always kept, but texts and colors are applied only when details
        // are present. Null details leave the view's current texts unchanged.
        this.expenseCodeType = response.getExpenseCodeType();
        this.expenseCodeDetails = response.getExpenseCodeDetails();

        if (expenseCodeDetails != null) {
            getView().setExpenseCodeMessage(expenseCodeDetails.getTitle());
            getView().setExpenseCodeHint(expenseCodeDetails.getCodeHint());
            getView().setExpenseCodeDetailsHint(expenseCodeDetails.getNoteHint());
            getView().setExpenseCodeButtonText(expenseCodeDetails.getButtonText());
            getView().setTitleBackgroundColor(expenseCodeDetails.getBackgroundColor());
            getView().setIconColor(expenseCodeDetails.getIconColor());
        }
    }

    public void showWithRoute(RideRoute route) {
        // Clears the panel first, then observes recent codes and binds the adapter. Tapping a
        // recent code copies its name into the code field.
        clearExpenseCodeState();

        //Observe User Data Source(Ex.DB)
        observeRecentCodes();
        if (recentCodesAdapter != null) {
            recentCodesAdapter.setOnExpenseCodeClickListener(expenseCodeEntity -> getView().setExpenseCode(expenseCodeEntity.getExpenseCodeName()));
            getView().setAdapter(recentCodesAdapter);
            getView().setRecentCode(route);
        }
        getView().setVisibility(View.VISIBLE);
    }
}
