/*
 * Immutable pair of strings, the expense code and its note, fixed at construction and passed on as
 * entered, with no check for null or empty values.
 */
package via.rider.eventbus.event;

/**
 * The expense code and note the rider entered.
 */
public class ExpenseCodeEvent {
    private final String expenseCode;
    private final String expenseNote;

    public ExpenseCodeEvent(String expenseCode, String expenseNote) {
        this.expenseCode = expenseCode;
        this.expenseNote = expenseNote;
    }

    public String getExpenseCode() {
        return expenseCode;
    }

    public String getExpenseNote() {
        return expenseNote;
    }
}
