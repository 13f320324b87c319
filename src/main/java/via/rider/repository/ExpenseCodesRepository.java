package via.rider.repository;

import android.text.TextUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;

import java.util.List;

import via.rider.repository.dao.ExpenseCodeDao;
import via.rider.repository.entities.ExpenseCodeEntity;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Wraps the expense code table of the shared database; every call returns before the database work
 * finishes.
 */
public class ExpenseCodesRepository {
    private ExpenseCodeDao mExpenseCodeDao;

    public ExpenseCodesRepository() {
        mExpenseCodeDao = ViaRiderDatabaseManager.getInstance()
                                                 .getDatabase()
                                                 .getExpenseCodeDao();
    }

    /**
     * Clear the DB table asynchronously
     */
    public void clear() {
        // The delete runs on the scheduler from the library, off the calling thread.
        Maybe.create(
                emitter -> mExpenseCodeDao.deleteAll())
            .subscribeOn(Schedulers.computation())
            .subscribe();
    }

    /**
     * Get all expense codes asynchronously
     *
     * @param listener receives the codes, or null if the query failed
     */
    public void getAll(OnExpenseCodeFetchedListener listener) {
        // A query error is not passed on; the listener receives null instead of an exception.
        mExpenseCodeDao.getAll()
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribeOn(Schedulers.newThread())
                       .subscribe(listener::onFetched,
                               error -> listener.onFetched(null));
    }

    /**
     * Insert or replace a single entry asynchronously; empty codes are ignored
     */
    public void insertOrReplaceExpenseCode(String expenseCode) {
        Maybe.create(emitter -> {
            // The empty check runs inside the async task, so an empty code still schedules a task
            // that writes nothing.
            if (!TextUtils.isEmpty(expenseCode)) {
                mExpenseCodeDao.insertOrReplace(new ExpenseCodeEntity(expenseCode));
            }
        })
            .subscribeOn(Schedulers.computation())
            .subscribe();
    }

    /**
     * Listener notified when the expense codes query completes
     */
    public interface OnExpenseCodeFetchedListener {
        /**
         * Called with the fetched expense codes
         *
         * @param expenseCodes fetched codes, or null if the query failed
         */
        void onFetched(List<ExpenseCodeEntity> expenseCodes);
    }

}
