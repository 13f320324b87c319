/*
 * Exposes expense codes from the DAO as a paged LiveData list, optionally narrowed by a prefix
 * filter, and rebuilds that list when the filter changes.
 */
package via.rider.model;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import via.rider.repository.dao.ExpenseCodeDao;
import via.rider.repository.entities.ExpenseCodeEntity;

public class ExpenseCodeViewModel extends ViewModel {

    /**
     * Null until init runs, and replaced by each init, so observers must attach to the new
     * instance after refresh.
     */
    public LiveData<PagedList<ExpenseCodeEntity>> pagedExpenseCodes;

    private ExpenseCodeDao expenseCodeDao;

    private String filterText;

    public void init(ExpenseCodeDao expenseCodeDao, String filterText) {
        this.expenseCodeDao = expenseCodeDao;
        this.filterText = filterText;

        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPrefetchDistance(15)
                .setPageSize(15)
                .build();

        // A null or empty filter selects every code; otherwise a trailing % is appended, so filter
        // AB is passed as AB%.
        DataSource.Factory<Integer, ExpenseCodeEntity> fim = TextUtils.isEmpty(filterText) ?
                this.expenseCodeDao.getAllForPaging() :
                this.expenseCodeDao.getFilteredForPaging(this.filterText + "%");
        pagedExpenseCodes = (new LivePagedListBuilder<>(fim, config)).build();
    }

    /**
     * Detaches the owner's observers from the old list before init swaps in a new one, so they
     * stop getting pages for the previous filter.
     */
    public void refresh(LifecycleOwner lifecycleOwner, ExpenseCodeDao expenseCodeDao, String filterText) {
        if(pagedExpenseCodes != null && lifecycleOwner != null) {
            pagedExpenseCodes.removeObservers(lifecycleOwner);
        }
        init(expenseCodeDao, filterText);
    }
}
