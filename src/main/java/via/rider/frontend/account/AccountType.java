package via.rider.frontend.account;

/**
 * These constants map to the "acct_type" JSON field by name, so renaming one changes the wire
 * value.
 */
public enum AccountType
{
    RIDER, DRIVER, INTERNAL, CRM, SCHEDULER, INTERNAL_SERVER, LAMBDA
}
