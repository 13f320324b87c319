/*
 * A Room row for an expense code name with a generated id. The unique index makes a second insert
 * of the same name conflict.
 */
package via.rider.repository.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A recently used expense code; names are unique and the id grows with each insert.
 */
@Entity(indices = {@Index(value = "expenseCodeName", unique = true)})
public class ExpenseCodeEntity {
    // Left at 0 before insert, so Room assigns the next id. Room writes the stored value back
    // through setId.
    @PrimaryKey(autoGenerate = true)
    private long id;
    @NonNull
    private final String expenseCodeName;

    public ExpenseCodeEntity(@NonNull String expenseCodeName) {
        this.expenseCodeName = expenseCodeName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getExpenseCodeName() {
        return expenseCodeName;
    }
}
