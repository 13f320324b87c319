/*
 * Tells whether verification is for a new or an edited profile.
 */
package via.rider.model;

/**
 * The flow a phone verification belongs to.
 */
public enum VerificationFlow {
    CREATE_PROFILE, EDIT_PROFILE
}
