/*
 * Wraps an ordered list of SQL statements as a Room Migration from startVersion to endVersion.
 */
package via.rider.repository;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

/**
 * One schema step: runs its SQL statements in the given order.
 */
public class ViaMigration extends Migration {
    private final List<String> statements;

    public ViaMigration(int startVersion, int endVersion, List<String> statements) {
        super(startVersion, endVersion);
        this.statements = statements;
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Statements run in list order, so a table must be created before the statements that fill
        // or alter it; an exception from execSQL stops the rest of the list.
        for (String statement : statements) {
            database.execSQL(statement);
        }
    }
}
